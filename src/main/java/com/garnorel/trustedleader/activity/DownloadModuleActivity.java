/*
 * Reads the module id from the Bundle and shows a waiting view while the module's detail is
 * requested with the stored access token. On success the module is passed, serialized under
 * ModuleContentscreenActivity2.MODULE, to the content screen, and this screen closes; on failure
 * it shows a message and closes.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.WaitingView;

import java.net.SocketTimeoutException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the module whose id comes under MODULE_ID, then opens its content screen and closes.
 */
@EActivity(R.layout.activity_download_module)
public class DownloadModuleActivity extends BaseActivity {

	public static String MODULE_ID = "module_id";

	@ViewById
	WaitingView vWaiting;

	@AfterViews
	void init() {
		// The Bundle comes from the startNew* helpers, which put it under GarnoRelConstant.BUNDLE.
		String moduleID = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getString(MODULE_ID);
		vWaiting.showWaitingView();
		GarnoRelService.getBSSServices().getModulesDetail(GarnoRelFunctions.getAccessToken(), moduleID, new Callback<ApiResponse<Module>>() {

			@Override
			public void success(ApiResponse<Module> module, Response response) {
				vWaiting.hideWaitingView();
				Bundle bundle = new Bundle();
				bundle.putSerializable(ModuleContentscreenActivity2.MODULE, module.getData());
				// finishCurrent is true, so Back from the content screen skips this loading
				// screen.
				startNewActivityNoAnimation(DownloadModuleActivity.this, ModuleContentscreenActivity2_.class, true, bundle);
			}

			@Override
			public void failure(RetrofitError error) {
				vWaiting.hideWaitingView();
				// A timeout shows the fixed TIMEOUT text; any other failure shows Retrofit's own
				// message.
				if (error.getCause() instanceof SocketTimeoutException)
					showToast(GarnoRelConstant.TIMEOUT);
				else
					showToast(error.getMessage());
				// The screen also closes on failure, which returns the user to the screen that
				// started it.
				finish();
			}
		});
	}
}
