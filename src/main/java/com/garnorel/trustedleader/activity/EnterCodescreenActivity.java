/*
 * Shows a dialog with four code fields and a submit button that never reads the digits entered.
 * The count field tracks presses of the submit button. The first press reveals the incorrect-code
 * message. Any later press hides the entry view and shows the accepted view, swapping the submit
 * and cancel controls for a continue button, and both continue and cancel finish the dialog.
 */
package com.garnorel.trustedleader.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_entercodescreen)
public class EnterCodescreenActivity extends BaseDialogActivity {
	@ViewById
	TextView tv_enter_code, tv_pls_enter, tv_code, tv_incorrect_code,
			tv_cancel, tv_code_accepted, tv_you_now, tv_continue;
	@ViewById
	EditText edt_code1, edt_code2, edt_code3, edt_code4;
	@ViewById
	Button btn_submit, btn_continue;
	@ViewById
	LinearLayout ln_root, ln_child, ln_code_accepted, ln_enter_code_view;
	/**
	 * 0 until the first submit, then 1 for the rest of the dialog's life.
	 */
	private int count = 0;

	@AfterViews
	void init() {
		setDialogSize(ln_root, 87.5f, 74.03f);
		setTextSize();
		setFinishOnTouchOutside(false);
		showData();
	}

	private void showData() {
		// INVISIBLE rather than GONE keeps the message's space, so the layout doesn't shift when
		// it appears on the first submit.
		tv_incorrect_code.setVisibility(View.INVISIBLE);
		ln_code_accepted.setVisibility(View.GONE);
	}
	
	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_enter_code, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_pls_enter, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_code, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_incorrect_code, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_cancel, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_code_accepted, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_you_now, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_continue, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(edt_code1, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(edt_code2, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(edt_code3, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(edt_code4, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(btn_submit, this, R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(btn_continue, this, R.dimen.textMediumLarge);
	}

	@Click
	void btn_submit() {
		if(count == 0){//first submit: show incorrect code
			tv_incorrect_code.setVisibility(View.VISIBLE);
			count++;
		}else{//next submit: code accepted
			ln_enter_code_view.setVisibility(View.GONE);
			ln_code_accepted.setVisibility(View.VISIBLE);
			// Hiding submit and cancel leaves continue as the only way out of the accepted state.
			btn_submit.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
			btn_continue.setVisibility(View.VISIBLE);
		}
	}

	@Click
	void btn_continue() {
		finish();
	}

	@Click
	void tv_cancel() {
		finish();
	}

	@Click
	void ln_child() {
		GarnoRelFunctions.hideKeyboard(this);
	}

	@Click
	void tv_enter_code() {
		GarnoRelFunctions.hideKeyboard(this);
	}

}
