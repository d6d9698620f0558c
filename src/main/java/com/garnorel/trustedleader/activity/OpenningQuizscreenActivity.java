/*
 * Shows the opening dialog for the first quiz and, on start, downloads its questions from the
 * server before opening the quiz screen. Data moves between screens through static fields rather
 * than the intent. The questions go to QuizscreenActivity.questions, and the leader-quiz origin
 * flag read from the incoming bundle goes to YourStylescreenActivity.isStartFromLeaderQuiz. Both
 * are assigned before the quiz screen is started.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.FirstQuizQuestion;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_openningquizscreen)
public class OpenningQuizscreenActivity extends BaseDialogActivity {

    /**
     * Origin flag from the bundle key "Is Start From Leader Quiz". getBoolean gives false when the
     * key is absent. A missing bundle throws inside getData, where the exception is caught, so the
     * flag also stays false.
     */
    private boolean isStartFromLeaderQuiz = false;

    @ViewById
    LinearLayout ln_root;

    @ViewById
    LinearLayout ln_child;

    @ViewById
    TextView tv_title;

    @ViewById
    TextView tv_lets_start;

    @ViewById
    TextView tv_its_simple;

    @ViewById
    TextView tv_5_questions;

    @ViewById
    TextView tv_findout;

    @ViewById
    Button btn_start;

    @AfterViews
    void init(){
        getData();
        setDialogSize(ln_root, 87.5F, 74.03F);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setTextSize();
        setFinishOnTouchOutside(false);
    }

    private void getData(){
        try {
            Bundle bundle = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE);
            isStartFromLeaderQuiz =  bundle.getBoolean("Is Start From Leader Quiz");
        }catch (Exception ex){
            Log.e("OpenningQuizscreenActivity", ex.getMessage());
        }
    }

    private void setTextSize(){
        GarnoRelFunctions.SetViewTextSize(tv_title, this, R.dimen.textMediumLarge);
        GarnoRelFunctions.SetViewTextSize(tv_lets_start, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_its_simple, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_5_questions, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_findout, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(btn_start, this, R.dimen.textMedium);
    }

    @Click
    void btn_start(){
        if(!isInternetAvailable()) {
            showToast("Please check your internet connection and try again");
        } else {
            // The dialog is dismissed in both the success and the failure callback, so it does not
            // outlive the request.
            showWaitingDialog(this, "Loading quiz", "Please wait...");
            GarnoRelService.getBSSServices().getFirstQuiz(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<ArrayList<FirstQuizQuestion>>>(){
                @Override
                public void success(ApiResponse<ArrayList<FirstQuizQuestion>> listApiResponse, Response response) {
                    dismissWaitingDialog();

                    // Written on every successful load, so a true left by an earlier start is
                    // overwritten with false when this screen was not opened from the leader quiz.
                    if(isStartFromLeaderQuiz)
                        YourStylescreenActivity.isStartFromLeaderQuiz = true;
                    else
                        YourStylescreenActivity.isStartFromLeaderQuiz = false;
                    // A null or empty question list shows a toast and stays on this screen instead
                    // of opening an empty quiz.
                    if(listApiResponse.getData() != null && listApiResponse.getData().size() > 0) {
                        QuizscreenActivity.questions = listApiResponse.getData();
                        startNewZoomActivity(OpenningQuizscreenActivity.this, QuizscreenActivity_.class, true);
                    } else {
                        showToast("Cannot load quiz. Please try again!", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    dismissWaitingDialog();
                    // A socket timeout gets the shared timeout message; every other failure gets
                    // the generic connection message.
                    if(retrofitError.getCause() instanceof SocketTimeoutException){
                        showToast(GarnoRelConstant.TIMEOUT);
                    }else{
                        showToast("Cannot load quiz. Please check your internet connection and try again!", Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }
}
