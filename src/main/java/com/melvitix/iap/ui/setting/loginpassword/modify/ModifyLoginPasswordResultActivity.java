/*
 * Fixed success page shown after a login password change. It sets the success text and the "完成"
 * label in bindViews. Both the title-bar left image and the button simply finish the screen.
 */
package com.melvitix.iap.ui.setting.loginpassword.modify;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

public class ModifyLoginPasswordResultActivity extends IAPRootActivity implements View.OnClickListener{
    private TextView resultText;
    private Button nextButton;
    @Override
    protected boolean needsSlideAnimation()
    {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("修改登录密码");
        getTitleBar().showCenterTitle();
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        bindViews();
    }

    /**
     * Texts are fixed here rather than read from the intent, because this screen is only opened
     * after the server accepted the change.
     */
    private void bindViews(){
        resultText = (TextView)findViewById(R.id.tv_result);
        resultText.setText("登录密码修改成功");
        nextButton = (Button)findViewById(R.id.btn_next);
        nextButton.setText("完成");
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both ids only finish. The form screen finished itself when it opened this one, so
            // the user lands on whatever screen sits below in the back stack.
            case R.id.iv_left:
            case R.id.btn_next:
                finishWithSlide();
                break;
        }
    }
}
