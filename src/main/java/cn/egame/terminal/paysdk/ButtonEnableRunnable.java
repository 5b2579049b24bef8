/*
 * A Runnable that, when run, turns the SMS view's pay button on or off through updateClickState,
 * using the flag fixed at construction.
 */
package cn.egame.terminal.paysdk;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

public class ButtonEnableRunnable implements Runnable {

    private final PaySureBySmsContentView view;
    private final boolean enabled;

    public ButtonEnableRunnable(PaySureBySmsContentView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        PaySureBySmsContentView.getPayButton(view).updateClickState(enabled);
    }
}
