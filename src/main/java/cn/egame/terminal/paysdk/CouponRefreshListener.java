/*
 * Bridges CouponLoader to the head: it stores the list in the head first, then has the head redraw
 * its coupon row from that list.
 */
package cn.egame.terminal.paysdk;

import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;

import java.util.List;

/**
 * Ends the coupon row's loading with what CouponLoader found.
 */
public class CouponRefreshListener {

    private final PayDialogHeadView head;

    public CouponRefreshListener(PayDialogHeadView head) {
        this.head = head;
    }

    public void onRefresh(List<CouponItem> coupons) {
        head.setCoupons(coupons);
        PayDialogHeadView.refreshCoupon(head);
    }
}
