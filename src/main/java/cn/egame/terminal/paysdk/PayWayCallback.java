/*
 * TextRowClickListener calls it with the chosen index, after storing that index in the head.
 */
package cn.egame.terminal.paysdk;

/**
 * Told which way of paying the player chose, by its index in the dialog's list.
 */
public interface PayWayCallback {

    void onPayWay(int index);
}
