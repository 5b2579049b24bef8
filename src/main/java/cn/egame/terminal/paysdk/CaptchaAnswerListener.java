/*
 * On every change of the watched field, compares the whole typed text with the view's
 * getSelectedSizeText by exact String equality and switches the pay button through
 * setButtonEnabled.
 */
package cn.egame.terminal.paysdk;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * The pay button is on only while the typed answer is the shown picture's.
 */
public class CaptchaAnswerListener implements InputLimitWatcher.ChangeListener {

    private final PaySureBySmsContentView view;

    public CaptchaAnswerListener(PaySureBySmsContentView view) {
        this.view = view;
    }

    @Override
    public void onChange(String text) {
        PaySureBySmsContentView.setButtonEnabled(view, text.equals(view.getSelectedSizeText()));
    }
}
