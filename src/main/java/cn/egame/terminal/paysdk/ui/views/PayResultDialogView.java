/*
 * Result screen built on PayDialogView: a head view titled for success or failure, then a text
 * area and a confirm button in the content area. The caller fills the text with
 * showSuccessMessage, showFailureMessage or setContentText, and attaches the button's listener.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.PhoneClickableSpan;

public class PayResultDialogView extends PayDialogView {

    private Context context;
    private PayContentTextView contentView;
    private String failureMessage = "\u5bf9\u4e0d\u8d77\uff0c\u652f\u4ed8\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u60a8\u5f53\u524d\u7684\u624b\u673a\u4fe1\u53f7\u548c\u77ed\u4fe1\u529f\u80fd\u662f\u5426\u6b63\u5e38\u3002({0})";
    private PayBtnView button;
    private String successMessage = "\u652f\u4ed8\u6210\u529f\uff01\u60a8\u53ef\u4ee5\u8fd4\u56de\u6e38\u620f\u67e5\u770b\u8d2d\u4e70\u5230\u7684\u9053\u5177\uff0c\u5982\u53d1\u73b0\u4e0d\u5230\u8d26\u7684\u60c5\u51b5\uff0c\u8bf7\u5c1d\u8bd5\u9000\u51fa\u6e38\u620f\u518d\u8fdb\u3002\u5982\u6709\u95ee\u9898\u8bf7\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\uff1a ";
    private String servicePhone = "4000-000-000";

    public PayResultDialogView(Context context, boolean isSuccess) {

        super(context);
        this.context = context;
        PayDialogHeadView top = new PayDialogHeadView(context);

        // build() runs after setTitle because the title is read when the header is created.
        top.setTitle(isSuccess ? "支付成功" : "支付失败").build();
        addTopView(top);

        contentView = new PayContentTextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = layoutParams.topMargin = DensityUtil.dpToPx(context, 16);
        layoutParams.rightMargin = layoutParams.leftMargin = DensityUtil.dpToPx(context, 12);
        addContentViewWithParams(contentView, layoutParams);

        button = new PayBtnView(context);
        button.setText("确定");
        // Copies the button's own layout params, so PayBtnView must have set them, then adds 20dp
        // side margins.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(button.getLayoutParams());
        buttonLayoutParams.rightMargin = buttonLayoutParams.leftMargin = DensityUtil.dpToPx(context, 20);
        addContentViewWithParams(button, buttonLayoutParams);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void showSuccessMessage() {
        SpannableString service = new SpannableString(successMessage + servicePhone);
        ClickableSpan clickableSpan = new PhoneClickableSpan(this, servicePhone, context);
        // The clickable span starts where successMessage ends and covers exactly the servicePhone
        // characters appended after it.
        service.setSpan(clickableSpan, successMessage.length(), successMessage.length() + servicePhone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(service);
        // Without LinkMovementMethod, the TextView would not pass taps on to the span.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showFailureMessage(String reason) {
        // Fills the {0} placeholder with the reason; a null reason leaves the placeholder's spot
        // empty.
        contentView.setText(failureMessage.replace("{0}", reason == null ? "" : reason));
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

}
