/*
 * Builds a survey screen and sends its answers in one request. generateView registers this object
 * on the EventBus, adds a title, one question view per activity and a submit button, and seeds the
 * answers map from answers already stored on the questions. onEvent then overwrites map entries as
 * the views post answers. submit checks every question against the map before calling the service;
 * on success it sets the static flag, unregisters, hides the button and runs setQuestion again on
 * each view, pairing views and activities by index.
 */
package com.garnorel.trustedleader.generator;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.Survey;
import com.garnorel.trustedleader.model.SurveyActivityAnswer;
import com.garnorel.trustedleader.model.SurveyActivityEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.SurveyFreeTextView;
import com.garnorel.trustedleader.view.SurveyFreeTextView_;
import com.garnorel.trustedleader.view.SurveyRatingQuestionView;
import com.garnorel.trustedleader.view.SurveyRatingQuestionView_;
import com.garnorel.trustedleader.view.SurveyTickBoxView;
import com.garnorel.trustedleader.view.SurveyTickBoxView_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lays a survey out, one view per question ("tick_box", "free_text", "level_rating"), gathers the
 * answers the views post as SurveyActivityEvents and submits them together. Once submitted, the
 * views are laid out again masked and submit is not offered again.
 */
public class SurveyGenerator {

	/**
	 * Static, so one value is shared by every instance; generateView resets it to false and only
	 * the submit success callback sets it to true.
	 */
	public static boolean isSubmitted = false;

	private Activity mActivity;
	private Survey survey;
	/**
	 * Answers keyed by question id; submit treats a missing or null entry as unanswered.
	 */
	private Map<Integer, String> answers = new HashMap<Integer, String>();
	/**
	 * Filled in the same order as survey.getActivities(), so index i pairs a view with its
	 * question when the success callback lays the views out again.
	 */
	private List<View> views = new ArrayList<View>();
	private Button btn_submit;

	public View generateView(Survey survey, Activity activity) {
		this.survey = survey;
		mActivity = activity;
		isSubmitted = false;
		// Stays registered until a submission succeeds, so after a failed submit later answers
		// still reach onEvent.
		EventBus.getDefault().register(this);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv_name = new TextView(activity);
		tv_name.setText(survey.getName());
		tv_name.setTextColor(Color.WHITE);
		GarnoRelFunctions.SetViewTextSize(tv_name, activity, R.dimen.textLarge);
		layout.addView(tv_name);

		for (int i = 0; i < survey.getActivities().size(); i++) {
			ModuleActivity question = survey.getActivities().get(i);
			// Numbered from 1: the third activity gets 3.
			question.setNumQuestion(i + 1);
			// A stored answer counts as given, so a survey answered earlier can be submitted
			// without touching its views.
			if (question.getAnswer() != null) {
				answers.put(question.getId(), question.getAnswer());
			}
			layout.addView(buildView(question));
		}

		btn_submit = new Button(activity);
		btn_submit.setText("Submit");
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(btn_submit);
		return layout;
	}

	/**
	 * Any activity type other than tick_box or free_text gets the rating view, a null type
	 * included, since equals is called on the literal.
	 */
	private View buildView(ModuleActivity question) {
		View view;
		if ("tick_box".equals(question.getActivityType())) {
			view = SurveyTickBoxView_.build(mActivity);
		} else if ("free_text".equals(question.getActivityType())) {
			view = SurveyFreeTextView_.build(mActivity);
		} else {
			view = SurveyRatingQuestionView_.build(mActivity);
		}
		setQuestion(view, question);
		views.add(view);
		return view;
	}

	private void setQuestion(View view, ModuleActivity question) {
		// The cast follows the view's class rather than the question's type, so it always matches
		// what buildView created.
		if (view instanceof SurveyTickBoxView) {
			((SurveyTickBoxView) view).setQuestion(question);
		} else if (view instanceof SurveyFreeTextView) {
			((SurveyFreeTextView) view).setQuestion(question);
		} else {
			((SurveyRatingQuestionView) view).setQuestion(question);
		}
	}

	/**
	 * A later event for the same id replaces the earlier answer, and a null answer marks the
	 * question unanswered again.
	 */
	public void onEvent(SurveyActivityEvent event) {
		answers.put(event.getId(), event.getAnswer());
	}

	private void submit() {
		final List<SurveyActivityAnswer> params = new ArrayList<SurveyActivityAnswer>();
		for (ModuleActivity question : survey.getActivities()) {
			// Stops at the first unanswered question in survey order, so no request is made and
			// the partly filled params list is dropped.
			if (answers.get(question.getId()) == null) {
				((BaseActivity) mActivity).showToast("Please answer every question");
				return;
			}
			// For example survey "7" with question 3 answered "Yes" adds survey_id 7, activity_id
			// 3, answer_content Yes.
			params.add(new SurveyActivityAnswer(survey.getId(), question.getId(), answers.get(question.getId())));
		}

		((BaseActivity) mActivity).showWaitingDialog(mActivity, "", "Please wait...");
		// mActivity must be a BaseActivity, since this call's dialog and toast paths cast it.
		GarnoRelService.getBSSServices().submitSurvey(GarnoRelFunctions.getAccessToken(), params, new Callback<ApiResponse<Object>>() {

			@Override
			public void success(ApiResponse<Object> data, Response response) {
				((BaseActivity) mActivity).dismissWaitingDialog();
				// Set before the views are laid out again below, because that pass depends on it.
				isSubmitted = true;
				EventBus.getDefault().unregister(SurveyGenerator.this);
				btn_submit.setVisibility(View.GONE);
				// Each view lays its question out again and, now that isSubmitted is set, masks it.
				for (int i = 0; i < views.size(); i++) {
					setQuestion(views.get(i), survey.getActivities().get(i));
				}
			}

			// Leaves the button shown, the flag false and the registration in place, so the user
			// can submit again.
			@Override
			public void failure(RetrofitError error) {
				((BaseActivity) mActivity).dismissWaitingDialog();
				((BaseActivity) mActivity).showToast(error.getMessage());
			}
		});
	}
}
