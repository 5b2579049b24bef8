/*
 * Builds a full-width payment button, 44dp tall, with centered text in PayStyle's color and size
 * and a state-list background made from three nine-patch assets. Setup runs once from the
 * constructor. Callers can replace the background later with applyBackground and toggle clicks
 * with updateClickState.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.DrawableLoader;
import cn.egame.terminal.paysdk.PayStyle;

/**
 * 支付按钮View
 * 
 */
public class PayBtnView extends TextView {

	public PayBtnView(Context context) {
		super(context);
		setupView();
	}

	private void setupView() {
		setTextColor(Color.parseColor(PayStyle.btnTextColor));
		// The dp value is converted to pixels first and passed with COMPLEX_UNIT_PX, so the size
		// is not scaled a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(),
				PayStyle.btnTextSize));
		setGravity(Gravity.CENTER);

		// 设置布局参数
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx(getContext(), 44));
		setLayoutParams(params);

		// 设置背景图
		applyBackground("egame_sdk_btn_green_normal.9.png",
				"egame_sdk_btn_green_pressed.9.png",
				"egame_sdk_pressed.9.png");
	}

	/**
	 * 应用背景（3张背景图，分别为正常，点击按下，禁用状态图）
	 * 
	 * @param normalPath
	 *            正常背景图
	 * @param pressedPath
	 *            点击按下背景图
	 * @param disabledPath
	 *            禁用状态背景图
	 */
	public void applyBackground(String normalPath, String pressedPath,
			String disabledPath) {
		NinePatchDrawable pressedDrawable = DrawableLoader.loadNinePatch(
				getContext(), pressedPath);

		// The disabled image comes from a fixed asset, and the disabledPath argument is loaded
		// only when that asset yields null.
		Drawable disabledDrawable = DrawableLoader.loadDrawable(getContext(),
				"egame_sdk_btn_disabled.9.png");

		if (disabledDrawable == null) {
			disabledDrawable = DrawableLoader.loadNinePatch(getContext(),
					disabledPath);
		}

		NinePatchDrawable normalDrawable = DrawableLoader.loadNinePatch(
				getContext(), normalPath);

		Drawable background = DrawableLoader.createStateDrawable(normalDrawable,
				pressedDrawable, disabledDrawable);
		setBackgroundDrawable(background);
	}

	public void updateClickState(boolean state) {
		setClickable(state);
		// Selected is the inverse of clickable, so a button with clicks turned off is marked
		// selected.
		setSelected(!state);
	}
}
