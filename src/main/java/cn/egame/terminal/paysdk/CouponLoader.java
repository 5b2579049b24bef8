package cn.egame.terminal.paysdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the player's coupons from the pay platform in the background and hands them to the
 * refresh listener on the main thread.
 */
public class CouponLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CouponRefreshListener refreshListener;

    public void setRefreshListener(CouponRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void load() {
        new Thread() {
            @Override
            public void run() {
                final List<CouponItem> coupons = new ArrayList<>();
                JSONArray array = EgamePayImpl.request("coupons").optJSONArray("coupons");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject coupon = array.optJSONObject(i);
                    coupons.add(new CouponItem(coupon.optString("id"), coupon.optString("text")));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshListener.onRefresh(coupons);
                    }
                });
            }
        }.start();
    }
}
