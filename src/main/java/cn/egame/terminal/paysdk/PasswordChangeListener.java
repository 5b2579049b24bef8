/*
 * Each in-limit text of the code field updates the pay button through CodeChangeListener,
 * switching it on only when the text fills the watcher's limit.
 */
package cn.egame.terminal.paysdk;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Watches the code field of the number-and-code form.
 */
public class PasswordChangeListener implements InputLimitWatcher.ChangeListener {

    private final PaySureBySmsContentView view;
    private final InputLimitWatcher watcher;

    public PasswordChangeListener(PaySureBySmsContentView view, InputLimitWatcher watcher) {
        this.view = view;
        this.watcher = watcher;
    }

    @Override
    public void onChange(String text) {
        // With max 6, five characters pass false and six pass true.
        CodeChangeListener.updatePayButton(view, text.length() == watcher.max);
    }
}
