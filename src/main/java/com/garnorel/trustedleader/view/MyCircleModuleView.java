/*
 * Fills a module circle from a Module and forwards taps on the ring to a listener. setData must
 * run before any tap, since the click handler calls the listener that setData stores.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a module's name, whether it is locked, and its progress as a ring.
 */
@EViewGroup(R.layout.view_circle_module)
public class MyCircleModuleView extends CircleModuleView {

	@ViewById
	View v_line;
	@ViewById
	CircleProgressView ccv_progress;
	@ViewById
	TextView tv_progress, tv_name;

	private Module mModule;
	private OnClickListenner mListenner;

	public MyCircleModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setData(Module module, boolean isFirst, OnClickListenner listenner) {
		mModule = module;
		mListenner = listenner;
		// The connecting line is hidden for the first module only, because no circle comes before
		// it.
		v_line.setVisibility(isFirst ? View.GONE : View.VISIBLE);
		tv_name.setText(module.getName());
		// An unlocked module with progress 40 shows "40%"; a locked one shows "Locked".
		tv_progress.setText(module.isUnlocked() ? module.getProgress() + "%" : "Locked");
		// The ring shows 0 for a locked module, whatever its stored progress. The bar width is an
		// integer resource in dp, which showCircleProgress turns into pixels.
		GarnoRelFunctions.showCircleProgress(getResources().getColor(R.color.blue_circle_test), getContext(), ccv_progress,
				module.isUnlocked() ? module.getProgress() : 0, getResources().getInteger(R.integer.card_circle_progress_size));
	}

	@Click
	void ccv_progress() {
		mListenner.onClick(mModule);
	}
}
