package com.garnorel.trustedleader.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Screens shown as dialogs (they get a dialog theme in the manifest).
 */
public class BaseDialogActivity extends BaseActivity {

	/**
	 * Sizes the dialog's root view to a percentage of the screen.
	 */
	public void setDialogSize(View root, float percentWidth, float percentHeight) {
		getScreenSize();
		ViewGroup.LayoutParams params = root.getLayoutParams();
		params.width = Math.round(sScreenWidth * percentWidth / 100);
		params.height = Math.round(sScreenHeight * percentHeight / 100);
		root.setLayoutParams(params);
	}
}
