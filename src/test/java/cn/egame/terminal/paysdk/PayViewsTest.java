/*
 * Robolectric tests that build the pay views directly, without the SDK's init or a pay call. They
 * check each view's layout and behaviour together with DrawableLoader, CouponLoader and
 * CouponRefreshListener. Each test makes its own views on a fresh activity and idles the main
 * looper wherever watchers or posted runnables must run before the checks.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;
import cn.egame.terminal.paysdk.ui.views.PayDialogView;
import cn.egame.terminal.paysdk.ui.views.PayMoreWaysView;
import cn.egame.terminal.paysdk.ui.views.PayResultDialogView;
import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;
import cn.egame.terminal.paysdk.ui.views.PayThirdWayContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The views as the first commit builds them, with the helpers they call. */
@RunWith(RobolectricTestRunner.class)
public class PayViewsTest {

    /**
     * Built per test instance, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogHasTheLogoBarOnlyWithTheGamesImages() {
        PayDialogView withImages = new PayDialogView(activity);
        withImages.setCloseListener(v -> { });
        // View id 11 is the logo bar; it exists only when the context's assets hold the game's
        // images.
        assertNotNull(withImages.findViewById(11));
        assertTrue(withImages.getChildAt(0) instanceof LinearLayout && withImages.getChildCount() == 2);
        // Handing over the system's assets hides the game's images. The dialog must then fall back
        // to a plain nine-patch background, and both loaders return null.
        Context noImages = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        PayDialogView plain = new PayDialogView(noImages);
        plain.setCloseListener(v -> { });
        assertNull(plain.findViewById(11));
        assertTrue(plain.getBackground() instanceof NinePatchDrawable);
        assertNull(DrawableLoader.findDrawable(noImages, "egame_sdk_bg_bottom.9.png"));
        assertNull(DrawableLoader.loadDrawable(noImages, "egame_sdk_none.png"));
    }

    @Test
    public void ninePatchStretchesOnlyItsMarkedMiddle() {
        Drawable button = DrawableLoader.loadNinePatch(activity, "egame_sdk_btn_green_normal.9.png");
        // The drawable reports the image's own width of 30 px; drawn 300 px wide, it stretches
        // only its marked middle.
        assertEquals(30, button.getIntrinsicWidth());
        Bitmap drawn = Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888);
        button.setBounds(0, 0, 300, 30);
        button.draw(new Canvas(drawn));
        // Scaled whole, the rounded corner would reach 40px in; stretched, it stays 4px.
        assertEquals(Color.parseColor("#2E7D32"), drawn.getPixel(15, 0));
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
    }

    @Test
    public void typingFillsTheBoxesUpToTheirCount() {
        PaySureBySmsContentView view = new PaySureBySmsContentView(activity);
        activity.setContentView(view);
        // Each typed digit becomes a TextView inside its box, and boxes past the text stay empty.
        // The button stays selected, which means disabled, until every box is full.
        view.setState(PayViewState.PHONE);
        PaySureBySmsContentView.getPrimaryInput(view).setText("12");
        idle();
        assertEquals("2", ((TextView) ((LinearLayout) view.boxViews.get(1)).getChildAt(0)).getText().toString());
        assertEquals(0, ((LinearLayout) view.boxViews.get(2)).getChildCount());
        assertTrue(PaySureBySmsContentView.getPayButton(view).isSelected());
        view.setState(PayViewState.PAY_PSWD);
        // Seven digits go in but only six are kept. The last box then holds something other than a
        // TextView, so password digits are not shown as text.
        PaySureBySmsContentView.getPrimaryInput(view).setText("1234567");
        idle();
        assertEquals("123456", view.getPhoneText());
        assertFalse(((LinearLayout) view.boxViews.get(5)).getChildAt(0) instanceof TextView);
        assertFalse(PaySureBySmsContentView.getPayButton(view).isSelected());
    }

    @Test
    public void codeCantBeFetchedBeforeTheNumberIsComplete() {
        PaySureBySmsContentView view = new PaySureBySmsContentView(activity);
        List<String> asked = new ArrayList<>();
        view.setCallback((ViewCallback) asked::add);
        view.setState(PayViewState.SMS_DOWN_CODE);
        // Seven digits are short of a full number, so the click asks for nothing and the action
        // text keeps the disabled colour; eleven digits switch it to the enabled colour.
        PaySureBySmsContentView.getPrimaryInput(view).setText("1391234");
        PaySureBySmsContentView.getActionText(view).performClick();
        assertTrue(asked.isEmpty());
        assertEquals(Color.parseColor(PayStyle.codeActionDisabledColor), PaySureBySmsContentView.getActionText(view).getCurrentTextColor());
        PaySureBySmsContentView.getPrimaryInput(view).setText("13912345678");
        assertEquals(Color.parseColor(PayStyle.codeActionColor), PaySureBySmsContentView.getActionText(view).getCurrentTextColor());
    }

    @Test
    public void textRowLetsThePlayerChoose() {
        List<Integer> chosen = new ArrayList<>();
        // The head's rows are its children. Without a coupon loader, child 1 is the item row, and
        // view id 4 inside a row is its value text.
        PayDialogHeadView head = new PayDialogHeadView(activity).setItems(new String[]{"道具", "金币", "钻石"})
                .setCallback(chosen::add);
        head.build();
        head.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("钻石", ((TextView) head.getChildAt(1).findViewById(4)).getText().toString());
        assertEquals(2, head.getSelectedPosition());
        // The callback gets the chosen index exactly once.
        assertEquals(List.of(2), chosen);
    }

    @Test
    public void couponRowAndTextRowKeepTheirOwnValues() {
        // A head with no coupon loader must accept setCoupons after build without failing.
        PayDialogHeadView bare = new PayDialogHeadView(activity);
        bare.build();
        bare.setCoupons(List.of(new CouponItem("C1", "满6元减1元")));
        // With a coupon loader, the coupon row is child 1 and the item row moves to child 2.
        PayDialogHeadView head = new PayDialogHeadView(activity).setCouponLoader(new CouponLoader())
                .setItems(new String[]{"道具", "金币", "钻石"});
        head.build();
        head.setCoupons(new ArrayList<>());
        // CouponRefreshListener passes a loaded list to the head, and the head selects the first
        // coupon straight away.
        new CouponRefreshListener(head).onRefresh(List.of(new CouponItem("C1", "满6元减1元"), new CouponItem("C2", "满10元减3元")));
        TextView coupon = (TextView) head.getChildAt(1).findViewById(4);
        TextView item = (TextView) head.getChildAt(2).findViewById(4);
        assertEquals("满6元减1元", coupon.getText().toString());
        head.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("满10元减3元", coupon.getText().toString());
        assertEquals("C2", head.getSelectedCoupon().id);
        // The coupon choice leaves the item row's value untouched.
        assertEquals("金币", item.getText().toString());
        // A new coupon list replaces the selection with its own first coupon.
        head.setCoupons(List.of(new CouponItem("C3", "满1元减1元")));
        assertEquals("C3", head.getSelectedCoupon().id);
    }

    @Test
    public void wayButtonsShowTheirIconAboveAndTellTheirIndex() {
        List<Integer> chosen = new ArrayList<>();
        PayMoreWaysView ways = new PayMoreWaysView(activity);
        // Way names and icon files are paired by index.
        ways.setWays(new String[]{"银联支付", "翼支付"}, new String[]{"egame_sdk_icon_unionpay.png", "egame_sdk_icon_bestpay.png"});
        ways.setCallback(chosen::add);
        PayThirdWayContentView third = new PayThirdWayContentView(activity);
        ways.showContent(third);
        activity.setContentView(ways);
        // Idling runs the posted layout work, which moves each icon from slot 0, the left, to slot
        // 1, the top.
        idle();
        TextView bestpay = SdkTestSupport.findText(third, "翼支付");
        assertNull(bestpay.getCompoundDrawables()[0]);
        assertNotNull(bestpay.getCompoundDrawables()[1]);
        bestpay.performClick();
        // Clicking the second way reports index 1.
        assertEquals(List.of(1), chosen);
    }

    @Test
    public void serviceNumberInTheResultDials() {
        PayResultDialogView result = new PayResultDialogView(activity, true);
        // The success text puts a ClickableSpan over the service number, and clicking the span
        // starts a tel: intent for that number.
        result.showSuccessMessage();
        TextView text = (TextView) result.getContentLayout().getChildAt(1);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("4000-000-000", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(spans[0]),
                ((Spanned) text.getText()).getSpanEnd(spans[0])).toString());
        spans[0].onClick(text);
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("tel:4000-000-000", dial.getDataString());
    }
}
