/*
 * Handler callback of CodeSendTask, where each message's what is the number of seconds left.
 */
package cn.egame.terminal.paysdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * Shows the seconds left on "获取验证码", and the text itself again at 0.
 */
public class CodeTimerCallback implements Handler.Callback {

    private final PaySureBySmsContentView view;

    public CodeTimerCallback(PaySureBySmsContentView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        TextView action = PaySureBySmsContentView.getActionText(view);
        if (msg.what > 0) {
            // For example, what 42 shows "42秒后重新获取" in the disabled colour.
            action.setText(msg.what + "秒后重新获取");
            action.setTextColor(Color.parseColor(PayStyle.codeActionDisabledColor));
        } else {
            // Restoring FETCH_TEXT is what lets CodeFetchClickListener accept a tap again.
            action.setText(CodeChangeListener.FETCH_TEXT);
            action.setTextColor(Color.parseColor(PayStyle.codeActionColor));
        }
        // True marks the message as handled.
        return true;
    }
}
