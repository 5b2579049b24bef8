/*
 * A one-method callback through which a view hands on the phone number the player typed.
 */
package cn.egame.terminal.paysdk;

/**
 * Asked by PaySureBySmsContentView to have a code sent to the number the player typed.
 */
public interface ViewCallback {

    void onFetchCode(String phone);
}
