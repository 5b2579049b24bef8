/*
 * Packs each lifecycle, result and key callback into a fresh Map with "activity" mapped to this,
 * and passes it to the matching EgamePayActivityBridge method. The two key handlers fall back to
 * the superclass only when the bridge returns false.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own activity for the third-party ways: it hands each of its callbacks to
 * EgamePayActivityBridge with the keys that the bridge reads.
 */
public class EgameBridgeActivity extends Activity {

    /**
     * Reads arguments two at a time, so a trailing unpaired key is dropped; params() with no
     * arguments carries just the activity.
     */
    private Map params(Object... keysAndValues) {
        Map params = new HashMap();
        params.put("activity", this);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first start; it goes in under "bundle" either way.
        EgamePayActivityBridge.onCreate(params("bundle", savedInstanceState));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EgamePayActivityBridge.onActivityResult(params("request", requestCode, "result", resultCode, "data", data));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bridge's answer is cast to Boolean and unboxed; the super call runs only when the
        // bridge has not consumed the key.
        return (Boolean) EgamePayActivityBridge.onKeyDown(params("keyCode", keyCode, "event", event))
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (Boolean) EgamePayActivityBridge.dispatchKeyEvent(params("event", event))
                || super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EgamePayActivityBridge.onConfigurationChanged(params("configuration", newConfig));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EgamePayActivityBridge.onPause(params());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EgamePayActivityBridge.onResume(params());
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, this one reaches the bridge before the superclass runs.
        EgamePayActivityBridge.onDestroy(params());
        super.onDestroy();
    }
}
