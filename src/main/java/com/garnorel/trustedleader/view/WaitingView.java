package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner a screen shows while it waits for the server.
 */
public class WaitingView extends ProgressBar {

	public WaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showWaitingView() {
		setVisibility(VISIBLE);
	}

	public void hideWaitingView() {
		setVisibility(GONE);
	}
}
