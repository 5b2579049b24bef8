/*
 * Runnable for after a button has its drawables: it moves the left compound drawable into the top
 * slot and puts equal padding on all four sides.
 */
package cn.egame.terminal.paysdk;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayThirdWayContentView;

/**
 * Lays a way's button out once it is built: its icon moves above the title, with the padding
 * around both.
 */
public class WayButtonPostRunnable implements Runnable {

    private final TextView button;
    private final int padding;

    public WayButtonPostRunnable(PayThirdWayContentView view, TextView button, int padding) {
        this.button = button;
        this.padding = padding;
    }

    @Override
    public void run() {
        // Slot 0 is the left drawable; if none is set, the top slot is left empty as well.
        Drawable icon = button.getCompoundDrawables()[0];
        button.setCompoundDrawables(null, icon, null, null);
        button.setPadding(padding, padding, padding, padding);
    }
}
