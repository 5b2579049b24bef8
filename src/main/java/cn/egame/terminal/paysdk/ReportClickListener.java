/*
 * Fetches the report callback from the bottom view at each tap, so one set or replaced after this
 * listener is made still receives the tap; with none set, the tap does nothing.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;

/**
 * "一键举报": hands the tap to the PayCallback that the notice holds.
 */
public class ReportClickListener implements View.OnClickListener {

    private final PayDialogBottomView bottomView;

    public ReportClickListener(PayDialogBottomView bottomView, Context context) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        PayCallback listener = PayDialogBottomView.getPayCallback(bottomView);
        if (listener != null) {
            listener.onReport();
        }
    }
}
