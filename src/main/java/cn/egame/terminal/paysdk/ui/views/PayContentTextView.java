/*
 * A TextView preset with PayStyle's content text color and a text size converted from dp to
 * pixels.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.PayStyle;

/**
 * 主要用于显示内容的文本
 */
public class PayContentTextView extends TextView {

	public PayContentTextView(Context context) {
		super(context);
		setupView();
	}

	private void setupView() {
		setTextColor(Color.parseColor(PayStyle.contentTextColor));
		// Pixels are passed with COMPLEX_UNIT_PX, so no further scaling applies.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(),
				PayStyle.contentTextSize));
	}

}
