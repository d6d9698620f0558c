/*
 * Checks the email and password on the device, then sends them with the stored device id. On
 * success, the returned user becomes the shared GarnoRelConstant.USERINFO. The user's id, the
 * normal-account mark and the email are then saved to preferences. The next screen is Home only if
 * the user already has a leadership style and has clicked Get started; otherwise it is the
 * background screen. Cancel and Back both go to Welcome.
 */
package com.garnorel.trustedleader.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ErrorRetrofit;
import com.garnorel.trustedleader.model.LoginRequest;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.net.SocketTimeoutException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Log in with email and password. The token is stored as sign-up stores it, then the splash's
 * rule picks the next screen.
 */
@EActivity(R.layout.activity_loginscreen)
public class LoginscreenActivity extends BaseActivity {

	@ViewById
	TextView tv_login, tv_forgot_password, tv_cancel;

	@ViewById
	EditText edt_email, edt_password;

	@ViewById
	Button btn_login;

	@AfterViews
	void init() {
		GarnoRelFunctions.SetViewTextSize(tv_login, this, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(edt_email, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(edt_password, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_login, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_forgot_password, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_cancel, this, R.dimen.textMedium);
	}

	@Click
	void btn_login() {
		// Both fields are trimmed, so spaces at either end of the password are not sent.
		final String email = edt_email.getText().toString().trim();
		final String password = edt_password.getText().toString().trim();
		// The checks run in order: email format, empty password, then connectivity. Only the first
		// one that fails shows a message.
		if (!GarnoRelFunctions.isValidEmail(email)) {
			showToast("Invalid email address");
		} else if (password.length() == 0) {
			showToast("Password cannot be empty");
		} else if (!isInternetAvailable()) {
			showToast("Please check your internet connection and try again");
		} else {
			showWaitingDialog(this, "Login", "Please wait...");
			LoginRequest loginRequest = new LoginRequest(email, password);
			// The device id saved in preferences goes with the login request.
			loginRequest.setDevice_token(getSharedPreferencesService().deviceID().get());
			GarnoRelService.getBSSServices().login(loginRequest, new Callback<ApiResponse<SignupResponse>>() {
				@Override
				public void success(ApiResponse<SignupResponse> loginResponse, Response response) {
					dismissWaitingDialog();
					// Kept in a static field, so other screens can read the user without another
					// request.
					GarnoRelConstant.USERINFO = loginResponse.getData();
					// The user's id is the value saved as the access token.
					getSharedPreferencesService().accessToken().put(GarnoRelConstant.USERINFO.getId());
					getSharedPreferencesService().isNormalAccount().put(true);
					getSharedPreferencesService().email().put(email);
					// "0" means the user has no leadership style yet. For example, "0" leads to
					// the background screen even if Get started was clicked.
					if (!GarnoRelConstant.USERINFO.getUser().getIs_has_leadership_style().equals("0") && getSharedPreferencesService().userClickedGetStarted().get()) {
						startNewActivityNoAnimation(LoginscreenActivity.this, HomescreenActivity_.class, true);
					} else {
						startNewActivityNoAnimation(LoginscreenActivity.this, BackgroundActivity_.class, true);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					dismissWaitingDialog();
					if (error.getCause() instanceof SocketTimeoutException) {
						showToast(GarnoRelConstant.TIMEOUT);
					} else if (error.getResponse() != null) {
						ErrorRetrofit body = (ErrorRetrofit) error.getBodyAs(ErrorRetrofit.class);
						showToast(body.getError().getErrorMessage());
					} else {
						showToast(GarnoRelConstant.CONNECTION_LOST);
					}
				}
			});
		}
	}

	@Click
	void tv_forgot_password() {
		// Login is finished here, so Back from the forgot-password screen does not return to it.
		startNewActivityNoAnimation(this, ForgotPasswordscreenActivity_.class, true);
	}

	@Click
	void tv_cancel() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Instead of going back, Back opens Welcome. Started with no Bundle, Welcome shows the
		// pages it kept.
		startNewActivityNoAnimation(this, WelcomescreenActivity_.class, true);
	}

	@Click
	void ln_child() {
		// Tapping the background closes the keyboard.
		GarnoRelFunctions.hideKeyboard(this);
	}
}
