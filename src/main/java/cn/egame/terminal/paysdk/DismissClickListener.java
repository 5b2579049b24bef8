/*
 * Reads and clears the bridge's shared static state on a tap.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the bridge activity's blank view: while no plug-in has answered, the pay is cancelled;
 * the activity closes either way.
 */
public class DismissClickListener implements View.OnClickListener {

    private final Activity activity;

    public DismissClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing both fields after the cancel means a later tap finds no listener and cannot
        // report a second time.
        if (!EgamePayActivityBridge.hasActivityCallBack && EgamePayActivityBridge.sResultListener != null) {
            EgamePayActivityBridge.sResultListener.onCancel(EgamePayActivityBridge.sFeeChannel.getType());
            EgamePayActivityBridge.sResultListener = null;
            EgamePayActivityBridge.sFeeChannel = null;
        }
        activity.finish();
    }
}
