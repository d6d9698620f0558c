/*
 * Shows a loading screen with a randomly chosen loading text and a logo that zooms in and out in
 * an endless loop, then routes the user once the loop starts its second zoom-in. A stored access
 * token leads to a profile request that opens the home or background screen. No token, or a failed
 * profile request, leads to fetching the welcome screen list and downloading each background
 * image. Each image result is counted in checkLoadCompleted, which opens the welcome screen with
 * the list once enough results are in, and downloaded bitmaps go into the public static sBitmaps
 * map.
 */
package com.garnorel.trustedleader.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ConfigMenu;
import com.garnorel.trustedleader.model.Country;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.model.WelcomeScreenInfo;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_loadscreen)
public class LoadscreenActivity extends BaseActivity {

	@ViewById
	ImageView img_logo;

	@ViewById
	LinearLayout ln_child, ln_root;

	@ViewById
	TextView tvText;

	/**
	 * Stays null until the welcome screen request succeeds, then holds the fetched entries, which
	 * may be an empty list when the response has no data; checkLoadCompleted compares the
	 * finished-image count against its size.
	 */
	private ArrayList<WelcomeScreenInfo> mWelcomeScreens = null;

	/**
	 * Bitmaps of downloaded welcome backgrounds, keyed by the screen's list index as a string,
	 * e.g. "0" for the first; showData replaces the map each time this activity initialises.
	 */
	public static Map<String, Bitmap> sBitmaps;

	private List<Country> mCountries = null;

	/**
	 * currentImageCount counts finished image downloads; animationCount counts zoom-in starts, and
	 * only its value 2 triggers the data load.
	 */
	private int currentImageCount = 0, animationCount = 0;
	
