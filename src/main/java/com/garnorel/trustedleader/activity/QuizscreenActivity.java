/*
 * Runs the first quiz from a static question list that must be set before this screen starts. Each
 * question's answers become buttons built at run time. A tap stores that answer's value at the
 * current index and moves on; a tap on the last question sends all the values. On success, the
 * returned style opens YourStylescreenActivity with a zoom, and this screen closes.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.FirstQuizQuestion;
import com.garnorel.trustedleader.model.LeadershipStyle;
import com.garnorel.trustedleader.model.QuizAnswer;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * The first quiz, one question at a time: tapping an answer goes on to the next question, and the
 * last one sends the answers' values (style ids) and shows the style they point to.
 */
@EActivity(R.layout.activity_quizscreen)
public class QuizscreenActivity extends BaseDialogActivity {

	/**
	 * Set by OpenningQuizscreenActivity before it starts this screen.
	 */
	public static ArrayList<FirstQuizQuestion> questions;

	@ViewById
	LinearLayout ln_root, ln_answers;

	@ViewById
	TextView tv_question_number, tv_question;

	private int mCurrent = 0;
	/**
	 * One slot per question. Only an answer tap moves to the next question, so every slot is
	 * filled before submit runs.
	 */
	private int[] mAnswers;

	@AfterViews
	void init() {
		// The dialog is 87.5% of the screen wide and 74.03% high, e.g. 945 by 1421 pixels on
		// 1080x1920.
		setDialogSize(ln_root, 87.5F, 74.03F);
		setFinishOnTouchOutside(false);
		GarnoRelFunctions.SetViewTextSize(tv_question_number, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_question, this, R.dimen.textMediumLarge);
		// Sized from the static list, which must already be set here.
		mAnswers = new int[questions.size()];
		showQuestion();
	}

	private void showQuestion() {
		FirstQuizQuestion question = questions.get(mCurrent);
		tv_question_number.setText((mCurrent + 1) + "/" + questions.size());
		tv_question.setText(question.getQuestion());
		// Removes the previous question's buttons before new ones are added.
		ln_answers.removeAllViews();
		for (final QuizAnswer answer : question.getAnswers()) {
			Button btn_answer = new Button(this);
			btn_answer.setText(answer.getContent());
			btn_answer.setBackgroundResource(R.drawable.btn_first_quiz);
			GarnoRelFunctions.SetViewTextSize(btn_answer, this, R.dimen.textMedium);
			btn_answer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The answer's value is stored, not its position among the buttons.
					answer(answer.getValue());
				}
			});
			LinearLayout.LayoutParams params = GarnoRelFunctions.getLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every answer button gets the same top margin, taken from a dimension resource.
			params.topMargin = getResources().getDimensionPixelSize(R.dimen.quiz_answer_margin);
			ln_answers.addView(btn_answer, params);
		}
	}

	private void answer(int value) {
		mAnswers[mCurrent] = value;
		// With 3 questions, taps on questions 0 and 1 move on, and a tap on question 2 submits.
		// mCurrent never goes past the last index.
		if (mCurrent < questions.size() - 1) {
			mCurrent++;
			showQuestion();
		} else {
			submit();
		}
	}

	/**
	 * The last answer may be tapped again to resend after a failure.
	 */
	private void submit() {
		if (!isInternetAvailable()) {
			showToast("Please check your internet connection and try again");
			return;
		}
		showWaitingDialog(this, "Your style", "Please wait...");
		// Arrays.toString gives a real JSON array, e.g. {"answers": [2, 1, 3]}.
		String json = "{\"answers\": " + Arrays.toString(mAnswers) + "}";
		GarnoRelService.getBSSServices().submitFirstQuizAnswer(GarnoRelFunctions.getAccessToken(), new TypedString(json),
				new Callback<ApiResponse<LeadershipStyle>>() {
					@Override
					public void success(ApiResponse<LeadershipStyle> style, Response response) {
						dismissWaitingDialog();
						Bundle bundle = new Bundle();
						bundle.putSerializable(YourStylescreenActivity.LEADERSHIP_STYLE, style.getData());
						// This quiz screen closes, so Back from the style screen does not return
						// to it.
						startNewZoomActivity(QuizscreenActivity.this, YourStylescreenActivity_.class, true, bundle);
					}

					@Override
					public void failure(RetrofitError error) {
						dismissWaitingDialog();
						if (error.getCause() instanceof SocketTimeoutException) {
							showToast(GarnoRelConstant.TIMEOUT);
						} else {
							// On failure the last question stays on screen, ready for another tap.
							showToast("Cannot send your answers. Please try again!");
						}
					}
				});
	}
}
