/*
 * Inflates activity_aa, leaves initViews empty and starts the CoreManager singleton from initData;
 * no title bar or click handling is set up.
 */
package com.melvitix.iap.ui.message;

import com.melvitix.iap.core.CoreManager;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

public class MessageDetail extends IAPRootActivity {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aa;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        CoreManager.getInstance().start();
    }
}
