/*
 * Container that shows one payment-way view at a time. The first time an SMS or third-way content
 * view is shown, it receives the stored click listener, callback, titles and icons. Set those
 * values before showContent, because a view that is already wired keeps what it was given.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.egame.terminal.paysdk.PayWayCallback;

public class PayMoreWaysView extends LinearLayout {

    public PayWayCallback callback;
    protected View.OnClickListener clickListener;
    protected String[] icons;
    protected String[] titles;
    private View currentView;

    public PayMoreWaysView(Context context) {
        super(context);
    }

    /**
     * Empty here. showContent calls prepare on the content views after filling their fields.
     */
    public void prepare() {
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View getCurrentView() {
        return currentView;
    }

    public void showContent(View view) {
        // Clears the previous content so only one view is shown.
        removeAllViews();
        // Wiring happens once per view. An SMS view is prepared only while its clickListener is
        // null, and a third-way view only while its titles or icons are null.
        if (view instanceof PaySureBySmsContentView) {
            PaySureBySmsContentView pay = (PaySureBySmsContentView) view;
            if (pay.clickListener == null) {
                pay.clickListener = clickListener;
                pay.prepare();
            }
        } else if (view instanceof PayThirdWayContentView) {
            PayThirdWayContentView pay = (PayThirdWayContentView) view;
            if (pay.titles == null || pay.icons == null) {
                pay.titles = titles;
                pay.icons = icons;
                pay.callback = callback;
                pay.prepare();
            }
        }
        currentView = view;
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
    }

    public void setCallback(PayWayCallback callback) {
        this.callback = callback;
    }

    public void setWays(String[] titles, String[] icons) {
        this.titles = titles;
        this.icons = icons;
    }
}
