/*
 * ReportClickListener calls it on a tap only when one is set.
 */
package cn.egame.terminal.paysdk;

/**
 * Told when the player reports the current pay ("一键举报").
 */
public interface PayCallback {

    void onReport();
}
