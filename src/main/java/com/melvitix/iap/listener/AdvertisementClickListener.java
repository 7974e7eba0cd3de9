/*
 * Throttles banner taps. onClick is final, so every tap passes the AppUtil.isFastClick check
 * before the subclass's onAdvertisementClick receives the item.
 */
package com.melvitix.iap.listener;

import com.melvitix.iap.bean.AdvertisementSubBean;
import com.melvitix.iap.util.AppUtil;

/**
 * A tap on one banner page; repeat taps within a second are dropped (AppUtil.isFastClick).
 */
public abstract class AdvertisementClickListener {

    public final void onClick(AdvertisementSubBean item) {
        if (!AppUtil.isFastClick()) {
            onAdvertisementClick(item);
        }
    }

    protected abstract void onAdvertisementClick(AdvertisementSubBean item);
}
