/*
 * Lets a user ask for a password reset by email. After the views bind, each label, button and
 * field gets its text size from a dimension resource. Tapping the reset button checks that the
 * field is non-empty, that the address is valid and that the device is online, in that order, each
 * failure showing its own toast. It then shows a waiting dialog and posts the email as a JSON body
 * to the forgot-password service. The asynchronous callback closes the dialog and either returns
 * to the login screen or reports the error; Cancel returns to login directly.
 */
package com.garnorel.trustedleader.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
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
import retrofit.mime.TypedString;

@EActivity(R.layout.activity_forgotpasswordscreen)
public class ForgotPasswordscreenActivity extends BaseActivity {

	@ViewById
	LinearLayout ln_root, ln_child;

	@ViewById
	TextView tv_forgot_password, tv_enter_your_email, tv_cancel;

	@ViewById
	EditText edt_email;

	@ViewById
	Button btn_reset_password;

	@AfterViews
	void init() {
		setTextSize();
	}
	
	private void setTextSize(){
		GarnoRelFunctions.SetViewTextSize(tv_forgot_password, this, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_enter_your_email, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_cancel, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_reset_password, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(edt_email, this, R.dimen.textMedium);
	}

	@Click
	void tv_cancel() {
		startNewActivityNoAnimation(this, LoginscreenActivity_.class, true);
	}

	@Click
	void btn_reset_password() {
		String email = edt_email.getText().toString();
		if (email.length() > 0) {
			if (GarnoRelFunctions.isValidEmail(email)) {
				if (!isInternetAvailable()) {
					showToast("Please check your internet connection and try again");
				} else {
					showWaitingDialog(this, "", "Please wait...");
					String json = "{\"email\": \"" + email + "\"}";

					GarnoRelService.getBSSServices().forgotPassword(new TypedString(json), new Callback<ApiResponse<Response>>() {

						@Override
						public void success(ApiResponse<Response> data, Response response) {
							dismissWaitingDialog();
							showToast("Reset password successfully");
							// Inside the anonymous Callback, this is the callback, so the activity
							// is named explicitly as the context.
							startNewActivityNoAnimation(ForgotPasswordscreenActivity.this, LoginscreenActivity_.class, true);
						}

						@Override
						public void failure(RetrofitError error) {
							dismissWaitingDialog();
							// Only a timeout cause gets its own message; every other failure shows
							// the not-found text.
							if (error.getCause() instanceof SocketTimeoutException) {
								showToast(GarnoRelConstant.TIMEOUT);
							} else {
								showToast("Not found email address in database");
							}
						}
					});
				}
			} else {
				showToast("Invalid email address");
			}
		} else {
			showToast("Please enter your email");
		}

	}

	@Click
	void ln_child() {
		// Tapping the inner layout dismisses the soft keyboard left open by the email field.
		GarnoRelFunctions.hideKeyboard(this);
	}
}
