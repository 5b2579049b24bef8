/*
 * A FeeChannel that passes 3 to its parent's constructor and adds nothing else.
 */
package cn.egame.terminal.paysdk;

public class WechatpayFeeChannel extends FeeChannel {

    public WechatpayFeeChannel() {
        super(3);
    }
}
