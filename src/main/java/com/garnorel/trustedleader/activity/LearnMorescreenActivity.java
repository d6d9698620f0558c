/*
 * Sets the text sizes on the page about the program. Get started saves the userClickedGetStarted
 * flag and replaces this screen with Home. Login reads that flag, together with the user's
 * leadership style, to choose between Home and the background screen.
 */
package com.garnorel.trustedleader.activity;

import android.widget.Button;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A page on the program. Get started is remembered, so later starts go straight to Home.
 */
@EActivity(R.layout.activity_learnmorescreen)
public class LearnMorescreenActivity extends BaseActivity {

	@ViewById
	TextView tv_title, tv_content;

	@ViewById
	Button btn_get_started;

	@AfterViews
	void init() {
		GarnoRelFunctions.SetViewTextSize(tv_title, this, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_content, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_get_started, this, R.dimen.textMedium);
	}

	@Click
	void btn_get_started() {
		// The flag is written before the screen finishes, so the choice lasts past this screen.
		getSharedPreferencesService().userClickedGetStarted().put(true);
		startNewActivityNoAnimation(this, HomescreenActivity_.class, true);
	}
}
