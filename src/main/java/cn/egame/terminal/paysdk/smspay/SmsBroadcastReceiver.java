/*
 * Reports an SMS send result to the given Handler: message 100 for RESULT_OK and 101 for any other
 * result code.
 */
package cn.egame.terminal.paysdk.smspay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 广播接收者，用于对发送短信是否成功的状态进行接收。
 * 
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
	private Handler handler;

	public SmsBroadcastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null handler the broadcast is ignored.
		if (handler != null) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				handler.sendEmptyMessage(100);
				break;

			default:
				handler.sendEmptyMessage(101);
				break;
			}
		}
	}
}
