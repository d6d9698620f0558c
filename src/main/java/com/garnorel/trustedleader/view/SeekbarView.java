/*
 * A row with a text and a seekbar: setData fills both and passes the seekbar's changes to the
 * caller's listener, and getValue reads the current progress back. The text and seekbar fields
 * must be bound before setData or getValue is called.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

/**
 * One rated item of a seekbar rating: its text and a seekbar from 0 to 10.
 */
public class SeekbarView extends LinearLayout {
	TextView tv_content;
	SeekBar sb;

	public SeekbarView(Context context) {
		super(context);
	}

	public SeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SeekbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setData(String content, int value, SeekBar.OnSeekBarChangeListener listener) {
		GarnoRelFunctions.SetViewTextSize(tv_content, getContext(), R.dimen.textMedium);
		tv_content.setText(content);
		// Progress is set before this call's listener is attached, so that listener does not
		// receive the initial value.
		sb.setProgress(value);
		sb.setOnSeekBarChangeListener(listener);
	}

	public int getValue() {
		return sb.getProgress();
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
