/*
 * Runs a module quiz as a paged dialog with one fragment per question, then submits the chosen
 * answers. getData restores earlier choices from the ModuleActivity's answer string and numbers
 * each question's options by position; showData builds the pager and keeps the counter and
 * back/next arrows in step with the page. The ModuleQuestion objects handed to the fragments are
 * the same ones getAnswers reads at submit. btn_submit posts a ModuleActivityEvent on the default
 * EventBus, sends JSON to the service, and on success scores the quiz and opens
 * ModuleQuizResultscreenActivity.
 */
package com.garnorel.trustedleader.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.fragment.FragmentModuleQuiz_;
import com.garnorel.trustedleader.fragment.FragmentQuizzes_;
import com.garnorel.trustedleader.generator.ModuleGenerator;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleActivityEvent;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

@EActivity(R.layout.activity_module_quizscreen)
public class ModuleQuizscreenActivity extends BaseDialogActivity {

	@ViewById
	LinearLayout ln_root, ll_back, ll_next;
	@ViewById
	TextView tv_quiz_title, tv_current_question;
	@ViewById
	ViewPager viewPager;

	private EventBus eventBus;
	private ModuleActivity moduleActivity;

	public static String MODULE_ACTIVITY = "moduleActivity";
	private String mClassName = "";
	public static String CLASS_NAME = "className";

	@AfterViews
	void init() {
		getScreenSize();
		setDialogSize(ln_root, 87.50f, 74.03f);
		setTextSize();
		setFinishOnTouchOutside(false);
		getData();
		// eventBus is set as soon as the views are ready, before the user can submit.
		eventBus = EventBus.getDefault();
	}

	public void getData() {
		try {
			// mClassName only picks the title; if the key is absent it stays null and the
			// module-name title is used.
			mClassName = (String) getIntent().getBundleExtra(
					GarnoRelConstant.BUNDLE).get(CLASS_NAME);
			moduleActivity = (ModuleActivity) getIntent().getBundleExtra(
					GarnoRelConstant.BUNDLE).get(MODULE_ACTIVITY);
			// One parsed entry is expected per question, read by index i. An exception anywhere,
			// for example a question with fewer than four options, stops the loop and leaves later
			// questions unrestored, yet showData still runs.
			List<Integer> answers = GarnoRelFunctions.parseAnswerArray(
					moduleActivity.getAnswer(),
					moduleActivity.getQuizQuestion().getQuestions().size());
			// restore previous answers and assign bit values 1, 2, 4, 8 to the four options
			for (int i = 0; i < moduleActivity.getQuizQuestion().getQuestions()
					.size(); i++) {
				moduleActivity.getQuizQuestion().getQuestions().get(i)
						.setAnswer(answers.get(i));
				// These writes overwrite whatever value each option carried before, so the values
				// depend only on option position.
				moduleActivity.getQuizQuestion().getQuestions().get(i)
						.getAnswers().get(0).setValue(1);
				moduleActivity.getQuizQuestion().getQuestions().get(i)
						.getAnswers().get(1).setValue(2);
				moduleActivity.getQuizQuestion().getQuestions().get(i)
						.getAnswers().get(2).setValue(4);
				moduleActivity.getQuizQuestion().getQuestions().get(i)
						.getAnswers().get(3).setValue(8);
			}
		} catch (Exception e) {
		}
		showData();
	}

