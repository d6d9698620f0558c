/*
 * Routes straight to the next screen based on the stored user's leadership-style flag, and
 * finishes itself when the user comes back to it.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelConstant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_backgroundscreen)
public class BackgroundActivity extends BaseActivity {

	/**
	 * The first onResume comes right after launch, so it only clears this flag; any later resume
	 * finishes the activity.
	 */
	private boolean isTheFirstTime = true;

	@AfterViews
	void init() {
		Bundle b;
		// Only the exact string "1" counts. Null user info, a null user or a null flag all send
		// the user to the opening quiz.
		if (GarnoRelConstant.USERINFO != null && GarnoRelConstant.USERINFO.getUser() != null
				&& GarnoRelConstant.USERINFO.getUser().getIs_has_leadership_style() != null
				&& GarnoRelConstant.USERINFO.getUser().getIs_has_leadership_style().equals("1")) {
			startNewActivityNoAnimation(BackgroundActivity.this,
					LearnMorescreenActivity_.class, false);
		} else {
			b = new Bundle();
			// Tells the quiz screen that it was not opened from the leader quiz.
			b.putBoolean("Is Start From Leader Quiz", false);
			startNewActivityNoAnimation(BackgroundActivity.this,
					OpenningQuizscreenActivity_.class, false, b);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isTheFirstTime) {
			isTheFirstTime = false;
		} else {
			finish();
		}
	}
}
