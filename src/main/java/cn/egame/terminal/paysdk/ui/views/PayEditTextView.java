/*
 * Single-line numeric text field styled with PayStyle colours, a 14dp text size and the input-box
 * nine-patch background. Keyboard extract mode is turned off, and further setup is handed to
 * InputSetupRunnable.
 */
package cn.egame.terminal.paysdk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.egame.terminal.paysdk.DensityUtil;
import cn.egame.terminal.paysdk.DrawableLoader;
import cn.egame.terminal.paysdk.InputSetupRunnable;
import cn.egame.terminal.paysdk.PayStyle;

public class PayEditTextView extends EditText {

    public PayEditTextView(Context context) {
        super(context);
        configure();
    }

    private void configure() {

        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setHintTextColor(Color.parseColor(PayStyle.hintColor));
        setTextColor(Color.parseColor(PayStyle.inputTextColor));
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 14));
        this.setBackgroundDrawable(DrawableLoader.loadNinePatch(getContext(), "egame_sdk_input_box.9.png"));

        // post() runs the runnable later on the UI thread, after the constructor has returned.
        post(new InputSetupRunnable(this));
    }
}
