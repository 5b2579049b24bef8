package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.DrawableLoader;
import cn.egame.terminal.paysdk.DrawableTextHelper;
import cn.egame.terminal.paysdk.PayStyle;
import cn.egame.terminal.paysdk.WayButtonClickListener;
import cn.egame.terminal.paysdk.WayButtonPostRunnable;

/**
 * Horizontally scrolling row with one button per payment way, built from the inherited titles and
 * icons.
 */
public class PayThirdWayContentView extends PayMoreWaysView {
    private Context context;

    /**
     * icons[i] is read for every title, so icons must be at least as long as titles.
     */
    private void buildButtons() {
        int i = 0;
        int outerPadding = DensityUtil.dpToPx(context, 12.0f);
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 83.0f), LayoutParams.WRAP_CONTENT);
        params.rightMargin = (outerPadding / 2);
        params.leftMargin = (outerPadding / 2);
        // Integer math on the 12 dp base. Example: 36 px gives 42 px horizontal padding and 48 px
        // vertical padding, plus 18 px of margin on each side of every button.
        setPadding((outerPadding * 7) / 6, (outerPadding * 4) / 3, (outerPadding * 7) / 6, (outerPadding * 4) / 3);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(container, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        while (i < titles.length) {
            View button = createWayButton(i, titles[i], icons[i]);
            container.addView(button, params);
            i++;
        }
        addView(scrollView);
    }

    /**
     * iconName is the name of the icon drawable, drawn at 72 x 38 dp. index is passed to the click
     * listener as the index of the way.
     */
    public View createWayButton(int index, String title, String iconName) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor(PayStyle.wayTitleColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 12.0f));
        textView.setText(title);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        NinePatchDrawable pressed = DrawableLoader.loadNinePatch(context, "egame_sdk_pressed.9.png");
        NinePatchDrawable normal = DrawableLoader.loadNinePatch(context, "egame_sdk_bg_pay.9.png");
        Drawable stateListDrawable = DrawableLoader.createStateDrawable(normal, pressed, pressed);
        textView.setBackgroundDrawable(stateListDrawable);
        DrawableTextHelper.setCompoundDrawable(context, textView, DrawableLoader.loadDrawable(context, iconName), DensityUtil.dpToPx(context, 72.0f), DensityUtil.dpToPx(context, 38.0f));
        int padding = DensityUtil.dpToPx(context, 8.0f);
        textView.setCompoundDrawablePadding(padding);
        textView.post(new WayButtonPostRunnable(this, textView, padding));
        textView.setOnClickListener(new WayButtonClickListener(this, index, textView));
        return textView;
    }

    /**
     * Builds only once both arrays are set. Each such call adds another scroll view.
     */
    @Override
    public void prepare() {
        if (titles != null && icons != null) {
            buildButtons();
        }
    }

    public PayThirdWayContentView(Context context) {
        super(context);
        // Stored for use by buildButtons, which runs later from prepare.
        this.context = context;
    }
}
