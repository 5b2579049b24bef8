/*
 * Two logging hooks: onPause writes the activity's simple class name with the params it was given,
 * and onResume writes that name with the bridge's current hasActivityCallBack flag.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Notes the bridge activity's pauses and resumes in the SDK's log.
 */
public class ActivityCallbackHelper {

    public static void onPause(Activity activity, Map params) {
        Logger.log("pause " + activity.getClass().getSimpleName() + " " + params);
    }

    public static void onResume(Activity activity) {
        Logger.log("resume " + activity.getClass().getSimpleName() + " answered=" + EgamePayActivityBridge.hasActivityCallBack);
    }
}
