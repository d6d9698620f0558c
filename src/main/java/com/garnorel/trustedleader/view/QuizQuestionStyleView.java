/*
 * Shows a quiz question and its four answers, and keeps the chosen one marked. The ModuleQuestion
 * set in setQuestion holds the choice: choose writes an answer value into it, and showAnswer
 * redraws all frames from it. The view itself stores no selection.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

/**
 * One quiz question with its four answers. A tap stores that answer's value on the question and
 * selects its frame.
 */
public class QuizQuestionStyleView extends LinearLayout {
	TextView tv_question, tv_answer0, tv_answer1, tv_answer2, tv_answer3;
	FrameLayout fl_answer0, fl_answer1, fl_answer2, fl_answer3;
	private ModuleQuestion question;

	public QuizQuestionStyleView(Context context) {
		super(context);
	}

	public QuizQuestionStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuizQuestionStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public QuizQuestionStyleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setQuestion(ModuleQuestion question) {
		this.question = question;
		GarnoRelFunctions.SetViewTextSize(tv_question, getContext(), R.dimen.textMediumLarge);
		tv_question.setText(question.getQuestion());
		TextView[] answers = { tv_answer0, tv_answer1, tv_answer2, tv_answer3 };
		// Exactly four answer views are filled, so the question must have at least four answers or
		// get(i) throws.
		for (int i = 0; i < answers.length; i++) {
			GarnoRelFunctions.SetViewTextSize(answers[i], getContext(), R.dimen.textMedium);
			answers[i].setText(question.getAnswers().get(i).getContent());
		}
		// Marks any answer stored earlier, such as when the question is shown again.
		showAnswer();
	}

	void fl_answer0() {
		choose(0);
	}

	void fl_answer1() {
		choose(1);
	}

	void fl_answer2() {
		choose(2);
	}

	void fl_answer3() {
		choose(3);
	}

	private void choose(int pos) {
		// Stores the answer's value, not its index, then redraws so the previously chosen frame is
		// cleared.
		question.setAnswer(question.getAnswers().get(pos).getValue());
		showAnswer();
	}

	private void showAnswer() {
		FrameLayout[] frames = { fl_answer0, fl_answer1, fl_answer2, fl_answer3 };
		for (int i = 0; i < frames.length; i++) {
			// With no stored answer, every frame is unselected.
			frames[i].setSelected(question.getAnswer() != null
					&& question.getAnswer() == question.getAnswers().get(i).getValue());
		}
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
