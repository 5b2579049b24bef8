/*
 * Fetches the set-password callback from the bottom view on each tap rather than at construction,
 * so a later replacement takes effect; while none is set, the tap is ignored.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;

/**
 * "设置支付密码": hands the tap to the SetPasswordListener that the notice holds.
 */
public class SetPasswordClickListener implements View.OnClickListener {

    private final PayDialogBottomView bottomView;

    public SetPasswordClickListener(PayDialogBottomView bottomView, Context context) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        SetPasswordListener listener = PayDialogBottomView.getPasswordListener(bottomView);
        if (listener != null) {
            listener.onSetPassword();
        }
    }
}
