/*
 * Builds the header block of a payment dialog: a title bar with an optional back button, close
 * button and price, then an optional coupon row and an optional extra label/value row. Callers
 * chain the setters and then call build(). build() reads the configured listeners, title, price,
 * loader and items once to create the child views, so setters other than setCoupons change nothing
 * that is already built. The couponView and arrowView fields are shared slots that createTextRow
 * overwrites for every row, so the coupon row's references must be saved and restored around later
 * rows. The chosen coupon lives in couponIndex, which updateCoupon, setCoupons and the static
 * accessors read and write.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.paysdk.CouponClickListener;
import cn.egame.terminal.paysdk.CouponItem;
import cn.egame.terminal.paysdk.CouponLoader;
import cn.egame.terminal.paysdk.CouponRefreshListener;
import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.DrawableLoader;
import cn.egame.terminal.paysdk.DrawableTextHelper;
import cn.egame.terminal.paysdk.PayStyle;
import cn.egame.terminal.paysdk.PayWayCallback;
import cn.egame.terminal.paysdk.TextRowClickListener;

import java.util.List;

public class PayDialogHeadView extends LinearLayout {

    /**
     * Both values are read only when build() creates the header, so they must be set before it.
     * priceText appears only when a close listener is set.
     */
    private String title = "default";
    private String priceText = "default";
    /**
     * Assigned from getContext() in build(). createTextRow reads this field rather than a
     * parameter, so no row can be built before build() sets it.
     */
    Context context;
    private TextView titleView;
    private TextView priceView;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener backClickListener;
    private ImageView loadingView;
    private TextView countView;
    private CouponLoader couponLoader;
    /**
     * Raw list whose elements are cast to CouponItem when read. Null and empty are both treated as
     * having no coupons.
     */
    private List coupons;
    private TextView couponView;
    private PayWayCallback callback;
    /**
     * Public and written from outside this class. getSelectedPosition reports it only while items
     * is non-null.
     */
    public int selectedPosition;
    /**
     * Index into coupons of the chosen coupon, or -1 for none. updateCoupon and setCoupons reset
     * it to 0 whenever a non-empty list is shown.
     */
    private int couponIndex = -1;
    /**
     * When set, items[0] is the label and items[1] the value of the extra row, so a non-null array
     * needs at least two entries.
     */
    private String[] items;
    private View couponRow;
    private ImageView arrowView;
    /**
     * Pixel size of the coupon's currency icon, 14dp. build() sets it before the coupon row is
     * made, so updateCoupon sees the real size.
     */
    int couponIconSize;
    /**
     * Set at the end of build(). It tells setCoupons that the coupon views exist.
     */
    private boolean initialized;
    public PayDialogHeadView(Context context) {
        super(context);
    }

    private RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Adds one tappable row with items[0] on the left and items[1] on the right, 48dp tall with
     * 12dp side margins. Row clicks go to a TextRowClickListener built with this view.
     */
    private void addTextRows(Context context) {
        if (items != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48));
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dpToPx(context, 12);
            // These are saved before createTextRow replaces them. Without a coupon row they are
            // still null and are restored as null.
            TextView couponRowView = couponView;
            ImageView couponRowArrow = arrowView;
            View row = createTextRow(items[0]);
            addView(row, layoutParams);

            // createTextRow has just reassigned couponView and arrowView to this row's views; they
            // point back at the coupon row's once this row's value is set.
            couponView.setText(items[1]);
            couponView = couponRowView;
            arrowView = couponRowArrow;
            View.OnClickListener clickListener = new TextRowClickListener(this,
                    context);
            row.setOnClickListener(clickListener);
        }
    }

    /**
     * Adds the coupon row only when a CouponLoader was supplied. It uses the same 48dp height and
     * 12dp margins as the text rows.
     */
    private void addCouponRow(Context context) {
        if (couponLoader != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48));
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dpToPx(context, 12);
            couponRow = createCouponRow(context);
            addView(couponRow, layoutParams);
        }
    }

    /**
     * Reuses a text row and adds a spinning loading icon and a count label. The row also registers
     * a CouponRefreshListener with the loader, so the loader is tied back to this view.
     */
    private View createCouponRow(Context context) {
        RelativeLayout row = (RelativeLayout) createTextRow("使用代金券");

        loadingView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 5);
        loadingView.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "egame_sdk_icon_loading.png"));
        // Rotates from 360 to 0 degrees about the icon's centre, one full turn every 800ms,
        // repeating until updateCoupon clears it.
        RotateAnimation animation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(800);
        row.addView(loadingView, layoutParams);
        loadingView.startAnimation(animation);

        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        countView.setTextColor(Color.parseColor(PayStyle.priceColor));
        countView.setText("-");
        layoutParams = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 4 is the couponView that createTextRow just added to this same row, so the count sits
        // to the left of the coupon text.
        layoutParams.addRule(RelativeLayout.LEFT_OF, 4);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 5);
        row.addView(countView, layoutParams);

        // With no coupons, the spinner stays visible and turning while the value, arrow and count
        // are hidden. With coupons, updateCoupon replaces the spinner at once.
        if (coupons == null || coupons.isEmpty()) {
            // 移除代金券
            couponView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            countView.setVisibility(GONE);
        } else {
            updateCoupon();
        }

        ColorDrawable normal = new ColorDrawable(Color.TRANSPARENT);
        NinePatchDrawable pressed = DrawableLoader.loadNinePatch(context, "egame_sdk_pressed.9.png");
        row.setBackgroundDrawable(DrawableLoader.createStateDrawable(normal, pressed, pressed));

        row.setOnClickListener(new CouponClickListener(this, context));
        couponLoader.setRefreshListener(new CouponRefreshListener(this));

        return row;
    }

    /**
     * Creates a row with the given label on the left, an empty right-aligned value text with id 4,
     * a 1px divider along the bottom and an arrow icon at the bottom right. It then points
     * couponView and arrowView at this row's value and arrow. Ids are resolved inside each
     * RelativeLayout, so each row's LEFT_OF rule finds its own value view.
     */
    private View createTextRow(String text) {
        RelativeLayout row = new RelativeLayout(context);
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 16));
        titleView.setTextColor(Color.parseColor(PayStyle.textColor));
        titleView.setText(text);
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(titleView, layoutParams);

        couponView = new TextView(context);
        couponView.setId(4);
        couponView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layoutParams = createLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 5);
        row.addView(couponView, layoutParams);

        View divider = new View(context);
        ColorDrawable drawable = new ColorDrawable(Color.parseColor(PayStyle.dividerColor));
        divider.setBackgroundDrawable(drawable);
        layoutParams = createLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        row.addView(divider, layoutParams);

        arrowView = new ImageView(context);
        arrowView.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "egame_sdk_icon_ticket_more.png"));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        row.addView(arrowView, layoutParams);

        ColorDrawable normal = new ColorDrawable(Color.TRANSPARENT);
        NinePatchDrawable pressed = DrawableLoader.loadNinePatch(context, "egame_sdk_pressed.9.png");
        row.setBackgroundDrawable(DrawableLoader.createStateDrawable(normal, pressed, pressed));

        return row;
    }

    /**
     * Builds a RelativeLayout whose id-based rules tie the parts together: id 3 is the back
     * button, 1 the close button and 2 the price. Each button is 52dp square, matching the 52dp
     * height that build() gives the header.
     */
    private View createHeader(Context context) {
        RelativeLayout header = new RelativeLayout(context);

        /** 返回 按钮 */
        if (backClickListener != null) {
            ImageView backButton = new ImageView(context);
            backButton.setId(3);
            // 按钮背景
            NinePatchDrawable pressed = DrawableLoader.loadNinePatch(context, "egame_sdk_pressed.9.png");
            backButton.setBackgroundDrawable(DrawableLoader.createStateDrawable(new ColorDrawable(Color.TRANSPARENT), pressed, pressed));
            backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            backButton.setImageDrawable(DrawableLoader.loadDrawable(context, "egame_sdk_icon_back.png"));

            RelativeLayout.LayoutParams layoutParams = createLayoutParams(DensityUtil.dpToPx(context, 52),
                    DensityUtil.dpToPx(context, 52));
            header.addView(backButton, layoutParams);

            backButton.setOnClickListener(backClickListener);
        }

        /** 标题 text */
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, PayStyle.titleTextSize));
        titleView.setTextColor(Color.parseColor(PayStyle.textColor));
        titleView.setText(title);

        RelativeLayout.LayoutParams layoutParams = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title sits right of the back button when there is one. Otherwise it gets its own
        // 12dp left margin.
        if (backClickListener != null)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 3);
        else
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 12);

        header.addView(titleView, layoutParams);

        // The price label, and possibly a close button, appear only when a close listener was set.
        if (closeClickListener != null) {

            // The close button goes here only when the logo image or the bottom background is
            // missing. When both exist, PayDialogView.setCloseListener puts the close button on
            // the logo bar, since its condition is the opposite of this one.
            if (DrawableLoader.findDrawable(context, "egame_sdk_game_logo.png") == null
                    || DrawableLoader.findDrawable(context, "egame_sdk_bg_bottom.9.png") == null) {
                /** 关闭 按钮 */
                ImageView closeButton = new ImageView(context);
                closeButton.setId(1);
                NinePatchDrawable pressed = DrawableLoader.loadNinePatch(context, "egame_sdk_pressed.9.png");
                closeButton.setBackgroundDrawable(DrawableLoader.createStateDrawable(new ColorDrawable(Color.TRANSPARENT), pressed, pressed));
                closeButton.setImageDrawable(DrawableLoader.loadDrawable(context, "egame_sdk_icon_close.png"));
                closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                layoutParams = createLayoutParams(DensityUtil.dpToPx(context, 52), DensityUtil.dpToPx(context, 52));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                header.addView(closeButton, layoutParams);
                closeButton.setOnClickListener(closeClickListener);
            }
            priceView = new TextView(context);
            priceView.setId(2);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, PayStyle.priceTextSize));
            priceView.setTextColor(Color.parseColor(PayStyle.priceColor));
            int iconSize = DensityUtil.dpToPx(context, 16);
            DrawableTextHelper.setCompoundDrawable(context, priceView, DrawableLoader.loadDrawable(context,
                    "egame_sdk_icon_rmb.png"), iconSize, iconSize);
            priceView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 3));

            priceView.setText(priceText + "元/次");

            layoutParams = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Finding id 1 shows whether the close button was added above. Without it, the price
            // is right-aligned with a margin of 26 raw pixels rather than dp.
            if (header.findViewById(1) != null)
                layoutParams.addRule(RelativeLayout.LEFT_OF, 1);
            else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = 26;
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            header.addView(priceView, layoutParams);
        }

        View divider = new View(context);
        ColorDrawable drawable = new ColorDrawable(Color.parseColor(PayStyle.dividerColor));
        divider.setBackgroundDrawable(drawable);
        layoutParams = createLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The header's bottom divider is inset 12dp on each side, unlike the full-width dividers
        // inside the rows.
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dpToPx(context, 12);

        header.addView(divider, layoutParams);
        return header;
    }

    /**
     * Stops and hides the spinner and shows the coupon value. A null or empty list shows the
     * empty-state text with no icon. Otherwise the first coupon is selected and its text is shown
     * in the price colour with the currency icon. The arrow is made visible when there is more
     * than one coupon. This needs the coupon row to exist, since it touches loadingView and
     * countView.
     */
    private void updateCoupon() {
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
        couponView.setVisibility(VISIBLE);
        if (coupons == null || coupons.size() <= 0) {
            countView.setVisibility(GONE);
            couponView.setText("暂无可用代金券");
            couponView.setTextColor(Color.parseColor(PayStyle.emptyTextColor));
            couponView.setCompoundDrawables(null, null, null, null);
        } else {
            countView.setVisibility(VISIBLE);
            couponIndex = 0;
            couponView.setText(((CouponItem) coupons.get(couponIndex)).text);
            couponView.setTextColor(Color.parseColor(PayStyle.priceColor));
            DrawableTextHelper.setCompoundDrawable(context, couponView, DrawableLoader.loadDrawable(context, "egame_sdk_icon_rmb.png"),
                    couponIconSize, couponIconSize);
            couponView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 3));
            if (coupons.size() > 1) {
                arrowView.setVisibility(VISIBLE);
            }
        }
    }

    public PayDialogHeadView setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        return this;
    }

    public PayDialogHeadView setCouponLoader(CouponLoader couponLoader) {
        this.couponLoader = couponLoader;
        return this;
    }

    public PayDialogHeadView setCallback(PayWayCallback callback) {
        this.callback = callback;
        return this;
    }

    public PayDialogHeadView setTitle(String title) {
        this.title = title;
        return this;
    }

    public PayDialogHeadView setCoupons(List coupons) {
        // The list is stored in every case. Before build(), createCouponRow reads it when the row
        // is created.
        this.coupons = coupons;
        // After build the first coupon is chosen and its text goes straight to the coupon row, if
        // there is one and the list has a first coupon.
        if (initialized && couponRow != null && coupons != null && !coupons.isEmpty()) {
            couponIndex = 0;
            couponView.setText(((CouponItem)this.coupons.get(0)).text);
        }
        return this;
    }

    public PayDialogHeadView setItems(String[] items) {
        this.items = items;
        return this;
    }

    /**
     * Call once, after the setters. It sets vertical orientation and the shared context, then adds
     * the 52dp header, the coupon row and the extra row in that order. The coupon row must come
     * before addTextRows, which saves and restores the coupon row's view references.
     */
    public void build() {
        this.setOrientation(VERTICAL);
        context = getContext();
        View header = createHeader(context);
        addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 52)));
        // This must be set before addCouponRow, because createCouponRow may call updateCoupon,
        // which sizes the icon with it.
        couponIconSize =  DensityUtil.dpToPx(context, 14);
        addCouponRow(context);
        addTextRows(context);
        initialized = true;
    }

    /**
     * Returns -1 when no extra row was configured, so callers can tell that case apart from
     * position 0.
     */
    public int getSelectedPosition() {
        return items == null ? -1 : selectedPosition;
    }

    public PayDialogHeadView setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
        return this;
    }

    /**
     * Takes effect only with exactly two values, title then price. Null or any other count leaves
     * both unchanged. Call it before build(), which is when the values are shown.
     */
    public PayDialogHeadView setTitleAndPrice(String... titleAndPrice) {
        if (titleAndPrice != null && titleAndPrice.length == 2) {
            this.title = titleAndPrice[0];
            this.priceText = titleAndPrice[1];
        }
        return this;
    }

    /**
     * Changes the header title after build(); before build() titleView is still null.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Returns the coupon at couponIndex, or null when there are no coupons or none is selected
     * (index -1).
     */
    public CouponItem getSelectedCoupon() {
        CouponItem coupon = null;
        if (coupons != null && !coupons.isEmpty() && couponIndex != -1) {
            coupon = (CouponItem) coupons.get(couponIndex);
        }
        return coupon;
    }

    // Static accessors to the state of a head view.
    public static int setCouponIndex(PayDialogHeadView view, int couponIndex) {
        view.couponIndex = couponIndex;
        return couponIndex;
    }

    public static String[] getItems(PayDialogHeadView view) {
        return view.items;
    }

    public static TextView getCouponView(PayDialogHeadView view) {
        return view.couponView;
    }

    public static PayWayCallback getCallback(PayDialogHeadView view) {
        return view.callback;
    }

    public static ImageView getLoadingView(PayDialogHeadView view) {
        return view.loadingView;
    }

    public static List getCoupons(PayDialogHeadView view) {
        return view.coupons;
    }

    public static int getCouponIndex(PayDialogHeadView view) {
        return view.couponIndex;
    }

    /**
     * Re-runs updateCoupon, which hides the spinner and resets the selection to the first coupon,
     * if there is one.
     */
    public static void refreshCoupon(PayDialogHeadView view) {
        view.updateCoupon();
    }
}
