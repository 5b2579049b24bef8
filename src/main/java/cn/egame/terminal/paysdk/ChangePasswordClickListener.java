/*
 * Forwards a tap on the notice's change-password link to whatever listener the bottom view holds.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;

/**
 * "修改密码": hands the tap to the ChangePasswordListener that the notice holds.
 */
public class ChangePasswordClickListener implements View.OnClickListener {

    private final PayDialogBottomView bottomView;

    public ChangePasswordClickListener(PayDialogBottomView bottomView, Context context) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so a listener set after this one was built still counts; with none
        // set, the tap does nothing.
        ChangePasswordListener listener = PayDialogBottomView.getChangePasswordListener(bottomView);
        if (listener != null) {
            listener.onChangePassword();
        }
    }
}
