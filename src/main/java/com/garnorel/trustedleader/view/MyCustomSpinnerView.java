package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner the sign-up form holds; CustomSpinnerView does the work.
 */
public class MyCustomSpinnerView extends CustomSpinnerView {

	public MyCustomSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
