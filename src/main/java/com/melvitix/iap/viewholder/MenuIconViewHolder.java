/*
 * Holds the NOScrollGridView of a menu row, found once by id so the adapter can attach its grid
 * items.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.iap.view.NOScrollGridView;
import com.easyhome.finance.R;

public class MenuIconViewHolder extends RecyclerView.ViewHolder{
	
	public NOScrollGridView  menuGrid;
	
	public MenuIconViewHolder(View v){
		super(v);
		menuGrid = (NOScrollGridView) v.findViewById(R.id.menu_gridview);
	}
	
}
