/*
 * Home screen holding a side drawer menu and the home fragment. Once views bind it requests
 * settings, puts FragmentHome_ into content_frame, wires the drawer so the content slides with it,
 * resends any module purchase still pending in shared preferences and draws the progress circle at
 * 0. Drawer items open other activities and close the drawer after a short delay. Logout clears
 * the session held in global constants and preferences, then downloads welcome screen data and
 * preloads its background images. The welcome screen opens once every image has finished or
 * failed. setMenuData is public so other code can push the user's name and progress.
 */
package com.garnorel.trustedleader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.fragment.FragmentHome_;
import com.garnorel.trustedleader.fragment.FragmentProgress_;
import com.garnorel.trustedleader.fragment.FragmentQuizzes;
import com.garnorel.trustedleader.fragment.FragmentSettings_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.SettingData;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.model.WelcomeScreenInfo;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
import retrofit.mime.TypedString;

@EActivity(R.layout.activity_homescreen)
public class HomescreenActivity extends BaseActivity {

	@ViewById(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@ViewById
	LinearLayout ln_left_drawer, ln_setting_bg, ln_rate_bg, ln_about_bg, ln_entercode_bg, ln_logout_bg;
	@ViewById
	TextView tv_user, tv_percent, tv_progress;
	@ViewById
	CircleProgressView ccv_progress;

	@ViewById
	ImageView img_logo_bottom;
	@ViewById
	TextView tv_setting_name, tv_rate_name, tv_about_name, tv_entercode_name, tv_logout_name;

	@ViewById(R.id.content_frame)
	FrameLayout content_frame;

	/**
	 * Created in initDrawerMenu and registered as the drawer listener, so its onDrawerSlide runs
	 * on every drag.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Filled by loadWelcomeScreenData; its size is the count checkLoadCompleted waits for, and the
	 * list itself is handed to the welcome screen.
	 */
	private ArrayList<WelcomeScreenInfo> mWelcomeScreenInfos;
	/**
	 * Starts at 0 and grows by one on each checkLoadCompleted call, that is, once per image that
	 * finished or failed.
	 */
	private int currentImageCount = 0;
	
	/**
	 * Shared by both purchase methods and set to 0 before the first attempt. Each failure adds one
	 * and retries while the count is at most 3. A purchase that keeps failing therefore makes four
	 * calls: failures one to three retry, and the fourth failure (count 4) stops.
	 */
	private int retryCount;

	@AfterViews
	void init() {
		// Only starts an asynchronous request; the fragment and drawer set up below do not wait
		// for the settings.
		loadSettingData();
		showMainFragment();
		initDrawerMenu();
		completePurchasingModule();
		// Draws the circle in the light blue colour at value 0, sized from an integer resource,
		// until setMenuData supplies real progress.
		GarnoRelFunctions.showCircleProgress(getResources().getColor(R.color.blue_light_circle_progress), this, ccv_progress, 0, getResources().getInteger(R.integer.card_circle_progress_size));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just once after the views bind.
		setTextSize();
	}
	
	private void completePurchasingModule() {
		// An empty stored string means no purchase is waiting to be sent.
		String info = getSharedPreferencesService().purchasingModule().get();
		if (info.length() > 0) {
			// The stored value must split on "@@@" into exactly two parts, for example "X@@@Y"
			// gives X and Y. Any other count is ignored and the value stays stored.
			String[] infos = info.split("@@@");
			if (infos.length == 2) {
				if (infos[0] == null || infos[1] == null) {
					return;
				} else {
					retryCount = 0;
					// The first part is the JSON request body and the second the module id. The id
					// FULL_MODULES goes to the full-module endpoint; any other id goes to the
					// single-module one.
					if (infos[1].equals(GarnoRelConstant.FULL_MODULES)) {
						purchaseFullModulesOnOurServer(infos[0], infos[1]);
					} else {
						purchaseModuleOnOurServer(infos[0], infos[1]);
					}
				}
			}
		}
	}
	
	private void purchaseFullModulesOnOurServer(final String json, final String moduleID) {
		GarnoRelService.getBSSServices().purchaseFullModule(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<Response>>() {

			@Override
			public void success(ApiResponse<Response> data, Response response) {
				dismissWaitingDialog();
				// Clearing the stored string stops the next launch from sending the same purchase
				// again.
				getSharedPreferencesService().purchasingModule().put("");
			}

			@Override
			public void failure(RetrofitError error) {
				retryCount++;
				if (retryCount <=3) {
					// Retries at once with the same body and id, with no delay between attempts.
					purchaseFullModulesOnOurServer(json, moduleID);
				}
			}
		});
	}

	private void purchaseModuleOnOurServer(final String json, final String moduleID) {
		GarnoRelService.getBSSServices().purchaseAModule(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<Response>>() {

			@Override
			public void success(ApiResponse<Response> data, Response response) {
				dismissWaitingDialog();
				// Same as the full-module success path: emptying the preference marks the purchase
				// as delivered.
				getSharedPreferencesService().purchasingModule().put("");
			}

			@Override
			public void failure(RetrofitError error) {
				retryCount++;
				if (retryCount <=3) {
					purchaseModuleOnOurServer(json, moduleID);
				}
			}
		});
	}

	private void loadSettingData() {
		if (!GarnoRelFunctions.isInternetAvailable()) {
			showToast(GarnoRelConstant.CONNECTION_LOST);
		} else {
			GarnoRelService.getBSSServices().getSettings(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<SettingData>>() {

				@Override
				public void success(ApiResponse<SettingData> settingData, Response response) {
					if (settingData != null && settingData.getData() != null) {
						// The settings become global state. Their font value is converted to the
						// shared TEXTSIZE, and its string form is saved to preferences.
						GarnoRelConstant.SETTING_DATA = settingData.getData();

						GarnoRelConstant.TEXTSIZE = GarnoRelFunctions.getSizefromText(settingData.getData().getFont());

						getSharedPreferencesService().textSize().put(GarnoRelConstant.TEXTSIZE.getSizeInString());
					}
				}

				// A failed settings request is ignored, so the earlier global values stay in
				// place.
				@Override
				public void failure(RetrofitError error) {

				}
			});
		}
	}

	private void initDrawerMenu() {

		// Set the drop shadow
		mDrawerLayout.setDrawerShadow(null, GravityCompat.START);

		mDrawerToggle = new ActionBarDrawerToggle(this, // Host activity
				mDrawerLayout, // Drawer layout object
				R.drawable.ic_launcher, // nav drawer icon to replace 'Up' caret
				R.string.app_name, // "open drawer" description
				R.string.hello_world) {
			public void onDrawerClosed(View view) {

			}

			public void onDrawerOpened(View drawerView) {

			}

			@SuppressLint("NewApi")
			public void onDrawerSlide(View drawerView, float slideOffSet) {
				// Slide the original content, and populate the newly revealed
				// space
				float moveFactor = slideOffSet * ln_left_drawer.getWidth();
				content_frame.setTranslationX(moveFactor);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		setTextSize();

	}
	
	private void setTextSize(){
		// Any exception while sizing is swallowed, so this runs from both initDrawerMenu and
		// onResume without interrupting either.
		try {
			GarnoRelFunctions.SetViewTextSize(tv_setting_name, this, R.dimen.textMedium);
			GarnoRelFunctions.SetViewTextSize(tv_rate_name, this, R.dimen.textMedium);
			GarnoRelFunctions.SetViewTextSize(tv_about_name, this, R.dimen.textMedium);
			GarnoRelFunctions.SetViewTextSize(tv_entercode_name, this, R.dimen.textMedium);
			GarnoRelFunctions.SetViewTextSize(tv_logout_name, this, R.dimen.textMedium);
			GarnoRelFunctions.SetViewTextSize(tv_user, this, R.dimen.textMediumLarge);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the drawer from outside this class, since the drawer has no visible toggle wired here.
	 */
	public void showMenu() {
		mDrawerLayout.openDrawer(GravityCompat.START);
	}

	private void showMainFragment() {
		Fragment fragment = new FragmentHome_();

		FragmentManager fragmentManager = getFragmentManager();
		// replace discards whatever fragment content_frame already holds.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	public void setMenuData(int progress) {

		// The name is written only when the whole chain is non-null; otherwise tv_user keeps its
		// previous text.
		if (GarnoRelConstant.USERINFO != null && GarnoRelConstant.USERINFO.getUser() != null && GarnoRelConstant.USERINFO.getUser().getFirst_name() != null) {
			if (tv_user != null) {
				tv_user.setText(GarnoRelConstant.USERINFO.getUser().getFirst_name());
			}
		}

		// A progress of 75 shows "75%" and sets the circle to 75.
		tv_percent.setText(progress + "%");
		ccv_progress.setValue(progress);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Click
	void ln_setting_bg() {
		Bundle bundle = new Bundle();
		// Passes the class name of the settings fragment under MainActivity.DATA for MainActivity_
		// to read.
		bundle.putSerializable(MainActivity.DATA, FragmentSettings_.class.getName());
		startNewActivityNoAnimation(this, MainActivity_.class, false, bundle);
		// The drawer closes 500 ms after the new activity starts rather than immediately; the
		// rate, enter-code and logout items wait 200 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 500);
	}

	@Click
	void fl_progress() {
		// The static flag is set before the progress screen opens, so it is already in place when
		// that screen starts.
		FragmentQuizzes.isStartFromFunScreen = true;
		Bundle bundle = new Bundle();
		bundle.putSerializable(MainActivity.DATA, FragmentProgress_.class.getName());
		startNewActivityNoAnimation(this, MainActivity_.class, false, bundle);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 500);
	}

	@Click
	void ln_rate_bg() {
		startNewZoomActivity(this, RatescreenActivity_.class, false);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 200);
	}

	@Click
	void ln_about_bg() {
		startNewActivityNoAnimation(this, AboutActivity_.class, false);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 500);

	}

	@Click
	void ln_entercode_bg() {
		startNewZoomActivity(this, EnterCodescreenActivity_.class, false);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 200);
	}

	@Click
	void ln_logout_bg() {
		// Only shows the confirmation dialog; the drawer closes after 200 ms whichever answer is
		// given.
		logoutClicked();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 200);
	}

	@Click
	void img_logo_bottom() {
		String url = "http://leadership-app.example";
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			}
		}, 500);
	}

	private void logoutClicked() {
		AlertDialog.Builder dlgLogoutConfirmation = new AlertDialog.Builder(this);
		dlgLogoutConfirmation.setTitle("Confirmation");
		dlgLogoutConfirmation.setMessage("Are you sure you want to log out?");

		dlgLogoutConfirmation.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When offline, the dialog returns before anything is cleared, so the user stays
				// logged in.
				if (!GarnoRelFunctions.isInternetAvailable()) {
					showToast(GarnoRelConstant.CONNECTION_LOST);
					return;
				}

				showWaitingDialog(HomescreenActivity.this, "", "Please wait...");

				// Start call logout API at this point
				String json = "{\"device_token\": \"" + getSharedPreferencesService().deviceID().get() + "\"}";

				// Asynchronous: the local clearing below does not wait for the reply. A failure is
				// ignored, and only a success empties lastSectionOpenModules.
				GarnoRelService.getBSSServices().logout(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<SignupResponse>>() {

					@Override
					public void failure(RetrofitError error) {
					}

					@Override
					public void success(ApiResponse<SignupResponse> data, Response response) {
						    getSharedPreferencesService().lastSectionOpenModules().put("");
					}
				});

				//Clear Data
				GarnoRelConstant.USERINFO = null;
				// The logout request's arguments, including the access token, are evaluated before
				// any of this clearing runs.
				GarnoRelConstant.CORE_MODULES = null;
				GarnoRelConstant.CONFIG_MENU = null;
				GarnoRelConstant.sFullModule = null;
				getSharedPreferencesService().accessToken().put("");
				getSharedPreferencesService().isNormalAccount().put(false);

				// Leaves the screen through the welcome screen instead of finishing this activity
				// directly.
				loadWelcomeScreenData();
			}
		});
		dlgLogoutConfirmation.setNegativeButton("No", null);

		dlgLogoutConfirmation.create().show();

	}

	private void loadWelcomeScreenData() {
		if (!isInternetAvailable()) {
			showToast("Please check your internet connection and try again");
		} else {
			GarnoRelService.getBSSServices().getWelcomeScreenInfo(new Callback<ApiResponse<List<WelcomeScreenInfo>>>() {

				@Override
				public void success(ApiResponse<List<WelcomeScreenInfo>> mLWelcomeScreen, Response response) {
					if (mLWelcomeScreen != null && mLWelcomeScreen.getData() != null) {

						// A fresh list on each load, so a repeated load never holds stale entries.
						mWelcomeScreenInfos = new ArrayList<WelcomeScreenInfo>();
						mWelcomeScreenInfos.addAll(mLWelcomeScreen.getData());

						// Each background image loads asynchronously, and checkLoadCompleted
						// counts failed loads as well as finished ones. An empty list loads nothing
						// and is checked once, so the welcome screen opens at once.
						for (int i = 0; i < mWelcomeScreenInfos.size(); i++) {
							WelcomeScreenInfo mLWelcomeScreenInfo = mWelcomeScreenInfos.get(i);

							// The index is copied to a final local so the listener can use it as
							// the bitmap key; for example, the third image is stored under "2".
							final int j = i;

							GarnoRelFunctions.loadImage(HomescreenActivity.this, mLWelcomeScreenInfo.getBackground(), new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									// A failed image ends the screen only when the device is
									// offline; otherwise the failure counts as done so loading can
									// still complete.
									if (!GarnoRelFunctions.isInternetAvailable()) {
										showToast(GarnoRelConstant.CONNECTION_LOST);
										finish();
									} else {
										checkLoadCompleted();
									}
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// The shared cache is emptied before adding once it holds more
									// than three bitmaps. Loads "0" to "3" fill it to four, and
									// the fifth load clears it and stores only "4".
									if (LoadscreenActivity.sBitmaps.size() > 3) {
										LoadscreenActivity.sBitmaps.clear();
									}

									LoadscreenActivity.sBitmaps.put(String.valueOf(j), loadedImage);

									checkLoadCompleted();
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}
							});
						}
						if (mWelcomeScreenInfos.isEmpty()) {
							checkLoadCompleted();
						}
					}
					// The dialog is dismissed as soon as the image loads start, not when they
					// finish.
					dismissWaitingDialog();
				}

				@Override
				public void failure(RetrofitError error) {
					dismissWaitingDialog();
					// Checked in order: a timeout only warns; being offline warns and closes this
					// activity; anything else shows the error's message.
					if (error.getCause() instanceof SocketTimeoutException) {
						showToast(GarnoRelConstant.TIMEOUT);
					} else if (!GarnoRelFunctions.isInternetAvailable()) {
						showToast(GarnoRelConstant.CONNECTION_LOST);
						finish();
					} else {
						showToast(error.getMessage());
					}
				}
			});
		}
	}

	private void checkLoadCompleted() {
		currentImageCount++;

		// Uses >= so an empty list opens at once (1 >= 0). With three images, the third call (3 >=
		// 3) opens the welcome screen.
		if (currentImageCount >= mWelcomeScreenInfos.size()) {
			Bundle bundle = new Bundle();
			// The whole list goes to the welcome screen as a Serializable extra, and the true flag
			// is passed as in the other screen changes that leave a screen.
			bundle.putSerializable(WelcomescreenActivity_.WELCOME_SCREEN_INFO, mWelcomeScreenInfos);

			startNewActivityNoAnimation(this, WelcomescreenActivity_.class, true, bundle);

		}
	}
}
