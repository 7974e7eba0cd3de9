/*
 * Shows the selected images in a RecyclerView, plus an extra "add" cell while fewer than maxCount
 * are chosen. setItems copies the given list and appends an empty ImageItem as that cell when
 * there is room. getItems strips the cell back off. Each holder reports clicks through the
 * listener, giving -1 for the add cell and the real index otherwise.
 */
package com.melvitix.iap.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easyhome.finance.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxCount;   //图片最大数量
    private List<ImageItem> items;   //当前已选中的图片集合
    /**
     * When true, the last element of items is the placeholder, not a real image.
     */
    private boolean addButtonShown; //最后一个位置是否为添加按钮
    private Context context;
    private LayoutInflater inflater;

    private OnImageActionListener listener;
    public interface OnImageActionListener {
         void onItemClick(View view, int position);
    }



    public void setOnItemClickListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the input so that appending the placeholder never changes the caller's list. For
     * example, with maxCount 9, three images give four cells including add, and nine images give
     * nine cells with no add.
     */
    public void setItems(List<ImageItem> items) {
        this.items = new ArrayList<>(items);
        // getItemCount reads the copied list before the placeholder is added, so it counts only
        // real images.
        if (getItemCount() < maxCount) {   //继续添加
            this.items.add(new ImageItem());
            addButtonShown = true;
        } else {
            addButtonShown = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getItems() {
        // When the add cell is shown, returns a new list without the placeholder. Otherwise
        // returns the internal list itself.
        return addButtonShown ? new ArrayList<>(items.subList(0, items.size() - 1)) : items;
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxCount) {
        this.context = context;
        // maxCount must be set before setItems runs, because setItems compares against it.
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        this.setItems(data);
    }

    @Override
    public ImagePickerAdapter.SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedPicViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ImagePickerAdapter.SelectedPicViewHolder holder, int position) {
        bindSelectedPicViewHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImagePickerAdapter.SelectedPicViewHolder createSelectedPicViewHolder(ViewGroup parent, int viewType) {
        return  new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));

    }

    public void bindSelectedPicViewHolder(SelectedPicViewHolder holder, final int position) {
        holder.bind(position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private int position;
        public SelectedPicViewHolder(View view) {
            super(view);
            imageView= (ImageView) view.findViewById(R.id.iv_img);
        }

        public void bind(int position){
            // The holder is the listener, and it reads this.position at click time. Rebinding
            // therefore updates what a click reports.
            itemView.setOnClickListener(this);
            ImageItem item = items.get(position);
            // The add cell stores -1 so that the listener can tell it apart from a real image
            // index.
            if (addButtonShown && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                this.position = -1;
            } else {
                // The context must be an Activity, because the cast throws otherwise. Images load
                // at 210×210.
                com.lzy.imagepicker.ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 210,210);
                this.position = position;
            }
        }
        @Override
        public void onClick(View view) {
            // Clicks made before a listener is set are ignored.
            if (listener != null) listener.onItemClick(view, position);
        }
    }
}
