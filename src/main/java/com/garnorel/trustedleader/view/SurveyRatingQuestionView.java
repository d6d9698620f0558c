/*
 * Shows a numbered question with five level images, and stores the picked level, 1 to 5, as the
 * ModuleActivity's answer. setQuestion fills the texts, marks the saved level and shows the mask
 * once the survey is submitted. Each image's click method passes its level to selectLevel, which
 * marks it, saves it and posts a SurveyActivityEvent on the default EventBus.
 */
package com.garnorel.trustedleader.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.generator.SurveyGenerator;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.SurveyActivityEvent;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

/**
 * Level-rating survey question: five levels from Never to Always. The answer is the chosen
 * level, "1" to "5", stored on the ModuleActivity and posted as a SurveyActivityEvent.
 * Base of the first-commit SurveyRatingQuestionView_, which binds the fields below.
 */
public class SurveyRatingQuestionView extends LinearLayout {

	View vMask;
	ImageView img_level_0, img_level_1, img_level_2, img_level_3, img_level_4;
	TextView tv_always, tv_never, tv_question;

	/**
	 * Set by setQuestion, which must run before any level is picked, because selectLevel writes to
	 * it.
	 */
	private ModuleActivity surveyActivity;

	public SurveyRatingQuestionView(Context context) {
		super(context);
	}

	public SurveyRatingQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SurveyRatingQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SurveyRatingQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setQuestion(ModuleActivity survey) {
		surveyActivity = survey;
		GarnoRelFunctions.SetViewTextSize(tv_question, getContext(), R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_never, getContext(), R.dimen.textSmall);
		GarnoRelFunctions.SetViewTextSize(tv_always, getContext(), R.dimen.textSmall);
		tv_question.setText(survey.getNumQuestion() + ". " + survey.getRating().getQuestion());
		// With no answer yet, the level is 0, which selects no image; a non-numeric answer makes
		// parseInt throw.
		showLevel(survey.getAnswer() == null ? 0 : Integer.parseInt(survey.getAnswer()));
		vMask.setVisibility(SurveyGenerator.isSubmitted ? View.VISIBLE : View.GONE);
	}

	private void showLevel(int level) {
		ImageView[] levels = { img_level_0, img_level_1, img_level_2, img_level_3, img_level_4 };
		for (int i = 0; i < levels.length; i++) {
			// Level n selects image n - 1 and clears the rest, e.g. level 3 selects img_level_2;
			// level 0 matches none.
			levels[i].setSelected(i == level - 1);
		}
	}

	private void selectLevel(int level) {
		showLevel(level);
		// The level is marked first, then saved, then posted, so the event carries the new answer.
		surveyActivity.setAnswer(String.valueOf(level));
		EventBus.getDefault().post(new SurveyActivityEvent(surveyActivity.getId(), surveyActivity.getAnswer()));
	}

	void img_level_0() {
		// Image k stands for level k + 1.
		selectLevel(1);
	}

	void img_level_1() {
		selectLevel(2);
	}

	void img_level_2() {
		selectLevel(3);
	}

	void img_level_3() {
		selectLevel(4);
	}

	void img_level_4() {
		selectLevel(5);
	}

	void lnBackground() {
		GarnoRelFunctions.hideKeyboard((Activity) getContext());
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
