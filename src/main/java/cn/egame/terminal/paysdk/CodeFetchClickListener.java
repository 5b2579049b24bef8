/*
 * Click handler of the fetch action. Past its guard, it calls back, marks the code as asked for,
 * starts the countdown and updates the pay button.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * "获取验证码": with the number complete, hands it to the view's ViewCallback and starts the
 * countdown.
 */
public class CodeFetchClickListener implements View.OnClickListener {

    private final PaySureBySmsContentView view;
    private final CodeSendTask sendTask;

    public CodeFetchClickListener(PaySureBySmsContentView view, CodeSendTask sendTask) {
        this.view = view;
        this.sendTask = sendTask;
    }

    @Override
    public void onClick(View v) {
        // A tap during the countdown (its text is then not FETCH_TEXT) or with a short number is
        // ignored.
        if (!CodeChangeListener.FETCH_TEXT.equals(PaySureBySmsContentView.getActionText(view).getText().toString())
                || !CodeChangeListener.isPhoneComplete(view)) {
            return;
        }
        ViewCallback callback = PaySureBySmsContentView.getCallback(view);
        if (callback != null) {
            callback.onFetchCode(view.getPhoneText());
        }
        // Set before updatePayButton, which requires it to enable the button.
        PaySureBySmsContentView.setSmsSent(view, true);
        sendTask.start();
        CodeChangeListener.updatePayButton(view, view.getCodeText().length() == 4);
    }
}
