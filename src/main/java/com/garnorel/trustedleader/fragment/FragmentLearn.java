/*
 * Shows the first five modules of the catalog as five circles and sends a tap to a toast, the
 * download screen or the store screen. getData runs on first display and on each resume: it draws
 * any modules already held, then fetches the full catalog and, once that arrives, the user's own
 * modules, merging the user's counts and unlock flags into the catalog before drawing. The module
 * list is a static field, so it outlives this fragment, and setData lets FragmentLearnMore hand
 * the list back. Purchase events from EventBus mark a module unlocked and redraw the circles.
 */
package com.garnorel.trustedleader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.activity.DownloadModuleActivity;
import com.garnorel.trustedleader.activity.DownloadModuleActivity_;
import com.garnorel.trustedleader.activity.MainActivity_;
import com.garnorel.trustedleader.activity.ModuleStorescreenActivity;
import com.garnorel.trustedleader.activity.ModuleStorescreenActivity_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.PurchaseModuleEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.CircleModuleView;
import com.garnorel.trustedleader.view.MyCircleModuleView;
import com.garnorel.trustedleader.view.WaitingView;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_learn)
public class FragmentLearn extends FragmentBase {

	private Activity mActivity;
	private EventBus eventBus;
	/**
	 * Set just before the catalog request and cleared in every callback path. On first display,
	 * init and onResume both call getData, and the second call returns at this check while the
	 * request is pending.
	 */
	private boolean isLoading = false;
	/**
	 * Static, so the list survives fragment recreation and is shared by every instance. Null means
	 * nothing has been loaded yet, which getData uses to decide whether to show the waiting view.
	 */
	private static ArrayList<Module> modules;

	@ViewById
	LinearLayout ln_root, ln_child, ln_learn_more;
	@ViewById
	TextView tv_title, tv_trusted_leader_program, tv_if_you,
			tv_learn_more;
	@ViewById
	WaitingView vWaiting;
	@ViewById
	ImageView imgDot1;
	@ViewById
	MyCircleModuleView circle_module1, circle_module2, circle_module3,
			circle_module4, circle_module5;

	public static FragmentLearn newInstance() {
		return new FragmentLearn_();
	}

	@SuppressLint("NewApi")
	@AfterViews
	void init() {
		mActivity = getActivity();
		try {
			eventBus = EventBus.getDefault();
			// Registers onEvent for PurchaseModuleEvent delivery. It is paired with the unregister
			// in onDestroyView.
			eventBus.register(this);
		} catch (Exception e) {
		}

		setTextSize();
		getData();

	}

	/**
	 * A null argument leaves the current static list in place, so this never clears loaded data.
	 */
	public void setData(ArrayList<Module> modules) {
		if (modules != null) {
			FragmentLearn.modules = modules;
		}
	}

	/**
	 * Matching modules are marked unlocked and given a total activity of 1, so their circles
	 * redraw as owned without a refetch. When no list is loaded, the event is ignored.
	 */
	public void onEvent(PurchaseModuleEvent event) {
		if (modules != null) {
			for (Module module : modules) {
				if (module.getId().equals(event.getModuleID())) {
					module.setUnlocked(true);
					module.setTotal_activity(1);
				}
			}

			showData();
		}
	}

	@Override
	public void onDestroyView() {
		eventBus.unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();

	}

