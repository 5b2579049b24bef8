/*
 * Each outcome carries the channel's type, so one listener can serve several channels.
 */
package cn.egame.terminal.paysdk;

/**
 * The answer of a third-party plug-in, told by EgamePayActivityBridge with its FeeChannel's type.
 */
public interface ResultListener {

    void onSuccess(int type);

    void onFailure(int type, String msg);

    void onCancel(int type);
}
