/*
 * A ScrollView that draws none of its own content until setTop is called, after which it draws
 * normally.
 */
package com.garnorel.trustedleader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollToTopScrollView extends ScrollView {
	/**
	 * Starts true, which suppresses drawing; only setTop clears it, and nothing shown sets it
	 * back.
	 */
	boolean isBottom = true;
    public ScrollToTopScrollView(Context context) {
            super(context);
    }

    public ScrollToTopScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public ScrollToTopScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
	public ScrollToTopScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTop()
    {
    	isBottom = false;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // While isBottom is true the super call is skipped, so ScrollView's own onDraw never runs.
        if(!isBottom)
            super.onDraw(canvas);
    }
}
