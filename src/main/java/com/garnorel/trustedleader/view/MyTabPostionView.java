/*
 * Draws a row of page dots, rebuilt in full on each setSeletedTab call; setTabAlpha fades the
 * whole row at once.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

/**
 * Page dots: one dot per page, the selected page's dot in its own colour.
 */
public class MyTabPostionView extends LinearLayout {

	public MyTabPostionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabAlpha(float alpha) {
		setAlpha(alpha);
	}

	public void setSeletedTab(int count, int selected) {
		// Old dots are removed first, so a smaller count never leaves extra dots behind.
		removeAllViews();
		int size = getResources().getDimensionPixelSize(R.dimen.tab_dot_size);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			dot.setBackgroundResource(i == selected ? R.drawable.tab_dot_selected : R.drawable.tab_dot);
			LayoutParams params = GarnoRelFunctions.getLayoutParams(size, size);
			// Half a dot's size on each side puts one dot's size between neighbours: with 8px
			// dots, 4 + 4 = 8px.
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
	}
}
