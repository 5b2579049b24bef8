/*
 * Stand-in for the WeChat pay plug-in, a billing service that can't be had here: its pay screen
 * answers respCode "01" (not paid) unless a test's own call sets respCode.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class IpaynowPlugin {

    /** "00" paid, "01" failed, "02" cancelled, "03" unknown. */
    public static String respCode = "01";
    private static ProgressDialog loading;

    public static void setPayLoading(ProgressDialog dialog) {
        loading = dialog;
    }

    public static void pay(Activity activity, String orderInfo) {
        loading.show();
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("orderInfo", orderInfo), 12);
    }

    public static class PayActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loading.dismiss();
            setResult(RESULT_OK, new Intent().putExtra("respCode", respCode).putExtra("errorCode", "E" + respCode)
                    .putExtra("respMsg", respCode.equals("00") ? "支付成功" : "未支付"));
            finish();
        }
    }
}
