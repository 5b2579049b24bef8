/*
 * Stand-in for the Bestpay plug-in, a billing service that can't be had here: its pay screen answers
 * "未支付" (not paid) unless a test's own call sets paid.
 */
package com.bestpay.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Hashtable;

public class Plugin {

    public static boolean paid;

    public void pay(Context context, Hashtable params) {
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class)
                .putExtra("params", new HashMap(params)), 11);
    }

    public static class PayActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("result", paid ? "支付成功" : "未支付"));
            finish();
        }
    }
}
