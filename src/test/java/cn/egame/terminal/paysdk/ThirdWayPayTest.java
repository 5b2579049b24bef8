/*
 * Covers the third-party ways of the pay dialog: the way list, UnionPay, Bestpay, WeChat, a
 * missing plug-in, and the bridge activity's key and tap handling. startWay opens the dialog,
 * switches to the way list and follows the Intent the SDK sends to EgameBridgeActivity.
 * answerFromPlugin then runs whatever the bridge started for a result and hands that result back,
 * so tests call the two in that order. The plug-ins' static switches are shared by every test, so
 * resetPlugins restores them after each one.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.bestpay.plugin.Plugin;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.unionpay.UPPayAssistEx;

import cn.egame.terminal.paysdk.ui.views.PayThirdWayContentView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import stubs.PayPlatformStub;

@RunWith(RobolectricTestRunner.class)
public class ThirdWayPayTest extends SdkTestSupport {

    /**
     * These values equal the plug-in classes' initial ones. Without this, a test that flips a
     * switch would change the outcome of the next test.
     */
    @After
    public void resetPlugins() {
        UPPayAssistEx.payResult = "fail";
        UPPayAssistEx.installed = true;
        Plugin.paid = false;
        IpaynowPlugin.respCode = "01";
    }

    /** Chooses the way in a new pay dialog and starts the SDK's bridge activity as Android would. */
    private Activity startWay(String title) throws Exception {
        View dialog = pay("001");
        // This button swaps the SMS view for the way list, where the way titles can be clicked.
        click(dialog, "更换支付方式");
        ShadowActivity game = shadowOf(activity);
        // Clearing first ensures the Intent read below is the one the way click started, not an
        // earlier one.
        game.clearNextStartedActivities();
        click(dialog, title);
        // The start is not assumed to happen within the click, so the test polls until an Intent
        // is queued.
        await(() -> game.peekNextStartedActivity() != null);
        Intent intent = game.getNextStartedActivity();
        assertEquals(EgameBridgeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("orderInfo").length() > 0);
        // setup() takes the bridge through create, start and resume, so it has already acted on
        // the Intent on return; missingPluginFailsOnce sees it finishing at this point.
        return Robolectric.buildActivity(EgameBridgeActivity.class, intent).setup().get();
    }

    /** Runs the plug-in's screen that the bridge started and hands its answer back to the bridge. */
    private void answerFromPlugin(Activity bridge) {
        // This is the Intent the bridge started for a result. It names a plug-in pay activity that
        // sets its result and finishes in onCreate.
        ShadowActivity.IntentForResult started = shadowOf(bridge).getNextStartedActivityForResult();
        // Because setup() has run that onCreate, the result code and data can be read straight
        // after.
        ActivityController<? extends Activity> plugin = Robolectric.buildActivity(
                startedClass(started.intent), started.intent).setup();
        // receiveResult matches the Intent to its request code and calls the bridge's
        // onActivityResult with this code and data, as Android would deliver them.
        shadowOf(bridge).receiveResult(started.intent, shadowOf(plugin.get()).getResultCode(),
                shadowOf(plugin.get()).getResultIntent());
        // The bridge must close itself after any answer, whether paid or not.
        assertTrue(bridge.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> startedClass(Intent intent) {
        try {
            // Loads the class named by the Intent's component so Robolectric can build it. A
            // missing class fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backInTheHeadReturnsToTheSmsView() throws Exception {
        View dialog = pay("001");
        click(dialog, "更换支付方式");
        assertNotNull(find(dialog, PayThirdWayContentView.class));
        assertNotNull(findText(dialog, "翼支付"));
        // Id 3 is the back control in the way list's head. Pressing it must bring back the confirm
        // button and remove the way list.
        dialog.findViewById(3).performClick();
        assertNotNull(findText(dialog, "确认支付"));
        assertEquals(null, find(dialog, PayThirdWayContentView.class));
    }

    @Test
    public void unionPayToSuccessAndToItsNotPaid() throws Exception {
        // Two payments run in one test, with the switch flipped between them. heard keeps both
        // outcomes in the order they happened.
        UPPayAssistEx.payResult = "success";
        answerFromPlugin(startWay("银联支付"));
        UPPayAssistEx.payResult = "fail";
        answerFromPlugin(startWay("银联支付"));
        assertEquals(Arrays.asList("success 001", "failed 001 支付失败"), heard);
        // PayPlatformStub records each order request as "point way coupon". Both requests asked
        // for point 001 by UnionPay with coupon C1.
        assertEquals(Arrays.asList("001 unionpay C1", "001 unionpay C1"), PayPlatformStub.getCharges());
    }

    @Test
    public void bestpayToSuccessAndToItsNotPaid() throws Exception {
        // With paid set, Plugin.PayActivity answers RESULT_OK. Otherwise it answers
        // RESULT_CANCELED with the text the failure reason below expects.
        Plugin.paid = true;
        answerFromPlugin(startWay("翼支付"));
        Plugin.paid = false;
        answerFromPlugin(startWay("翼支付"));
        assertEquals(Arrays.asList("success 001", "failed 001 未支付"), heard);
    }

    @Test
    public void wechatToSuccessAndToItsNotPaid() throws Exception {
        // "00" is the paid code in IpaynowPlugin and "01" the failed one. Both come back with
        // RESULT_OK, so the SDK must tell them apart by respCode.
        IpaynowPlugin.respCode = "00";
        answerFromPlugin(startWay("微信支付"));
        IpaynowPlugin.respCode = "01";
        answerFromPlugin(startWay("微信支付"));
        assertEquals(Arrays.asList("success 001", "failed 001 未支付"), heard);
        // Unlike the other way tests, this one also checks that the last failure leaves a result
        // dialog on screen.
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "支付失败"));
    }

    @Test
    public void missingPluginFailsOnce() throws Exception {
        // With this off, startPayByJAR throws ClassNotFoundException instead of starting a pay
        // screen.
        UPPayAssistEx.installed = false;
        Activity bridge = startWay("银联支付");
        // Nothing is started for a result here, so answerFromPlugin is not called; the bridge
        // finishes on its own.
        assertTrue(bridge.isFinishing());
        assertEquals(Collections.singletonList("failed 001 调用银联异常"), heard);
    }

    @Test
    public void backKeyIsSwallowedAndABlankTapCancels() throws Exception {
        Activity bridge = startWay("翼支付");
        // Both the down and the up event are sent, so a handler on either phase of the key is
        // exercised.
        bridge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bridge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must neither finish the bridge nor report anything to the game.
        assertFalse(bridge.isFinishing());
        assertTrue(heard.isEmpty());
        ((android.view.ViewGroup) bridge.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The tap goes to the first child of the bridge's content root, and that alone cancels the
        // payment and closes the bridge.
        assertTrue(bridge.isFinishing());
        assertEquals(Collections.singletonList("cancel 001"), heard);
    }
}
