/*
 * Lets the user pick images up to a configured count, preview or remove them, and upload them all
 * in one multipart request. initData reads the title, image type, CIF type and maximum count from
 * the JSON "params" intent extra. It then builds a four-column grid on the shared selectedImages
 * list and configures the process-wide ImagePicker. Tapping the grid opens either the picker or
 * the preview, and onActivityResult merges or replaces the list from their results. The submit
 * button sends the list through RequestManager and reports success through
 * setActivityResultCallback.
 */
package com.melvitix.iap.ui;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.adapter.ImagePickerAdapter;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.imagepickerloader.PicassoLoader;
import com.easyhome.finance.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片上传页面
 */

public class ImageUploadActivity extends IAPRootActivity implements View.OnClickListener, ImagePickerAdapter.OnImageActionListener {

    /**
     * onItemClick treats this position as the add slot; any other position is taken as an image
     * index and handed to the preview.
     */
    public static final int ADD_BUTTON_POSITION = -1;
    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    public static final int REQUEST_CODE_PICK = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    // 图片类型
    public static final String IMG_TYPE_KEY = "ImgType";
    // 文件key
    public static final String IMG_FILE_KEY = "ImgFile";
    // CIF类型
    public static final String CIF_TYPE_KEY = "CifType";
    // 该功能标题
    private String title;
    // 最大数量 默认1
    private int maxCount = 1;
    // 图片类型
    private String imageType;
    // CIF类型
    private String cifType;
    // 选择的图片
    private ArrayList<ImageItem> selectedImages;
    // 图片适配器
    private ImagePickerAdapter imageAdapter;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_img;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("图片上传");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        // Every field below is read with optString, so a missing key yields an empty string
        // instead of throwing.
        JSONObject jsonObject = JsonUtils.parseObject(getIntent().getStringExtra("params"));

        // 标题
        title = jsonObject.optString("Title");
        // 图片类型
        imageType = jsonObject.optString("ImgType");
        // Cif类型
        cifType = jsonObject.optString("CifType");
        // 最大数量
        try {
            // An empty or missing MaxImgCount keeps the default of 1. A non-numeric value makes
            // parseInt throw; the error is logged and maxCount stays 1.
            String maxImgCount = jsonObject.optString("MaxImgCount");
            if (TextUtils.isEmpty(maxImgCount)) {
                maxImgCount = "1";
            } else {
                maxImgCount = jsonObject.optString("MaxImgCount");
            }
            this.maxCount = Integer.parseInt(maxImgCount);
        } catch (Exception e) {
            LogUtils.logVerbose("TAG", e.getMessage());
        }


        // initViews has already shown a fixed title; a non-empty Title replaces it.
        if (!TextUtils.isEmpty(title)) {
            getTitleBar().setCenterTitleText(title);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // This one list instance is given to the adapter and to every later setItems call, and
        // picker and preview results are written into it.
        selectedImages = new ArrayList<>();
        imageAdapter = new ImagePickerAdapter(this, selectedImages, maxCount);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        configPicker();
    }

    /**
     * ImagePicker is a singleton shared by the process, so the select limit set here is
     * overwritten in onItemClick before each pick.
     */
    private void configPicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoLoader());   //设置图片加载器
        imagePicker.c(true);
        imagePicker.d(true);
        imagePicker.setSelectLimit(maxCount);                  //选中数量限制

    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case ADD_BUTTON_POSITION:  //添加图片
                // Limits the next pick to the free slots, e.g. maxCount 5 with 2 already selected
                // allows 3 more.
                ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PICK);
                break;
            default:  //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current items and the tapped index; the cast only
                // succeeds if getItems returns an ArrayList.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getItems());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are taken only with result code 1004 on the pick request; anything else
        // falls through to the preview check.
        if (resultCode == 1004 && REQUEST_CODE_PICK == requestCode) {
            if (data != null) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Each image may be at most 10 * 1024 * 1024 = 10485760 bytes; one oversized
                    // image rejects the whole batch, so nothing from this pick is added.
                    for (int i = 0; i < images.size(); i++) {
                        long imgSize = images.get(i).size;
                        //判断大小是否超过10M
                        if (imgSize > 10 * 1024 * 1024) {
                            DialogUtil.showAlert(this, "单张图片大小不能超过10M,请重新选择");
                            return;
                        }
                    }
                    // Picked images are appended to the existing selection, so repeated picks
                    // accumulate.
                    this.selectedImages.addAll(images);
                    imageAdapter.setItems(selectedImages);
                }
            }
        } else if (resultCode == 1005 && data != null && REQUEST_CODE_PREVIEW == requestCode) {
            //预览图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            if (images != null) {
                // A preview result replaces the whole selection rather than merging, by clearing
                // and refilling the same list instance.
                selectedImages.clear();
                selectedImages.addAll(images);
                imageAdapter.setItems(selectedImages);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.iv_left:
                finishWithSlide();
                break;
            case R.id.btn_submit:
                // An empty selection makes the submit button do nothing.
                if (this.selectedImages != null && this.selectedImages.size() > 0) {
                    submitImages();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the selection into numbered form fields and files and posts them as one upload to
     * ImgUpload.do, with the mask dialog shown until either callback runs.
     */
    private void submitImages() {
        Map<String, String> params = new ArrayMap<>();
        Map<String, File> fileParams = new ArrayMap<>();

        // 图片类型 ImgType ImgType1,ImgType2
        // CIF类型 CifType ,CifType1,CifType2
        if (this.selectedImages.size() > 1) {
            // Keys count from 1: with three images it sends ImgType1..3 as
            // imageType_1..imageType_3, CifType1..3 as "P", and ImgFile1..3 from the paths at
            // indexes 0..2.
            for (int i = 1; i <= this.selectedImages.size(); i++) {
                params.put(IMG_TYPE_KEY + i, this.imageType + "_" + i);
                params.put(CIF_TYPE_KEY + i, "P");
                fileParams.put(IMG_FILE_KEY + i, new File(this.selectedImages.get(i - 1).path));
            }
        } else {
            // A single image keeps the bare imageType with no suffix, still under the key
            // ImgType1.
            params.put(IMG_TYPE_KEY + 1, this.imageType);
            params.put(CIF_TYPE_KEY + 1, "P");
            fileParams.put(IMG_FILE_KEY + 1, new File(this.selectedImages.get(0).path));
        }
        // counter equals the number of numbered entries above.
        params.put("counter", "" + this.selectedImages.size());
        // Needs a logged-in user in SessionManager; that user's mobile number is sent as UserId.
        params.put("UserId", SessionManager.getInstance().getUser().getMobile());

        showMaskDialog();
        RequestManager.getInstance(this).upload("ImgUpload.do",
                this,
                params,
                fileParams,
                new RequestManager.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideMaskDialog();
                        // Only when handleResponse accepts the reply is a Result extra of
                        // "success" passed back through setActivityResultCallback.
                        if (handleResponse(data)) {
                            Intent intent = new Intent();
                            intent.putExtra("Result", "success");
                            setActivityResultCallback(intent);
                        }
                    }

                    @Override
                    public void onError(Object errorMsg) {
                        // The mask is dismissed, the raw error is only logged, and the user sees a
                        // generic alert.
                        hideMaskDialog();
                        LogUtils.logVerbose("TAG", "" + errorMsg);
                        DialogUtil.showAlert(ImageUploadActivity.this, "未知错误，请稍候再试");
                    }
                });
    }
}
