/*
 * Robolectric tests that drive the pay dialog end to end through SdkTestSupport.pay. They cover
 * choosing a coupon and how that choice shows up in the charging SMS, the report and hotline
 * links, and the set, change and find flows for the pay password. PayPlatformStub is seeded before
 * each pay and read back afterwards to see what reached the platform. Each UI step idles the main
 * looper, so posted work has run before the checks.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayDialogBottomView;
import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;
import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.PayPlatformStub;

@RunWith(RobolectricTestRunner.class)
public class CouponsAndNoticeTest extends SdkTestSupport {

    private TextView couponRow(View dialog, String shown) throws Exception {
        TextView coupon = PayDialogHeadView.getCouponView(find(dialog, PayDialogHeadView.class));
        // Polls until the head's coupon text equals the expected text, so a slow load ends in a
        // timeout rather than a race; the view is returned so a test can click its row.
        await(() -> shown.equals(coupon.getText().toString()));
        return coupon;
    }

    private View arrow(View dialog) {
        View label = findText(dialog, "使用代金券");
        // Child 3 of the row that holds the use-coupon label is taken as the arrow that marks a
        // list the player can choose from.
        return ((android.view.ViewGroup) label.getParent()).getChildAt(3);
    }

    @Test
    public void noCoupons() throws Exception {
        // An empty coupon string leaves no coupon, so the SMS carries only the point, EG#001, with
        // no coupon part.
        PayPlatformStub.setCoupons("");
        View dialog = pay("001");
        couponRow(dialog, "暂无可用代金券");
        click(dialog, "确认支付");
        assertEquals("EG#001", lastSms().getText());
    }

    @Test
    public void oneCouponHasNoArrow() throws Exception {
        PayPlatformStub.setCoupons("C9:满1元减1元");
        View dialog = pay("001");
        couponRow(dialog, "满1元减1元");
        assertEquals(View.GONE, arrow(dialog).getVisibility());
    }

    @Test
    public void severalCouponsLetThePlayerChoose() throws Exception {
        // Without setCoupons the stub's own list is used. Its first coupon shows first, and
        // choosing list item 1 puts C2 into the SMS as EG#001#C2.
        View dialog = pay("001");
        TextView coupon = couponRow(dialog, "满6元减1元");
        assertEquals(View.VISIBLE, arrow(dialog).getVisibility());
        ((View) coupon.getParent()).performClick();
        // The coupon dialog is the newest AlertDialog, opened by the click on the coupon row's
        // parent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("满10元减3元", coupon.getText().toString());
        click(dialog, "确认支付");
        assertEquals("EG#001#C2", lastSms().getText());
    }

    @Test
    public void reportReachesThePlatform() throws Exception {
        View dialog = pay("001");
        // Clicking the bottom view opens the report option. The toast proves the platform
        // answered, and getReports shows that the point id was sent.
        find(dialog, PayDialogBottomView.class).performClick();
        click(dialog, "一键举报");
        await(() -> "举报已收到，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("001"), PayPlatformStub.getReports());
    }

    @Test
    public void hotlineIsDialledWhileThePayDialogWaits() throws Exception {
        View dialog = pay("001");
        // The pay dialog is held so the test can check that it hides while the dial confirmation
        // is up and shows again afterwards.
        Dialog payDialog = latestDialog();
        click(dialog, "4000-123-456");
        assertFalse(payDialog.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmation's click handler start the dial intent and bring the pay
        // dialog back before either is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-123-456", dial.getDataString());
        assertTrue(payDialog.isShowing());
    }

    /** Types into the form now on top and taps its "确定". */
    private PaySureBySmsContentView submitForm(String digits) {
        // Looks in the newest dialog, because each password form opens on top of the pay dialog.
        // It idles after typing so the text watchers can update the button before it is clicked.
        PaySureBySmsContentView form = find(latestDialog().getWindow().getDecorView(), PaySureBySmsContentView.class);
        PaySureBySmsContentView.getPrimaryInput(form).setText(digits);
        shadowOf(Looper.getMainLooper()).idle();
        PaySureBySmsContentView.getPayButton(form).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setPasswordThenTheRowOffersChangeAndFind() throws Exception {
        View dialog = pay("001");
        // With no password set, the row offers only setting one; once that succeeds, the change
        // option appears in the same dialog.
        assertNull(findText(dialog, "修改密码"));
        click(dialog, "设置支付密码");
        submitForm("135790");
        awaitToast("支付密码设置成功");
        assertEquals("135790", PayPlatformStub.getPassword());
        assertNotNull(findText(dialog, "修改密码"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        PayPlatformStub.setPassword("111111");
        View dialog = pay("001");
        click(dialog, "修改密码");
        // Each change takes two forms in a row, the old password and then the new one. The
        // wrong-old-password toast is awaited only after both are submitted, and the stored
        // password stays as it was.
        submitForm("999999");
        submitForm("222222");
        awaitToast("原密码不正确");
        assertEquals("111111", PayPlatformStub.getPassword());
        click(dialog, "修改密码");
        submitForm("111111");
        submitForm("222222");
        awaitToast("支付密码修改成功");
        assertEquals("222222", PayPlatformStub.getPassword());
    }

    @Test
    public void findPasswordWithACodeSentToTheNumber() throws Exception {
        PayPlatformStub.setPassword("111111");
        View dialog = pay("001");
        click(dialog, "找回密码");
        PaySureBySmsContentView form = find(latestDialog().getWindow().getDecorView(), PaySureBySmsContentView.class);
        PaySureBySmsContentView.getPrimaryInput(form).setText("13800138000");
        // The action text asks for a code to be sent to the typed number; the stub keeps codes by
        // number, so the test can read this one back.
        PaySureBySmsContentView.getActionText(form).performClick();
        await(() -> PayPlatformStub.getCode("13800138000") != null);
        // The code field is taken as the EditText that shares a parent with the action text.
        View codeRow = (View) PaySureBySmsContentView.getActionText(form).getParent();
        find(codeRow, android.widget.EditText.class).setText(PayPlatformStub.getCode("13800138000"));
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting the right code opens one more form, the one for the new password.
        PaySureBySmsContentView.getPayButton(form).performClick();
        submitForm("333333");
        awaitToast("支付密码已重新设置");
        assertEquals("333333", PayPlatformStub.getPassword());
    }
}
