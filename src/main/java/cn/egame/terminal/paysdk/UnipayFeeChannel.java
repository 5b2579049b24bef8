/*
 * A FeeChannel that passes 1 to its parent's constructor and adds nothing else.
 */
package cn.egame.terminal.paysdk;

public class UnipayFeeChannel extends FeeChannel {

    public UnipayFeeChannel() {
        super(1);
    }
}
