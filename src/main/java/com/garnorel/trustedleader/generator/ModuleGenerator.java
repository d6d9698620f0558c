/*
 * Turns a Module into a scrolling column of views, one per activity with a known type, and keeps
 * the module's answers in step as those views post ModuleActivityEvents on EventBus. The module
 * and both completion flags are static, so the latest generateView call owns them and onEvent and
 * submitAnswer read the same module. Registration follows the attachment of the returned view, so
 * events are only handled while it is on screen. Each non-quiz answer is sent to the server, and
 * when that answer completed the module, a successful reply opens CompleteModuleActivity through
 * showCompleteDialog.
 */
package com.garnorel.trustedleader.generator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.activity.CompleteModuleActivity_;
import com.garnorel.trustedleader.activity.ModuleQuizscreenActivity;
import com.garnorel.trustedleader.activity.ModuleQuizscreenActivity_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleActivityEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.QuestionStyleCheckBoxView;
import com.garnorel.trustedleader.view.QuestionStyleCheckBoxView_;
import com.garnorel.trustedleader.view.QuestionStyleFreeTextView;
import com.garnorel.trustedleader.view.QuestionStyleFreeTextView_;
import com.garnorel.trustedleader.view.QuestionStyleRatingView;
import com.garnorel.trustedleader.view.QuestionStyleRatingView_;
import com.garnorel.trustedleader.view.QuestionStyleTickBoxView;
import com.garnorel.trustedleader.view.QuestionStyleTickBoxView_;
import com.garnorel.trustedleader.view.RatingItemView;
import com.garnorel.trustedleader.view.RatingItemView_;
import com.garnorel.trustedleader.view.ScrollToTopScrollView;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Lays a module's activities out, one view per activity, and submits the answers their views post
 * as ModuleActivityEvents (a quiz submits its own). It listens while its view is on screen.
 */
public class ModuleGenerator {

	/**
	 * Module being shown; replaced by each generateView call and read by onEvent, isComplete and
	 * submitAnswer.
	 */
	public static Module module;
	/** The module became complete while open, and CompleteModuleActivity has not shown yet. */
	public static boolean enableToShowCompleteDialog;
	/** Every activity of the module has an answer. */
	public static boolean isCompleteModule;
	/**
	 * Host of the generated views; it has to be a BaseActivity for quiz launches and answer
	 * submission.
	 */
	private Activity activity;

	public static void showCompleteDialog(Activity activity) {
		// Cleared before the screen starts, so a later successful submit does not open it again.
		enableToShowCompleteDialog = false;
		activity.startActivity(new Intent(activity, CompleteModuleActivity_.class));
	}

	public View generateView(Module module, Activity activity) {
		ModuleGenerator.module = module;
		this.activity = activity;
		// Completion is measured before any event, so only a change from incomplete to complete
		// raises enableToShowCompleteDialog; a module already complete when opened never shows the
		// screen.
		isCompleteModule = isComplete();
		enableToShowCompleteDialog = false;
		ScrollToTopScrollView scrollView = new ScrollToTopScrollView(activity);
		LinearLayout lnActivities = new LinearLayout(activity);
		lnActivities.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(lnActivities);
		// Activity types other than these six get no view, yet still count in isComplete.
		for (ModuleActivity moduleActivity : module.getActivities()) {
			String type = moduleActivity.getActivityType();
			if ("quiz".equals(type)) {
				lnActivities.addView(generateQuiz(moduleActivity));
			} else if ("tick_box".equals(type)) {
				QuestionStyleTickBoxView view = QuestionStyleTickBoxView_.build(activity);
				view.setQuestion(moduleActivity);
				lnActivities.addView(view);
			} else if ("check_box".equals(type)) {
				QuestionStyleCheckBoxView view = QuestionStyleCheckBoxView_.build(activity);
				view.setQuestion(moduleActivity);
				lnActivities.addView(view);
			} else if ("free_text".equals(type)) {
				QuestionStyleFreeTextView view = QuestionStyleFreeTextView_.build(activity);
				view.setQuestion(moduleActivity);
				lnActivities.addView(view);
			} else if ("seekbar_rating".equals(type)) {
				QuestionStyleRatingView view = QuestionStyleRatingView_.build(activity);
				view.setQuestion(moduleActivity);
				lnActivities.addView(view);
			} else if ("level_rating".equals(type)) {
				lnActivities.addView(generateLevelRating(moduleActivity));
			}
		}
		// Registering on attach and unregistering on detach ties the listener to the view being on
		// screen, and a view attached again registers again.
		scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				EventBus.getDefault().register(ModuleGenerator.this);
			}

