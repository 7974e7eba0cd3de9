package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Stand-in for the image picker library's shared settings (the library is not served by any
 * registry): the loader that shows thumbnails, how many images one pick may return, and the two
 * switches the app turns on (c, d), which this picker, having no camera or crop step, ignores.
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** How many images one pick may return. */
    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void c(boolean on) {
    }

    public void d(boolean on) {
    }
}
