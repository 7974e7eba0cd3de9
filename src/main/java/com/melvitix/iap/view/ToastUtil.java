/*
 * Shows a short toast with a custom text layout, raised above the bottom of the screen. The text
 * comes either from a string or from a string resource id, and both overloads build the same view.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.iap.util.AppUtil;
import com.easyhome.finance.R;

public class ToastUtil {

	public static void showToast(final Context context, final String msg){
		View view = LayoutInflater.from(context).inflate(R.layout.view_toast_with_txt, null);
		TextView txtMsg = (TextView)view.findViewById(R.id.txt);
		txtMsg.setText(msg);
		Toast toast=new Toast(context);
		// The y offset is 70 dp passed through AppUtil.dpToPx, lifting the toast off the bottom
		// edge.
		toast.setGravity(Gravity.BOTTOM, 0,AppUtil.dpToPx(context, 70.0F)); 
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	public static void showToast(final Context context, final int resId){
		View view = LayoutInflater.from(context).inflate(R.layout.view_toast_with_txt, null);
		TextView txtMsg = (TextView)view.findViewById(R.id.txt);
		// The resource is resolved here, so an unknown id fails before any toast is created.
		txtMsg.setText(context.getResources().getString(resId));
		Toast toast=new Toast(context);
		toast.setGravity(Gravity.BOTTOM, 0,AppUtil.dpToPx(context, 70.0F)); 
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
