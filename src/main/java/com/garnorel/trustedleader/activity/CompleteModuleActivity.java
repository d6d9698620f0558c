/*
 * Shows the module-completed dialog, fetches the full module list and then the user's own modules,
 * and displays overall core progress as a percentage. The full list is kept in the static
 * GarnoRelConstant.sFullModule, and the user's activity counts are merged into it. Its first five
 * entries are then copied into CORE_MODULES, and the module just finished, read from
 * ModuleGenerator.module, is counted as 100 percent. showData depends on both network calls having
 * finished, so it runs only from the inner success callback. Home and Modules buttons leave the
 * dialog for other screens.
 */
package com.garnorel.trustedleader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.fragment.FragmentLearn_;
import com.garnorel.trustedleader.generator.ModuleGenerator;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_complete_modulescreen)
public class CompleteModuleActivity extends BaseDialogActivity {
	@ViewById
	TextView tvWellDone, tvTitle,tvPercent,tvProgress, tvCompleteMore;
	@ViewById
	Button btnHome, btnModules;
	@ViewById
	LinearLayout ln_root;
	@AfterViews
	void init() {
		// Sizes the dialog as percentages of the screen before filling it; tapping outside is
		// disabled so the dialog closes only through its two buttons.
		setDialogSize(ln_root, 87.5f, 74.03f);
		setTextSize();
		setFinishOnTouchOutside(false);
		getCurrentProgress();
	}

	private void showData() {
		if(ModuleGenerator.module != null) {
			tvWellDone.setText(getResources().getString(R.string.well_done_you_complete_the)+"\n"+
					ModuleGenerator.module.getName()+" Module");
		}
		// Rebuilds CORE_MODULES from the first five fetched modules, or fewer if the list is
		// shorter; an empty list gives an empty CORE_MODULES, which falls through to the fixed 20%
		// branch below.
		if(GarnoRelConstant.sFullModule != null) {
			GarnoRelConstant.CORE_MODULES = new ArrayList<Module>();
			for (int i = 0; i < 5 && i < GarnoRelConstant.sFullModule.size(); i++) {
				GarnoRelConstant.CORE_MODULES.add(GarnoRelConstant.sFullModule.get(i));
			}
		}
		// Averages progress over the core modules, using 100 for the finished module because its
		// stored progress may not yet reflect completion; e.g. five modules with the finished one
		// plus 40, 0, 60, 0 gives 200 / 5 = 40%.
		if(ModuleGenerator.module != null && GarnoRelConstant.CORE_MODULES != null && GarnoRelConstant.CORE_MODULES.size() > 0) {
			float total_progress = 0;
			for (int i = 0; i < GarnoRelConstant.CORE_MODULES.size(); i++) {
				if(GarnoRelConstant.CORE_MODULES.get(i).getId().equals(ModuleGenerator.module.getId())) {
					total_progress = total_progress + 100;
				}else {
					total_progress += GarnoRelConstant.CORE_MODULES.get(i).getProgress();
				}
			}
			// The divisor is the list size capped at five; Math.round turns an average such as
			// 33.33 from three modules into 33.
			int percent = Math.round(total_progress/(GarnoRelConstant.CORE_MODULES.size() > 5 ? 5 : GarnoRelConstant.CORE_MODULES.size()));
			tvPercent.setText(percent+"%");
		}else {
			// Used when there is no finished module or no core modules to average.
			tvPercent.setText("20%");
		}
	}
	/*
	* Load all modules, then the user's modules
	* if success call showData()
	* */
	private void getCurrentProgress() {
		// With no connection nothing is loaded, so the percentage keeps whatever the layout shows.
		if (GarnoRelFunctions.isInternetAvailable() == false) {
			showToast("Connection's lost. Please check your internet connection");
		} else {
			showWaitingDialog(this, "", "Please wait...");
			GarnoRelService.getBSSServices().getAllModules(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Module>>>() {
				@Override
				public void success(ApiResponse<List<Module>> mList_modules, Response response) {
					// The static list is reset before any data check, so a response without data
					// leaves it empty rather than holding stale modules.
					GarnoRelConstant.sFullModule = new ArrayList<Module>();
					if(mList_modules != null && mList_modules.getData() != null) {
						GarnoRelConstant.sFullModule.addAll(mList_modules.getData()); //purpose These data for update module info for core module list
						// The user's modules are requested only after the full list is stored,
						// because updateModuleInfo writes into that list.
						GarnoRelService.getBSSServices().getMyModules(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Module>>>() {
							@Override
							public void success(ApiResponse<List<Module>> mListUserModules, Response response) {
								dismissWaitingDialog();
								// If the user list has no data, the dialog is dismissed but
								// showData is not called.
								if(mListUserModules != null && mListUserModules.getData() != null) {
									updateModuleInfo(mListUserModules.getData());
									showData();
								}
							}
							@Override
							public void failure(RetrofitError error) {
								handleLoadDataError(error);
							}
						});

					} else {
						dismissWaitingDialog();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					handleLoadDataError(error);
				}
			});
		}
	}

	/**
	 * For each user module, finds the entry with the same id in the full list and copies its
	 * activity counts there, marking it unlocked; user modules with no matching id are ignored,
	 * and duplicates of an id simply overwrite the same entry again.
	 */
	private void updateModuleInfo(List<Module> user_modules) {
		if(GarnoRelConstant.sFullModule != null && user_modules != null) {
			for(Module user_module : user_modules) {
				for(Module module : GarnoRelConstant.sFullModule) {
					if(module.getId().equals(user_module.getId())) {
						module.setTotal_activity(user_module.getTotal_activity());
						module.setSubmitted_activity(user_module.getSubmitted_activity());
						module.setUnlocked(true);
					}
				}

			}
		}
	}

	/**
	 * Shared failure path for both requests: dismisses the wait dialog, then shows a timeout
	 * message or the error text; any exception while building the message is swallowed.
	 */
	private void handleLoadDataError(RetrofitError error) {
		dismissWaitingDialog();
		try {
			if (error.getCause() instanceof SocketTimeoutException) {
				showToast(GarnoRelConstant.TIMEOUT);
			} else {
				showToast("Load data failed: "+error.getMessage());
			}
		} catch (Exception e) {}
	}
	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tvTitle, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tvWellDone, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tvCompleteMore, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btnHome, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btnModules, this, R.dimen.textMedium);
	}

	@Click
	void btnHome() {
		Intent iHome = new Intent(this, HomescreenActivity_.class);
		// CLEAR_TOP returns to an existing home screen instance and drops the screens above it
		// from the back stack.
		iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		overridePendingTransition(0, 0);
		startActivity(iHome);
	}

	@Click
	void btnModules() {
		Bundle bundle = new Bundle();
		// The class name of FragmentLearn_ is passed to MainActivity_ inside a nested bundle
		// stored under GarnoRelConstant.BUNDLE.
		bundle.putSerializable(MainActivity.DATA, FragmentLearn_.class.getName());

		Intent iLearn = new Intent(this, MainActivity_.class);
		iLearn.putExtra(GarnoRelConstant.BUNDLE, bundle);
		iLearn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		overridePendingTransition(0, 0);
		startActivity(iLearn);
	}

}
