/*
 * Renders one quiz question in a QuizQuestionStyleView from data passed through setData before the
 * views exist. pos is zero-based and total is the number of questions, so with 5 questions only
 * the page at pos 4 shows submit. Submitting is delegated to the host, which has to be a
 * ModuleQuizscreenActivity or a LeaderQuizscreenActivity; any other host ignores the tap.
 */
package com.garnorel.trustedleader.fragment;

import android.view.View;
import android.widget.Button;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.LeaderQuizscreenActivity;
import com.garnorel.trustedleader.activity.ModuleQuizscreenActivity;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.view.QuizQuestionStyleView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One page of a quiz: a question; the last page also shows the submit button, which submits
 * through the host screen.
 */
@EFragment(R.layout.fragment_module_quiz)
public class FragmentModuleQuiz extends FragmentBase {
	@ViewById
	QuizQuestionStyleView quizQuestionView;
	@ViewById
	Button btn_submit;
	private ModuleQuestion question;
	/**
	 * Zero-based index of this page and the number of pages in the quiz.
	 */
	private int pos, total;

	public void setData(ModuleQuestion question, int pos, int total) {
		this.question = question;
		this.pos = pos;
		this.total = total;
	}

	@AfterViews
	void init() {
		quizQuestionView.setQuestion(question);
		// Both default to 0, and 0 never equals -1, so submit stays hidden unless setData has run.
		if (pos == total - 1) {
			btn_submit.setVisibility(View.VISIBLE);
		}
	}

	@Click
	void btn_submit() {
		if (getActivity() instanceof ModuleQuizscreenActivity) {
			((ModuleQuizscreenActivity) getActivity()).btn_submit();
		} else if (getActivity() instanceof LeaderQuizscreenActivity) {
			((LeaderQuizscreenActivity) getActivity()).btn_submit();
		}
	}
}
