/*
 * Shows a check box activity and keeps its answer in step with the ticks. setQuestion restores the
 * ticks from the activity's saved answer and hides unused rows. Each row handler flips one tick,
 * re-encodes all four, writes the result back to the activity and posts it on the default
 * EventBus. setQuestion must run before any row handler, since they write to the activity it sets.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleActivityEvent;
import com.garnorel.trustedleader.model.ModuleTickBox;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A check box question: up to four rows, each ticked on tap. The ticks are stored on the activity
 * as one integer in decimal text (row i is bit i), like the tick box question.
 */
public class QuestionStyleCheckBoxView extends LinearLayout {
	TextView tv_question, tv0, tv1, tv2, tv3;
	LinearLayout ln0, ln1, ln2, ln3;
	ImageView img_tickbox0, img_tickbox1, img_tickbox2, img_tickbox3;
	private ModuleActivity moduleActivity;

	public QuestionStyleCheckBoxView(Context context) {
		super(context);
	}

	public QuestionStyleCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionStyleCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public QuestionStyleCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setQuestion(ModuleActivity mActivity) {
		moduleActivity = mActivity;
		GarnoRelFunctions.SetViewTextSize(tv_question, getContext(), R.dimen.textMedium);
		ModuleTickBox checkBox = mActivity.getCheckBox();
		tv_question.setText(checkBox.getQuestion());
		// Starts at 0, meaning no ticks. A null or non-numeric saved answer makes parseInt throw,
		// which is caught, so it stays 0.
		int answer = 0;
		try {
			answer = Integer.parseInt(mActivity.getAnswer());
		} catch (Exception e) {
		}
		// Decodes the low four bits: a saved "6" ticks rows 1 and 2.
		List<Boolean> selected = GarnoRelFunctions.getListFromAnswer(answer, 4);
		LinearLayout[] rows = { ln0, ln1, ln2, ln3 };
		TextView[] texts = { tv0, tv1, tv2, tv3 };
		ImageView[] ticks = { img_tickbox0, img_tickbox1, img_tickbox2, img_tickbox3 };
		for (int i = 0; i < 4; i++) {
			// Rows past the number of answers are hidden, so a question with two answers shows
			// rows 0 and 1 only.
			if (i < checkBox.getAnswers().size()) {
				texts[i].setText(checkBox.getAnswers().get(i).getValue());
				ticks[i].setSelected(selected.get(i));
			} else {
				rows[i].setVisibility(View.GONE);
			}
		}
	}

	void ln0() {
		tick(img_tickbox0);
	}

	void ln1() {
		tick(img_tickbox1);
	}

	void ln2() {
		tick(img_tickbox2);
	}

	void ln3() {
		tick(img_tickbox3);
	}

	private void tick(ImageView tickbox) {
		tickbox.setSelected(!tickbox.isSelected());
		List<Boolean> selected = new ArrayList<Boolean>();
		// All four ticks are read, not just the one flipped, so the answer covers every row: rows
		// 0 and 2 ticked give 1 + 4 = "5".
		for (ImageView img : new ImageView[] { img_tickbox0, img_tickbox1, img_tickbox2, img_tickbox3 }) {
			selected.add(img.isSelected());
		}
		String answer = GarnoRelFunctions.getAnswerFromArray(selected) + "";
		moduleActivity.setAnswer(answer);
		// Listeners get the activity id, its type and the same answer string just stored.
		EventBus.getDefault().post(new ModuleActivityEvent(moduleActivity.getId(), moduleActivity.getActivityType(), answer));
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
