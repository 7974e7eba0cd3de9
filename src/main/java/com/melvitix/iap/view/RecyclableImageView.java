/*
 * An ImageView subclass that adds nothing: both constructors only forward to ImageView, so it
 * behaves exactly like one.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon in a list row that is reused for other rows.
 */
public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
