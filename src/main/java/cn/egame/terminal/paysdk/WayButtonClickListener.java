/*
 * Click listener that passes its fixed way index to the view's callback field, and reads that
 * field at click time.
 */
package cn.egame.terminal.paysdk;

import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayThirdWayContentView;

/**
 * A way's button hands its index to the view's PayWayCallback.
 */
public class WayButtonClickListener implements View.OnClickListener {

    private final PayThirdWayContentView view;
    private final int index;

    public WayButtonClickListener(PayThirdWayContentView view, int index, TextView button) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The field is read on every click, so a callback set after the listener was attached
        // still gets the click; with none set the click is dropped.
        if (view.callback != null) {
            view.callback.onPayWay(index);
        }
    }
}
