/*
 * Opens a new untitled Dialog over the activity that holds a fresh WebView, then loads payInfo
 * into it as an address. Subclasses reuse showWebView and only choose how the content is loaded.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the pay page at an address over the activity, in a WebView of its own dialog.
 */
public class PayViewTask implements Runnable {

    protected final Activity activity;
    protected final String payInfo;

    public PayViewTask(Activity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // It builds views and shows a dialog, so it must run on the main thread.
        showWebView().loadUrl(payInfo);
    }

    protected WebView showWebView() {
        WebView webView = new WebView(activity);
        // Links open in the same view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        dialog.show();
        return webView;
    }
}
