/*
 * Screen measurements read from the context's resources.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5, which is 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLargeScreen(Context context) {
        // Uses >=, so XLARGE counts as large too.
        return screenSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    private static int screenSize(Context context) {
        // The mask keeps only the size bits of screenLayout.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
