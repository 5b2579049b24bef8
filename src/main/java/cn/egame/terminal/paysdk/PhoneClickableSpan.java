/*
 * A tap on the span, or on the confirm button of HotlineClickListener through the shared static
 * dial, opens the system dialer with a tel: URI.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.egame.terminal.paysdk.ui.views.PayResultDialogView;

/**
 * The service number in the result's text: a tap dials it.
 */
public class PhoneClickableSpan extends ClickableSpan {

    private final String phone;
    private final Context context;

    public PhoneClickableSpan(PayResultDialogView view, String phone, Context context) {
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        dial(context, phone);
    }

    /**
     * Opens the dialer with the number; the player still has to press call.
     */
    static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets the dialer start even when the Context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
