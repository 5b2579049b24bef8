/*
 * Static entry points wrap per-pay instances. init loads the settings once. pay creates an
 * instance and, on the platform's "point" answer, builds the pay dialog from a head, SMS or
 * third-party content, and a bottom notice. Every platform call goes through async, which runs
 * request on a new thread and delivers the JSON on the main looper, so all view and listener work
 * happens there. A pay ends by SMS, by a code charge or by a third-party way through the bridge
 * activity. onCancel and finish share the done flag, so whichever comes first tells the game and
 * later calls are ignored.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.egame.terminal.paysdk.smspay.SmsBroadcastReceiver;
import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;
import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;
import cn.egame.terminal.paysdk.ui.views.PayDialogView;
import cn.egame.terminal.paysdk.ui.views.PayMoreWaysView;
import cn.egame.terminal.paysdk.ui.views.PayResultDialogView;
import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;
import cn.egame.terminal.paysdk.ui.views.PayThirdWayContentView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The SDK's flows. One instance is one pay: it asks the pay platform about the charging point that
 * the game's Map names under "point", shows the pay dialog and tells the game's listener the
 * outcome exactly once.
 */
public class EgamePayImpl implements EgameKeep, ResultListener {

    /** The SDK's settings in the game's files folder: platform_url and more_games_url. */
    public static final String SETTINGS_FILE = "egame_sdk.properties";
    /**
     * Action of the sent-SMS PendingIntent and of the receiver registered for it.
     */
    public static final String SMS_SENT = "cn.egame.terminal.paysdk.SMS_SENT";

    /**
     * The three way arrays run in parallel: index i gives the title, the icon file and the name
     * sent as "way", and payByWay picks the FeeChannel by the same index.
     */
    private static final String[] WAY_TITLES = {"银联支付", "翼支付", "微信支付"};
    private static final String[] WAY_ICONS = {"egame_sdk_icon_unionpay.png", "egame_sdk_icon_bestpay.png",
            "egame_sdk_icon_wechat.png"};
    private static final String[] WAY_NAMES = {"unionpay", "bestpay", "wechat"};

    /**
     * Null until init succeeds; pay fails at once while it is null.
     */
    private static Properties settings;

    private final Activity activity;
    private final Map params;
    private final EgamePayListener listener;
    private JSONObject point;
    private Dialog dialog;
    private PayDialogView dialogView;
    private PayDialogHeadView head;
    private PayDialogHeadView wayHead;
    private PayMoreWaysView waysView;
    private PaySureBySmsContentView smsView;
    private PayThirdWayContentView thirdView;
    private SmsBroadcastReceiver smsReceiver;
    /**
     * Set by whichever of onCancel or finish runs first; guards both the dialog dismiss and the
     * game's listener.
     */
    private boolean done;

    private EgamePayImpl(Activity activity, Map params, EgamePayListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public static void init(Context context) throws IOException {
        // Cleared first, so a failed reload leaves the SDK uninitialised rather than running on
        // stale settings.
        settings = null;
        Properties loaded = new Properties();
        // A missing file throws out of init, as does a missing platform_url below.
        Reader reader = new InputStreamReader(new FileInputStream(new File(context.getFilesDir(), SETTINGS_FILE)), "UTF-8");
        try {
            loaded.load(reader);
        } finally {
            reader.close();
        }
        if (loaded.getProperty("platform_url") == null) {
            throw new IOException("no platform_url in " + SETTINGS_FILE);
        }
        settings = loaded;
    }

    public static void pay(Context context, Map params, EgamePayListener listener) {
        // The context must be an Activity; the cast fails otherwise.
        final EgamePayImpl pay = new EgamePayImpl((Activity) context, params, listener);
        if (settings == null) {
            listener.payFailed(params, "支付SDK未初始化");
            return;
        }
        pay.async(answer -> {
            // A platform error, including an unreachable platform, goes to payFailed without
            // showing any dialog.
            if (answer.has("error")) {
                listener.payFailed(params, answer.optString("error"));
            } else {
                pay.point = answer;
                pay.showPayDialog();
            }
        }, "point", "code", pay.pointCode());
    }

    public static void exit(Map params) {
        final Activity activity = (Activity) params.get("activity");
        // Posted to the UI thread, so exit may be called from any thread.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (d, which) -> activity.finish())
                .setNegativeButton("取消", null).show());
    }

