/*
 * Shows a HotProductBean as one full-width image scaled to keep the bean's declared aspect ratio.
 * The image is loaded at the screen width and a height derived from the bean's width and height
 * strings. Each sub bean's comma-separated image map is split into left, top, right and bottom
 * strings. These are paired with the original image size and the sub bean's url, and the resulting
 * list is handed to the holder's picView.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.HotProductBean;
import com.melvitix.iap.bean.HotProductSubBean;
import com.melvitix.iap.bean.ImageSizeBean;
import com.melvitix.iap.bean.TouchImageFactorBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.viewholder.HotProductViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HotProductComponent implements AdapterDelegate{

	@Override
	public boolean isForViewType(List<Object> items, int position) {
		return items.get(position) instanceof HotProductBean;
	}

	@Override
	public void onViewDetachedFromWindow(Context context, ViewHolder viewHolder) {

	}

	@Override
	public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
		View bannerView = LayoutInflater.from(context).inflate(R.layout.item_view_hot_product, parent, false);
		return new HotProductViewHolder(bannerView);
	}

	@Override
	public void onBindViewHolder(final Context context, List<Object> items, int position, ViewHolder holder) {
		HotProductViewHolder hotProductViewHolder = (HotProductViewHolder) holder;

		HotProductBean hotProductBean = (HotProductBean) items.get(position);
		ImageSizeBean imgSize = hotProductBean.getImageSize();
		// Width and height arrive as strings, and Float.parseFloat throws NumberFormatException if
		// either is not a number.
		float bWidth = Float.parseFloat(imgSize.getWidth());
		float bHeight = Float.parseFloat(imgSize.getHeight());
		//设置热门产品的图片自适应大小
		int sWidth = DeviceUtil.getScreenWidth(context);
		// Scales the height by the same ratio as the width, for example a 750 by 300 image on a
		// 1080-pixel screen gives 300 * 1080 / 750 = 432.
		int sHeight = (int) (bHeight * sWidth / bWidth);
		Picasso.with(context).load(hotProductBean.getImageUrl()).config(Bitmap.Config.RGB_565).resize(sWidth, sHeight).placeholder(R.drawable.home_vp_def).into(hotProductViewHolder.picView);
		ArrayList<TouchImageFactorBean> list = new ArrayList<TouchImageFactorBean>();
		// Every entry of the bean's list is cast to HotProductSubBean.
		for(int i = 0; i < hotProductBean.getList().size(); i++){
			HotProductSubBean subBean = (HotProductSubBean) hotProductBean.getList().get(i);
			TouchImageFactorBean bean = new TouchImageFactorBean();
			// Each factor keeps the original image size, so its four map values stay in that
			// image's coordinates rather than the resized ones.
			bean.setImgHeight(imgSize.getHeight());
			bean.setImgWidth(imgSize.getWidth());
			// 解析"x11,y11,x12,y12"数据
			String map = subBean.getImageMap();
			// The map must hold at least four comma-separated values or the indexing below throws;
			// any values past the fourth are ignored, and all are passed on unparsed as strings.
			String[] temp = map.split(",");
			bean.setSubImgLeft(temp[0]);
			bean.setSubImgTop(temp[1]);
			bean.setSubImgRight(temp[2]);
			bean.setSubImgBottom(temp[3]);
			bean.setUrl(subBean.getUrl());
			list.add(bean);
		}
		hotProductViewHolder.picView.setData(list);
	}

	@Override
	public void onViewAttachedToWindow(Context context, ViewHolder viewHolder) {

	}

	@Override
	public void onViewRecycled(Context context, ViewHolder viewHolder) {

	}

	@Override
	public boolean isSticky(List<Object> items, int position) {
		return false;
	}
}
