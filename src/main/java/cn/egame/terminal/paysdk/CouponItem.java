/*
 * A plain pair: id is sent to the platform, and text is shown in the coupon row and the chooser.
 */
package cn.egame.terminal.paysdk;

/**
 * One of the player's coupons: its id for the platform and the text the head shows.
 */
public class CouponItem {

    public String id;
    public String text;

    public CouponItem(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
