/*
 * On a tap, it reads the head's items and current selection and shows them as a single-choice
 * list. A choice stores the index in head.selectedPosition, writes the item into the row's child
 * with id 4, and then tells the head's callback, if any.
 */
package cn.egame.terminal.paysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.paysdk.ui.views.PayDialogHeadView;

/**
 * A tap on a text row lists its items; the chosen one shows in the row and its index goes to the
 * head's PayWayCallback.
 */
public class TextRowClickListener implements View.OnClickListener {

    private final PayDialogHeadView head;
    private final Context context;

    public TextRowClickListener(PayDialogHeadView head, Context context) {
        this.head = head;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        // The items are read again at each tap, so a list changed between taps shows as it now
        // stands.
        final String[] items = PayDialogHeadView.getItems(head);
        choose(context, items, head.getSelectedPosition(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                head.selectedPosition = which;
                ((TextView) v.findViewById(4)).setText(items[which]);
                PayWayCallback callback = PayDialogHeadView.getCallback(head);
                if (callback != null) {
                    callback.onPayWay(which);
                }
            }
        });
    }

    /**
     * Lists the texts with the checked one marked; a choice closes the list.
     */
    static void choose(Context context, String[] texts, int checked, final DialogInterface.OnClickListener listener) {
        // setSingleChoiceItems alone would leave the list open after a pick; the wrapper closes it
        // after forwarding the choice, so one tap both selects and closes.
        new AlertDialog.Builder(context).setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
                dialog.dismiss();
            }
        }).show();
    }
}
