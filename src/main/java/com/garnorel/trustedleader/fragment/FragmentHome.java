/*
 * Builds the home page from three independent requests started in init only when the host reports
 * a connection: a quote for the device's time zone, the average progress of the first five modules
 * for the menu, and the user's first survey rendered by SurveyGenerator. Each callback writes into
 * views or the host, and the quote and survey callbacks return early once the fragment's view is
 * gone. The host must be a HomescreenActivity, as the menu calls cast to it. The tiles open
 * MainActivity with the name of the fragment to show, and tapping the quote opens QuoteActivity
 * with that single quote.
 */
package com.garnorel.trustedleader.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.activity.HomescreenActivity;
import com.garnorel.trustedleader.activity.MainActivity;
import com.garnorel.trustedleader.activity.MainActivity_;
import com.garnorel.trustedleader.activity.QuoteActivity;
import com.garnorel.trustedleader.activity.QuoteActivity_;
import com.garnorel.trustedleader.generator.SurveyGenerator;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.Quote;
import com.garnorel.trustedleader.model.RandomQuote;
import com.garnorel.trustedleader.model.Survey;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Home page: menu button, tiles to Learn and Quizzes, the quote of the day, the overall progress
 * of the first five modules (shown in the menu) and the user's open survey.
 */
@EFragment(R.layout.fragment_home)
public class FragmentHome extends FragmentBase {

	/**
	 * Host activity, cached in init; the casts below need it to be a BaseActivity and, for the
	 * menu calls, a HomescreenActivity.
	 */
	private Activity mActivity;
	/**
	 * Last quote received; stays null until the request succeeds, which ln_quote checks.
	 */
	private RandomQuote randomQuote;

	@ViewById
	Button btn_menu, btn_learn, btn_quizzes;
	@ViewById
	TextView tv_quote, tv_author;
	@ViewById
	LinearLayout ln_survey;

	@AfterViews
	void init() {
		mActivity = getActivity();
		// Offline, only a toast is shown and the quote, progress and survey are not requested at
		// all.
		if (!((BaseActivity) mActivity).isInternetAvailable()) {
			showToast(GarnoRelConstant.CONNECTION_LOST);
		} else {
			loadQuote();
			loadProgress();
			loadSurvey();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sizes are applied on every resume rather than once in init, so they are recomputed
		// whenever the page comes back to the front.
		setTextSize();
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(btn_learn, mActivity, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(btn_quizzes, mActivity, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_quote, mActivity, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_author, mActivity, R.dimen.textMedium);
	}

	private void loadQuote() {
		// The body is built by hand with the device's zone ID, e.g. {"timezone": "Europe/London"}
		// on a device set to that zone.
		String json = "{\"timezone\": \"" + TimeZone.getDefault().getID() + "\"}";
		GarnoRelService.getBSSServices().getRandomQuote(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<RandomQuote>>() {

			@Override
			public void success(ApiResponse<RandomQuote> data, Response response) {
				if (data != null && data.getData() != null) {
					randomQuote = data.getData();
					// The quote is stored before this check, but the views are only touched while
					// they still exist; the reply can arrive after the view is destroyed.
					if (getView() == null)
						return;
					tv_quote.setText(randomQuote.getQuote().getContent());
					tv_author.setText(randomQuote.getQuote().getAuthor());
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * The menu shows the mean progress of the first five modules; modules the user has no entry
	 * for count as 0.
	 */
	private void loadProgress() {
		// The two requests are chained, all modules first and then the user's own entries, so both
		// lists exist when the average is computed.
		GarnoRelService.getBSSServices().getAllModules(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Module>>>() {

			@Override
			public void success(final ApiResponse<List<Module>> modules, Response response) {
				GarnoRelService.getBSSServices().getMyModules(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Module>>>() {

					@Override
					public void success(ApiResponse<List<Module>> userModules, Response response) {
						// Core modules are the first five of the catalogue in server order; a
						// catalogue with fewer than five uses all of them.
						List<Module> coreModules = modules.getData().subList(0, Math.min(5, modules.getData().size()));
						// The average uses float division and rounding: a total of 152 over 5
						// modules is 30.4 and gives 30, 153 gives 30.6 and 31; an empty catalogue
						// gives 0 instead of dividing by zero.
						int total = 0;
						for (Module module : coreModules) {
							// Each core module adds the progress of the user entry with its id,
							// and nothing when there is none: progresses 100 and 50 with three
							// modules unstarted give 150, and 150 / 5 = 30.
							for (Module userModule : userModules.getData()) {
								if (userModule.getId().equals(module.getId())) {
									total += userModule.getProgress();
								}
							}
						}
						((HomescreenActivity) mActivity).setMenuData(coreModules.isEmpty() ? 0 : Math.round((float) total / coreModules.size()));
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	private void loadSurvey() {
		GarnoRelService.getBSSServices().getMySurvey(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Survey>>>() {

			@Override
			public void success(ApiResponse<List<Survey>> surveys, Response response) {
				// Only the first survey listed is shown, and only once its full detail has been
				// fetched by a second request.
				if (surveys != null && surveys.getData() != null && !surveys.getData().isEmpty()) {
					GarnoRelService.getBSSServices().getSurveyDetail(GarnoRelFunctions.getAccessToken(), surveys.getData().get(0).getId(), new Callback<ApiResponse<Survey>>() {

						@Override
						public void success(ApiResponse<Survey> survey, Response response) {
							if (getView() == null)
								return;
							// Earlier content is cleared first so a repeated load does not stack
							// two surveys.
							ln_survey.removeAllViews();
							ln_survey.addView(new SurveyGenerator().generateView(survey.getData(), mActivity));
						}

						@Override
						public void failure(RetrofitError error) {
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	@Click
	void btn_menu() {
		((HomescreenActivity) mActivity).showMenu();
	}

	@Click
	void btn_learn() {
		openMain(FragmentLearn_.class.getName());
	}

	@Click
	void btn_quizzes() {
		// Reset so the quizzes page's back control finishes MainActivity instead of popping a back
		// stack this page is not on.
		FragmentQuizzes.isStartFromFunScreen = false;
		openMain(FragmentQuizzes_.class.getName());
	}

	/**
	 * MainActivity receives the fragment's class name under DATA; the underscore classes passed in
	 * are the AndroidAnnotations subclasses that carry the injected views.
	 */
	private void openMain(String fragmentName) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(MainActivity.DATA, fragmentName);
		((BaseActivity) mActivity).startNewActivityNoAnimation(mActivity, MainActivity_.class, false, bundle);
	}

	@Click
	void ln_quote() {
		// Nothing happens until a quote has loaded; the one quote is wrapped in a list because
		// QuoteActivity takes a list under LIST_QUOTE, with the category name under QUOTE_NAME.
		if (randomQuote != null) {
			ArrayList<Quote> quotes = new ArrayList<Quote>();
			quotes.add(randomQuote.getQuote());
			Bundle bundle = new Bundle();
			bundle.putSerializable(QuoteActivity.LIST_QUOTE, quotes);
			bundle.putString(QuoteActivity.QUOTE_NAME, randomQuote.getCategoryName());
			((BaseActivity) mActivity).startNewZoomActivity(mActivity, QuoteActivity_.class, false, bundle);
		}
	}
}
