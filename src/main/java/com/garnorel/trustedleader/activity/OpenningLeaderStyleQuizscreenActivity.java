/*
 * Shows the opening dialog for the leader-style quiz: it sizes itself as a dialog, scales its
 * text, and on the start button checks connectivity before opening the leader quiz screen. The
 * bundle it received is forwarded to that screen without changes.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_openning_leader_style_quiz)
public class OpenningLeaderStyleQuizscreenActivity extends BaseDialogActivity {

    @ViewById
    LinearLayout ln_root;

    @ViewById
    LinearLayout ln_child;

    @ViewById
    TextView tv_title;

    @ViewById
    TextView tv_welcome_to;

    @ViewById
    TextView tv_test_your_knowledge;

    @ViewById
    TextView tv_unlimited;

    @ViewById
    TextView tv_improve_your_score;

    @ViewById
    TextView tv_check_your_progress;

    @ViewById
    Button btn_start;

    /**
     * Bundle received from the caller and forwarded as-is; it stays null when the intent carries
     * no bundle extra, and is then passed on as null.
     */
    private Bundle bundle = null;

    @AfterViews
    void init() {

        getData();

        setDialogSize(ln_root, 87.5F, 74.03F);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setTextSize();
        // Touches outside the dialog area do not close it; only ln_close does.
        setFinishOnTouchOutside(false);
    }

    private void getData() {
        try {
            bundle = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE);
        } catch (Exception ex) {
            Log.e("OpenningLeaderStyleQuizscreenActivity", ex.getMessage());
        }
    }

    private void setTextSize() {
        GarnoRelFunctions.SetViewTextSize(tv_title, this, R.dimen.textMediumLarge);
        GarnoRelFunctions.SetViewTextSize(tv_welcome_to, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_test_your_knowledge, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_unlimited, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_improve_your_score, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_check_your_progress, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(btn_start, this, R.dimen.textMedium);
    }

    @Click
    void btn_start() {
        // Without a connection nothing is started and only a toast is shown.
        if(!isInternetAvailable()) {
            showToast("Please check your internet connection and try again");
        } else {
            startNewZoomActivity(OpenningLeaderStyleQuizscreenActivity.this, LeaderQuizscreenActivity_.class, true, bundle);
        }
    }

    @Click
    void ln_close() {
        finish();
    }
}
