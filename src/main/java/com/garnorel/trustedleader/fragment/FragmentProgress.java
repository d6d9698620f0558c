/*
 * Shows the learning progress through an embedded FragmentLearnProgress and the quiz progress from
 * the server. init adds the child only when the container is empty, sizes the texts, then requests
 * the user progress and writes the counts and the average score. The quizzes button swaps
 * FragmentQuizzes into the host, which therefore has to be a MainActivity.
 */
package com.garnorel.trustedleader.fragment;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.MainActivity;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.UserProgress;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The module progress (FragmentLearnProgress, embedded) and the leader-quiz progress, with a way
 * to the quizzes.
 */
@EFragment(R.layout.fragment_progress)
public class FragmentProgress extends FragmentBase {

	/**
	 * Host activity, cached in init and cast to MainActivity by the quizzes button.
	 */
	private Activity mActivity;

	@ViewById
	TextView tv_quiz_progress, tv_quiz_score;
	@ViewById
	Button btn_quizzes;

	@AfterViews
	void init() {
		mActivity = getActivity();
		GarnoRelFunctions.SetViewTextSize(tv_quiz_progress, mActivity, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_quiz_score, mActivity, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_quizzes, mActivity, R.dimen.textMedium);
		// Back from the quizzes, the child kept by the fragment manager is shown again.
		if (getChildFragmentManager().findFragmentById(R.id.fl_learn_progress) == null)
			getChildFragmentManager().beginTransaction().replace(R.id.fl_learn_progress, FragmentLearnProgress.newInstance()).commit();

		GarnoRelService.getBSSServices().getUserProgress(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<UserProgress>>() {

			@Override
			public void success(ApiResponse<UserProgress> progress, Response response) {
				// The reply can come after the view is destroyed, so the texts are only written
				// while it exists.
				if (getView() == null)
					return;
				// Three of ten quizzes done shows "Quizzes taken: 3 of 10", and an average of 75
				// shows "Average score: 75%".
				tv_quiz_progress.setText("Quizzes taken: " + progress.getData().getCompletedQuiz() + " of " + progress.getData().getTotalQuiz());
				tv_quiz_score.setText("Average score: " + progress.getData().getAverageScore() + "%");
			}

			@Override
			public void failure(RetrofitError error) {
				// The raw Retrofit message is shown; the quiz texts keep their layout defaults.
				showToast(error.getMessage());
			}
		});
	}

	/**
	 * Replaced with true so that the quizzes page's back step can return here.
	 */
	@Click
	void btn_quizzes() {
		((MainActivity) mActivity).replaceFragment(new FragmentQuizzes_(), true);
	}
}
