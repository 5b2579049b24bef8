/*
 * Callback the bottom view invokes when its change-password link is tapped.
 */
package cn.egame.terminal.paysdk;

public interface ChangePasswordListener {

    void onChangePassword();
}
