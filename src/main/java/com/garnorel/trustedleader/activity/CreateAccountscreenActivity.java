/*
 * Runs the sign-up screen, where the user fills in a name, email, password, and age, gender and
 * country pickers, then creates an account on the server. The country list is fetched once and
 * cached in the static GarnoRelConstant.COUNTRIES, and a failed fetch is retried until the third
 * failure. After that failure the user is sent back to the welcome screen. On submit,
 * validateInputData fills the m* fields that later steps read. Next a device token is obtained on
 * a background thread, either from preferences or through GCM registration, and only then is the
 * signup request sent. A successful signup stores the user id as the access token and the email,
 * clears any stored password, and opens BackgroundActivity_.
 */
package com.garnorel.trustedleader.activity;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Country;
import com.garnorel.trustedleader.model.ErrorRetrofit;
import com.garnorel.trustedleader.model.SignupRequest;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.CustomSpinnerView;
import com.garnorel.trustedleader.view.MyCustomSpinnerView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_createaccountscreen)
public class CreateAccountscreenActivity extends BaseActivity {
	@ViewById
	TextView tv_learn_more, tv_privacy, tv_and, tv_terms, tv_by_signup, tv_cancel;
	@ViewById
	Button btn_create_account;
	@ViewById
	EditText txt_first_name, txt_email, txt_password;
	@ViewById
	MyCustomSpinnerView sp_age, sp_gender, sp_country;
	@ViewById
	LinearLayout ln_root, ln_child, lnBackground;
	private int mLoadCountryFailCount = 0;
	@AfterViews
	void init() {
		setTextSize();
		initViews();
	}

