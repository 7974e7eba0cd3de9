/*
 * setData turns each banner item into a centre-cropped ImageView loaded by Picasso, puts them in
 * an ImageAdapter and jumps to a page deep in the middle of the range. startAutoScroll and
 * stopAutoScroll post and remove one Runnable on a main-looper Handler. That Runnable moves on one
 * page and posts itself again, so the turning goes on until it is removed.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.easyhome.finance.R;
import com.melvitix.iap.adapter.ImageAdapter;
import com.melvitix.iap.bean.AdvertisementBean;
import com.melvitix.iap.bean.AdvertisementSubBean;
import com.melvitix.iap.listener.AdvertisementClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The banner: the banner's pictures in an endless pager that turns every three seconds while it
 * runs; a tap reports the page's item.
 */
public class AdvertisementViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    /**
     * Bound to the main looper, so the page change in the Runnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1, true);
            // Posting again from inside run keeps the cycle going; only removeCallbacks ends it.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AdvertisementViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(AdvertisementBean bean, final AdvertisementClickListener listener) {
        ArrayList<ImageView> images = new ArrayList<>();
        if (bean.getList() != null) {
            for (final AdvertisementSubBean item : bean.getList()) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(getContext()).load(item.getImageUrl()).placeholder(R.drawable.home_vp_def).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(item);
                    }
                });
                images.add(image);
            }
        }
        // With no pictures the adapter is cleared, and startAutoScroll then posts nothing because
        // getAdapter returns null.
        if (images.isEmpty()) {
            setAdapter(null);
            return;
        }
        ImageAdapter adapter = new ImageAdapter();
        adapter.setImages(images);
        setAdapter(adapter);
        // Starts mid-way, on the first picture, so the pager can turn both ways.
        int middle = Integer.MAX_VALUE / 2;
        // Rounds down to a multiple of the picture count. Example: with 4 pictures, middle is
        // 1073741823, the remainder 3 is dropped and the pager opens on page 1073741820.
        setCurrentItem(middle - middle % images.size(), false);
    }

    public void startAutoScroll() {
        // Removing first means repeated starts never queue a second Runnable, which would turn the
        // pages twice as often.
        handler.removeCallbacks(turn);
        if (getAdapter() != null) {
            handler.postDelayed(turn, INTERVAL_MS);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(turn);
    }
}
