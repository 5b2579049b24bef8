/*
 * A FeeChannel built with 2; EgamePayImpl picks it for way index 1.
 */
package cn.egame.terminal.paysdk;

public class BestpayFeeChannel extends FeeChannel {

    public BestpayFeeChannel() {
        super(2);
    }
}