			public void onViewDetachedFromWindow(View v) {
				EventBus.getDefault().unregister(ModuleGenerator.this);
			}
		});
		return scrollView;
	}

	/**
	 * A quiz only gets a button; its answer comes back as a quiz event and is not resent from
	 * here.
	 */
	private View generateQuiz(final ModuleActivity moduleActivity) {
		Button btnQuiz = new Button(activity);
		btnQuiz.setText(R.string.content_take_quiz);
		btnQuiz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(ModuleQuizscreenActivity.MODULE_ACTIVITY, moduleActivity);
				((BaseActivity) activity).startNewZoomActivity(activity, ModuleQuizscreenActivity_.class, false, bundle);
			}
		});
		return btnQuiz;
	}

	private View generateLevelRating(final ModuleActivity moduleActivity) {
		LinearLayout lnRating = new LinearLayout(activity);
		lnRating.setOrientation(LinearLayout.VERTICAL);
		TextView tvQuestion = new TextView(activity);
		GarnoRelFunctions.SetViewTextSize(tvQuestion, activity, R.dimen.textMedium);
		tvQuestion.setText(moduleActivity.getRating().getQuestion());
		lnRating.addView(tvQuestion);
		List<String> items = moduleActivity.getRating().getItems();
		// The stored answer is parsed into one level per item so earlier ratings show again;
		// levels.get(i) below needs at least items.size() entries.
		List<Integer> levels = GarnoRelFunctions.parseAnswerArray(moduleActivity.getAnswer(), items.size());
		// Filled by the loop below and read by the runnable whenever a row is rated.
		final List<RatingItemView> rows = new ArrayList<RatingItemView>();
		// Posts the levels as "[1, 5, 3]" once every item is rated.
		Runnable onRating = new Runnable() {
			public void run() {
				List<Integer> answer = new ArrayList<Integer>();
				for (RatingItemView row : rows) {
					// Any unrated row stops here, so a partial answer is never stored or posted.
					if (row.getLevel() == null) {
						return;
					}
					answer.add(row.getLevel());
				}
				// The string is set on the activity before posting, and onEvent stores it again on
				// the module's matching activity.
				moduleActivity.setAnswer(answer.toString());
				EventBus.getDefault().post(new ModuleActivityEvent(moduleActivity.getId(),
						moduleActivity.getActivityType(), answer.toString()));
			}
		};
		for (int i = 0; i < items.size(); i++) {
			RatingItemView row = RatingItemView_.build(activity);
			row.setData(items.get(i), levels.get(i), onRating);
			rows.add(row);
			lnRating.addView(row);
		}
		return lnRating;
	}

	/**
	 * Every activity with the event's id takes the answer; completion is rechecked after storing
	 * it, so the last missing answer raises both flags at once. Quiz answers are only recorded,
	 * since the quiz screen submits them itself.
	 */
	public void onEvent(ModuleActivityEvent event) {
		for (ModuleActivity moduleActivity : module.getActivities()) {
			if (moduleActivity.getId() == event.getId()) {
				moduleActivity.setAnswer(event.getAnswer());
				if (!isCompleteModule && isComplete()) {
					isCompleteModule = true;
					enableToShowCompleteDialog = true;
				}
				if (!"quiz".equals(event.getActivityType())) {
					submitAnswer(moduleActivity);
				}
			}
		}
	}

	/**
	 * An empty answer counts as unanswered, just like null.
	 */
	private boolean isComplete() {
		for (ModuleActivity moduleActivity : module.getActivities()) {
			if (moduleActivity.getAnswer() == null || moduleActivity.getAnswer().length() == 0) {
				return false;
			}
		}
		return true;
	}

	// Sends the body ModuleQuizscreenActivity sends, e.g.
	// {"activity_id": "7", "answer_content": "[1, 4, 2]", "module_id": "3"}, with the answer escaped.
	private void submitAnswer(ModuleActivity moduleActivity) {
		final BaseActivity baseActivity = (BaseActivity) activity;
		// Offline, the answer stays stored locally and only a toast is shown; nothing is retried
		// later.
		if (!GarnoRelFunctions.isInternetAvailable()) {
			baseActivity.showToast(GarnoRelConstant.CONNECTION_LOST);
			return;
		}
		JsonObject body = new JsonObject();
		// Appending "" sends the activity id as a JSON string.
		body.addProperty("activity_id", moduleActivity.getId() + "");
		body.addProperty("answer_content", moduleActivity.getAnswer());
		body.addProperty("module_id", module.getId());
		GarnoRelService.getBSSServices().submitActivityAnswer(GarnoRelFunctions.getAccessToken(),
				new TypedString(body.toString()), new Callback<ApiResponse<Response>>() {
					public void success(ApiResponse<Response> data, Response response) {
						// The complete screen waits for the server to accept the answer that
						// finished the module; showCompleteDialog then clears the flag so later
						// successes do nothing.
						if (enableToShowCompleteDialog && isCompleteModule) {
							showCompleteDialog(activity);
						}
					}

					public void failure(RetrofitError error) {
						// A SocketTimeoutException cause gets the timeout message, any other
						// failure the raw error message.
						if (error.getCause() instanceof SocketTimeoutException) {
							baseActivity.showToast(GarnoRelConstant.TIMEOUT);
						} else {
							baseActivity.showToast("Error: " + error.getMessage());
						}
					}
				});
	}
}