	@AfterViews
	void init() {
		// The text size is loaded into GarnoRelConstant before setTextSize() runs. showData() must
		// run before any image callback, because it creates sBitmaps.
		GarnoRelConstant.TEXTSIZE = GarnoRelFunctions.loadTextSize(this);
		getScreenSize();
		GarnoRelFunctions.getCountryList(this);
		setTextSize();
		showData();
		startAnimation();
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tvText, LoadscreenActivity.this, R.dimen.textMedium);

	}

	private void showData() {
		List<String> loadingTexts = GarnoRelFunctions.getLoadingTextList();
		sBitmaps = new HashMap<String, Bitmap>();
		Random random = new Random();
		// nextInt(size) gives an index from 0 to size - 1, so any entry of the loading text list
		// can be shown.
		tvText.setText(loadingTexts.get(random.nextInt(loadingTexts.size())));

	}

	private void loadWelcomeScreenData(){
		// Once a successful response has set the list, later calls do nothing.
		if (mWelcomeScreens == null) {
			if (!isInternetAvailable()) {
				showToast(GarnoRelConstant.CONNECTION_LOST);
				// Without a connection the loading screen closes instead of waiting.
				finish();
			} else {
				GarnoRelService.getBSSServices().getWelcomeScreenInfo(new Callback<ApiResponse<List<WelcomeScreenInfo>>>() {
					@Override
					public void success(ApiResponse<List<WelcomeScreenInfo>> mLWelcomeScreen, Response response) {
						mWelcomeScreens = new ArrayList<WelcomeScreenInfo>();
						if (mLWelcomeScreen != null && mLWelcomeScreen.getData() != null) {
							mWelcomeScreens.addAll(mLWelcomeScreen.getData());
							// Each download runs asynchronously; j captures the loop index so the
							// callback stores the bitmap under its own screen's key.
							for (int i = 0; i < mWelcomeScreens.size(); i++) {
								WelcomeScreenInfo item = mWelcomeScreens.get(i);
								final int j = i;
								GarnoRelFunctions.loadImage(LoadscreenActivity.this, item.getBackground(), new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										// A failed download ends the screen only when the device
										// is offline; otherwise it counts as done, so one bad
										// image does not hold up the move to the welcome screen.
										if (!GarnoRelFunctions.isInternetAvailable()) {
											showToast(GarnoRelConstant.CONNECTION_LOST);
											finish();
										} else {
											checkLoadCompleted();
										}
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										// With four or more entries the map is emptied before the
										// new one goes in; e.g. with keys "0" to "3" present, the
										// bitmap for index 4 leaves only key "4".
										if (sBitmaps.size() > 3)
											sBitmaps.clear();
										sBitmaps.put(String.valueOf(j), loadedImage);

										checkLoadCompleted();
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
							}
						}
						// No download callback fires for an empty list, so the completion check is
						// triggered here directly.
						if (mWelcomeScreens.isEmpty()) {
							checkLoadCompleted();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A timeout or an offline device closes the screen; any other error only
						// shows its message, leaving the screen open with the logo still
						// animating.
						if (error.getCause() instanceof SocketTimeoutException) {
							showToast(GarnoRelConstant.TIMEOUT);
							finish();
						} else {
							if (!GarnoRelFunctions.isInternetAvailable()) {
								showToast(GarnoRelConstant.CONNECTION_LOST);
								finish();
							} else {
								showToast(error.getMessage());
							}
						}
					}
				});
			}
		}
	}
	/*
	 * After loaded all data.
	 */
	private void checkLoadCompleted() {
		// Successes and failures both count here. The app moves on when the count reaches the
		// number of screens; an empty list is checked once, with no image, and moves on at once.
		currentImageCount++;
		if (currentImageCount >= mWelcomeScreens.size()) {
			Bundle bundle = new Bundle();
			// The whole list is passed on, including screens whose image failed to download.
			bundle.putSerializable(WelcomescreenActivity_.WELCOME_SCREEN_INFO, mWelcomeScreens);
			startNewActivityNoAnimation(LoadscreenActivity.this, WelcomescreenActivity_.class, true, bundle);
		}
	}

	private void startAnimation() {

		// The two animations start each other from their end callbacks, so the logo keeps zooming
		// in and out while the activity is open.
		final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

		zoomin.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animationCount++;
				// The check passes on the second zoom-in start, one full in-and-out cycle after
				// launch; the counter keeps rising after that, so the load starts only once.
				if (animationCount == 2) {
					String accessToken = getSharedPreferencesService().accessToken().get();
					// A non-empty stored token sends the flow through the profile request; an
					// empty one goes straight to the welcome screens.
					if (accessToken.length() > 0) {
						loadUserProfile(accessToken);
					} else {
						loadWelcomeScreenData();
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_logo.startAnimation(zoomout);
			}
		});

		zoomout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_logo.startAnimation(zoomin);
			}
		});

		img_logo.startAnimation(zoomin);
	}


	/**
	 * Callback for the config menu request: a success with data replaces
	 * GarnoRelConstant.CONFIG_MENU, a timeout shows a toast, and any other failure is ignored.
	 */
	Callback<ApiResponse<ConfigMenu>> loadConfigCallback = new Callback<ApiResponse<ConfigMenu>>(){

		@Override
		public void success(ApiResponse<ConfigMenu> configMenu, Response response) {
			if(configMenu != null && configMenu.getData() != null){
				GarnoRelConstant.CONFIG_MENU = configMenu.getData();
			}
		}

		@Override
		public void failure(RetrofitError error) {
			if (error.getCause() instanceof SocketTimeoutException) {
				showToast("Load config settings: " + GarnoRelConstant.TIMEOUT);
			}
		}};

	private void loadUserProfile(String accessToken){
		if (!isInternetAvailable()) {
			showToast(GarnoRelConstant.CONNECTION_LOST);
			finish();
		} else {
			GarnoRelService.getBSSServices().getUserProfile(accessToken, new Callback<ApiResponse<SignupResponse>>() {
				@Override
				public void success(ApiResponse<SignupResponse> userProfile, Response response) {
					GarnoRelConstant.USERINFO = userProfile.getData();
					// The config request is started with loadConfigCallback, and the navigation
					// below does not wait for its result.
					GarnoRelFunctions.loadConfigMenu(LoadscreenActivity.this, loadConfigCallback);
					//direct to the app
					if (!GarnoRelConstant.USERINFO.getUser().getIs_has_leadership_style().equals("0") && getSharedPreferencesService().userClickedGetStarted().get()) {
						// The home screen opens only when the leadership style field is anything
						// but "0" and the get-started flag is set; otherwise the background screen
						// opens.
						startNewActivityNoAnimation(LoadscreenActivity.this, HomescreenActivity_.class, true);
					} else {
						startNewActivityNoAnimation(LoadscreenActivity.this, BackgroundActivity_.class, true);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// Any profile error, a timeout included, falls back to the welcome screens
					// instead of closing.
					loadWelcomeScreenData();
				}
			});
		}
	}


}
