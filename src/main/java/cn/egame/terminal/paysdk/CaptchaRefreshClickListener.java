/*
 * Click handler of the picture: loads the bitmap named by the view's getPicName through
 * DrawableLoader.loadBitmap, which tries the game's assets first and then the SDK's jar.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.egame.terminal.paysdk.ui.views.PaySureBySmsContentView;

/**
 * A tap on the picture shows another one, which the typed answer is checked against again.
 */
public class CaptchaRefreshClickListener implements View.OnClickListener {

    private final PaySureBySmsContentView view;
    private final ImageView picView;
    private final Context context;

    public CaptchaRefreshClickListener(PaySureBySmsContentView view, ImageView picView, Context context) {
        this.view = view;
        this.picView = picView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        picView.setImageBitmap(DrawableLoader.loadBitmap(context, PaySureBySmsContentView.getPicName(view)));
        // Rechecks the text already typed, so an answer that fit the old picture turns the button
        // off without another keystroke.
        new CaptchaAnswerListener(view).onChange(view.getCodeText());
    }
}
