/*
 * It only clears the field's long-click flag and leaves its text, watchers and focus as they were.
 */
package cn.egame.terminal.paysdk;

import android.widget.EditText;

/**
 * Finishes a pay field once it is built: no long-press menu, so nothing is pasted into it.
 */
public class InputSetupRunnable implements Runnable {

    private final EditText editText;

    public InputSetupRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.setLongClickable(false);
    }
}
