/*
 * Places one drawable to the left of a TextView's text.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class DrawableTextHelper {

    /**
     * Puts the drawable, sized width x height, left of the text; a null drawable leaves none.
     */
    public static void setCompoundDrawable(Context context, TextView textView, Drawable drawable, int width, int height) {
        if (drawable != null) {
            // setCompoundDrawables draws by the bounds, so without them the drawable would have no
            // size.
            drawable.setBounds(0, 0, width, height);
        }
        // Also clears any top, right and bottom drawables.
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
