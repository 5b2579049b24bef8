/*
 * Drives the SMS pay dialog under Robolectric through helpers inherited from SdkTestSupport.
 * pay(point) returns the dialog's view, or null when no dialog appears. click presses a labelled
 * view, and lastSms and smsResult read and answer the outgoing message. heard collects what the
 * game is told, as "outcome point [reason]" strings. Each test checks both that list and what the
 * dialog shows afterwards.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.telephony.SmsManager;
import android.view.View;

import cn.egame.terminal.paysdk.jni.EgameJNICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest extends SdkTestSupport {

    /** A game that gives the dialog none of its images. */
    public static class PlainGame extends Activity {
        /**
         * The dialog reads its images through this method, so overriding it is enough to keep them
         * from the dialog.
         */
        @Override
        public AssetManager getAssets() {
            // The system's AssetManager holds only framework assets, so nothing from the game's
            // own package is found through it.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void smsPayToSuccess() throws Exception {
        View dialog = pay("001");
        assertNotNull(findText(dialog, "金币礼包"));
        assertNotNull(findText(dialog, "6元/次"));
        // Id 11 is the close control that closeCancelsOnce clicks. It appears with the default
        // activity but is null with PlainGame.
        assertTrue(findText(dialog, "温馨提示：") != null && dialog.findViewById(11) != null);
        click(dialog, "确认支付");
        assertEquals("10660000", lastSms().getDestinationAddress());
        assertEquals("EG#001#C1", lastSms().getText());
        // Answering the send with RESULT_OK is what completes the payment, so the success callback
        // is checked only after this.
        smsResult(Activity.RESULT_OK);
        // A singleton list also proves that success was reported exactly once.
        assertEquals(Collections.singletonList("success 001"), heard);
        // The result is a separate dialog, so its view is fetched anew instead of reusing the pay
        // view.
        View result = latestDialog().getWindow().getDecorView();
        assertNotNull(findText(result, "支付成功"));
        click(result, "确定");
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void smsPayToFailureShowsTheReason() throws Exception {
        click(pay("001"), "确认支付");
        // RESULT_ERROR_GENERIC_FAILURE is SmsManager's code for a failed send. The reason the game
        // hears is the same text the dialog shows in brackets.
        smsResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(Collections.singletonList("failed 001 短信发送失败"), heard);
        View result = latestDialog().getWindow().getDecorView();
        assertNotNull(findText(result, "支付失败"));
        assertNotNull(findText(result, "对不起，支付失败！请检查您当前的手机信号和短信功能是否正常。(短信发送失败)"));
    }

    @Test
    public void closeCancelsOnce() throws Exception {
        View dialog = pay("001");
        // The same close control is clicked twice, and the single entry in heard proves the second
        // click reports nothing.
        dialog.findViewById(11).performClick();
        dialog.findViewById(11).performClick();
        assertEquals(Collections.singletonList("cancel 001"), heard);
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void withoutTheGameImagesTheHeadHasItsOwnClose() throws Exception {
        // This replaces the inherited activity before pay is called, so the dialog is built
        // against PlainGame's assets.
        activity = Robolectric.buildActivity(PlainGame.class).setup().get();
        View dialog = pay("001");
        assertNull(dialog.findViewById(11));
        // Id 1 is the close control the head shows when the game's images are missing.
        dialog.findViewById(1).performClick();
        assertEquals(Collections.singletonList("cancel 001"), heard);
    }

    @Test
    public void unknownPointFailsWithoutDialog() throws Exception {
        // An unknown point gives no view at all, and its reason goes to the game instead.
        assertNull(pay("999"));
        assertEquals(Collections.singletonList("failed 999 计费点不存在"), heard);
    }

    @Test
    public void initWithoutSettingsThrowsAndPayFails() throws Exception {
        // The assertTrue on delete also confirms that the settings file existed before the test.
        assertTrue(new File(activity.getFilesDir(), EgamePayImpl.SETTINGS_FILE).delete());
        try {
            EgameJNICallback.init(activity);
            // AssertionError is an Error, not an Exception, so the catch below cannot swallow this
            // failure.
            throw new AssertionError("init passed");
        } catch (Exception e) {
            assertEquals("init exception", e.getMessage());
        }
        // After the failed init, pay must report failure rather than show a dialog.
        assertNull(pay("001"));
        assertEquals(Collections.singletonList("failed 001 支付SDK未初始化"), heard);
    }
}
