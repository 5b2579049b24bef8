/*
 * Base class for the SDK tests. Before each test it builds a fresh activity, starts
 * PayPlatformStub on it and initialises the SDK, and its listener records every result as one line
 * in heard. pay starts a charge and returns the dialog's decor view once the coupons have loaded.
 * The static finders and await drive Robolectric's main looper, so tests can click by text and
 * poll for results that arrive later.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.paysdk.jni.EgameJNICallback;
import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.PayPlatformStub;

/**
 * A game activity with the SDK set up against the pay platform stand-in, and what its listener
 * hears.
 */
public abstract class SdkTestSupport {

    protected Activity activity;
    /**
     * Holds lines such as "success 007" or "failed 006 reason" in the order the listener heard
     * them, and tests compare against it directly.
     */
    protected final List<String> heard = new ArrayList<>();
    protected final EgamePayListener listener = new EgamePayListener() {
        @Override
        public void paySuccess(Map params) {
            heard.add("success " + params.get("point"));
        }

        @Override
        public void payFailed(Map params, String reason) {
            heard.add("failed " + params.get("point") + " " + reason);
        }

        @Override
        public void payCancel(Map params) {
            heard.add("cancel " + params.get("point"));
        }
    };

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayPlatformStub.start(activity);
        EgameJNICallback.init(activity);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make the five seconds; the final assert checks once more, so a
        // success that arrives late still passes.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Pays for the charging point and waits until a dialog shows or the listener hears. */
    protected View pay(String point) throws InterruptedException {
        // The dialog and the result count from before the call tell a new dialog or result apart
        // from whatever an earlier pay left behind.
        final Dialog before = latestDialog();
        final int heardBefore = heard.size();
        Map params = new HashMap();
        params.put("point", point);
        EgameJNICallback.pay(activity, params, listener);
        await(() -> latestDialog() != before || heard.size() > heardBefore);
        // If the listener heard a result and no new dialog opened, the pay finished at once, and
        // null is returned.
        if (latestDialog() == before) {
            return null;
        }
        // The coupons come in the background; pays in the tests start once they are there.
        PayDialogHeadView head = find(latestDialog().getWindow().getDecorView(), PayDialogHeadView.class);
        await(() -> PayDialogHeadView.getLoadingView(head).getVisibility() == View.GONE);
        return latestDialog().getWindow().getDecorView();
    }

    /** The first view under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        // Searches depth first with children in order, so the first match in layout order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of the given class, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop's condition also ends the search at leaves, which are not ViewGroups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        // When no view has the text, the click throws a NullPointerException, which fails the test
        // at that step.
        findText(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ShadowSmsManager.TextSmsParams lastSms() {
        // Returns Robolectric's record of the last text sent through the default SmsManager.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The radio's answer to the SMS just sent, as the sent broadcast with its result code. */
    protected void smsResult(int resultCode) throws InterruptedException {
        // An ordered broadcast can carry a starting result code, so the test can act as the radio
        // and report that code for the SMS_SENT action; setPackage limits delivery to this app.
        activity.sendOrderedBroadcast(new Intent(EgamePayImpl.SMS_SENT).setPackage(activity.getPackageName()),
                null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
