package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for the image picker library's loader interface (the library is not served by any
 * registry): shows the image file at a path in a view, at the given size. The app hands in its
 * own implementation.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
