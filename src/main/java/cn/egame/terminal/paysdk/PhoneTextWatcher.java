package cn.egame.terminal.paysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayContentTextView;
import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Copies the hidden field into the boxes, one character a box (the password icon for a payment
 * password), and turns the pay button on only when every box is filled.
 */
public class PhoneTextWatcher implements TextWatcher {

    private final PaySureBySmsContentView view;
    private final int maxLength;

    public PhoneTextWatcher(PaySureBySmsContentView view, int maxLength) {
        this.view = view;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            return;
        }
        for (int i = 0; i < view.boxViews.size(); i++) {
            LinearLayout box = (LinearLayout) view.boxViews.get(i);
            box.removeAllViews();
            if (i >= s.length()) {
                continue;
            }
            if (view.getState() == PayViewState.PAY_PSWD) {
                box.addView(PaySureBySmsContentView.getPasswordIcon(view));
            } else {
                TextView digit = new PayContentTextView(view.getContext());
                digit.setGravity(Gravity.CENTER);
                digit.setText(String.valueOf(s.charAt(i)));
                box.addView(digit);
            }
        }
        PaySureBySmsContentView.setButtonEnabled(view, s.length() == maxLength);
    }
}
