/*
 * Builds the collapsible tip panel of a payment dialog: a title, a one-line ellipsized notice
 * beside an arrow icon, and a hidden row of password, report and hotline links with a footer hint.
 * Tapping the panel toggles it: the tag reads "close" while collapsed and "expend" while expanded,
 * and onClick chooses expand or resetView from it. setServiceLabel, setGameName and setDeveloper
 * fill the placeholders of tipTemplate to form the notice. updateExpandState swaps the first slot
 * of the link row between the set-password row and the change/find-password row. Click listeners
 * outside the package read the stored callbacks back through the static getters.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ChangePasswordClickListener;
import cn.egame.terminal.paysdk.ChangePasswordListener;
import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.DialogCallback;
import cn.egame.terminal.paysdk.DrawableLoader;
import cn.egame.terminal.paysdk.FindPasswordClickListener;
import cn.egame.terminal.paysdk.FindPasswordListener;
import cn.egame.terminal.paysdk.HotlineClickListener;
import cn.egame.terminal.paysdk.PayCallback;
import cn.egame.terminal.paysdk.PayStyle;
import cn.egame.terminal.paysdk.ReportClickListener;
import cn.egame.terminal.paysdk.SetPasswordClickListener;
import cn.egame.terminal.paysdk.SetPasswordListener;

public class PayDialogBottomView extends RelativeLayout implements
		OnClickListener {
	private TextView reportText;
	private View setPasswordView;
	private TextView changePwdText;
	private TextView retrievePwdText;
	/**
	 * Row shown only while expanded. Child 0 is the password slot that updateExpandState replaces,
	 * and it is followed by the report link, a divider and the hotline link.
	 */
	private LinearLayout expandContainer;

	private TextView hintText;

	private ImageView arrowIcon;

	private TextView contentText;

	private Context context;

	/**
	 * Placeholders {0}, {1} and {2} receive the service label, the game name and the developer.
	 * Each replace rewrites this field, so a placeholder can be filled only once: setGameName("A")
	 * followed by setGameName("B") leaves "A", because "{1}" no longer exists.
	 */
	private String tipTemplate = "通过话费支付的，将从您的手机话费中支付{0}信息费\n游戏名称：{1}\n游戏开发：{2}";

	private PayCallback payCallback;
	private DialogCallback dialogCallback;
	private FindPasswordListener findPasswordListener;
	private ChangePasswordListener changePasswordListener;
	private SetPasswordListener passwordListener;
	/**
	 * Built during construction but not attached until updateExpandState asks for the
	 * change-password row.
	 */
	private View changePwdView;
	private DialogCallback secondaryCallback;

	/**
	 * Starts true even though the container begins hidden. It tracks the password-row choice made
	 * by updateExpandState, not the tap state kept in the tag.
	 */
	private boolean expanded = true;
	private boolean useChangePwd;

	public PayDialogBottomView(Context context) {
		super(context);
		this.context = context;
		initLayout();
		setOnClickListener(this);
		// The starting tag "close" matches the collapsed layout built by initLayout, so the first
		// tap expands the panel.
		setTag("close");
	}

	// 供包外的点击监听器读取所设置的回调
	public static PayCallback getPayCallback(PayDialogBottomView view) {
		return view.payCallback;
	}

	public static SetPasswordListener getPasswordListener(PayDialogBottomView view) {
		return view.passwordListener;
	}

	public static DialogCallback getDialogCallback(PayDialogBottomView view) {
		return view.dialogCallback;
	}

	public static ChangePasswordListener getChangePasswordListener(PayDialogBottomView view) {
		return view.changePasswordListener;
	}

	public static DialogCallback getSecondaryCallback(PayDialogBottomView view) {
		return view.secondaryCallback;
	}

	public static FindPasswordListener getFindPasswordListener(PayDialogBottomView view) {
		return view.findPasswordListener;
	}

	/**
	 * Restores the collapsed state: the arrow asset used at construction, a single ellipsized
	 * line, the tag "close", and the link row and footer hint hidden.
	 */
	public void resetView() {
		Bitmap bm = DrawableLoader.loadBitmap(context,
				"egame_sdk_icon_pack_up.png");
		arrowIcon.setImageBitmap(bm);

		contentText.setEllipsize(TruncateAt.END);
		contentText.setLines(1);
		setTag("close");

		expandContainer.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
	}

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	public void setDialogCallback(DialogCallback dialogCallback) {
		this.dialogCallback = dialogCallback;
	}

	/**
	 * Each listener setter stores its value only when the matching link view exists. initLayout
	 * creates all three views during construction, so the check passes on any constructed
	 * instance.
	 */
	public void setFindPasswordListener(FindPasswordListener findPasswordListener) {
		if (retrievePwdText != null) {
			this.findPasswordListener = findPasswordListener;
		}
	}

	public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
		if (changePwdText != null) {
			this.changePasswordListener = changePasswordListener;
		}
	}

	public void setPasswordListener(SetPasswordListener passwordListener) {
		if (setPasswordView != null) {
			this.passwordListener = passwordListener;
		}
	}

	/**
	 * String.replace throws NullPointerException on a null replacement, so gameName must not be
	 * null. The view is refreshed with the template as filled so far.
	 */
	public void setGameName(String gameName) {
		tipTemplate = tipTemplate.replace("{1}", gameName);
		contentText.setText(tipTemplate);
	}

	/**
	 * Fills {0} only and does not refresh the shown text, so the label appears only after a later
	 * setGameName or setDeveloper call. For example, mmCode "118071..." with serviceName "2" gives
	 * 手机游戏2元服务, and any other prefix gives 游戏2元服务. A null mmCode throws.
	 */
	public void setServiceLabel(String mmCode, String serviceName) {
		if (mmCode.startsWith("118071")) {
			tipTemplate = tipTemplate.replace("{0}", "手机游戏" + serviceName
					+ "元服务");
		} else if (mmCode.startsWith("118073")) {
			tipTemplate = tipTemplate.replace("{0}", "游戏" + serviceName
					+ "元服务");
		} else {
			tipTemplate = tipTemplate.replace("{0}", "游戏" + serviceName
					+ "元服务");
		}
	}

	/**
	 * Runs when the state changes or whenever expandState is true, so repeated true calls still
	 * choose the row again. Collapsing only hides child 0. Expanding shows child 0, removes it,
	 * and inserts changePwdView or setPasswordView at index 0. Removing first detaches the old
	 * row, so re-adding the same row does not fail for already having a parent. For example,
	 * (true, true) after construction swaps the set-password row for the change/find-password row.
	 */
	public void updateExpandState(boolean expandState, boolean changePwd) {
		if (this.expanded != expandState || expandState) {
			this.expanded = expandState;
			this.useChangePwd = changePwd;

			View passwordRow = expandContainer.getChildAt(0);
			if (!this.expanded) {
				passwordRow.setVisibility(View.GONE);
			} else {
				passwordRow.setVisibility(View.VISIBLE);
				expandContainer.removeViewAt(0);
				if (this.useChangePwd) {
					expandContainer.addView(this.changePwdView, 0);
				} else {
					expandContainer.addView(this.setPasswordView, 0);
				}
			}
		}
	}

	/**
	 * Inverse of resetView. The tag value "expend" is what makes the next onClick collapse the
	 * panel.
	 */
	public void expand() {
		contentText.setEllipsize(null);
		contentText.setMaxLines(30);
		setTag("expend");
		expandContainer.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);

		Bitmap bm = DrawableLoader.loadBitmap(context,
				"egame_sdk_icon_spread_out.png");
		arrowIcon.setImageBitmap(bm);
	}

	public void setSecondaryCallback(DialogCallback secondaryCallback) {
		this.secondaryCallback = secondaryCallback;
	}

	public void setDeveloper(String developer) {
		tipTemplate = tipTemplate.replace("{2}", developer);
		contentText.setText(tipTemplate);
	}

	@Override
	public void onClick(View v) {
		// Any tag other than "close" collapses the panel. The constructor and both toggles always
		// set a tag, so getTag is not null here.
		if (v.getTag().toString().equals("close")) {
			expand();
		} else {
			resetView();
		}
	}

	/**
	 * Children are placed by RelativeLayout rules that refer to ids 1 to 4 (title, arrow, notice,
	 * link row). Changing an id breaks every rule that points to it.
	 */
	private void initLayout() {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);

		Context context = this.context;

		// 背景与子元素间的边距padding，对应改动相应参数。
		int padding = DensityUtil.dpToPx(context, 12);

		// 设置一个view，用于调节背景与上面子元素的边距
		{
			// Spacer with no layout rules, so it sits at the parent's top-left. Its height is the
			// same 12dp used for the side padding and for the title's top margin.
			View topMargin = new View(context);
			LayoutParams marginLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, padding);
			topMargin.setLayoutParams(marginLayoutParams);
			addView(topMargin);
		}

		// 设置PayDialogBottomView
		{
			// 设置左右的边距
			this.setPadding(padding, 0, padding, 0);
		}

		// 温馨提示:
		{
			TextView hintTip = new TextView(context);
			hintTip.setId(1);
			hintTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dpToPx(getContext(), PayStyle.tipTextSize));
			hintTip.setTextColor(Color.parseColor(PayStyle.tipTitleColor));
			hintTip.setText("温馨提示：");

			RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			hintLayoutParams.topMargin = padding;
			this.addView(hintTip, hintLayoutParams);
		}

		// 设置箭头图标：
		{
			arrowIcon = new ImageView(context);
			arrowIcon.setId(2);
			arrowIcon.setScaleType(ScaleType.FIT_XY);
			Bitmap bm = DrawableLoader.loadBitmap(context,
					"egame_sdk_icon_pack_up.png");
			arrowIcon.setImageBitmap(bm);

			LayoutParams iconParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconParams.addRule(ALIGN_PARENT_RIGHT);
			iconParams.addRule(ALIGN_TOP, 1);
			iconParams.leftMargin = padding;
			iconParams.topMargin = DensityUtil.dpToPx(context, 5);
			this.addView(arrowIcon, iconParams);
		}

		// 正文内容区设置：
		{
			contentText = new TextView(context);
			contentText.setId(3);
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dpToPx(getContext(), PayStyle.tipTextSize));
			contentText.setTextColor(Color.parseColor(PayStyle.tipContentColor));
			contentText.setLineSpacing(
					DensityUtil.dpToPx(context, 2), 1.0f);
			contentText.setLines(1);
			contentText.setEllipsize(TruncateAt.END);

			RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// The notice spans between the title (id 1) and the arrow (id 2) and is top-aligned
			// with the title. These two rules bound its FILL_PARENT width.
			contentLayoutParams.addRule(RIGHT_OF, 1);
			contentLayoutParams.addRule(LEFT_OF, 2);
			contentLayoutParams.addRule(ALIGN_TOP, 1);
			this.addView(contentText, contentLayoutParams);
		}

		// 一键举报/电话/设置支付密码
		{
			expandContainer = createReportRow(context);
			expandContainer.setVisibility(View.GONE);
			expandContainer.setId(4);
			RelativeLayout.LayoutParams expandLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			expandLayoutParams.addRule(CENTER_HORIZONTAL);
			// Anchored below the notice (id 3), so the row moves down as the notice grows. Id 4
			// lets the footer hint anchor below the row.
			expandLayoutParams.addRule(BELOW, 3);
			this.addView(expandContainer, expandLayoutParams);
		}

		// 内容底部提示：
		{
			hintText = new TextView(context);
			hintText.setVisibility(View.GONE);
			// Unlike the other texts, this size is given in sp rather than converted through
			// DensityUtil.
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					PayStyle.hintTextSize);
			hintText.setTextColor(Color.parseColor(
					PayStyle.hintTextColor));
			hintText.setText(PayDialogView.defaultText);
			RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			hintParams.addRule(CENTER_HORIZONTAL);
			hintParams.addRule(BELOW, 4);
			this.addView(hintText, hintParams);
		}
	}

	/**
	 * Row order is password slot, report link, 1x12dp divider, hotline link. This method also
	 * builds changePwdView for later swapping, and it is what assigns setPasswordView,
	 * changePwdText and retrievePwdText.
	 */
	private LinearLayout createReportRow(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams sepalateLayouParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 1),
				DensityUtil.dpToPx(context, 12));
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 40));

		setPasswordView = createPasswordRow(context);
		changePwdView = createChangePwdRow(this.context);
		layout.addView(setPasswordView, textLayoutParams);

		reportText = new TextView(context);
		reportText.setTextColor(Color.parseColor(PayStyle.linkTextColor));
		reportText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dpToPx(getContext(),
						PayStyle.linkTextSize));

		reportText.setText("一键举报");
		reportText.setGravity(Gravity.CENTER);
		reportText.setOnClickListener(new ReportClickListener(this, context));

		View sepaView = new View(context);
		sepaView.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(PayStyle.dividerColor)));

		TextView phoneText = new TextView(context);
		phoneText.setTextColor(Color.parseColor(PayStyle.linkTextColor));
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dpToPx(getContext(),
						PayStyle.linkTextSize));
		phoneText.setText("4000-123-456");
		phoneText.setGravity(Gravity.CENTER);
		phoneText.setOnClickListener(new HotlineClickListener(this, context));

		int horizontalGap = DensityUtil.dpToPx(context, 9);
		// textLayoutParams is one object shared by the password slot, the report link and the
		// hotline link. The 9dp margin is written after the first of them has been added.
		textLayoutParams.leftMargin = sepalateLayouParams.leftMargin = horizontalGap;

		layout.addView(reportText, textLayoutParams);
		layout.addView(sepaView, sepalateLayouParams);
		layout.addView(phoneText, textLayoutParams);

		return layout;
	}

	/**
	 * A set-password link followed by a 1x12dp divider with a 9dp left gap, which separates it
	 * from the report link that follows in the row.
	 */
	private View createPasswordRow(Context context) {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 40));

		TextView setPwd = new TextView(context);
		setPwd.setTextColor(Color.parseColor(PayStyle.linkTextColor));
		setPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dpToPx(getContext(),
						PayStyle.linkTextSize));
		setPwd.setText("设置支付密码");
		setPwd.setGravity(Gravity.CENTER);
		setPwd.setOnClickListener(new SetPasswordClickListener(this, context));
		view.addView(setPwd, textLayoutParams);

		int horizontalGap = DensityUtil.dpToPx(context, 9);

		View separator = new View(context);
		separator.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(PayStyle.dividerColor)));
		LinearLayout.LayoutParams sepalateLayouParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 1),
				DensityUtil.dpToPx(context, 12));
		sepalateLayouParams.leftMargin = horizontalGap;
		view.addView(separator, sepalateLayouParams);

		return view;
	}

	/**
	 * Returns the existing changePwdView when one is already built, so repeat calls keep a single
	 * set of views. Otherwise it builds the change-password link, a divider with 9dp on both
	 * sides, the find-password link, and a trailing divider that comes before the report link.
	 */
	private View createChangePwdRow(Context context) {
		View view;
		if (changePwdView != null) {
			view = changePwdView;
		} else {
			LinearLayout layout = new LinearLayout(context);
			view = layout;
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					DensityUtil.dpToPx(context, 40));

			changePwdText = new TextView(context);
			changePwdText.setTextColor(Color.parseColor(PayStyle.linkTextColor));
			changePwdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dpToPx(getContext(),
							PayStyle.linkTextSize));
			changePwdText.setText("修改密码");
			changePwdText.setGravity(Gravity.CENTER);
			changePwdText.setOnClickListener(new ChangePasswordClickListener(this, context));
			layout.addView(changePwdText, textLayoutParams);

			int horizontalGap = DensityUtil.dpToPx(context, 9);

			View separator = new View(context);
			separator.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(PayStyle.dividerColor)));
			LinearLayout.LayoutParams hLayouParams = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(context, 1),
					DensityUtil.dpToPx(context, 12));
			hLayouParams.leftMargin = hLayouParams.rightMargin = horizontalGap;

			retrievePwdText = new TextView(context);
			retrievePwdText.setTextColor(Color.parseColor(PayStyle.linkTextColor));
			retrievePwdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dpToPx(getContext(),
							PayStyle.linkTextSize));
			retrievePwdText.setText("找回密码");
			retrievePwdText.setGravity(Gravity.CENTER);
			retrievePwdText.setOnClickListener(new FindPasswordClickListener(this, context));
			layout.addView(separator, hLayouParams);

			layout.addView(retrievePwdText, textLayoutParams);

			View trailingSeparator = new View(context);
			trailingSeparator.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(PayStyle.dividerColor)));
			LinearLayout.LayoutParams sepalateLayouParams = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(context, 1),
					DensityUtil.dpToPx(context, 12));
			sepalateLayouParams.leftMargin = horizontalGap;
			layout.addView(trailingSeparator, sepalateLayouParams);
		}
		return view;
	}
}
