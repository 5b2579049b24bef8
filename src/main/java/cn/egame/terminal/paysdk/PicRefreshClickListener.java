/*
 * A tap writes the view's next code into the action text and then reruns the captcha check on the
 * text already typed, so an entry that matched the old code is judged against the new one.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * A tap on the shown code shows a new one, which the typed code is checked against again.
 */
public class PicRefreshClickListener implements View.OnClickListener {

    private final PaySureBySmsContentView view;

    public PicRefreshClickListener(PaySureBySmsContentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PaySureBySmsContentView.getActionText(view).setText("" + PaySureBySmsContentView.getNextCode(view));
        new CaptchaInputListener(view).onChange(view.getCodeText());
    }
}
