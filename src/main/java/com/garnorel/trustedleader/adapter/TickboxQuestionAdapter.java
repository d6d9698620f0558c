/*
 * Shows each TickboxQuestion option as a row whose text and tick image follow the item's value and
 * selected flag. getView rebinds every field of a recycled row, so a change to an item's selected
 * flag appears once the rows are bound again.
 */
package com.garnorel.trustedleader.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.TickboxQuestion;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.util.ArrayList;

/**
 * Rows of a tick box question. The item layout holds tv_tickbox (the option's text, in
 * answersTextColor unless it is 0) and img_tickbox (selected when the option is ticked).
 */
public class TickboxQuestionAdapter extends ArrayAdapter<TickboxQuestion> {
	/**
	 * Supplies the layout inflater and the context for text sizing.
	 */
	private Activity mActivity;
	private int mLayout;
	/**
	 * Color int for the option text; 0 means keep the layout's own color.
	 */
	private int mAnswersTextColor;

	public TickboxQuestionAdapter(Activity activity, int layout, ArrayList<TickboxQuestion> questions, int answersTextColor) {
		super(activity, layout, questions);
		mActivity = activity;
		mLayout = layout;
		mAnswersTextColor = answersTextColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		}
		TextView tvTickbox = (TextView) convertView.findViewById(R.id.tv_tickbox);
		GarnoRelFunctions.SetViewTextSize(tvTickbox, mActivity, R.dimen.textMedium);
		tvTickbox.setText(getItem(position).getValue());
		// The color is only set when non-zero, so with 0 every row, recycled or not, keeps the
		// color from the layout.
		if (mAnswersTextColor != 0) {
			tvTickbox.setTextColor(mAnswersTextColor);
		}
		// The selected state is written from the item on each bind, true or false, so a recycled
		// row never keeps another option's tick.
		convertView.findViewById(R.id.img_tickbox).setSelected(getItem(position).isSelected());
		return convertView;
	}
}
