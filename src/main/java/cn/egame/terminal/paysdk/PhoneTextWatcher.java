/*
 * One object acts as both the watcher on the form's primary input and its own change listener.
 * Each in-limit text rebuilds every box in view.boxViews, and then the pay button is enabled
 * exactly when the text reaches max.
 */
package cn.egame.terminal.paysdk;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayContentTextView;
import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Keeps the hidden field to the number of boxes and copies it into them, one character a box (the
 * password icon for a payment password); the pay button is on only when every box is filled.
 */
public class PhoneTextWatcher extends InputLimitWatcher implements InputLimitWatcher.ChangeListener {

    private final PaySureBySmsContentView view;

    public PhoneTextWatcher(PaySureBySmsContentView view, int maxLength) {
        super(maxLength, PaySureBySmsContentView.getPrimaryInput(view));
        this.view = view;
        setChangeListener(this);
    }

    @Override
    public void onChange(String text) {
        // Every box is cleared each time, so a deletion empties the boxes past the new length; for
        // example, '12' with four boxes fills two and leaves two blank.
        for (int i = 0; i < view.boxViews.size(); i++) {
            // The boxes must be LinearLayouts, or the cast throws.
            LinearLayout box = (LinearLayout) view.boxViews.get(i);
            box.removeAllViews();
            if (i >= text.length()) {
                continue;
            }
            if (view.getState() == PayViewState.PAY_PSWD) {
                box.addView(PaySureBySmsContentView.getPasswordIcon(view));
            } else {
                TextView digit = new PayContentTextView(view.getContext());
                digit.setGravity(Gravity.CENTER);
                digit.setText(String.valueOf(text.charAt(i)));
                box.addView(digit);
            }
        }
        PaySureBySmsContentView.setButtonEnabled(view, text.length() == max);
    }
}
