/*
 * A dialog asking for a rating. Rate opens a market link for this app's package and closes; Not
 * now only closes.
 */
package com.garnorel.trustedleader.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Asks the user to rate the app: Rate opens this package's store page, Not now closes.
 */
@EActivity(R.layout.activity_ratescreen)
public class RatescreenActivity extends BaseDialogActivity {

	@ViewById
	LinearLayout ln_root;
	@ViewById
	TextView tv_rate_title;
	@ViewById
	Button btn_rate, btn_not_now;

	@AfterViews
	void init() {
		// 87.5% wide and 40% high: on a 1080x1920 screen that is 945 by 768 pixels.
		setDialogSize(ln_root, 87.5f, 40f);
		GarnoRelFunctions.SetViewTextSize(tv_rate_title, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(btn_rate, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(btn_not_now, this, R.dimen.textMediumLarge);
	}

	@Click
	void btn_rate() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		// Closes right after opening the store, so returning does not show the question again.
		finish();
	}

	@Click
	void btn_not_now() {
		finish();
	}
}
