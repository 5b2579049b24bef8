/*
 * A minimal game activity that drives one pay per tap. onCreate sets the SDK up and then shows a
 * single button. Each tap builds a fresh Map holding the charging point from the launching intent
 * and calls pay, with this activity as the listener. The three listener callbacks only print what
 * they hear. getAssets is overridden so that the static withholdImages switch decides, at every
 * lookup, which asset manager the SDK's image loader opens.
 */
package example;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.jni.EgameJNICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game: it sets the SDK up and, on a tap of its button, pays for the charging point
 * that its intent names ("001" by default), printing what its listener hears. Its assets hold the
 * images a game may give the pay dialog; with withholdImages it gives none.
 */
public class ExampleGame extends Activity implements EgamePayListener {

    /**
     * Static, so a test can set it before the activity exists; getAssets reads it on every call,
     * not once.
     */
    public static boolean withholdImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the button exists, so no tap can reach pay before setup.
        EgameJNICallback.init(this);
        Button buy = new Button(this);
        buy.setText("购买");
        buy.setOnClickListener(v -> {
            Map params = new HashMap();
            String point = getIntent().getStringExtra("point");
            // A missing extra falls back to "001"; the intent is read at tap time, not when the
            // button is built.
            params.put("point", point == null ? "001" : point);
            EgameJNICallback.pay(this, params, this);
        });
        setContentView(buy);
    }

    @Override
    public AssetManager getAssets() {
        // With the switch on, the system's asset manager answers instead of the app's, so images
        // the game ships in its assets are not found by name.
        return withholdImages ? Resources.getSystem().getAssets() : super.getAssets();
    }

    @Override
    public void paySuccess(Map params) {
        System.out.println("game heard: success " + params);
    }

    @Override
    public void payFailed(Map params, String reason) {
        System.out.println("game heard: failure " + params + " " + reason);
    }

    @Override
    public void payCancel(Map params) {
        System.out.println("game heard: cancel " + params);
    }
}
