/*
 * Each change of the number field recolours the fetch action and re-evaluates the pay button. The
 * static helpers are shared with CodeFetchClickListener, so both decide the button by the same
 * rule.
 */
package cn.egame.terminal.paysdk;

import android.graphics.Color;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Watches the number field of the number-and-code form: "获取验证码" is on only while the number
 * is complete, and the pay button only once a code was asked for and both fields are complete.
 */
public class CodeChangeListener implements InputLimitWatcher.ChangeListener {

    /**
     * The idle text of the action; CodeFetchClickListener and CodeTimerCallback compare against it
     * to tell idle from counting down.
     */
    static final String FETCH_TEXT = "获取验证码";

    private final PaySureBySmsContentView view;
    private final int maxLength;

    public CodeChangeListener(PaySureBySmsContentView view, int maxLength) {
        this.view = view;
        this.maxLength = maxLength;
    }

    @Override
    public void onChange(String text) {
        TextView action = PaySureBySmsContentView.getActionText(view);
        // While the countdown runs its text is not FETCH_TEXT, and it stays off.
        if (FETCH_TEXT.equals(action.getText().toString())) {
            action.setTextColor(Color.parseColor(text.length() == maxLength ? PayStyle.codeActionColor : PayStyle.codeActionDisabledColor));
        }
        // The code counts as complete at exactly 4 characters.
        updatePayButton(view, view.getCodeText().length() == 4);
    }

    /** 11 digits in SMS_DOWN_CODE, the last four in PAY_MONTHLY. */
    static boolean isPhoneComplete(PaySureBySmsContentView view) {
        int length = view.getState() == PayViewState.SMS_DOWN_CODE ? 11 : 4;
        return view.getPhoneText().length() == length;
    }

    /**
     * All three must hold: a code was asked for, the number has its full length, and the code is
     * complete. For example, 11 digits in SMS_DOWN_CODE with no fetch yet keeps the button off.
     */
    static void updatePayButton(PaySureBySmsContentView view, boolean codeComplete) {
        PaySureBySmsContentView.setButtonEnabled(view, PaySureBySmsContentView.isSmsSent(view)
                && isPhoneComplete(view) && codeComplete);
    }
}
