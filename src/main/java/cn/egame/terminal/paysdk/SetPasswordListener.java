/*
 * Callback run when the player asks to set a payment password.
 */
package cn.egame.terminal.paysdk;

public interface SetPasswordListener {

    void onSetPassword();
}
