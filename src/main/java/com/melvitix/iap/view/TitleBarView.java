/*
 * The constructor inflates the bar's layout into this view and looks up each part by id once.
 * Every other method either returns one of those parts or sets its text, listener or visibility.
 * Hiding uses GONE, so a hidden part gives up its space and the parts positioned against it in the
 * RelativeLayout may move. Which parts start visible comes from the layout resource.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easyhome.finance.R;

/**
 * The title bar at the top of every page: a left image (the back arrow, id iv_left) and title, a
 * centre title or image, a right image and title (id tv_right_title), a bottom line and a thin
 * progress bar. Only the centre title shows until a page asks for more.
 */
public class TitleBarView extends RelativeLayout {

    private final ImageView leftImage;
    private final TextView leftTitle;
    private final TextView centerTitle;
    private final ImageView centerImage;
    private final ImageView rightImage;
    private final TextView rightTitle;
    private final View bottomLine;
    private final ProgressBar bottomProgressBar;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views directly inside this RelativeLayout, which the
        // findViewById calls below rely on, since they search this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        // The casts throw during construction if the layout gives one of these ids to a view of
        // another type.
        leftImage = (ImageView) findViewById(R.id.iv_left);
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerImage = (ImageView) findViewById(R.id.iv_center);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        bottomLine = findViewById(R.id.v_bottom_line);
        bottomProgressBar = (ProgressBar) findViewById(R.id.pb_bottom);
    }

    public void hideTitleBar() {
        // Hides the whole bar, not just its parts; no method here shows it again, so
        // setVisibility(VISIBLE) is the way back.
        setVisibility(GONE);
    }

    public void setLeftDrawableOnClickListener(OnClickListener listener) {
        // The listener goes on the image alone, so taps on the left title do not reach it.
        leftImage.setOnClickListener(listener);
    }

    public void setRightDrawableOnClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightTitleOnClickListener(OnClickListener listener) {
        // Separate from the right image's listener; set both if both should react.
        rightTitle.setOnClickListener(listener);
    }

    /**
     * Returns the view itself, so callers can change its image or other properties directly.
     */
    public ImageView getLeftImageView() {
        return leftImage;
    }

    public void showLeftImage() {
        leftImage.setVisibility(VISIBLE);
    }

    public void hideLeftImage() {
        leftImage.setVisibility(GONE);
    }

    public void setLeftTitleText(String text) {
        leftTitle.setText(text);
    }

    public void showLeftTitle() {
        leftTitle.setVisibility(VISIBLE);
    }

    public void hideLeftTitle() {
        leftTitle.setVisibility(GONE);
    }

    public TextView getCenterTitleTextView() {
        return centerTitle;
    }

    public void setCenterTitleText(String text) {
        centerTitle.setText(text);
    }

    public void showCenterTitle() {
        centerTitle.setVisibility(VISIBLE);
    }

    public void hideCenterTitle() {
        centerTitle.setVisibility(GONE);
    }

    public ImageView getCenterImageView() {
        return centerImage;
    }

    public void showCenterImage() {
        centerImage.setVisibility(VISIBLE);
    }

    public void hideCenterImage() {
        centerImage.setVisibility(GONE);
    }

    public ImageView getRightImageView() {
        return rightImage;
    }

    public void showRightImage() {
        rightImage.setVisibility(VISIBLE);
    }

    public void hideRightImage() {
        rightImage.setVisibility(GONE);
    }

    public void setRightTitleText(String text) {
        rightTitle.setText(text);
    }

    public void showRightTitle() {
        rightTitle.setVisibility(VISIBLE);
    }

    public void hideRightTitle() {
        rightTitle.setVisibility(GONE);
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * There is no matching hide method; getBottomLine gives access to the view for that.
     */
    public void showBottomLine() {
        bottomLine.setVisibility(VISIBLE);
    }

    public ProgressBar getBottomProgressBar() {
        return bottomProgressBar;
    }

    /**
     * Progress and style are set through getBottomProgressBar.
     */
    public void showBottomProgressBar() {
        bottomProgressBar.setVisibility(VISIBLE);
    }

    public void hideBottomProgressBar() {
        bottomProgressBar.setVisibility(GONE);
    }
}
