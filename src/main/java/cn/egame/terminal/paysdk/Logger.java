/*
 * Debug messages and warning throwables all go out under one fixed log tag.
 */
package cn.egame.terminal.paysdk;

import android.util.Log;

public class Logger {

    private static final String TAG = "EgamePay";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }
}
