/*
 * One load asks the platform's "coupons" path through EgamePayImpl.async, builds CouponItems from
 * the answer's array and passes them to the refresh listener.
 */
package cn.egame.terminal.paysdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the player's coupons from the pay platform in the background and hands them to the
 * refresh listener on the main thread.
 */
public class CouponLoader {

    private CouponRefreshListener refreshListener;

    public void setRefreshListener(CouponRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void load() {
        EgamePayImpl.async(answer -> {
            List<CouponItem> coupons = new ArrayList<>();
            // An error answer has no array, so the listener then gets an empty list; missing
            // fields become empty strings.
            JSONArray array = answer.optJSONArray("coupons");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject coupon = array.optJSONObject(i);
                coupons.add(new CouponItem(coupon.optString("id"), coupon.optString("text")));
            }
            // Runs on the main thread; the listener must have been set before the answer arrives.
            refreshListener.onRefresh(coupons);
        }, "coupons");
    }
}
