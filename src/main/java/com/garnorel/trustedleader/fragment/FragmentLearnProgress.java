/*
 * Shows overall progress for the first five modules: a list of those modules and a circle with the
 * rounded mean of their progress values. getData draws any cached catalog first, then fetches the
 * catalog and then the user's modules in sequence. It merges the user data in and stores the
 * result in the static GarnoRelConstant.sFullModule rather than in a field. Tapping any row asks
 * MainActivity to go to the learn screen.
 */
package com.garnorel.trustedleader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.activity.MainActivity;
import com.garnorel.trustedleader.adapter.TrustedLeaderProgramAdapter;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.WaitingView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_learn_progress)
public class FragmentLearnProgress extends FragmentBase {

	private Activity mActivity;
	/**
	 * Blocks overlapping fetches. Each callback clears it.
	 */
	private boolean isLoading = false;

	@ViewById
	LinearLayout ln_child;
	@ViewById
	TextView tv_overall_progress, tv_trusted_leader_program, tv_percent;
	@ViewById
	FrameLayout fl_progress;
	@ViewById
	WaitingView vWaiting;
	@ViewById
	ListView lv_trusted_leader_program;
	@ViewById
	CircleProgressView ccv_overall_progress;

	public static FragmentLearnProgress newInstance() {
		return new FragmentLearnProgress_();
	}

	@SuppressLint("NewApi")
	@AfterViews
	void init() {
		mActivity = getActivity();
		setTextSize();
		// Draws the circle at 0 before any data arrives. showData sets its real value later.
		GarnoRelFunctions.showCircleProgress(mActivity.getResources().getColor(
				R.color.blue_circle_test), mActivity, ccv_overall_progress, 0,
				getResources().getInteger(R.integer.card_circle_progress_size));

		getData();

	}

	private void getData() {
		// mActivity comes from init, which runs before this call.
		if (isLoading)
			return;

		// Reads and writes the shared static cache GarnoRelConstant.sFullModule, so data loaded by
		// other screens is drawn at once.
		if (GarnoRelConstant.sFullModule != null) {
			showData();
		}

		if (!((BaseActivity) mActivity).isInternetAvailable()) {
			showToast("Please check your internet connection and try again");
		} else {

			// The spinner appears only when there is no cached catalog.
			if (GarnoRelConstant.sFullModule == null)
				vWaiting.showWaitingView();
			else
				vWaiting.hideWaitingView();

			isLoading = true;

			GarnoRelService.getBSSServices().getAllModules(
					GarnoRelFunctions.getAccessToken(),
					new Callback<ApiResponse<List<Module>>>() {

						@Override
						public void success(
								ApiResponse<List<Module>> mList_modules,
								Response response) {
							// The cache is replaced before the user-module request. An empty
							// response therefore leaves an empty list rather than null.
							GarnoRelConstant.sFullModule = new ArrayList<Module>();
							if (mList_modules != null
									&& mList_modules.getData() != null) {
								GarnoRelConstant.sFullModule.addAll(mList_modules
										.getData());
								// Runs only after the catalog is stored, because updateModuleInfo
								// merges into that list.
								GarnoRelService
										.getBSSServices()
										.getMyModules(
												GarnoRelFunctions
														.getAccessToken(),
												new Callback<ApiResponse<List<Module>>>() {

													@Override
													public void success(
															ApiResponse<List<Module>> mListUserModules,
															Response response) {
														isLoading = false;
														// isLoading is cleared before this check, so a
														// detached fragment does not block later fetches.
														if (getView() == null)
															return;
														vWaiting.hideWaitingView();

														if (mListUserModules != null
																&& mListUserModules
																		.getData() != null) {
															updateModuleInfo(mListUserModules
																	.getData());
															showData();
														}
													}

													@Override
													public void failure(
															RetrofitError error) {
														isLoading = false;
														if (getView() == null)
															return;
														vWaiting
																.hideWaitingView();
														if (error.getCause() instanceof SocketTimeoutException) {
															showToast(GarnoRelConstant.TIMEOUT);
														} else {
															((BaseActivity) mActivity)
																	.showToast(error
																			.getMessage());
														}
													}
												});
							} else {
								isLoading = false;
								if (getView() == null)
									return;
								vWaiting.hideWaitingView();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							isLoading = false;
							if (getView() == null)
								return;
							vWaiting.hideWaitingView();

							if (error.getCause() instanceof SocketTimeoutException) {
								showToast(GarnoRelConstant.TIMEOUT);
							} else {
								((BaseActivity) mActivity).showToast(error
										.getMessage());
							}
						}
					});
		}

	}

	/**
	 * Any catalog module that appears in the user's list is marked unlocked, whatever the user
	 * module's own flag says. Total and submitted activity counts are copied across.
	 */
	private void updateModuleInfo(List<Module> user_modules) {
		if (GarnoRelConstant.sFullModule != null && user_modules != null) {
			for (Module tmpUserModule : user_modules) {
				for (Module module : GarnoRelConstant.sFullModule) {
					if (module.getId().equals(tmpUserModule.getId())) {
						module.setTotal_activity(tmpUserModule
								.getTotal_activity());
						module.setSubmitted_activity(tmpUserModule
								.getSubmitted_activity());
						module.setUnlocked(true);
					}
				}
			}
		}

	}

	private void showData() {
		if (GarnoRelConstant.sFullModule != null) {
			List<Module> coreModules = new ArrayList<Module>();
			// Takes at most the first five. With three modules cached, coreModules holds three.
			for (int i = 0; i < 5; i++) {
				if (i < GarnoRelConstant.sFullModule.size()) {
					coreModules.add(GarnoRelConstant.sFullModule.get(i));
				}
			}
			TrustedLeaderProgramAdapter adapter = new TrustedLeaderProgramAdapter(
					mActivity, R.layout.item_trusted_leader_program,
					coreModules);
			lv_trusted_leader_program.setAdapter(adapter);
			// The mean of getProgress over the core modules, rounded. For example, progress values
			// 100, 50, 0, 0 and 0 sum to 150, and 150 divided by 5 gives 30%. With an empty list,
			// 0f / 0 is NaN and Math.round returns 0, so both views show 0.
			float totalProgress = 0;
			for (Module module : coreModules) {
				totalProgress += module.getProgress();
			}
			ccv_overall_progress.setValue(Math.round(totalProgress
					/ coreModules.size()));
			tv_percent.setText(Math.round(totalProgress / coreModules.size())
					+ "%");
		}
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_overall_progress, mActivity,
				R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_trusted_leader_program, mActivity,
				R.dimen.textMediumLarge);

	}

	/**
	 * The tapped position is not used: every row goes to the learn screen. The host is cast to
	 * MainActivity.
	 */
	@ItemClick
	void lv_trusted_leader_program(int pos) {
		((MainActivity) mActivity).navigateToLearn();
	}

}
