/*
 * Static helpers that give a view the input focus and raise the soft keyboard, either at once or
 * after a delay posted on the view.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {

    /**
     * Gives the view the focus and opens the soft keyboard for it.
     */
    public static void focus(View view) {
        // The keyboard is asked for only when the view really took the focus; a null view does
        // nothing.
        if (view != null && view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void requestFocusDelayed(final View view, long delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(view);
            }
        }, delayMillis);
    }
}
