/*
 * Builds and changes Android drawables, mostly by drawing a source bitmap onto a new ARGB_8888
 * bitmap through a Paint. Selectors pair an image with a faded copy of it: buildPressedSelector
 * and createTintedSelector get that copy from paintDrawable, while createStateSelector takes both
 * images from the caller. Other methods scale a drawable with a Matrix, copy a view's drawing
 * cache, write red text onto an image and look up a resource id by name. getInstance creates one
 * shared instance on its first call. The class keeps no other state, so calls may come in any
 * order.
 */
package com.melvitix.iap.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * @describe android里面支持的drawable种类有bitmap，nine-patch，shape，
 *           selector，level-list，layer-list，transition等
 */
public class DrawableUtils {
	/**
	 * Stays null until the first getInstance call, which then stores the new instance so that
	 * later calls return it.
	 */
	private static DrawableUtils instance = null;

	/**
	 * 单例模式获取实例
	 * 
	 * @return
	 */
	public static DrawableUtils getInstance() {
		return (instance == null) ? instance = new DrawableUtils() : instance;
	}

	/**
	 * 给图片(bitmap)添加颜色过滤器
	 * 
	 * @param drawable
	 * @param mPaint
	 * @return
	 */
	private Drawable paintDrawable(Drawable drawable, Paint mPaint) {
		Drawable mDrawable = null;

		// The drawable must be a BitmapDrawable; any other kind makes this cast throw
		// ClassCastException.
		Bitmap mNormalBitmap = ((BitmapDrawable) drawable).getBitmap();

		int normalBtnWidth = drawable.getIntrinsicWidth();
		int normalBtnHeight = drawable.getIntrinsicHeight();

		// The copy takes the drawable's intrinsic size, and the source is drawn at its top-left
		// corner through mPaint, so the paint's alpha applies to every pixel.
		Bitmap mImageBitmap0 = Bitmap.createBitmap(normalBtnWidth,
				normalBtnHeight, Bitmap.Config.ARGB_8888); // 创建一个空bitmap
		Canvas mCanvas0 = new Canvas(mImageBitmap0); // 在空bitmap上创建一个画布
		mCanvas0.drawBitmap(mNormalBitmap, 0, 0, mPaint); // 将NormalBitmap绘制在画布上
		mDrawable = new BitmapDrawable(mImageBitmap0);

		return mDrawable;
	}

