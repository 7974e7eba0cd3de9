/*
 * Converts drawables to bitmaps through one shared instance. A BitmapDrawable's own bitmap is
 * reused; any other drawable is rendered onto a new ARGB_8888 canvas.
 */
package com.melvitix.iap.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable to Bitmap conversion.
 */
public class BitmapConverter {

    private static final BitmapConverter INSTANCE = new BitmapConverter();

    public static BitmapConverter getInstance() {
        return INSTANCE;
    }

    /**
     * A BitmapDrawable's own bitmap; any other drawable is drawn at its intrinsic size (at least
     * 1x1 pixel).
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The existing bitmap is returned as is, so the caller shares it with the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour that reports -1, falls back to
        // 1 pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
