/*
 * Shows the welcome pages in a pager with a dot for each page, and its buttons replace this screen
 * with account creation or login. The pages come from the Bundle when there is one; otherwise the
 * static list is used. Started without a Bundle, the screen shows the pages it last got.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.adapter.WelcomeScreenAdapter;
import com.garnorel.trustedleader.model.WelcomeScreenInfo;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.MyTabPostionView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The welcome pages, with their dots, and the ways in: create an account or log in.
 */
@EActivity(R.layout.activity_welcomescreen)
public class WelcomescreenActivity extends BaseActivity {

	public static String WELCOME_SCREEN_INFO = "welcome_screen_info";

	/**
	 * The pages last given. The way back from Create account or Log in brings no Bundle.
	 */
	private static ArrayList<WelcomeScreenInfo> sWelcomeScreens = new ArrayList<WelcomeScreenInfo>();

	@ViewById
	ViewPager view_pager;

	@ViewById
	MyTabPostionView tab_position;

	@ViewById
	Button btn_create_account, btn_login;

	@SuppressWarnings("unchecked")
	@AfterViews
	void init() {
		Bundle bundle = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE);
		// There is no Bundle when Back from Login starts this screen, so the stored list is
		// reused.
		if (bundle != null) {
			sWelcomeScreens = (ArrayList<WelcomeScreenInfo>) bundle.getSerializable(WELCOME_SCREEN_INFO);
		}
		GarnoRelFunctions.SetViewTextSize(btn_create_account, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_login, this, R.dimen.textMedium);
		view_pager.setAdapter(new WelcomeScreenAdapter(this, sWelcomeScreens));
		// One dot per page, with the first selected.
		tab_position.setSeletedTab(sWelcomeScreens.size(), 0);
		view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With 3 pages, moving to the second gives setSeletedTab(3, 1).
				tab_position.setSeletedTab(sWelcomeScreens.size(), position);
			}
		});
	}

	@Click
	void btn_create_account() {
		// This screen finishes. Back from Login opens a new Welcome screen rather than returning
		// to this one.
		startNewActivityNoAnimation(this, CreateAccountscreenActivity_.class, true);
	}

	@Click
	void btn_login() {
		startNewActivityNoAnimation(this, LoginscreenActivity_.class, true);
	}
}
