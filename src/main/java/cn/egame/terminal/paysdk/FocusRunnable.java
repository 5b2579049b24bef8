/*
 * Running it focuses the view's primary input and raises the soft keyboard through
 * InputUtil.focus, which ignores a null input.
 */
package cn.egame.terminal.paysdk;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Puts the focus in the number field of the number-and-code form.
 */
public class FocusRunnable implements Runnable {

    private final PaySureBySmsContentView view;

    public FocusRunnable(PaySureBySmsContentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        InputUtil.focus(PaySureBySmsContentView.getPrimaryInput(view));
    }
}
