package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

/**
 * One item of a level rating: its title and five level images. Tapping image i sets level i + 1
 * (images up to it are selected) and tells the listener.
 */
public class RatingItemView extends LinearLayout {
	ImageView img_level_0, img_level_1, img_level_2, img_level_3, img_level_4;
	LinearLayout lnTitle;
	private Integer level;
	private Runnable listener;

	public RatingItemView(Context context) {
		super(context);
	}

	public RatingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RatingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setData(String title, Integer level, Runnable listener) {
		TextView tvTitle = new TextView(getContext());
		GarnoRelFunctions.SetViewTextSize(tvTitle, getContext(), R.dimen.textMedium);
		tvTitle.setText(title);
		lnTitle.addView(tvTitle);
		this.listener = listener;
		showLevel(level);
	}

	/** 1..5, or null while not rated. */
	public Integer getLevel() {
		return level;
	}

	void img_level_0() {
		setLevel(1);
	}

	void img_level_1() {
		setLevel(2);
	}

	void img_level_2() {
		setLevel(3);
	}

	void img_level_3() {
		setLevel(4);
	}

	void img_level_4() {
		setLevel(5);
	}

	private void setLevel(int level) {
		showLevel(level);
		listener.run();
	}

	private void showLevel(Integer level) {
		this.level = level;
		ImageView[] images = { img_level_0, img_level_1, img_level_2, img_level_3, img_level_4 };
		for (int i = 0; i < images.length; i++) {
			images[i].setSelected(level != null && i < level);
		}
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
