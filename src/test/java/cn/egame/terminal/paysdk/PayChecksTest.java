/*
 * Robolectric tests for each check a charging point can require before the SMS charge is sent: a
 * plain tip, the last four digits of the phone number, a pay password, a shown code, a picture
 * answer, a code sent to a typed number, and monthly pay. Each test reaches
 * PaySureBySmsContentView through pay and asserts which PayViewState it opened in. It then types
 * right and wrong answers and watches the pay button's selected flag, the toasts, the last sent
 * SMS and the listener's record.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import stubs.PayPlatformStub;

/** Each check that the platform names for a charging point, answered right and wrong. */
@RunWith(RobolectricTestRunner.class)
public class PayChecksTest extends SdkTestSupport {

    /**
     * Set by payWithCheck and read by every helper below, so payWithCheck must run first in each
     * test.
     */
    private PaySureBySmsContentView smsView;

    private View payWithCheck(String point, PayViewState state) throws Exception {
        View dialog = pay(point);
        smsView = find(dialog, PaySureBySmsContentView.class);
        assertEquals(state, smsView.getState());
        return dialog;
    }

    private boolean payButtonOn() {
        shadowOf(Looper.getMainLooper()).idle();
        // A selected pay button is a disabled one, so the result is inverted; idling first lets
        // the text watchers run.
        return !PaySureBySmsContentView.getPayButton(smsView).isSelected();
    }

    private void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last field of the state's view: the code or the answer. */
    private EditText codeField() {
        EditText field = null;
        // Walks the content's focusables in order and keeps the last EditText seen, which is the
        // code or answer field; it returns null if there is none.
        for (View v : smsView.getChildAt(0).getFocusables(View.FOCUS_FORWARD)) {
            field = v instanceof EditText ? (EditText) v : field;
        }
        return field;
    }

    private void payAndAwait(String toastOrNull) throws Exception {
        PaySureBySmsContentView.getPayButton(smsView).performClick();
        // Given a toast text, waits for that toast; given null, waits until the listener has heard
        // any result.
        await(() -> toastOrNull != null ? toastOrNull.equals(ShadowToast.getTextOfLatestToast()) : !heard.isEmpty());
    }

    @Test
    public void smsSureShowsItsTipThenSends() throws Exception {
        View dialog = payWithCheck("002", PayViewState.SMS_SURE);
        assertNotNull(findText(dialog, "尊敬的用户，本次购买将通过本月话费支付(不含短信通信费)，点击按钮将发送短信进行支付。"));
        assertTrue(payButtonOn());
        click(dialog, "确认支付");
        assertEquals("EG#002#C1", lastSms().getText());
    }

