/*
 * Callback run when the player asks to recover the payment password.
 */
package cn.egame.terminal.paysdk;

public interface FindPasswordListener {

    void onFindPassword();
}
