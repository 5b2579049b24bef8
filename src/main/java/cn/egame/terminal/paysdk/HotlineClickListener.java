/*
 * Each tap builds a new confirmation dialog from the tapped view's text. The primary callback
 * fires just before the dialog shows. The dismiss listener fires the secondary callback on any
 * close, whether by either button or by back press. Both callbacks are fetched from the bottom
 * view when they fire, so either may be set or swapped after this listener is made.
 */
package cn.egame.terminal.paysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;

/**
 * The hotline: asks whether to call the number tapped and dials it. The notice's DialogCallback
 * hears when the question comes up, its secondary one when it goes away.
 */
public class HotlineClickListener implements View.OnClickListener {

    private final PayDialogBottomView bottomView;
    private final Context context;

    public HotlineClickListener(PayDialogBottomView bottomView, Context context) {
        this.bottomView = bottomView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The number is whatever text the tapped view shows; the view must be a TextView, or the
        // cast throws.
        final String number = ((TextView) v).getText().toString();
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("拨打客服电话 " + number + "？")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialing goes through PhoneClickableSpan.dial, which only opens the
                        // dialer and does not place the call.
                        PhoneClickableSpan.dial(context, number);
                    }
                }).setNegativeButton("取消", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogCallback callback = PayDialogBottomView.getSecondaryCallback(bottomView);
                if (callback != null) {
                    callback.onDialog();
                }
            }
        });
        DialogCallback callback = PayDialogBottomView.getDialogCallback(bottomView);
        if (callback != null) {
            callback.onDialog();
        }
        dialog.show();
    }
}
