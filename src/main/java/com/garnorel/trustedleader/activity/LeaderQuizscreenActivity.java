/*
 * Takes a quiz and its questions from the Bundle, clears their answers and pages through them in a
 * ViewPager, one quiz fragment per question. Back and next arrows and an "n of total" counter
 * follow the page. The fragments get the same ModuleQuestion objects that getAnswers reads later.
 * On submit, the answers and quiz id go to the server. The score, the quiz and the questions then
 * go to the result screen, and this screen closes.
 */
package com.garnorel.trustedleader.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.fragment.FragmentModuleQuiz_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.LeaderQuizResult;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.model.Quiz;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Pages a leader quiz's questions like ModuleQuizscreenActivity, submits the answers and opens the
 * result screen's leader branch.
 */
@EActivity(R.layout.activity_leader_quizscreen)
public class LeaderQuizscreenActivity extends BaseDialogActivity {

	@ViewById
	LinearLayout ln_root, ll_back, ll_next;
	@ViewById
	TextView tv_quiz_title, tv_current_question;
	@ViewById
	ViewPager viewPager;

	public static String QUIZ = "quiz";
	public static String QUESTIONS = "questions";
	private Quiz quiz;
	private ArrayList<ModuleQuestion> questions;

	@AfterViews
	void init() {
		getScreenSize();
		// The dialog is 87.5% of the screen wide and 74.03% high; on a 1080x1920 screen that is
		// 945 by round(1421.376) = 1421 pixels.
		setDialogSize(ln_root, 87.50f, 74.03f);
		setTextSize();
		// A touch outside the dialog does not close it, so a stray tap cannot lose the answers.
		setFinishOnTouchOutside(false);
		getData();
	}

	private void getData() {
		Bundle bundle = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE);
		quiz = (Quiz) bundle.getSerializable(QUIZ);
		// This is the same list that is sent on to the result screen after a submit.
		questions = (ArrayList<ModuleQuestion>) bundle.getSerializable(QUESTIONS);
		// try again hands back the answered questions: every start is unanswered
		for (ModuleQuestion question : questions) {
			question.setAnswer(null);
		}
		tv_quiz_title.setText(quiz.getName());
		tv_current_question.setText(getCurrentQuestionPosString(0));
		// The pager starts at page 0, so back is hidden; with a single question next is hidden
		// too. This matches the rules in onPageSelected.
		ll_back.setVisibility(View.INVISIBLE);
		if (questions.size() == 1)
			ll_next.setVisibility(View.INVISIBLE);
		viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public int getCount() {
				return questions.size();
			}

			@Override
			public Fragment getItem(int pos) {
				// Each page gets its question, its index and the total count.
				FragmentModuleQuiz_ fragmentModuleQuiz_ = new FragmentModuleQuiz_();
				fragmentModuleQuiz_.setData(questions.get(pos), pos, questions.size());
				return fragmentModuleQuiz_;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int pos) {
				tv_current_question.setText(getCurrentQuestionPosString(pos));
				ll_back.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
				// Next is hidden only on the last page; with 5 questions that is pos 4.
				ll_next.setVisibility(pos == questions.size() - 1 ? View.INVISIBLE : View.VISIBLE);
			}
		});
	}

	@Click
	void ll_back() {
		// Both arrows keep the index within 0 to size - 1.
		if (viewPager.getCurrentItem() > 0)
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	@Click
	void ll_next() {
		if (viewPager.getCurrentItem() < questions.size() - 1)
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	private String getCurrentQuestionPosString(int pos) {
		// pos counts from 0, so page 0 of 5 questions reads "1 of 5".
		return (pos + 1) + " of " + questions.size();
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_quiz_title, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_current_question, this, R.dimen.textMedium);
	}

	// SUBMITS THE ANSWERS, THEN SHOWS THE SERVER'S SCORE
	public void btn_submit() {
		// Null means at least one question has no answer; nothing is sent then.
		String answers = getAnswers();
		if (answers == null) {
			showToast("Please answer all questions");
			return;
		}
		if (!isInternetAvailable()) {
			showToast("Connection's lost. Please check your internet connection");
			return;
		}
		showWaitingDialog(this, "Submitting anwers", "Please wait...");
		// Example body: {"quiz_id": "1", "answers": "[1, 4, 2]"}
		String json_string = "{\"quiz_id\": \"" + quiz.getId() + "\", \"answers\": \"" + answers + "\"}";
		// The body is built by hand. The answers list goes inside quotes as one JSON string, not
		// as an array, and the quiz id is quoted as well.
		GarnoRelService.getBSSServices().submitLeaderQuiz(GarnoRelFunctions.getAccessToken(),
				new TypedString(json_string), new Callback<ApiResponse<LeaderQuizResult>>() {
					public void success(ApiResponse<LeaderQuizResult> result, Response response) {
						dismissWaitingDialog();
						Bundle bundle = new Bundle();
						// The score is shown as score over total, e.g. a score of 7 of 10 becomes
						// "7/10".
						bundle.putString(ModuleQuizResultscreenActivity.RESULT,
								result.getData().getScore() + "/" + result.getData().getTotal());
						// The quiz and its answered questions go on, so the result screen can hand
						// them back for another try.
						bundle.putSerializable(QUIZ, quiz);
						bundle.putSerializable(QUESTIONS, questions);
						startNewZoomActivity(LeaderQuizscreenActivity.this,
								ModuleQuizResultscreenActivity_.class, true, bundle);
					}

					public void failure(RetrofitError error) {
						dismissWaitingDialog();
						// On failure the screen stays open with its answers kept, so submit can be
						// tapped again.
						if (error.getCause() instanceof SocketTimeoutException) {
							showToast(GarnoRelConstant.TIMEOUT);
						} else {
							showToast("Error: " + error.getMessage());
						}
					}
				});
	}

	// "[1, 4, 2]", or null when a question is unanswered
	private String getAnswers() {
		// For answers 1, 4 and 2 this builds "[" then "1, " then "4, " then "2]"; only the last
		// item adds the closing bracket.
		String answers = "[";
		for (int i = 0; i < questions.size(); i++) {
			// The first unanswered question stops the whole build.
			if (questions.get(i).getAnswer() == null)
				return null;
			answers += questions.get(i).getAnswer() + (i < questions.size() - 1 ? ", " : "]");
		}
		return answers;
	}
}
