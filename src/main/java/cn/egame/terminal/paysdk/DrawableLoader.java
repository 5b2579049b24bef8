/*
 * Every public loader runs the same pipeline. It opens a stream from the game's assets first and
 * the SDK's classpath folder second, then decodes it to a Bitmap and closes it. The Bitmap is
 * wrapped as a BitmapDrawable or, for ".9.png" names, turned into a nine-patch whose chunk is
 * built from the border pixels before the border is cropped away. A null at any step passes
 * through as null. findDrawable stops after the game's assets, while the other loaders fall back
 * to the jar.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the dialog's images by file name: the game's own from its assets when it supplies one,
 * else the SDK's own from its jar. A name ending in ".9.png" is a nine-patch whose 1px border marks
 * the stretch areas.
 */
public class DrawableLoader {

    /**
     * An absolute classpath path, resolved by Class.getResourceAsStream; the image name is
     * appended to it.
     */
    private static final String SDK_IMAGES = "/cn/egame/terminal/paysdk/res/";

    private static InputStream openGameImage(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            // A missing asset is an expected case: null sends openImage on to the jar.
            return null;
        }
    }

    private static InputStream openImage(Context context, String name) {
        InputStream in = openGameImage(context, name);
        return in != null ? in : DrawableLoader.class.getResourceAsStream(SDK_IMAGES + name);
    }

    private static Bitmap decode(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }

    private static Drawable toDrawable(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (!name.endsWith(".9.png")) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        List<Integer> xDivs = stretchDivs(bitmap, true);
        List<Integer> yDivs = stretchDivs(bitmap, false);
        // One colour entry per region: 2 x divs and 2 y divs make 3 x 3 = 9 regions and a chunk of
        // 32 + 4 * (2 + 2 + 9) = 84 bytes.
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        // The chunk as android.graphics.NinePatch reads it: a 32-byte header, the divs, then one
        // "no colour" hint for each region.
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        // Header bytes: a zero flag, then the x-div, y-div and colour counts, each stored in a
        // single byte.
        chunk.put((byte) 0).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        // Byte offsets of the x divs and the y divs from the chunk's start; the x divs begin right
        // after the 32-byte header.
        chunk.putInt(32).putInt(32 + 4 * xDivs.size());
        // Padding left, right, top and bottom, all zero, matching the empty Rect handed to
        // NinePatchDrawable.
        chunk.putInt(0).putInt(0).putInt(0).putInt(0);
        // Offset of the colour entries, placed after both div lists.
        chunk.putInt(32 + 4 * (xDivs.size() + yDivs.size()));
        for (int div : xDivs) {
            chunk.putInt(div);
        }
        for (int div : yDivs) {
            chunk.putInt(div);
        }
        for (int i = 0; i < colors; i++) {
            chunk.putInt(1);
        }
        // Crops the 1px marker border on every side; the divs were already counted from inside it,
        // so they index this bitmap.
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        return new NinePatchDrawable(context.getResources(), content, chunk.array(), new Rect(), name);
    }

    /**
     * The starts and ends of the black runs on the top row (or the left column), counted inside
     * the border.
     */
    private static List<Integer> stretchDivs(Bitmap bitmap, boolean top) {
        List<Integer> divs = new ArrayList<>();
        int length = top ? bitmap.getWidth() : bitmap.getHeight();
        boolean inside = false;
        // Skips the corner pixels, and each colour change records a boundary shifted by one into
        // content coordinates. For example, on a 10px top row with black at x 3 to 5, i=3 adds 2
        // and i=6 adds 5, giving [2, 5], start inclusive and end exclusive.
        for (int i = 1; i < length - 1; i++) {
            // Only opaque pure black counts; any other colour ends a run.
            boolean black = (top ? bitmap.getPixel(i, 0) : bitmap.getPixel(0, i)) == Color.BLACK;
            if (black != inside) {
                divs.add(i - 1);
                inside = black;
            }
        }
        // A run that reaches the last inner pixel is closed at the content's width, length - 2.
        if (inside) {
            divs.add(length - 2);
        }
        return divs;
    }

    /**
     * Only an image that the game itself supplies, else null.
     */
    public static Drawable findDrawable(Context context, String name) {
        return toDrawable(context, name, decode(openGameImage(context, name)));
    }

    public static Drawable loadDrawable(Context context, String name) {
        return toDrawable(context, name, decode(openImage(context, name)));
    }

    public static Bitmap loadBitmap(Context context, String name) {
        return decode(openImage(context, name));
    }

    public static NinePatchDrawable loadNinePatch(Context context, String name) {
        Drawable drawable = loadDrawable(context, name);
        // Null both when loading fails and when the name does not end in ".9.png".
        return drawable instanceof NinePatchDrawable ? (NinePatchDrawable) drawable : null;
    }

    /**
     * Normal, pressed, and a third drawable for both the selected and the disabled state.
     */
    public static Drawable createStateDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable takes the first entry that matches, so pressed beats selected,
        // selected beats disabled, and the empty set must come last as the catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        // The minus sign matches when enabled is absent, that is, when the view is disabled.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
