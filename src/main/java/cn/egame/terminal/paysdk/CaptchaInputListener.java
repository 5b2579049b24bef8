/*
 * On every change, compares the full typed text with the view's getActionValue by exact equality,
 * so a missing or extra character keeps the pay button off.
 */
package cn.egame.terminal.paysdk;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * The pay button is on only while the typed code equals the one shown.
 */
public class CaptchaInputListener implements InputLimitWatcher.ChangeListener {

    private final PaySureBySmsContentView view;

    public CaptchaInputListener(PaySureBySmsContentView view) {
        this.view = view;
    }

    @Override
    public void onChange(String text) {
        PaySureBySmsContentView.setButtonEnabled(view, text.equals(view.getActionValue()));
    }
}
