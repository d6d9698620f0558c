/*
 * Lists the leader quiz categories by name, keeping the fetched Quiz objects in the same order so
 * the position of a tapped row picks its quiz. A tap loads that quiz's questions behind a waiting
 * dialog and, when there is at least one, opens OpenningLeaderStyleQuizscreenActivity with the
 * quiz and its questions. Both requests report failures through showError, which tells a timeout
 * apart from any other error. The back control either pops this page or finishes the host,
 * depending on isStartFromFunScreen.
 */
package com.garnorel.trustedleader.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.activity.LeaderQuizscreenActivity;
import com.garnorel.trustedleader.activity.OpenningLeaderStyleQuizscreenActivity_;
import com.garnorel.trustedleader.activity.OpenningQuizscreenActivity_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.model.Quiz;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The leader quiz categories, and an entry to retake the style quiz.
 */
@EFragment(R.layout.fragment_quizzes)
public class FragmentQuizzes extends FragmentBase {

	/**
	 * True when reached from the progress page: the back step then returns there.
	 */
	public static boolean isStartFromFunScreen = false;

	/**
	 * Host activity; every cast below needs it to be a BaseActivity.
	 */
	private Activity mActivity;
	/**
	 * Quizzes in list order; null until the first reply, and rows can only be tapped once the
	 * adapter built from it is set.
	 */
	private List<Quiz> quizzes;

	@ViewById
	TextView tv_title, tv_style_quiz;
	@ViewById
	ListView lv_quizzes;

	@AfterViews
	void init() {
		mActivity = getActivity();
		GarnoRelFunctions.SetViewTextSize(tv_title, mActivity, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_style_quiz, mActivity, R.dimen.textMedium);
		GarnoRelService.getBSSServices().getQuizzes(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Quiz>>>() {

			@Override
			public void success(ApiResponse<List<Quiz>> result, Response response) {
				quizzes = result.getData();
				// Names are collected in quiz order so list position i maps to quizzes.get(i).
				List<String> names = new ArrayList<String>();
				for (Quiz quiz : quizzes) {
					names.add(quiz.getName());
				}
				// The reply can arrive after the view is gone; the list is then left unset.
				if (getView() == null)
					return;
				lv_quizzes.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void failure(RetrofitError error) {
				showError(error);
			}
		});
	}

	@ItemClick
	void lv_quizzes(int position) {
		// Final so the callback below can pass the tapped quiz on.
		final Quiz quiz = quizzes.get(position);
		((BaseActivity) mActivity).showWaitingDialog(mActivity, "Loading quiz", "Please wait...");
		// The waiting dialog is dismissed first in both outcomes, so it never stays up.
		GarnoRelService.getBSSServices().getLeaderQuizzes(GarnoRelFunctions.getAccessToken(), quiz.getId(), new Callback<ApiResponse<ArrayList<ModuleQuestion>>>() {

			@Override
			public void success(ApiResponse<ArrayList<ModuleQuestion>> result, Response response) {
				((BaseActivity) mActivity).dismissWaitingDialog();
				// A missing or empty question list counts as a failed load; the quiz screen is
				// only opened with questions.
				if (result.getData() == null || result.getData().size() == 0) {
					showToast("Cannot load quiz. Please try again!");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable(LeaderQuizscreenActivity.QUIZ, quiz);
				// putSerializable needs a Serializable type, which ArrayList is and List is not,
				// hence the ArrayList response type.
				bundle.putSerializable(LeaderQuizscreenActivity.QUESTIONS, result.getData());
				((BaseActivity) mActivity).startNewZoomActivity(mActivity, OpenningLeaderStyleQuizscreenActivity_.class, false, bundle);
			}

			@Override
			public void failure(RetrofitError error) {
				((BaseActivity) mActivity).dismissWaitingDialog();
				showError(error);
			}
		});
	}

	private void showError(RetrofitError error) {
		// Retrofit wraps the network exception: a SocketTimeoutException cause gets the timeout
		// message, and everything else, server errors included, gets the connection message.
		if (error.getCause() instanceof SocketTimeoutException) {
			showToast(GarnoRelConstant.TIMEOUT);
		} else {
			showToast("Cannot load quizzes. Please check your internet connection and try again!");
		}
	}

	@Click
	void tv_style_quiz() {
		// the style screen then just closes instead of going on to LearnMore
		Bundle bundle = new Bundle();
		// The key string has to match the one the style screen reads.
		bundle.putBoolean("Is Start From Leader Quiz", true);
		((BaseActivity) mActivity).startNewZoomActivity(mActivity, OpenningQuizscreenActivity_.class, false, bundle);
	}

	@Click
	void ln_back() {
		// FragmentProgress put this page on the back stack
		if (isStartFromFunScreen)
			getFragmentManager().popBackStack();
		else
			mActivity.finish();
	}
}