	private void showData() {
		// If getData loaded no ModuleActivity or it has no quiz question, no title, counter or
		// adapter is set.
		if (moduleActivity != null && moduleActivity.getQuizQuestion() != null) {
			 if(mClassName!=null&&mClassName.equalsIgnoreCase(FragmentQuizzes_.class.getName())){
				 tv_quiz_title.setText("Quiz");
			 }else {
				 tv_quiz_title.setText(new StringBuilder(ModuleGenerator.module.getName()).append(" Quiz").toString());
			 }
			
			tv_current_question.setText(getCurrentQuestionPosString(0));
			// Page 0 shows first, so the back arrow starts hidden. With a single question the next
			// arrow stays visible, but ll_next's bound check makes its click do nothing.
			ll_back.setVisibility(View.INVISIBLE);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentPagerAdapter sessionAdapter = new FragmentPagerAdapter(
					fragmentManager) {
				@Override
				public int getCount() {
					return moduleActivity.getQuizQuestion().getQuestions()
							.size();
				}

				@Override
				public Fragment getItem(int pos) {
					// A fragment gets the question object itself plus its position and the total,
					// so changes it makes to that question are what getAnswers later reads.
					FragmentModuleQuiz_ fragmentModuleQuiz_ = new FragmentModuleQuiz_();
					fragmentModuleQuiz_.setData(moduleActivity
							.getQuizQuestion().getQuestions().get(pos), pos,
							moduleActivity.getQuizQuestion().getQuestions()
									.size());
					return fragmentModuleQuiz_;
				}
			};
			viewPager.setAdapter(sessionAdapter);
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						public void onPageScrollStateChanged(int state) {
						}

						public void onPageScrolled(int pos, float offset,
								int offsetPixels) {
						}

						public void onPageSelected(int pos) {
							tv_current_question
									.setText(getCurrentQuestionPosString(pos));
							// Both arrows are reset and then hidden at the edges. With 5
							// questions, page 0 hides back, page 4 hides next, and pages 1–3 show
							// both.
							ll_back.setVisibility(View.VISIBLE);
							ll_next.setVisibility(View.VISIBLE);
							if (pos == 0)
								ll_back.setVisibility(View.INVISIBLE);
							if (pos == moduleActivity.getQuizQuestion()
									.getQuestions().size() - 1)
								ll_next.setVisibility(View.INVISIBLE);
						}
					});
		}
	}

	@Click
	void ll_back() {
		// These bound checks mirror the arrow visibility, so a click never moves past the first or
		// last page.
		if (viewPager.getCurrentItem() > 0)
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	@Click
	void ll_next() {
		if (viewPager.getCurrentItem() < moduleActivity.getQuizQuestion()
				.getQuestions().size() - 1)
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	private String getCurrentQuestionPosString(int pos) {
		// For example, pos 0 with 5 questions gives "1 of 5".
		return (pos + 1) + " of "
				+ moduleActivity.getQuizQuestion().getQuestions().size();
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_quiz_title, this,
				R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_current_question, this,
				R.dimen.textMedium);
	}

	// SUBMITS THE ANSWERS AND POSTS AN EVENT WITH THE UPDATED ANSWER
	public void btn_submit() {
		// Without a @Click annotation this method runs only when something calls it directly.
		String answers = getAnswers();
		// null means at least one question has no answer yet.
		if (answers == null) {
			showToast("Please answer all questions");
		} else {
			if (!isInternetAvailable()) {
				showToast("Connection's lost. Please check your internet connection");
				return;
			}
			// The answer is stored and the event posted before the request is sent, so both stay
			// in place even if the request later fails.
			moduleActivity.setAnswer(answers);
			eventBus.post(new ModuleActivityEvent(moduleActivity.getId(),
					moduleActivity.getActivityType(), answers));
			showWaitingDialog(this, "Submitting anwers", "Please wait...");
			// The bracketed list goes in as a JSON string, e.g. "answer_content": "[1, 4, 2]".
			String json_string = "{\"activity_id\": \"" + moduleActivity.getId()
					+ "\", \"answer_content\": \"" + answers
					+ "\", \"module_id\": \"" + ModuleGenerator.module.getId() + "\"}";
			GarnoRelService.getBSSServices().submitActivityAnswer(
					GarnoRelFunctions.getAccessToken(),
					new TypedString(json_string),
					new Callback<ApiResponse<Response>>() {
						public void success(ApiResponse<Response> data,
								Response response) {
							dismissWaitingDialog();
							showQuizResult();
							finish();
						}

						public void failure(RetrofitError error) {
							dismissWaitingDialog();
							// A socket timeout shows the shared timeout text; any other failure
							// shows the error's message.
							if (error.getCause() instanceof SocketTimeoutException) {
								showToast(GarnoRelConstant.TIMEOUT);
							} else {
								showToast("Error: " + error.getMessage());
							}
						}
					});
		}
	}

	private String getAnswers() {
		// Answers 1, 4 and 2 build "[1, 4, 2]"; a single null answer makes the result null. With
		// zero questions the loop never runs and "[" is returned, which counts as answered.
		String answers = "[";
		for (int i = 0; i < moduleActivity.getQuizQuestion().getQuestions()
				.size(); i++) {
			ModuleQuestion question = moduleActivity.getQuizQuestion()
					.getQuestions().get(i);
			if (question.getAnswer() == null) {
				answers = null;
				break;
			} else {
				answers += question.getAnswer();
				if (i < moduleActivity.getQuizQuestion().getQuestions().size() - 1) {
					answers += ", ";
				} else
					answers += "]";
			}
		}
		return answers;
	}

	@Click
	void lnClose() {
		finish();
	}

	private void showQuizResult() {
		// getAnswer is non-null for every question here, because this runs only after getAnswers
		// returned a non-null string. A question scores when its answer equals getCorrectAnswer; 3
		// of 5 matching gives "3/5".
		int correctAnswers = 0;
		for (int i = 0; i < moduleActivity.getQuizQuestion().getQuestions()
				.size(); i++) {
			ModuleQuestion moduleQuestion = moduleActivity.getQuizQuestion()
					.getQuestions().get(i);
			if (moduleQuestion.getAnswer().intValue() == moduleQuestion
					.getCorrectAnswer()) {
				correctAnswers++;
			}
		}
		Bundle bundle = new Bundle();
		// Putting MODULE_ACTIVITY makes the result screen take its module branch.
		bundle.putSerializable(ModuleQuizscreenActivity.MODULE_ACTIVITY,
				moduleActivity);
		bundle.putString(ModuleQuizResultscreenActivity.RESULT,
				correctAnswers + "/"
						+ moduleActivity.getQuizQuestion().getQuestions().size());
		startNewZoomActivity(this, ModuleQuizResultscreenActivity_.class, true,
				bundle);
		finish();
	}
}
