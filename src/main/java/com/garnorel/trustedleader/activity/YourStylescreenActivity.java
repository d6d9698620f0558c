/*
 * A dialog showing the style name and description from the Bundle. Continue just closes it when
 * the static isStartFromLeaderQuiz flag is set. Otherwise it opens the page on the program with a
 * zoom and closes.
 */
package com.garnorel.trustedleader.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.LeadershipStyle;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The leadership style the first quiz found. Retaken from the leader quizzes, it just closes;
 * otherwise it goes on to the page on the program.
 */
@EActivity(R.layout.activity_yourstylescreen)
public class YourStylescreenActivity extends BaseDialogActivity {

	/**
	 * Key for the LeadershipStyle in the Bundle; a Bundle must be present.
	 */
	public static final String LEADERSHIP_STYLE = "leadership_style";

	/**
	 * Set by OpenningQuizscreenActivity for each quiz it loads.
	 */
	public static boolean isStartFromLeaderQuiz = false;

	@ViewById
	LinearLayout ln_root;

	@ViewById
	TextView tv_your_style, tv_style_name, tv_style_description;

	@ViewById
	Button btn_continue;

	@AfterViews
	void init() {
		setDialogSize(ln_root, 87.5F, 74.03F);
		setFinishOnTouchOutside(false);
		LeadershipStyle style = (LeadershipStyle) getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getSerializable(LEADERSHIP_STYLE);
		tv_style_name.setText(style.getName());
		tv_style_description.setText(style.getDescription());
		GarnoRelFunctions.SetViewTextSize(tv_your_style, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_style_name, this, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_style_description, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_continue, this, R.dimen.textMedium);
	}

	@Click
	void btn_continue() {
		// The flag is static, so its value is whatever was last set before this screen opened.
		if (isStartFromLeaderQuiz) {
			finish();
		} else {
			startNewZoomActivity(this, LearnMorescreenActivity_.class, true);
		}
	}
}
