/*
 * A no-argument hook; EgamePayImpl hides the pay dialog in one instance and shows it again in the
 * other.
 */
package cn.egame.terminal.paysdk;

/**
 * Told when a dialog that a link of the notice opens comes up (the primary callback) and when it
 * goes away again (the secondary one).
 */
public interface DialogCallback {

    void onDialog();
}