	private void initViews() {
		// Every picker gets the same listener, so opening any of them hides the soft keyboard.
		sp_age.setData(new ArrayList<>(GarnoRelFunctions.getAgeList()),null,
					   "Age", getResources().getColor(R.color.blue_create_account_text),
					   R.dimen.textMedium,spinnerClickListenner);
		sp_gender.setData(new ArrayList<>(GarnoRelFunctions.getGenderList()),null,
						  "Gender",getResources().getColor(R.color.blue_create_account_text),
						  R.dimen.textMedium,spinnerClickListenner);
		// Fetches countries only when no earlier screen has cached them; the wait dialog stays up
		// until loadCountryList succeeds or gives up.
		if(GarnoRelConstant.COUNTRIES == null){
			showWaitingDialog(this,"Loading country data","Please wait...");
			loadCountryList();
		}else{
			sp_country.setData(new ArrayList<>(GarnoRelConstant.COUNTRIES),null,
							   "Country",getResources().getColor(R.color.blue_create_account_text),
							   R.dimen.textMedium,spinnerClickListenner);
		}
		// OR-ing in the underline flag keeps the paint flags the views already have.
		tv_terms.setPaintFlags(tv_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv_privacy.setPaintFlags(tv_privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_learn_more, this, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_privacy, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_and, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_terms, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_by_signup, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_create_account, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(txt_first_name, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(txt_email, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(txt_password, this, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_cancel, this, R.dimen.textMedium);
	}
	/**
	 * Filled by validateInputData and read later in btn_create_account and in the signup success
	 * callback, so validation must run first.
	 */
	private String mFirstName,mEmail,mPassword,mGender,mAge,mCountry;
	/**
	 * Created lazily on the background thread on the first registration attempt, then reused
	 * across retries.
	 */
	private GoogleCloudMessaging mGoogleCloudMessaging;
	/*
	* Create account without facebook login
	* */
	@Click
	void btn_create_account() {
		if(validateInputData() == false){
			return;
		}else {
			if (!isInternetAvailable()) {
				showToast("Please check your internet connection and try again");
			} else {
				showWaitingDialog(this, "Signup", "Please wait...");
				String mGenderCode = "";
				// Maps the gender picker to the server code: "female" becomes "1" and "male"
				// becomes "0"; no selection, stored as "", sends an empty code.
				if(mGender.equalsIgnoreCase("female")){
					mGenderCode = "1";
				}else if(mGender.equalsIgnoreCase("male")){
					mGenderCode = "0";
				}
				final SignupRequest signupRequest = new SignupRequest(mEmail, mFirstName,
																	  mAge, mGenderCode,mCountry, mPassword);
				registerGoogleCloudMessage(signupRequest);
			}
		}
	}
	/*
	* Validate input data
	* */
	private boolean validateInputData() {
		try {
			// Fields are trimmed before checking, so a name made only of spaces counts as empty.
			mFirstName =  txt_first_name.getText().toString().trim();
			if(mFirstName.length() == 0){
				showToast("First name cannot be empty");
				return false;
			}else if(mFirstName.length() > 32){
				showToast("The maximum length of first name is 32");
				return false;
			}else if(mFirstName.length() < 1){
				showToast("The first name must be at least 1 characters");
				return false;
			}
			mEmail = txt_email.getText().toString().trim();
			if(mEmail.length() == 0){
				showToast("Email cannot be empty");
				return false;
			}else if(GarnoRelFunctions.isValidEmail(mEmail) == false){
				showToast("Invalid email address");
				return false;
			}
			mPassword = txt_password.getText().toString().trim();
			if(mPassword.length() == 0){
				showToast("Password cannot be empty");
				return false;
			}else if(mPassword.length() < 4 || mPassword.length() > 12){
				showToast("Password length must be between 4 and 12 characters");
				return false;
			}
			// Rejects only a password with neither a digit nor a letter: "!!!!" fails, while
			// "!!!a" or "1234" passes.
			if(mPassword.matches(".*[0-9].*") == false && mPassword.matches(".*[A-Za-z].*") == false){
				showToast("Password must contain number or letter");
				return false;
			}
			mAge =  sp_age.getSelectedValue();
			mGender = sp_gender.getSelectedValue();
			mCountry = sp_country.getSelectedValue();
			// Unselected pickers become empty strings, so later code such as
			// mGender.equalsIgnoreCase needs no null checks.
			if (mAge == null){mAge = "";}if (mGender == null){mGender = "";}if (mCountry == null){mCountry = "";}
			return true;
		} catch(Exception e) {
			showToast("Error "+e.getMessage());
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back always leads to the welcome screen instead of the previous activity.
		startNewActivityNoAnimation(this,WelcomescreenActivity_.class,true);
	}

	@Click
	void tv_cancel() {
		startNewActivityNoAnimation(this,WelcomescreenActivity_.class,true);
	}

	@Click
	void tv_terms() {
		navigateToAbout();
	}

	@Click
	void tv_privacy() {
		navigateToAbout();
	}

	@Click({R.id.tv_learn_more,R.id.ln_learn_more})
	void navigateAbout() {
		navigateToAbout();
	}

	private void navigateToAbout(){
		startNewActivityNoAnimation(this, AboutActivity_.class,false);
	}
	/*
	* Register device_id by Google Cloud Message (GCM) before signing up.
	* Uses the stored DeviceID if there is one, otherwise retries the
	* GCM registration up to 10 times; falls back to a default DeviceID.
	* */
	private void registerGoogleCloudMessage(final SignupRequest signupRequest){
		new AsyncTask(){
			@Override
			protected String doInBackground(Object... params) {
				// A stored token skips registration entirely; otherwise registration is tried at
				// most 10 times, and an IOException just moves to the next attempt without delay.
				String DeviceID = getSharedPreferencesService().deviceID().get();
				int count_time = 0;
				while ((DeviceID == null || DeviceID.equals("")) && count_time < 10){
					count_time++;
					if(mGoogleCloudMessaging == null){
						mGoogleCloudMessaging = GoogleCloudMessaging.getInstance(CreateAccountscreenActivity.this);
					}
					try {
						DeviceID = mGoogleCloudMessaging.register(GarnoRelConstant.GCM_SENDER_ID);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return DeviceID;
			}

			@Override
			protected void onPostExecute(Object result) {
				try{
					String DeviceID = result == null ? null : String.valueOf(result);
					// An empty result is replaced by a fixed fallback token that is not saved, so
					// the next signup tries GCM registration again.
					if(DeviceID == null || DeviceID.length() == 0){
						DeviceID = "123"; // set default DeviceID
					}else{
						getSharedPreferencesService().deviceID().put(DeviceID);
					}
					signupRequest.setDevice_token(DeviceID);
					createAccount(signupRequest);
				}catch (Exception ex){

				}
			}
		}.execute(null,null,null);
	}
	/*
	* call request sign up
	* if success navigate to screen BackgroundActivity_
	* if fail show message error
	* */
	private void createAccount(final SignupRequest signupRequest) {
		GarnoRelService.getBSSServices().signup(signupRequest,new Callback<ApiResponse<SignupResponse>>() {
			@Override
			public void failure(RetrofitError error) {
				dismissWaitingDialog();
				// Timeouts get a fixed message; otherwise the server's error body is parsed for
				// its message, and the raw Retrofit message is used when there is no response or
				// the body can't be parsed.
				if (error.getCause() instanceof SocketTimeoutException) {
					showToast(GarnoRelConstant.TIMEOUT);
				} else {
					try {
						if (error.getResponse() != null) {
							ErrorRetrofit body = (ErrorRetrofit) error.getBodyAs(ErrorRetrofit.class);
							showToast(body.getError().getErrorMessage());
						} else {
							showToast(error.getMessage());
						}
					} catch (Exception e) {
						showToast(error.getMessage());
					}
				}
			}

			@Override
			public void success(ApiResponse<SignupResponse> mSignupResponse, Response response) {
				dismissWaitingDialog();
				GarnoRelConstant.USERINFO = mSignupResponse.getData();
				// The returned user id is stored as the access token, and isNormalAccount marks a
				// sign-up made without facebook.
				getSharedPreferencesService().accessToken().put(GarnoRelConstant.USERINFO.getId());
				getSharedPreferencesService().isNormalAccount().put(true);
				showToast("Register successfully");
				getSharedPreferencesService().email().put(mEmail);
				// Removing the stored password means only the email stays remembered for later
				// logins.
				getSharedPreferencesService().password().remove();
				startNewActivityNoAnimation(CreateAccountscreenActivity.this,BackgroundActivity_.class,true);
			}
		});
	}

	@Click
	void lnBackground() {
		GarnoRelFunctions.hideKeyboard(this);
	}

	/**
	 * Shared by all three pickers; its only job is to hide the keyboard when a picker is opened.
	 */
	CustomSpinnerView.SpinnerClickListenner spinnerClickListenner  = new CustomSpinnerView.SpinnerClickListenner() {
		@Override
		public void onClick() {
			/*
			* user click on country, gender, age
			* hide keyboard in this case
			* */
			hideKeyboard(); // hide keyboard if have
		}
	};

	private void loadCountryList() {
		GarnoRelService.getBSSServices().getCountryList( new Callback<ApiResponse<List<Country>>>() {
			@Override
			public void success(ApiResponse<List<Country>> countries, Response response) {
				List<Country> countryList = new ArrayList<Country>();
				// When the response has no data, the picker stays empty but the wait dialog is
				// still dismissed.
				if (countries != null && countries.getData() != null) {
					countryList.addAll(countries.getData());
					GarnoRelConstant.COUNTRIES = countryList; // save to static list
					sp_country.setData(new ArrayList<>(GarnoRelConstant.COUNTRIES),null,
									   "Country",getResources().getColor(R.color.blue_create_account_text),
									   R.dimen.textMedium,spinnerClickListenner);
				}
				dismissWaitingDialog();
			}

			@Override
			public void failure(RetrofitError error) {
				//if load country list fail 3 time navigate to screen welcome activity
				mLoadCountryFailCount++;
				// The counter is never reset, so the first and second failures retry at once and
				// the third shows a message and leaves; a timeout message takes priority over the
				// connectivity check.
				if(mLoadCountryFailCount == 3){
					dismissWaitingDialog();
					if (error.getCause() instanceof SocketTimeoutException) {
						showToast(GarnoRelConstant.TIMEOUT);
					} else {
						if (!GarnoRelFunctions.isInternetAvailable()) {
							showToast(GarnoRelConstant.CONNECTION_LOST);
						} else {
							showToast("Load country list fail");
						}
					}
					startNewActivityNoAnimation(CreateAccountscreenActivity.this,WelcomescreenActivity_.class,true);
				}else{ // recall request load country list again
					loadCountryList();
				}
			}
		});
	}
}
