/*
 * Routes a tap on the visible boxes to the view's primary input through InputUtil.focus, so typed
 * digits land in that field.
 */
package cn.egame.terminal.paysdk;

import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * A tap on the boxes opens the keyboard for the hidden field behind them.
 */
public class ChangeWayClickListener implements View.OnClickListener {

    private final PaySureBySmsContentView view;

    public ChangeWayClickListener(PaySureBySmsContentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        InputUtil.focus(PaySureBySmsContentView.getPrimaryInput(view));
    }
}
