/*
 * Uses the same dialog and WebView as PayViewTask, but loads payInfo as UTF-8 HTML text with no
 * base URL instead of as an address.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

/**
 * Shows a pay page given as HTML over the activity.
 */
public class PayWebTask extends PayViewTask {

    public PayWebTask(Activity activity, String payInfo) {
        super(activity, payInfo);
    }

    @Override
    public void run() {
        showWebView().loadDataWithBaseURL(null, payInfo, "text/html", "utf-8", null);
    }
}
