/*
 * Shows a three-page onboarding pager; every page is inflated from the same layout with a
 * different image. Each page's button moves the pager to the next index, and the last button opens
 * HomeActivity with this activity's intent extras, then finishes so onboarding leaves the back
 * stack. The back key is swallowed, so the user cannot leave before reaching the end.
 */
package com.melvitix.iap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.melvitix.iap.adapter.WelcomePagerAdapter;
import com.easyhome.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页欢迎页
 *
 */
public class WelcomeActivity extends IAPRootActivity {
    private WelcomePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        getTitleBar().hideTitleBar();
    }

    @Override
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null root, the layout root's own layout params are not resolved against a parent.
        View view1 = inflater.inflate(R.layout.view_welcome, null);
        view1.findViewById(R.id.iv).setBackgroundResource(R.drawable.img_welcome1);
        view1.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page indexes follow the order the views are added below: view1 is 0, so this
                // goes to index 1, the second page.
                viewPager.setCurrentItem(1,true);
            }
        });
        View view2 = inflater.inflate(R.layout.view_welcome, null);
        view2.findViewById(R.id.iv).setBackgroundResource(R.drawable.img_welcome2);
        view2.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2,true);
            }
        });
        View view3 = inflater.inflate(R.layout.view_welcome, null);
        view3.findViewById(R.id.iv).setBackgroundResource(R.drawable.img_welcome3);
        ((Button)view3.findViewById(R.id.btn_next)).setText("立即体验");
        view3.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras this screen received are forwarded unchanged, so HomeActivity sees
                // what the launcher of onboarding passed.
                Bundle bundle = getIntent().getExtras();
                Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                intent.putExtras(bundle);
                startActivityWithSlide(intent);
                finishWithSlide();
            }
        });
        // This add order fixes the indexes 0, 1 and 2 used by the buttons above.
        views.add(view1);
        views.add(view2);
        views.add(view3);
        pagerAdapter = new WelcomePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //引导页禁止退出APP
                consume = true;
                break;
            default:
                consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
}
