/*
 * Builds the outer frame of a payment dialog, screen-wide and vertical, and picks its look from
 * which images DrawableLoader can find. If the bottom background is found, the frame is a top bar
 * with a centred logo above a bottom panel; otherwise it is a single panel with its own
 * background. In both cases content goes into contentLayout, a vertical layout inside a ScrollView
 * that starts with a zero-height spacer at index 0. The public methods add, replace or remove
 * views in contentLayout, or put a view at the top. They all rely on the constructor having
 * already run init().
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.DrawableLoader;
import cn.egame.terminal.paysdk.PayStyle;

public class PayDialogView extends LinearLayout {

    /**
     * Non-null only in the bottom-background layout. addTopView checks it to decide where the top
     * view goes.
     */
    private LinearLayout bottomContainer;
    private LinearLayout contentLayout;
    private LinearLayout topBar;
    /**
     * Created only in the bottom-background layout. setCloseListener adds its close button here.
     */
    private RelativeLayout logoLayout;

    public PayDialogView(Context context) {

        super(context);

        init();
    }

    private RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Sizes the bottom panel to the screen width with the given background. It then adds a spacer
     * and a ScrollView with a 10dp bottom margin that holds contentLayout.
     */
    private void setupBottomPanel(Drawable bottom) {

        bottomContainer.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.screenWidth(getContext()),
                LayoutParams.WRAP_CONTENT));
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        bottomContainer.setBackgroundDrawable(bottom);
        bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomContainer.addView(createSpacer());

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), 10);
        bottomContainer.addView(scrollView, layoutParams);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(contentLayout);
        contentLayout.addView(createSpacer());
    }

    /**
     * The top background may be null when findDrawable does not find it. The logo bitmap is
     * centred in logoLayout, which spans the full width so a close button can later be
     * right-aligned in it.
     */
    private void setupTopBar(Context context) {

        Drawable top = DrawableLoader.findDrawable(getContext(), "egame_sdk_bg_top.9.png");
        logoLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        topBar.setBackgroundDrawable(top);

        Bitmap logo = DrawableLoader.loadBitmap(context, "egame_sdk_game_logo.png");
        RelativeLayout.LayoutParams layoutParams = createRelativeParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView logoImageView = new ImageView(context);
        logoImageView.setImageBitmap(logo);
        logoLayout.addView(logoImageView, layoutParams);
        topBar.addView(logoLayout);
    }

    private void init() {

        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.screenWidth(getContext()), LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        Context context = getContext();

        // Whether this one image is present decides between the two layouts.
        Drawable bottom = DrawableLoader.findDrawable(getContext(), "egame_sdk_bg_bottom.9.png");
        if (bottom == null) {
            setupPlainLayout();
        } else {
            topBar = new LinearLayout(context);
            topBar.setGravity(Gravity.CENTER);
            logoLayout = new RelativeLayout(context);
            setupTopBar(context);
            addView(topBar);
            bottomContainer = new LinearLayout(context);
            setupBottomPanel(bottom);
            addView(bottomContainer);
        }
    }

    /**
     * A full-width, zero-height view. The one at index 0 of contentLayout holds the first slot
     * that replaceFirstContent swaps out.
     */
    private View createSpacer() {
        View spacer = new View(getContext());
        LayoutParams layoutParams = createLinearParams(
                LayoutParams.MATCH_PARENT, 0);
        spacer.setLayoutParams(layoutParams);
        return spacer;
    }

    /**
     * Reuses createSpacer for the view, then replaces its params with a 1-pixel height and 12dp
     * side margins.
     */
    private View createDivider() {
        View divider = createSpacer();
        ColorDrawable drawable = new ColorDrawable(Color.parseColor(PayStyle.dividerColor));
        divider.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 12);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 12);
        divider.setLayoutParams(layoutParams);
        return divider;
    }

    /**
     * Single-panel layout, used when the bottom background is missing.
     */
    private void setupPlainLayout() {

        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.screenWidth(getContext()), LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        Drawable bgDrawable = DrawableLoader.findDrawable(getContext(), "egame_sdk_bg.9.png");
        // When the background is not found, it is loaded as a nine-patch under the same name, and
        // padding is set by screen class. The padding is 16/10/24dp (sides/top/bottom) by default,
        // 24/15/24dp on large screens and 11/7/18dp on small ones. When the background is found,
        // no padding is set.
        if (bgDrawable == null) {
            setBackgroundDrawable(DrawableLoader.loadNinePatch(getContext(), "egame_sdk_bg.9.png"));

            int paddingLR = DensityUtil.dpToPx(getContext(), 16);
            int paddingTop = DensityUtil.dpToPx(getContext(), 10);
            int paddingBottom = DensityUtil.dpToPx(getContext(), 24);

            if (DensityUtil.isLargeScreen(getContext())) {
                // 大屏幕手机
                paddingLR = DensityUtil.dpToPx(getContext(), 24);
                paddingTop = DensityUtil.dpToPx(getContext(), 15);
                paddingBottom = DensityUtil.dpToPx(getContext(), 24);
            } else if (DensityUtil.isSmallScreen(getContext())) {
                // 小屏幕
                paddingLR = DensityUtil.dpToPx(getContext(), 11);
                paddingTop = DensityUtil.dpToPx(getContext(), 7);
                paddingBottom = DensityUtil.dpToPx(getContext(), 18);
            }

            setPadding(paddingLR, paddingTop, paddingLR, paddingBottom);
        } else {
            setBackgroundDrawable(bgDrawable);
        }

        setGravity(Gravity.CENTER_HORIZONTAL);

        this.addView(createSpacer());

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        // The 10dp bottom margin under the scroll area is added only when the background was
        // found; otherwise the padding supplies the space.
        if (bgDrawable != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtil.dpToPx(getContext(), 10);
            this.addView(scrollView, lp);
        } else {
            this.addView(scrollView);
        }

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        scrollView.addView(contentLayout);

        contentLayout.addView(createSpacer());
    }

    public LayoutParams createLinearParams(int width, int height) {
        return new LayoutParams(width, height);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Indices count the spacer, which stays at index 0 until replaceFirstContent swaps it.
     */
    public void removeContentView(int index) {
        contentLayout.removeViewAt(index);
    }

    /**
     * Adds a 52dp close button with id 11 at the right of the logo bar, only when both the bottom
     * background and the logo are found. This is the opposite of the condition under which
     * PayDialogHeadView draws its own close button.
     */
    public void setCloseListener(View.OnClickListener closeListener) {

        Context context = getContext();
        if (DrawableLoader.findDrawable(context, "egame_sdk_bg_bottom.9.png") != null && DrawableLoader.findDrawable(context, "egame_sdk_game_logo.png") != null) {
            ImageView closeButton = new ImageView(context);
            closeButton.setId(11);
            NinePatchDrawable pressed = DrawableLoader.loadNinePatch(context, "egame_sdk_pressed.9.png");
            closeButton.setBackgroundDrawable(DrawableLoader.createStateDrawable(new ColorDrawable(Color.TRANSPARENT), pressed, pressed));
            closeButton.setImageDrawable(DrawableLoader.loadDrawable(context, "egame_sdk_icon_close.png"));
            closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams layoutParams = createRelativeParams(DensityUtil.dpToPx(context, 52),
                    DensityUtil.dpToPx(context, 52));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoLayout.addView(closeButton, layoutParams);
            closeButton.setOnClickListener(closeListener);
        }
    }

    /**
     * Puts the view first in the bottom panel when there is one. Otherwise it goes first in this
     * frame, above the spacer and the scroll area.
     */
    public void addTopView(View view) {
        if (getChildCount() >= 0) {
            if (bottomContainer == null)
                addView(view, 0);
            else
                bottomContainer.addView(view, 0);
        }
    }

    public void addContentView(View view, int position) {
        contentLayout.addView(view, position);
    }

    public void addContentViewWithParams(View view, LinearLayout.LayoutParams layoutParams) {
        contentLayout.addView(view, layoutParams);
    }

    public void replaceFirstContent(View view) {
        contentLayout.removeViewAt(0);
        contentLayout.addView(view, 0);
    }

    public void addContent(View view) {
        contentLayout.addView(view);
    }

    /**
     * Appends a 1-pixel inset divider and then the view, so the divider sits above it.
     */
    public void addContentWithDivider(View view) {
        contentLayout.addView(createDivider());
        contentLayout.addView(view);
    }

    public static String defaultText = "";
}