	private void getData() {
		// Falls back to getActivity when init has not stored the activity yet. With no activity,
		// nothing is drawn or fetched.
		if (mActivity == null)
			mActivity = getActivity();
		if (isLoading)
			return;

		if (mActivity != null) {

			// Draws the cached modules first, so the screen fills before the network answers, or
			// without it.
			if (modules != null) {
				showData();
			}

			if (!((BaseActivity) mActivity).isInternetAvailable()) {
				showToast("Please check your internet connection and try again");
			} else {

				// The spinner appears only on the first load. With cached data, the refresh runs
				// without it.
				if (modules == null)
					vWaiting.showWaitingView();
				else
					vWaiting.hideWaitingView();

				isLoading = true;

				GarnoRelService
						.getBSSServices()
						.getAllModules(
								GarnoRelFunctions.getAccessToken(),
								new Callback<ApiResponse<List<Module>>>() {

									@Override
									public void success(
											ApiResponse<List<Module>> mList_modules,
											Response response) {
										// The list is replaced even when the response has no data.
										// That leaves an empty list, which showData skips because
										// it holds fewer than five entries.
										modules = new ArrayList<Module>();
										if (mList_modules != null
												&& mList_modules.getData() != null) {
											modules.addAll(mList_modules
													.getData());

											// User modules are requested only after the catalog
											// arrives, because updateModuleInfo merges into the
											// catalog list.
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
																	// The view may be gone by the time the response
																	// arrives. isLoading is cleared first, so a later
																	// resume can fetch again.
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
																	vWaiting.hideWaitingView();

																	// A timeout shows a fixed message. Any other error
																	// shows Retrofit's message through the activity.
																	if (error
																			.getCause() instanceof SocketTimeoutException) {
																		showToast(GarnoRelConstant.TIMEOUT);
																	} else {
																		((BaseActivity) mActivity)
																				.showToast(error
																						.getMessage());
																	}
																}
															});
										} else {
											// An empty catalog ends the chain here without
											// requesting user modules.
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
											((BaseActivity) mActivity)
													.showToast(error
															.getMessage());
										}
									}
								});
			}
		}
	}

	/**
	 * Shared by all five circles. A module whose published value is "0" only shows a toast. An
	 * unlocked one opens the download screen with its id. A locked one opens the store with the
	 * first five modules, or with an empty list when fewer than five are loaded.
	 */
	CircleModuleView.OnClickListenner onModuleClickListenner = new CircleModuleView.OnClickListenner() {

		@Override
		public void onClick(Module module) {
			if (module.getPublished().equals("0"))
				((BaseActivity) mActivity)
						.showToast("This module hasn't been published");
			else {
				if (module.isUnlocked()) {
					Bundle bundle = new Bundle();
					bundle.putString(DownloadModuleActivity.MODULE_ID,
							module.getId());
					((BaseActivity) mActivity).startNewActivityNoAnimation(
							mActivity, DownloadModuleActivity_.class, false,
							bundle);
				} else {
					ArrayList<Module> first5Modules = new ArrayList<Module>();
					if (modules.size() >= 5) {
						for (int i = 0; i < 5; i++) {
							first5Modules.add(modules.get(i));
						}
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable(ModuleStorescreenActivity.MODULES,
							first5Modules);
					((BaseActivity) mActivity).startNewZoomActivity(mActivity,
							ModuleStorescreenActivity_.class, false, bundle);

				}
			}
		}
	};

	/**
	 * For each user module, every catalog entry with the same id takes its total and submitted
	 * activity counts and its unlock flag. User modules with no catalog match are ignored.
	 */
	private void updateModuleInfo(List<Module> user_modules) {
		if (modules != null && user_modules != null) {
			for (Module tmpUserModule : user_modules) {
				for (Module module : modules) {
					if (module.getId().equals(tmpUserModule.getId())) {
						module.setTotal_activity(tmpUserModule
								.getTotal_activity());
						module.setSubmitted_activity(tmpUserModule
								.getSubmitted_activity());
						module.setUnlocked(tmpUserModule.isUnlocked());
					}
				}
			}
		}

	}

	private void showData() {
		// With fewer than five modules, the circles and the learn-more row are left untouched.
		// Only the first circle gets true as its second argument.
		if (modules != null && modules.size() >= 5) {
			circle_module1.setData(modules.get(0), true,
					onModuleClickListenner);
			circle_module2.setData(modules.get(1), false,
					onModuleClickListenner);
			circle_module3.setData(modules.get(2), false,
					onModuleClickListenner);
			circle_module4.setData(modules.get(3), false,
					onModuleClickListenner);
			circle_module5.setData(modules.get(4), false,
					onModuleClickListenner);

			ln_learn_more.setVisibility(View.VISIBLE);
		}
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_title, mActivity, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_trusted_leader_program, mActivity,
				R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_if_you, mActivity,
				R.dimen.textMedium);

		GarnoRelFunctions.SetViewTextSize(tv_learn_more, mActivity,
				R.dimen.textMedium);
	}

	@Click
	void ln_back() {
		// Back closes the whole host activity rather than popping the fragment.
		mActivity.finish();
	}

	@Click
	void ln_learn_more() {
		// Hands over the whole list, and FragmentLearnMore keeps the entries from index 5 on. With
		// exactly five modules it shows its empty message. The replacement happens only when the
		// host is MainActivity_, and this path passes true, while the back click in
		// FragmentLearnMore passes false.
		if (modules != null && modules.size() >= 5) {
			FragmentLearnMore fragment = FragmentLearnMore.newInstance();
			fragment.setData(modules);
			if (mActivity instanceof MainActivity_)
				((MainActivity_) mActivity).replaceFragment(fragment, true);
		}

	}

}
