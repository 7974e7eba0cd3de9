/*
 * Looks up the chart row's views once by id and exposes them through getters. These are the
 * container, the income and expense layouts with their icons and texts, the LineChartView and a
 * Spinner. The fields are private and have no setters, so each reference stays as the constructor
 * found it.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.iap.view.LineChartView;
import com.easyhome.finance.R;

public class LineChartViewHolder extends RecyclerView.ViewHolder{
	
	private LinearLayout container;
	private LinearLayout incomeLayout;
	private LinearLayout expendLayout;
	private ImageView incomeIcon;
	private ImageView expendIcon;
	private TextView incomeText;
	private TextView expendText;
	private LineChartView chartView;
	private Spinner spinner;
	
	/**
	 * A view missing from the inflated layout leaves its field null. A view of another type makes
	 * the cast throw ClassCastException.
	 */
	public LineChartViewHolder(View itemView) {
		super(itemView);
		container = (LinearLayout)itemView.findViewById(R.id.ll_container);
		incomeLayout = (LinearLayout)itemView.findViewById(R.id.ll_income);
		expendLayout = (LinearLayout)itemView.findViewById(R.id.ll_expend);
		incomeIcon = (ImageView)itemView.findViewById(R.id.iv_income);
		expendIcon = (ImageView)itemView.findViewById(R.id.iv_expend);
		incomeText = (TextView)itemView.findViewById(R.id.tv_income);
		expendText = (TextView)itemView.findViewById(R.id.tv_expend);
		chartView = (LineChartView)itemView.findViewById(R.id.linechart);
		spinner = (Spinner)itemView.findViewById(R.id.spinner);
	}

	/**
	 * The spinner is returned as is, so the caller sets its adapter and listeners.
	 */
	public Spinner getSpinner() {
		return spinner;
	}

	public LineChartView getChartView() {
		return chartView;
	}

	public LinearLayout getContainer() {
		return container;
	}

	public LinearLayout getIncomeLayout() {
		return incomeLayout;
	}

	public ImageView getIncomeIcon() {
		return incomeIcon;
	}

	public TextView getIncomeText() {
		return incomeText;
	}

	public LinearLayout getExpendLayout() {
		return expendLayout;
	}

	public ImageView getExpendIcon() {
		return expendIcon;
	}

	public TextView getExpendText() {
		return expendText;
	}
	
}
