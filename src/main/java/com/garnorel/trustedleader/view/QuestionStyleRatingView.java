/*
 * Builds one SeekbarView per rating item, each starting at the saved value for its position.
 * Whenever the user lets go of any seekbar, the whole answer is rewritten. The seekbars list holds
 * the views in item order, so the values it yields line up with the items. A finished drag stores
 * the values on the activity and posts them on the default EventBus.
 */
package com.garnorel.trustedleader.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleActivityEvent;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A seekbar rating: the question and one SeekbarView per item. When a seekbar is let go, the
 * values of all items are stored on the activity as "[3, 10, 0]".
 */
public class QuestionStyleRatingView extends LinearLayout {
	TextView tvRatingQuestion, tv_most_important, tv_least_important;
	LinearLayout ln_answer;
	private ModuleActivity moduleActivity;
	private List<SeekbarView> seekbars = new ArrayList<SeekbarView>();

	public QuestionStyleRatingView(Context context) {
		super(context);
	}

	public QuestionStyleRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionStyleRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public QuestionStyleRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setQuestion(ModuleActivity mActivity) {
		moduleActivity = mActivity;
		GarnoRelFunctions.SetViewTextSize(tvRatingQuestion, getContext(), R.dimen.textMedium);
		tvRatingQuestion.setText(mActivity.getRating().getQuestion());
		List<String> items = mActivity.getRating().getItems();
		// Gives exactly one entry per item, with null where the saved answer has no number.
		List<Integer> values = GarnoRelFunctions.parseAnswerArray(mActivity.getAnswer(), items.size());
		for (int i = 0; i < items.size(); i++) {
			SeekbarView seekbar = SeekbarView_.build(getContext());
			// An item with no saved value starts at 0: a saved "[3]" with three items gives 3, 0,
			// 0.
			seekbar.setData(items.get(i), values.get(i) == null ? 0 : values.get(i), seekBarChangeListener);
			seekbars.add(seekbar);
			ln_answer.addView(seekbar);
		}
	}

	/**
	 * Shared by every seekbar; only the end of a drag changes the answer.
	 */
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			List<Integer> values = new ArrayList<Integer>();
			// Every seekbar is read, not only the one moved, so one answer holds all the items.
			for (SeekbarView seekbar : seekbars) {
				values.add(seekbar.getValue());
			}
			// List.toString gives "[3, 10, 0]", which parseAnswerArray reads back by stripping the
			// brackets and splitting on commas.
			moduleActivity.setAnswer(values.toString());
			EventBus.getDefault().post(new ModuleActivityEvent(moduleActivity.getId(), moduleActivity.getActivityType(), values.toString()));
		}
	};

	void lnBackground() {
		// Casts the context, so this view must sit in an Activity.
		GarnoRelFunctions.hideKeyboard((Activity) getContext());
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