    /** Types as a player does: a tap on the box row, then keys to whatever has the dialog's focus. */
    private void typeAtBoxes(String digits) {
        // The last child of the input's parent is the box row. Clicking it moves focus, so key
        // events sent to the dialog land in the hidden input.
        ViewGroup section = (ViewGroup) PaySureBySmsContentView.getPrimaryInput(smsView).getParent();
        section.getChildAt(section.getChildCount() - 1).performClick();
        for (char digit : digits.toCharArray()) {
            // KEYCODE_0 plus the digit's offset from '0' gives that digit's key; for example, '3'
            // gives KEYCODE_3.
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0');
            latestDialog().dispatchKeyEvent(down);
            latestDialog().dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneTailIsCheckedByThePlatform() throws Exception {
        payWithCheck("003", PayViewState.PHONE);
        typeAtBoxes("123");
        // Three digits keep the button disabled, and the fourth enables it.
        assertFalse(payButtonOn());
        typeAtBoxes("4");
        assertTrue(payButtonOn());
        // Holding on to the last SMS lets assertSame prove that a wrong answer sent nothing.
        Object before = lastSms();
        payAndAwait("手机号码后四位不正确");
        assertFalse(payButtonOn());
        assertSame(before, lastSms());
        // After the wrong tail the button is disabled again; typing the right four digits and
        // paying lets the SMS go out.
        typeAtBoxes("8000");
        PaySureBySmsContentView.getPayButton(smsView).performClick();
        await(() -> lastSms() != before);
        assertEquals("EG#003#C1", lastSms().getText());
    }

    @Test
    public void payPasswordIsAskedOnceSet() throws Exception {
        PayPlatformStub.setPassword("246810");
        payWithCheck("001", PayViewState.PAY_PSWD);
        EditText digits = PaySureBySmsContentView.getPrimaryInput(smsView);
        type(digits, "111111");
        Object before = lastSms();
        payAndAwait("支付密码不正确");
        assertSame(before, lastSms());
        type(digits, "246810");
        PaySureBySmsContentView.getPayButton(smsView).performClick();
        await(() -> lastSms() != before);
    }

    @Test
    public void shownCodeMustBeTyped() throws Exception {
        payWithCheck("004", PayViewState.VERTIFICATION_CODE);
        String shown = smsView.getActionValue();
        // Picks a wrong code that can never equal the shown one, whatever that is.
        type(codeField(), shown.equals("1234") ? "4321" : "1234");
        assertFalse(payButtonOn());
        type(codeField(), shown);
        assertTrue(payButtonOn());
        // Tapping the action text draws a new code, which makes the typed code wrong and disables
        // the button again.
        PaySureBySmsContentView.getActionText(smsView).performClick();
        assertFalse(shown.equals(smsView.getActionValue()));
        assertFalse(payButtonOn());
        type(codeField(), smsView.getActionValue());
        PaySureBySmsContentView.getPayButton(smsView).performClick();
        assertEquals("EG#004#C1", lastSms().getText());
    }

    @Test
    public void pictureMustBeAnswered() throws Exception {
        payWithCheck("005", PayViewState.SMS_RADICAL_PIC);
        String answer = smsView.getSelectedSizeText();
        // Adding one more digit makes the answer wrong.
        type(codeField(), answer + "0");
        assertFalse(payButtonOn());
        type(codeField(), answer);
        assertTrue(payButtonOn());
        PaySureBySmsContentView.getPayButton(smsView).performClick();
        assertEquals("EG#005#C1", lastSms().getText());
    }

    @Test
    public void codeSentToATypedNumberCharges() throws Exception {
        payWithCheck("006", PayViewState.SMS_DOWN_CODE);
        EditText number = PaySureBySmsContentView.getPrimaryInput(smsView);
        // Twelve digits are typed, and getPhoneText keeps only the first eleven.
        type(number, "139123456789");
        assertEquals("13912345678", smsView.getPhoneText());
        PaySureBySmsContentView.getActionText(smsView).performClick();
        await(() -> PayPlatformStub.getCode("13912345678") != null);
        // After a fetch, the action text counts down from 60 seconds; idling 61 seconds at the end
        // shows that it returns to its fetch label.
        assertEquals("60秒后重新获取", PaySureBySmsContentView.getActionText(smsView).getText().toString());
        // A wrong code still enables the button. The platform rejects it with a toast, and the
        // listener hears nothing.
        type(codeField(), "abcd".equals(PayPlatformStub.getCode("13912345678")) ? "0000" : "abcd");
        assertTrue(payButtonOn());
        payAndAwait("验证码不正确");
        assertTrue(heard.isEmpty());
        type(codeField(), PayPlatformStub.getCode("13912345678"));
        // With the right code, the stub answers with a failure for point 006, and the result
        // dialog shows its failure text.
        payAndAwait(null);
        assertEquals(Collections.singletonList("failed 006 未支付"), heard);
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "支付失败"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", PaySureBySmsContentView.getActionText(smsView).getText().toString());
    }

    @Test
    public void monthlyPayTakesTheNumbersLastFour() throws Exception {
        // setPaying(true) lets the monthly charge go through. The code is sent to the four digits
        // typed, and the stub records an sms charge with coupon C1.
        PayPlatformStub.setPaying(true);
        payWithCheck("007", PayViewState.PAY_MONTHLY);
        type(PaySureBySmsContentView.getPrimaryInput(smsView), "1111");
        PaySureBySmsContentView.getActionText(smsView).performClick();
        await(() -> "手机号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Idling past the 60-second countdown lets the action text fetch again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(PaySureBySmsContentView.getPrimaryInput(smsView), "8000");
        PaySureBySmsContentView.getActionText(smsView).performClick();
        await(() -> PayPlatformStub.getCode("8000") != null);
        type(codeField(), PayPlatformStub.getCode("8000"));
        payAndAwait(null);
        assertEquals(Collections.singletonList("success 007"), heard);
        assertEquals(Collections.singletonList("007 sms C1"), PayPlatformStub.getCharges());
    }
}
