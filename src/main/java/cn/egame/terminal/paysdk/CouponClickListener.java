/*
 * Builds the list of coupon texts from the head's CouponItems and opens TextRowClickListener's
 * chooser with the current choice marked; the pick is written back into the head.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;

import java.util.List;

/**
 * A tap on the coupon row lists the player's coupons; the chosen one shows in the row and goes
 * with the pay.
 */
public class CouponClickListener implements View.OnClickListener {

    private final PayDialogHeadView head;
    private final Context context;

    public CouponClickListener(PayDialogHeadView head, Context context) {
        this.head = head;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        final List coupons = PayDialogHeadView.getCoupons(head);
        // Nothing to choose before the loader has answered, or when the player has no coupons.
        if (coupons == null || coupons.isEmpty()) {
            return;
        }
        // Index i of texts is index i of coupons, so which maps straight back to the item.
        String[] texts = new String[coupons.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((CouponItem) coupons.get(i)).text;
        }
        TextRowClickListener.choose(context, texts, PayDialogHeadView.getCouponIndex(head), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the index that the pay later reads through the head's selected coupon.
                PayDialogHeadView.setCouponIndex(head, which);
                PayDialogHeadView.getCouponView(head).setText(((CouponItem) coupons.get(which)).text);
            }
        });
    }
}
