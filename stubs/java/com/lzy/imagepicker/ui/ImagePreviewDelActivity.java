package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Stand-in for the image picker library's preview-and-delete page (the library is not served by
 * any registry). It shows the image at "selected_image_position" of "extra_image_items"; "删除"
 * drops it from the list, and leaving the page returns the kept list as "extra_image_items" with
 * result code 1005.
 */
public class ImagePreviewDelActivity extends Activity {

    private ArrayList<ImageItem> items;
    private int position;
    private ImageView imageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (items == null) {
            items = new ArrayList<>();
        }
        position = getIntent().getIntExtra("selected_image_position", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes at once, whereas the library's page first asks the user to confirm in a
                // dialog.
                if (position < items.size()) {
                    items.remove(position);
                }
                if (items.isEmpty()) {
                    finish();
                } else {
                    position = Math.min(position, items.size() - 1);
                    showCurrent();
                }
            }
        });
        root.addView(delete);
        setContentView(root);
        showCurrent();
    }

    private void showCurrent() {
        if (position < items.size()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(items.get(position).path));
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("extra_image_items", items);
        setResult(1005, data);
        super.finish();
    }
}
