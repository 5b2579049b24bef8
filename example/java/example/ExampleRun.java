/*
 * A single Robolectric test that plays one pay end to end and prints what a player would see. It
 * starts PayPlatformStub and takes the image switch and charging point from system properties.
 * Then it creates the game, taps its button and waits for the pay dialog, confirms, and inspects
 * the shadow SmsManager. When an SMS went out, it answers the SMS_SENT broadcast with a success or
 * failure result code and drains the main looper so the result dialog appears.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePayImpl;
import cn.egame.terminal.paysdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.PayPlatformStub;

/**
 * Starts the example game under Robolectric with the pay platform stand-in, taps its button, prints
 * what the pay dialog shows, pays, answers the SMS with the radio's result and prints the result
 * dialog. System properties: example.point (the charging point), example.sms=fail (the radio
 * fails), example.noImages=true (the game gives the dialog no images).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        PayPlatformStub.start(RuntimeEnvironment.getApplication());
        // Boolean.getBoolean reads a system property; an absent one means false.
        ExampleGame.withholdImages = Boolean.getBoolean("example.noImages");
        Intent intent = new Intent().putExtra("point", System.getProperty("example.point", "001"));
        Activity game = Robolectric.buildActivity(ExampleGame.class, intent).setup().get();
        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The point query runs on its own thread and its answer is posted to the main looper, so
        // the dialog appears only some time after the tap.
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("pay dialog shows:");
        print(dialog);
        SdkTestSupport.click(dialog, "确认支付");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Only states that send at once produce an SMS on this tap; states that check digits first
        // or charge with a code leave nothing here.
        if (sms == null) {
            System.out.println("no SMS sent: this charging point asks for a check first (see the tests)");
            return;
        }
        System.out.println("SMS sent to " + sms.getDestinationAddress() + ": " + sms.getText());
        // Sent as an ordered broadcast so that a result code travels with it: RESULT_OK normally,
        // 1 when example.sms=fail.
        game.sendOrderedBroadcast(new Intent(EgamePayImpl.SMS_SENT).setPackage(game.getPackageName()), null, null, null,
                "fail".equals(System.getProperty("example.sms")) ? 1 : Activity.RESULT_OK, null, null);
        // Runs the receiver and whatever it posts, so the result dialog exists before it is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("result dialog shows:");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first and prints each visible, non-empty text indented by two spaces; a
     * hidden group hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
