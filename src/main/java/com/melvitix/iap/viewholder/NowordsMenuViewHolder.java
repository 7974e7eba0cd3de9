/*
 * Holds a row's NOScrollGridView found under the dividepart id, looked up once at construction.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.iap.view.NOScrollGridView;
import com.easyhome.finance.R;

public class NowordsMenuViewHolder extends RecyclerView.ViewHolder{
	
	public NOScrollGridView  dividePartGrid;
	
	public NowordsMenuViewHolder(View v){
		super(v);
		dividePartGrid = (NOScrollGridView) v.findViewById(R.id.dividepart);
	}

}
