/*
 * Looks up the recovery callback on the bottom view at every tap rather than keeping it, so a
 * callback set or replaced after this listener is built still gets the tap.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;

/**
 * "找回密码": hands the tap to the FindPasswordListener that the notice holds.
 */
public class FindPasswordClickListener implements View.OnClickListener {

    private final PayDialogBottomView bottomView;

    public FindPasswordClickListener(PayDialogBottomView bottomView, Context context) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        FindPasswordListener listener = PayDialogBottomView.getFindPasswordListener(bottomView);
        // While no callback is set, the tap does nothing.
        if (listener != null) {
            listener.onFindPassword();
        }
    }
}
