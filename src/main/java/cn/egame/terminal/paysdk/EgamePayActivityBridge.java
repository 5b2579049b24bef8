/*
 * Drives a payment activity through static lifecycle entry points, each taking a Map of arguments
 * under keys such as "activity". onCreate reads orderInfo from the launching intent's extras,
 * covers the screen with a clickable blank view, and calls startPay. startPay uses reflection to
 * launch the external payment plugin that matches the runtime type of sFeeChannel. The plugin's
 * answer arrives in onActivityResult, which turns it into one onSuccess, onFailure or onCancel
 * call on sResultListener, clears both static fields and finishes the activity, so both fields
 * must be set before the activity is started.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EgamePayActivityBridge implements EgameKeep {

    /**
     * Reset to 0 in onCreate and incremented on every onResume, so it counts resumes of the
     * current payment activity; it is only logged here.
     */
    private static int resultCount = 0;

    /**
     * False from onCreate until onActivityResult is entered; package-visible so other classes in
     * this package can tell whether a plugin result has come back.
     */
    static boolean hasActivityCallBack = false;
    /**
     * Static, so it outlives any one activity instance; onActivityResult sets it back to null once
     * a result is handled.
     */
    public static FeeChannel sFeeChannel;
    public static ResultListener sResultListener;

    /**
     * Splits on commas, trims each piece and splits it on "=": "a=1, b=2,c" gives {a=1, b=2,
     * c=""}, and "k=" also maps k to "". A piece with more than one "=" such as "k=x=y" is
     * dropped, and a repeated key keeps its last value.
     */
    private static Hashtable parseParams(String paramStr) {
        Hashtable h = new Hashtable();
        String[] params = paramStr.split(",");
        for (String d : params) {
            String[] sp = d.trim().split("=");
            if (sp.length == 2) {
                h.put(sp[0], sp[1]);
            } else if (sp.length == 1) {
                h.put(sp[0], "");
            }
        }
        return h;
    }

    /**
     * Replaces the activity's content with an empty View whose clicks go to DismissClickListener,
     * so the activity has a content view while the plugin runs.
     */
    private static void setOnClickDismiss(Activity activity) {
        Logger.log("---setOnClickDissmiss--=");
        View actView = new View(activity);
        actView.setOnClickListener(new DismissClickListener(activity));
        activity.setContentView(actView);
    }

    /**
     * Each plugin is looked up by class name at run time, so a missing class, missing method or
     * exception thrown inside the call lands in the catch, which reports onFailure with a fixed
     * message and finishes the activity. A channel of any other type only gets onCancel; the
     * activity stays open and the static fields keep their values.
     */
    private static void startPay(Activity activity, String orderInfo) {
        if (sFeeChannel == null) {
            activity.finish();
            return;
        }
        if (sFeeChannel instanceof UnipayFeeChannel) {
            try {
                Class actClass = Class.forName("com.unionpay.uppay.PayActivity");

                Class upacpCls = Class.forName("com.unionpay.UPPayAssistEx");
                // startPayByJAR is static, so it is invoked with a null receiver; the two null
                // arguments fill its third and fourth String parameters.
                Method startPayByJAR = upacpCls.getMethod("startPayByJAR", Activity.class, Class.class, String.class, String.class, String.class,
                        String.class);
                String mode = "00";
                startPayByJAR.invoke(null, activity, actClass, null, null, orderInfo, mode);

                Logger.log("UnipayFeeChannel pay orderInfo=" + orderInfo + ",环境=" + mode);
            } catch (Exception e) {
                Logger.log("UnipayFeeChannel exception=");
                Logger.log(e);
                sResultListener.onFailure(sFeeChannel.getType(), "调用银联异常");
                activity.finish();

            }
        } else if (sFeeChannel instanceof BestpayFeeChannel) {
            // Braces are stripped before parsing, so "{a=1,b=2}" becomes "a=1,b=2" and then {a=1,
            // b=2}.
            String reout = orderInfo.trim().replace("{", "");
            reout = reout.replace("}", "");

            Hashtable resultHash = parseParams(reout);
            try {
                Class actClass = Class.forName("com.bestpay.plugin.Plugin");

                Method startPayMethod = actClass.getDeclaredMethod("pay",
                        new Class[]{Context.class,
                                Hashtable.class});
                // newInstance needs an accessible no-argument constructor on the plugin class; pay
                // is then called on that instance rather than statically.
                Object obj = actClass.newInstance();
                startPayMethod.invoke(obj,
                        new Object[]{activity, resultHash});

            } catch (Exception e) {
                sResultListener.onFailure(sFeeChannel.getType(), "调用翼支付异常");
                activity.finish();

            }
        } else if (sFeeChannel instanceof WechatpayFeeChannel) {
            try {
                // The dialog is handed to the plugin through setPayLoading before pay is invoked,
                // so the plugin already holds it when payment starts.
                ProgressDialog loading = new ProgressDialog(activity,
                        ProgressDialog.THEME_HOLO_LIGHT);
                Logger.log("WebchatpayFeeChannel pay orderInfo=" + orderInfo);
                Class actClass = Class.forName("com.ipaynow.plugin.api.IpaynowPlugin");
                Method setPayloading = actClass.getMethod("setPayLoading", new Class[]{ProgressDialog.class});
                setPayloading.invoke(null, new Object[]{loading});

                Method startPayByJAR = actClass.getMethod("pay", new Class[]{Activity.class, String.class});
                startPayByJAR.invoke(null, new Object[]{activity, orderInfo});

            } catch (Exception e) {
                Logger.log(e);

                Logger.log("activity.isFinishing()" + activity.isFinishing() + " WechatpayFeeChannel exception=");
                Logger.log(e);
                sResultListener.onFailure(sFeeChannel.getType(), "调用微信支付异常");
                activity.finish();
            }
        } else {
            sResultListener.onCancel(sFeeChannel.getType());
        }

    }

    /**
     * Only logs; always returns false.
     */
    public static Object dispatchKeyEvent(Map param) {
        Activity activity = (Activity) param.get("activity");
        KeyEvent keyEvent = (KeyEvent) param.get("event");
        Logger.log("---dispatchKeyEvent---");

        return false;
    }

    /**
     * The "request" and "result" values are unboxed from Integer. With no channel or listener it
     * returns at once and leaves the activity open. Otherwise the result is mapped per channel
     * type. A null Intent reports nothing, but the fields are still cleared and the activity
     * finished.
     */
    public static Object onActivityResult(Map param) {

        Activity activity = (Activity) param.get("activity");
        int requestCode = (Integer) param.get("request");
        int resultCode = (Integer) param.get("result");
        Intent data = (Intent) param.get("data");

        hasActivityCallBack = true;

        Logger.log("---onActivityResult---");
        if (sFeeChannel == null || sResultListener == null) {
            return null;
        }
        if (sFeeChannel instanceof UnipayFeeChannel) {

            // "pay_result" is compared ignoring case. Any other value reports nothing. Missing
            // extras or a missing key throw inside the try and are reported as onCancel.
            if (data != null) {
                try {
                    Bundle b = data.getExtras();
                    String str = b.getString("pay_result");
                    if (str.equalsIgnoreCase("success")) {
                        sResultListener.onSuccess(sFeeChannel.getType());
                    } else if (str.equalsIgnoreCase("fail")) {
                        sResultListener.onFailure(sFeeChannel.getType(), "支付失败");
                    } else if (str.equalsIgnoreCase("cancel")) {
                        sResultListener.onCancel(sFeeChannel.getType());
                    }
                } catch (Exception e) {
                    sResultListener.onCancel(sFeeChannel.getType());
                }
            }

        } else if (sFeeChannel instanceof BestpayFeeChannel) {

            // RESULT_OK counts as success whatever "result" holds. Otherwise a null description
            // gives a fixed failure message, a description equal to the fixed cancel text gives
            // onCancel, and any other text becomes the failure message.
            if (data != null) {
                try {

                    String desc = data.getStringExtra("result");
                    if (resultCode == Activity.RESULT_OK) {
                        sResultListener.onSuccess(sFeeChannel.getType());
                    } else if (desc == null) {
                        sResultListener.onFailure(sFeeChannel.getType(), "支付失败");
                    } else if (desc.equals("取消支付")) {
                        sResultListener.onCancel(sFeeChannel.getType());
                    } else {
                        sResultListener.onFailure(sFeeChannel.getType(), desc);
                    }
                } catch (Exception e) {
                    sResultListener.onCancel(sFeeChannel.getType());
                }
            }

        } else if (sFeeChannel instanceof WechatpayFeeChannel) {

            // respCode "00" maps to success, "01" to failure with respMsg, "02" to cancel, and
            // "03" to failure with a fixed prefix before respMsg. Any other code reports nothing.
            // A missing respCode throws inside the try and becomes onCancel.
            if (data != null) {
                try {
                    String respCode = data.getExtras().getString("respCode");
                    String errorCode = data.getExtras().getString("errorCode");
                    String respMsg = data.getExtras().getString("respMsg");
                    if (respCode.equals("00")) {
                        sResultListener.onSuccess(sFeeChannel.getType());
                    } else if (respCode.equals("01")) {
                        sResultListener.onFailure(sFeeChannel.getType(), respMsg);
                        Logger.log("NowWechatPay error, ErrorCode = " + errorCode + " respMsg = " + respMsg);
                    } else if (respCode.equals("02")) {
                        sResultListener.onCancel(sFeeChannel.getType());
                    } else if (respCode.equals("03")) {
                        sResultListener.onFailure(sFeeChannel.getType(), "交易状态未知 " + respMsg);
                        Logger.log("NowWechatPay error, ErrorCode = " + errorCode + " respMsg = " + respMsg);
                    }
                } catch (Exception e) {
                    sResultListener.onCancel(sFeeChannel.getType());
                }
            }
        }

        // After clearing, a repeated onActivityResult stops at the null check instead of reporting
        // a second result.
        sFeeChannel = null;
        sResultListener = null;
        activity.finish();
        return null;
    }

    /**
     * Only logs; nothing reacts to the configuration change.
     */
    public static Object onConfigurationChanged(Map param) {
        Activity activity = (Activity) param.get("activity");
        Configuration newConfig = (Configuration) param.get("configuration");

        Logger.log("---onConfigurationChanged---");

        return null;
    }

    /**
     * The steps run in a fixed order: read orderInfo, reset the per-payment state, install the
     * click view, then start the plugin. Because startPay may finish the activity straight away,
     * the state must already be reset when it runs.
     */
    public static Object onCreate(Map param) {

        Activity activity = (Activity) param.get("activity");
        Bundle savedInstanceState = (Bundle) param.get("bundle");


        Logger.log("---onCreate---");
        Bundle bundle = null;
        if (null != activity.getIntent()) {
            bundle = activity.getIntent().getExtras();
        }
        Logger.log("bundle is null? " + (null == bundle));

        String orderInfo= bundle.getString("orderInfo");

        // These fields are static, so values left by an earlier payment are cleared for the new
        // one.
        hasActivityCallBack = false;
        resultCount = 0;

        setOnClickDismiss(activity);

        startPay(activity, orderInfo);

        return null;
    }

    public static Object onDestroy(Map param) {
        Activity activity = (Activity) param.get("activity");

        Logger.log("---onDestroy---");
        return null;
    }

    /**
     * Returns true for the back key and false for any other key. The value goes back to whoever
     * routes the key event, so back presses are reported as handled.
     */
    public static Object onKeyDown(Map param) {
        int keyCode = (Integer) param.get("keyCode");


        Logger.log("---onKeyDown---");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    public static Object onPause(Map param) {
        Activity activity = (Activity) param.get("activity");
        // Forwards the pause to ActivityCallbackHelper with a new, empty extra map.
        ActivityCallbackHelper.onPause(activity, new HashMap());
        Logger.log("---onPause---");

        return null;
    }

    public static Object onResume(Map param) {
        Activity activity = (Activity) param.get("activity");

        ActivityCallbackHelper.onResume(activity);

        resultCount++;
        Logger.log("---onResume---" + resultCount + " mHasActivityCallBack=" + hasActivityCallBack);
        return null;
    }

}