    public static void moreGame(Map params) {
        Activity activity = (Activity) params.get("activity");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getProperty("more_games_url"))));
    }

    /**
     * A GET of the pay platform's path with the given keys and values; its JSON answer, or one
     * with "error" when the platform can't be reached.
     */
    static JSONObject request(String path, String... keysAndValues) {
        try {
            // Keys and values alternate: path "point" with "code" and "001" appends point?code=001
            // to platform_url.
            StringBuilder url = new StringBuilder(settings.getProperty("platform_url")).append(path);
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                // A null value is sent as empty, and an odd trailing key is dropped.
                String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
                url.append(i == 0 ? '?' : '&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Status 400 and above reads the error stream, so the platform's JSON error body is
            // still parsed.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body throws and so becomes the error answer.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log(e);
            // Every failure, from missing settings to malformed JSON, collapses into this one
            // answer, so callers only need to check for "error".
            return new JSONObject(Collections.singletonMap("error", "网络异常，请稍后再试"));
        }
    }

    /** Asks the platform in the background and hands its answer over on the main thread. */
    static void async(final Consumer<JSONObject> answer, final String path, final String... keysAndValues) {
        // Bound to the main looper whatever thread calls async.
        final Handler handler = new Handler(Looper.getMainLooper());
        // One new thread per request, so answers come back in the order they finish, not the order
        // they were asked.
        new Thread(() -> {
            final JSONObject result = request(path, keysAndValues);
            handler.post(() -> answer.accept(result));
        }).start();
    }

    private String pointCode() {
        // String.valueOf turns a missing point into the text "null".
        return String.valueOf(params.get("point"));
    }

    private String couponId() {
        CouponItem coupon = head.getSelectedCoupon();
        // With no coupon chosen the id is empty, and sendSms then adds no suffix.
        return coupon == null ? "" : coupon.id;
    }

    private void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    private Dialog showDialog(View view) {
        Dialog shown = new Dialog(activity);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do not close it; every exit runs through the
        // dialog's own buttons and the done flag.
        shown.setCancelable(false);
        shown.setContentView(view);
        // A transparent window background, so only the view's own drawing shows.
        shown.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shown.show();
        return shown;
    }

    private void showPayDialog() {
        CouponLoader couponLoader = new CouponLoader();
        // Both close buttons cancel with type 0.
        head = new PayDialogHeadView(activity).setTitleAndPrice(point.optString("name"), point.optString("price"))
                .setCloseClickListener(v -> onCancel(0)).setCouponLoader(couponLoader);
        head.build();
        smsView = new PaySureBySmsContentView(activity);
        smsView.setCallback(this::fetchCode);
        smsView.setOnPayClickListener(v -> onPayClick());
        waysView = new PayMoreWaysView(activity);
        waysView.setClickListener(v -> showWays(true));
        waysView.setCallback(this::payByWay);
        waysView.setWays(WAY_TITLES, WAY_ICONS);
        waysView.showContent(smsView);
        // The check field names a PayViewState constant, NORMAL when absent; an unknown name
        // throws from valueOf.
        smsView.setState(PayViewState.valueOf(point.optString("check", "NORMAL")));

        final PayDialogBottomView bottomView = new PayDialogBottomView(activity);
        bottomView.setServiceLabel(point.optString("service"), point.optString("price"));
        bottomView.setGameName(point.optString("game"));
        bottomView.setDeveloper(point.optString("developer"));
        bottomView.setPayCallback(this::report);
        // Hides the pay dialog while a dialog opened from the notice is up; the secondary callback
        // shows it again.
        bottomView.setDialogCallback(() -> dialog.hide());
        bottomView.setSecondaryCallback(() -> dialog.show());
        bottomView.setPasswordListener(() -> setPassword(bottomView));
        bottomView.setChangePasswordListener(this::changePassword);
        bottomView.setFindPasswordListener(this::findPassword);
        // A player who already has a password gets the notice expanded, the same state that
        // setPassword sets on success.
        if (point.optBoolean("has_password")) {
            bottomView.updateExpandState(true, true);
        }

        dialogView = new PayDialogView(activity);
        dialogView.addTopView(head);
        dialogView.setCloseListener(v -> onCancel(0));
        dialogView.addContent(waysView);
        dialogView.addContentWithDivider(bottomView);
        // dialog is assigned here, before any of the callbacks above can run.
        dialog = showDialog(dialogView);
        // Loaded last, so its answer always finds a built and shown head.
        couponLoader.load();
    }

    /** Between the SMS view and the third-party ways, with the head that fits each. */
    private void showWays(boolean third) {
        // Built once, on the first switch; afterwards both heads stay in the dialog and only their
        // visibility flips.
        if (wayHead == null) {
            wayHead = new PayDialogHeadView(activity).setTitleAndPrice(point.optString("name"), point.optString("price"))
                    .setBackClickListener(v -> showWays(false)).setCloseClickListener(v -> onCancel(0));
            wayHead.build();
            dialogView.addTopView(wayHead);
            thirdView = new PayThirdWayContentView(activity);
        }
        wayHead.setVisibility(third ? View.VISIBLE : View.GONE);
        head.setVisibility(third ? View.GONE : View.VISIBLE);
        waysView.showContent(third ? thirdView : smsView);
    }

    private void onPayClick() {
        // The view's state picks the path: PHONE and PAY_PSWD check digits first, the two code
        // states charge without an SMS, and every other state sends the SMS at once.
        switch (smsView.getState()) {
            case PHONE:
                verify("phone", "手机号码后四位不正确");
                break;
            case PAY_PSWD:
                verify("password", "支付密码不正确");
                break;
            case SMS_DOWN_CODE:
            case PAY_MONTHLY:
                // The charge carries the number field, the code field and the chosen coupon.
                async(answer -> {
                    if (answer.has("error")) {
                        toast(answer.optString("error"));
                    } else {
                        // An error only toasts and keeps the dialog open for another try; any
                        // other answer ends the pay.
                        finish(answer.optBoolean("paid"), answer.optString("reason"));
                    }
                }, "charge", "point", pointCode(), "phone", smsView.getPhoneText(), "code", smsView.getCodeText(),
                        "coupon", couponId());
                break;
            default:
                sendSms();
        }
    }

    /** PHONE and PAY_PSWD: the platform checks the digits; only right ones lead to the SMS. */
    private void verify(String kind, final String wrong) {
        // Both kinds send the number field's text as value.
        async(answer -> {
            if (answer.optBoolean("ok")) {
                sendSms();
            } else {
                toast(wrong);
                // A wrong entry is cleared so the player types it afresh.
                PaySureBySmsContentView.getPrimaryInput(smsView).setText("");
            }
        }, "verify", "kind", kind, "value", smsView.getPhoneText());
    }

    private void sendSms() {
        // Off at once, so a second tap cannot send another SMS while this one is pending.
        PaySureBySmsContentView.setButtonEnabled(smsView, false);
        smsReceiver = new SmsBroadcastReceiver(new Handler(Looper.getMainLooper(), this::onSmsSent));
        // Registered before sending, so the sent broadcast cannot arrive unheard.
        activity.registerReceiver(smsReceiver, new IntentFilter(SMS_SENT));
        Intent sent = new Intent(SMS_SENT).setPackage(activity.getPackageName());
        String coupon = couponId();
        // For example, sms_text ABC with coupon c7 sends ABC#c7.
        String text = point.optString("sms_text") + (coupon.isEmpty() ? "" : "#" + coupon);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one refreshed PendingIntent for every
        // send.
        SmsManager.getDefault().sendTextMessage(point.optString("sms_number"), null, text,
                PendingIntent.getBroadcast(activity, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
    }

    private boolean onSmsSent(Message msg) {
        // Unregistered on its first message, so each receiver handles exactly one send.
        activity.unregisterReceiver(smsReceiver);
        // Only a what of 100 counts as paid; any other value reports the SMS failure text.
        finish(msg.what == 100, "短信发送失败");
        return true;
    }

    private void fetchCode(String phone) {
        async(answer -> toast(answer.has("error") ? answer.optString("error") : "验证码已发送"), "code", "phone", phone);
    }

    private void payByWay(final int index) {
        async(answer -> {
            if (answer.has("error")) {
                toast(answer.optString("error"));
                return;
            }
            // The bridge's static fields must be set before its activity starts;
            // DismissClickListener clears them on cancel.
            EgamePayActivityBridge.sFeeChannel = index == 0 ? new UnipayFeeChannel()
                    : index == 1 ? new BestpayFeeChannel() : new WechatpayFeeChannel();
            EgamePayActivityBridge.sResultListener = this;
            // The platform's order string travels to the bridge activity as the orderInfo extra.
            activity.startActivity(new Intent(activity, EgameBridgeActivity.class).putExtra("orderInfo", answer.optString("order")));
        }, "order", "point", pointCode(), "way", WAY_NAMES[index], "coupon", couponId());
    }

    @Override
    public void onSuccess(int type) {
        // The channel type is not used; the outcome alone decides.
        finish(true, null);
    }

    @Override
    public void onFailure(int type, String msg) {
        finish(false, msg);
    }

    /** Closes the pay dialog; the game hears cancel. */
    @Override
    public void onCancel(int type) {
        if (!done) {
            done = true;
            dialog.dismiss();
            listener.payCancel(params);
        }
    }

    /** The pay dialog gives way to the result dialog, and the game hears the outcome. */
    private void finish(boolean paid, String reason) {
        if (done) {
            return;
        }
        done = true;
        dialog.dismiss();
        // The result dialog appears before the game's listener is told.
        PayResultDialogView result = new PayResultDialogView(activity, paid);
        final Dialog resultDialog = showDialog(result);
        // Its button only closes the dialog; the outcome is already settled by then.
        result.setButtonClickListener(v -> resultDialog.dismiss());
        if (paid) {
            result.showSuccessMessage();
            listener.paySuccess(params);
        } else {
            result.showFailureMessage(reason);
            listener.payFailed(params, reason);
        }
    }

    private void report() {
        async(answer -> toast(answer.optBoolean("ok") ? "举报已收到，我们会尽快处理" : answer.optString("error")),
                "report", "point", pointCode());
    }

    /**
     * A form over the pay dialog: the title with a back button, the SMS view in the given state
     * without its way row, and "确定", which hands the form and its dialog on.
     */
    private void showForm(String title, PayViewState state, final BiConsumer<PaySureBySmsContentView, Dialog> ok) {
        PayDialogView formView = new PayDialogView(activity);
        PayDialogHeadView formHead = new PayDialogHeadView(activity).setTitle(title);
        final PaySureBySmsContentView form = new PaySureBySmsContentView(activity);
        form.setExpanded(false);
        form.setState(state);
        form.setCallback(this::fetchCode);
        PaySureBySmsContentView.getPayButton(form).setText("确定");
        formView.addContent(form);
        // A one-slot array lets the listeners below, created before the dialog exists, reach it
        // once it is shown; it is filled before any tap can happen.
        final Dialog[] shown = new Dialog[1];
        formHead.setBackClickListener(v -> shown[0].dismiss()).build();
        formView.addTopView(formHead);
        form.setOnPayClickListener(v -> ok.accept(form, shown[0]));
        shown[0] = showDialog(formView);
    }

    /** The platform's answer to a password form: closes the form on success, else says why. */
    private Consumer<JSONObject> closeOnOk(final Dialog form, final String okText, final Runnable then) {
        // On failure the form stays open with its input, ready for a retry.
        return answer -> {
            if (answer.optBoolean("ok")) {
                form.dismiss();
                toast(okText);
                if (then != null) {
                    then.run();
                }
            } else {
                toast(answer.optString("error"));
            }
        };
    }

    private void setPassword(final PayDialogBottomView bottomView) {
        // The password is read from the form's number field.
        showForm("设置支付密码", PayViewState.PAY_PSWD, (form, shown) -> async(
                closeOnOk(shown, "支付密码设置成功", () -> bottomView.updateExpandState(true, true)),
                "password/set", "pwd", form.getPhoneText()));
    }

    private void changePassword() {
        // The old-password form closes before the new one opens; its text is read only when the
        // second 确定 is tapped.
        showForm("修改密码：输入原密码", PayViewState.PAY_PSWD, (oldForm, oldShown) -> {
            oldShown.dismiss();
            showForm("修改密码：输入新密码", PayViewState.PAY_PSWD, (newForm, newShown) -> async(
                    closeOnOk(newShown, "支付密码修改成功", null),
                    "password/change", "old", oldForm.getPhoneText(), "new", newForm.getPhoneText()));
        });
    }

    private void findPassword() {
        // SMS_DOWN_CODE asks for the 11-digit number and a code; these are sent together with the
        // new password in one call.
        showForm("找回密码", PayViewState.SMS_DOWN_CODE, (codeForm, codeShown) -> {
            codeShown.dismiss();
            showForm("找回密码：设置新密码", PayViewState.PAY_PSWD, (newForm, newShown) -> async(
                    closeOnOk(newShown, "支付密码已重新设置", null),
                    "password/reset", "phone", codeForm.getPhoneText(), "code", codeForm.getCodeText(),
                    "pwd", newForm.getPhoneText()));
        });
    }
}