	/**
	 * 创建一个Selector(按下的状态与普通的状态不一样)
	 * 
	 * @return
	 */
	private StateListDrawable buildPressedSelector(Drawable drawable) {
		StateListDrawable selector = new StateListDrawable();
		Paint mPaint = new Paint();
		// setColor takes ARGB. When drawing an ordinary colour bitmap, drawBitmap uses only the
		// alpha byte, 0x40 out of 0xFF, so the pressed copy comes out at about a quarter of full
		// opacity.
		mPaint.setColor(0x40222222);
		Drawable mDrawable = paintDrawable(drawable, mPaint);

		// StateListDrawable uses the first entry whose states all match. Pressed-and-enabled
		// therefore comes first, enabled second, and the empty set comes last as the fallback for
		// a disabled view.
		selector.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, mDrawable);
		selector.addState(new int[] { android.R.attr.state_enabled }, drawable);
		selector.addState(new int[] {}, drawable);
		return selector;
	}

	public StateListDrawable createPressedSelector(Drawable drawable) {
		return buildPressedSelector(drawable);
	}

	/**
	 * Drawable 图片缩放方法 zoomWidth：欲缩小或扩大到的宽度(单位像素) zoomHeight：欲缩小或扩大到的高度
	 */
	public Drawable scaleDrawable(Drawable drawable, int zoomWidth, int zoomHeight) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = BitmapConverter.getInstance().toBitmap(drawable); // drawable转换成bitmap
		Matrix matrix = new Matrix(); // 创建操作图片用的Matrix对象
		float scaleWidth;
		float scaleHeight;
		// A zero size keeps the aspect ratio. For example, a 200x100 image with zoomWidth 0 and
		// zoomHeight 50 scales by 0.5 on both axes and becomes 100x50.
		if (zoomWidth == 0) {
			scaleWidth = (float) zoomHeight / (float) height;
			scaleHeight = (float) zoomHeight / (float) height;
			matrix.postScale(scaleWidth, scaleHeight); // 根据frameH/picH比例缩放图片的宽高
		} else if (zoomHeight == 0) {
			scaleWidth = (float) zoomWidth / (float) width;
			scaleHeight = (float) zoomWidth / (float) width;
			matrix.postScale(scaleWidth, scaleHeight); // 根据frameW/picW比例缩放图片的宽高
		} else {
			scaleWidth = (float) zoomWidth / (float) width;
			scaleHeight = (float) zoomHeight / (float) height;
			matrix.postScale(scaleWidth, scaleHeight); // 根据frameWidth/frameHeight比例缩放图片的宽高
		}
		// The whole intrinsic area of the source is taken, and the matrix sets the output size.
		// Passing true turns on bilinear filtering.
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(newbmp);
	}

	/**
	 * bitmap转换成drawable
	 * 
	 * @param bitmap
	 * @param act
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public Drawable bitmapToDrawable(Bitmap bitmap, Activity act) {
		// The ImageView exists only to wrap the bitmap in the drawable it makes for it. The
		// Activity is needed to construct that view.
		ImageView mImageView = new ImageView(act);
		mImageView.setImageBitmap(bitmap);
		Drawable drawable = mImageView.getDrawable();
		return drawable;
	}

	/**
	 * 图片着色(染色)
	 * 
	 * @param drawable
	 * @return
	 */
	public StateListDrawable createTintedSelector(Drawable drawable) {
		Paint mPaint = new Paint();
		mPaint.setColor(0x40222222);

		// The original becomes the default image, and the faded copy is used for the pressed,
		// focused, checked and selected states.
		Drawable newDrawable = paintDrawable(drawable, mPaint);
		return buildStateSelector(drawable, newDrawable);
	}

	/**
	 * 创建Drawable选择器
	 * 
	 * @param normalDrawable
	 * @param pressedDrawable
	 * @return
	 */
	public StateListDrawable createStateSelector(Drawable normalDrawable,
			Drawable pressedDrawable) {
		return buildStateSelector(normalDrawable, pressedDrawable);
	}

	private StateListDrawable buildStateSelector(Drawable normalDrawable,
			Drawable pressedDrawable) {
		StateListDrawable selector = new StateListDrawable();

		// Each of these four states matches on its own. The empty set matches every state, so it
		// must be added last, or it would hide the entries after it.
		selector.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		selector.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		selector.addState(new int[] { android.R.attr.state_checked },
				pressedDrawable);
		selector.addState(new int[] { android.R.attr.state_selected },
				pressedDrawable);
		selector.addState(new int[] {}, normalDrawable);
		return selector;
	}

	/**
	 * view转drawable
	 * 
	 * @param view
	 * @return
	 */
	public Drawable viewToDrawable(View view) {
		view.setDrawingCacheEnabled(true);
		Drawable drawable = null;
		// The cache can be null, and then this method returns null.
		Bitmap cache = view.getDrawingCache();
		if (cache != null) {
			// The cache is copied before caching is turned off, because turning it off releases
			// the cache bitmap.
			Bitmap bitmap = Bitmap.createBitmap(cache);
			view.setDrawingCacheEnabled(false);
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	/**
	 * 染色
	 * 
	 * @param drawable
	 * @param act
	 * @return
	 */
	public Drawable tintDrawable(Drawable drawable, Activity act) {
		Paint mPaint = new Paint();
		mPaint.setColor(0x40222222);

		// This has the same BitmapDrawable precondition and the same faded drawing as
		// paintDrawable, but the result is wrapped through an ImageView.
		Bitmap mNormalBitmap = ((BitmapDrawable) drawable).getBitmap();

		int normalBtnWidth = drawable.getIntrinsicWidth();
		int normalBtnHeight = drawable.getIntrinsicHeight();

		Bitmap mImageBitmap0 = Bitmap.createBitmap(normalBtnWidth,
				normalBtnHeight, Bitmap.Config.ARGB_8888); // 创建一个空bitmap
		Canvas mCanvas0 = new Canvas(mImageBitmap0); // 在空bitmap上创建一个画布
		mCanvas0.drawBitmap(mNormalBitmap, 0, 0, mPaint); // 将NormalBitmap绘制在画布上
		Drawable mDrawable = bitmapToDrawable(mImageBitmap0, act);
		return mDrawable;
	}

	/**
	 * 画文字
	 * 
	 * 用Canvas.save(int saveFlags)和Canvas.restore()来实现局部坐标系的变换，也就是局部的移动或旋转。
	 * Canvas.save(int saveFlags)来保存画布坐标系的当前状态(位置、角度等)，设置要进行变换或行为的起点。
	 * Canvas.restore()来恢复画布坐标系的状态，设置要进行变换或行为变换的终点
	 * 
	 * @param drawable
	 * @param text
	 * @param act
	 * @return
	 */
	public Drawable drawTextOverlay(Drawable drawable, String text, Activity act) {
		// This call goes through LogUtils.showToastWarn, which forwards to LogUtil.logDebug.
		LogUtils.showToastWarn(act, "在图片上写字:" + text);

		Bitmap srcBitmap = BitmapConverter.getInstance().toBitmap(drawable);
		int w = srcBitmap.getWidth(); // 获取图片宽
		int h = srcBitmap.getHeight(); // 获取图片高
		// 构建一个图像
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// 将构建的图像用画布重绘
		Canvas canvas = new Canvas(bitmap);
		// 创建一个画笔
		Paint paint = new Paint();
		// 将原图像以默认画笔方式绘制到画布上
		canvas.drawBitmap(srcBitmap, 0, 0, paint);
		paint.setColor(Color.RED); // 画笔的颜色为红色
		paint.setTextSize(50); // 设置文字字体大小
		// Integer arithmetic places the text baseline. For example, w=300 and h=12 give x=100 and
		// y=12/5*3=6, not 7.2. The text size is 50 pixels whatever the size of the image.
		canvas.drawText(text, w / 3, h / 5 * 3, paint);// 在x=width/3,y=height/5*3位置绘制字符串text
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 这句不可少，用来恢复
		canvas.restore();
		return bitmapToDrawable(bitmap, act);
	}

	public int getResourceId(Context context, String name,
			String defType) {
		// getIdentifier returns 0 when no resource has this name and type in the app's package.
		return context.getResources().getIdentifier(name,
				defType, context.getPackageName());
	}
}
