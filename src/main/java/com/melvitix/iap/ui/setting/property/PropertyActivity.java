/*
 * Lets the user pick one photo of a property document from the device gallery, shows it in an
 * image view, and uploads it as a multipart request. initData binds the image and the submit
 * button and sets up the shared ImagePicker singleton. Tapping the image opens the picker grid,
 * and its result sets propertyFile. Tapping submit uploads that file only once it is set, and a
 * successful upload closes the screen.
 */
package com.melvitix.iap.ui.setting.property;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.imagepickerloader.PicassoLoader;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class PropertyActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property;
    }

    @Override
    protected void initViews() {
        // The activity handles the title bar's back icon itself; onClick recognises it by the
        // iv_left id.
        getTitleBar().setLeftDrawableOnClickListener(this);

        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("房产证");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        propertyImage = (ImageView) findViewById(R.id.iv_property);
        propertyImage.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // This configures the picker singleton during setup, before any tap on the image can open
        // the picker.
        initImagePicker();
    }

    private ImageView propertyImage;
    private Button submitButton;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_property:
                startActivityForResult(new Intent(PropertyActivity.this, ImageGridActivity.class), new CallBackIntent() {
                    @Override
                    public void onResult(final Intent data) {
                        // A cancelled or empty pick returns without touching propertyFile, so a
                        // photo chosen earlier stays selected.
                        if (data == null) return;
                        // The picker returns the selection as a serialized list under this key.
                        // With the select limit of 1, only the first item is used.
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (images == null) {
                            return;
                        }

                        propertyFile = new File(images.get(0).path);
                        Uri uri = Uri.fromFile(propertyFile);
                        // Scales the preview to the view's current width and height and fits it
                        // inside without cropping.
                        Picasso.with(PropertyActivity.this)
                               .load(uri)
                               .resize(propertyImage.getWidth(), propertyImage.getHeight())
                               .centerInside()
                               .into(propertyImage);
                    }
                });
                break;

            case R.id.btn_submit:
                // propertyFile stays null until a pick succeeds, so tapping submit first shows an
                // alert instead of uploading.
                if (propertyFile != null) {
                    submitProperty();
                } else {
                    DialogUtil.showAlert(this, "请选择房产证照片");
                }
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;

            default:
                break;

        }
    }

    /**
     * Builds a one-image upload. counter is 1, and the text parts ImgType1 and CifType1 share the
     * suffix 1 with the file part ImgFile1.
     */
    private void submitProperty() {
        Map<String, String> params = new ArrayMap<>();
        // The user id sent is the session user's mobile number, so this needs a logged-in session
        // with a user present.
        params.put("UserId", SessionManager.getInstance().getUser().getMobile());
        params.put("counter", "1");
        params.put("ImgType1", "FCZ_1");
        params.put("CifType1", "P");

        Map<String, File> files = new ArrayMap<>();
        files.put("ImgFile1", propertyFile);

        // The mask stays up until one of the two callbacks hides it.
        showMaskDialog();
        RequestManager.getInstance(this).upload("ImgUpload.do", this, params, files, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                LogUtils.logVerbose("TAG", response.toString());
                // handleResponse from the base activity decides whether the reply counts as
                // success. Only then is a toast shown and the screen closed.
                if (handleResponse(response)) {
                    Toast.makeText(PropertyActivity.this, "房产证上传成功", Toast.LENGTH_SHORT)
                         .show();
                    finishWithSlide();
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                // On failure the error is only logged and the screen stays open with the file
                // still selected, so submit can be tapped again.
                LogUtils.logVerbose("TAG", error.toString());
            }
        });
    }

    /**
     * Set only by the picker callback and checked before any upload.
     */
    private File propertyFile;

    /**
     * Makes the picker load images through Picasso and caps selection at one image.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoLoader());
        imagePicker.c(true);
        imagePicker.setSelectLimit(1);
    }
}
