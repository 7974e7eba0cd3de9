/*
 * An adapter that lets the image picker load local files through Picasso.
 */
package com.melvitix.iap.imagepickerloader;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the image picker's files through Picasso.
 */
public class PicassoLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is loaded as a file. centerInside scales it to fit within width by height,
        // without cropping and keeping its proportions.
        Picasso.with(activity).load(new File(path)).resize(width, height).centerInside().into(imageView);
    }
}
