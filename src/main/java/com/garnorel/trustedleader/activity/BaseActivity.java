/*
 * Shared by every screen: toasts, one waiting dialog at a time, connectivity and keyboard calls
 * passed to GarnoRelFunctions, screen size stored in static fields, and screen changes. Each
 * startNew* overload ends in one private method that puts the optional Bundle on the Intent,
 * starts the screen, sets the transition animation and can finish the calling screen.
 * GarnoRelFunctions.init gets this activity on each screen's onCreate, before the superclass's
 * onCreate runs.
 */
package com.garnorel.trustedleader.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.service.SharedPreferencesService_;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

/**
 * What every screen shares: toasts, the waiting dialog, connectivity, screen size, starting the
 * next screen with its Bundle under GarnoRelConstant.BUNDLE, and the stored preferences.
 */
public class BaseActivity extends Activity {

	/**
	 * Static, so the most recent getScreenSize call on any screen sets them for all screens; they
	 * are 0 until the first call.
	 */
	public static int sScreenWidth, sScreenHeight;

	/**
	 * Only the last dialog shown is kept here; showWaitingDialog overwrites it.
	 */
	private ProgressDialog mWaitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GarnoRelFunctions.init(this);
		super.onCreate(savedInstanceState);
	}

	public void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public void showToast(String message, int toastLength) {
		Toast.makeText(this, message, toastLength).show();
	}

	public void showWaitingDialog(Context context, String title, String message) {
		// An earlier dialog still on screen is closed first; otherwise it would stay up after this
		// field stops pointing to it.
		dismissWaitingDialog();
		mWaitingDialog = ProgressDialog.show(context, title, message);
	}

	public void dismissWaitingDialog() {
		// Null until the first show, and the isShowing check lets this be called any number of
		// times, even when nothing is shown.
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
	}

	public boolean isInternetAvailable() {
		return GarnoRelFunctions.isInternetAvailable();
	}

	public void getScreenSize() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		sScreenWidth = metrics.widthPixels;
		sScreenHeight = metrics.heightPixels;
	}

	public void startNewActivityNoAnimation(Activity from, Class<?> cls, boolean finishCurrent) {
		startNewActivityNoAnimation(from, cls, finishCurrent, null);
	}

	public void startNewActivityNoAnimation(Activity from, Class<?> cls, boolean finishCurrent, Bundle bundle) {
		// Passing 0 for both animation ids to overridePendingTransition switches the transition
		// animation off.
		startNewActivity(from, cls, finishCurrent, bundle, 0, 0);
	}

	public void startNewZoomActivity(Activity from, Class<?> cls, boolean finishCurrent) {
		startNewZoomActivity(from, cls, finishCurrent, null);
	}

	public void startNewZoomActivity(Activity from, Class<?> cls, boolean finishCurrent, Bundle bundle) {
		startNewActivity(from, cls, finishCurrent, bundle, R.anim.zoom_in, R.anim.zoom_out);
	}

	private void startNewActivity(Activity from, Class<?> cls, boolean finishCurrent, Bundle bundle, int enterAnim, int exitAnim) {
		Intent intent = new Intent(from, cls);
		if (bundle != null) {
			// The Bundle is added only when one is given, so a screen started without one gets
			// null from getBundleExtra(GarnoRelConstant.BUNDLE).
			intent.putExtra(GarnoRelConstant.BUNDLE, bundle);
		}
		from.startActivity(intent);
		// Android applies this only right after startActivity, so the two calls must stay in this
		// order.
		from.overridePendingTransition(enterAnim, exitAnim);
		if (finishCurrent) {
			// With finishCurrent, the calling screen leaves the back stack, and Back from the new
			// screen does not return to it.
			from.finish();
		}
	}

	public void hideKeyboard() {
		GarnoRelFunctions.hideKeyboard(this);
	}

	/**
	 * Built on the application context, so every screen reads and writes the same file.
	 */
	public SharedPreferencesService_ getSharedPreferencesService() {
		return new SharedPreferencesService_(getApplicationContext());
	}
}
