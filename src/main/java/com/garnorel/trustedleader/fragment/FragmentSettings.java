/*
 * Loads the saved settings on start and sends each change to the server. Every request, the first
 * fetch included, uses settingCallback, so the screen is redrawn from what the server returns and
 * not from the control that was tapped. On success the settings and font size go into
 * GarnoRelConstant, the size string into preferences, the size buttons mark the current one, the
 * checkbox follows the notification flag and the texts are resized. Each update shows a waiting
 * dialog that the callback dismisses on either outcome.
 */
package com.garnorel.trustedleader.fragment;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.SettingData;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.utils.TextSize;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Font size (small, medium, large) and notifications, saved to the server. The chosen size is
 * kept in TEXTSIZE and the textSize preference, so screens shown afterwards use it.
 */
@EFragment(R.layout.fragment_settings)
public class FragmentSettings extends FragmentBase {

	/**
	 * Host activity; the casts need it to be a BaseActivity.
	 */
	private Activity mActivity;

	@ViewById
	TextView tv_font_size;
	@ViewById
	Button btn_small, btn_medium, btn_large;
	@ViewById
	CheckBox cb_notification;

	@AfterViews
	void init() {
		mActivity = getActivity();
		// Sizes are applied once with the current size here and again after the reply sets the
		// saved one.
		setTextSize();
		// No waiting dialog is shown for this first fetch.
		GarnoRelService.getBSSServices().getSettings(GarnoRelFunctions.getAccessToken(), settingCallback);
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_font_size, mActivity, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(btn_small, mActivity, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_medium, mActivity, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_large, mActivity, R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(cb_notification, mActivity, R.dimen.textMediumLarge);
	}

	/**
	 * Each reply carries the saved settings; they become global state and the font is applied.
	 */
	private Callback<ApiResponse<SettingData>> settingCallback = new Callback<ApiResponse<SettingData>>() {

		@Override
		public void success(ApiResponse<SettingData> settingData, Response response) {
			((BaseActivity) mActivity).dismissWaitingDialog();
			// Global state is written before the view check, so the choice takes effect across the
			// app even when this page has already closed.
			GarnoRelConstant.SETTING_DATA = settingData.getData();
			// The server's font string becomes a TextSize, and its string form goes into
			// preferences, which persist across launches.
			GarnoRelConstant.TEXTSIZE = GarnoRelFunctions.getSizefromText(settingData.getData().getFont());
			((BaseActivity) mActivity).getSharedPreferencesService().textSize().put(GarnoRelConstant.TEXTSIZE.getSizeInString());
			if (getView() == null)
				return;
			// Exactly one size button ends up selected, the one matching the saved size.
			btn_small.setSelected(GarnoRelConstant.TEXTSIZE == TextSize.SMALL);
			btn_medium.setSelected(GarnoRelConstant.TEXTSIZE == TextSize.MEDIUM);
			btn_large.setSelected(GarnoRelConstant.TEXTSIZE == TextSize.LARGE);
			// The flag is the string "1" for on; any other value, null included, leaves the box
			// unchecked.
			cb_notification.setChecked("1".equals(settingData.getData().getNotification()));
			// Resizes this page's texts with the size just saved.
			setTextSize();
		}

		@Override
		public void failure(RetrofitError error) {
			((BaseActivity) mActivity).dismissWaitingDialog();
			// The controls keep whatever state the tap gave them.
			showToast(error.getMessage());
		}
	};

	private void updateFontSize(TextSize size) {
		((BaseActivity) mActivity).showWaitingDialog(mActivity, "", "Please wait...");
		// The body carries the size's string form, the same form kept in preferences.
		String json = "{\"font\": \"" + size.getSizeInString() + "\"}";
		GarnoRelService.getBSSServices().updateFontSize(GarnoRelFunctions.getAccessToken(), new TypedString(json), settingCallback);
	}

	@Click
	void btn_small() {
		updateFontSize(TextSize.SMALL);
	}

	@Click
	void btn_medium() {
		updateFontSize(TextSize.MEDIUM);
	}

	@Click
	void btn_large() {
		updateFontSize(TextSize.LARGE);
	}

	@Click
	void cb_notification() {
		((BaseActivity) mActivity).showWaitingDialog(mActivity, "", "Please wait...");
		// The box has already toggled when the click arrives, so isChecked is the new state:
		// checking sends {"notification": "1"}, and a successful reply sets the box again from the
		// server's value.
		String json = "{\"notification\": \"" + (cb_notification.isChecked() ? "1" : "0") + "\"}";
		GarnoRelService.getBSSServices().updateNotifications(GarnoRelFunctions.getAccessToken(), new TypedString(json), settingCallback);
	}
}
