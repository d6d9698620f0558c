/*
 * Loads the about entries from the remote service and lists them. After the views are bound, init
 * sizes the title and starts the request with the waiting view shown. The Retrofit callback hides
 * the waiting view on both success and failure. A non-empty result is stored in mAbouts and bound
 * to the list through a new AboutAdapter.
 */
package com.garnorel.trustedleader.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.adapter.AboutAdapter;
import com.garnorel.trustedleader.model.About;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.WaitingView;

import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_aboutscreen)
public class AboutActivity extends BaseActivity {

	@ViewById
	ListView lvAbout;
	@ViewById
	TextView tv_title;
	@ViewById
	WaitingView vWaiting;

	/**
	 * Set only from a non-empty successful response, so it stays null until then, and showData
	 * checks for that.
	 */
	private List<About> mAbouts;

	@AfterViews
	void init() {
		setTextSize();
		getData();
	}

	private void getData() {
		vWaiting.showWaitingView();
		GarnoRelService.getBSSServices().getAboutInfo(
				GarnoRelFunctions.getAccessToken(),
				new Callback<ApiResponse<List<About>>>() {

					@Override
					public void failure(RetrofitError error) {
						// A timeout shows the fixed timeout text; any other failure shows
						// Retrofit's own error message.
						if (error.getCause() instanceof SocketTimeoutException) {
							showToast(GarnoRelConstant.TIMEOUT);
						} else {
							showToast(error.getMessage());
						}
						vWaiting.hideWaitingView();
					}

					@Override
					public void success(ApiResponse<List<About>> abouts,
							Response response) {

						vWaiting.hideWaitingView();
						// A null response, null data or an empty list is ignored, so the list
						// keeps whatever it showed before.
						if (abouts != null && abouts.getData() != null
								&& abouts.getData().size() > 0) {
							mAbouts = abouts.getData();
							showData();
						}

					}

				});
	}

	private void showData() {
		if (mAbouts != null) {
			AboutAdapter adapter = new AboutAdapter(AboutActivity.this,
					1, mAbouts);
			lvAbout.setAdapter(adapter);
		}
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_title, this, R.dimen.textLarge);
	}

	@Click
	void ln_back() {
		onBackPressed();
	}
}
