/*
 * Shows one Module passed in through setData, with a buy label and a purchased label that swap on
 * the module's unlocked flag. setData has to run before the views are injected, because init reads
 * the module straight away. Buying checks the connection and then hands the module id to the
 * host's purchaseAnItem, so the host must be an InAppBillingBaseActivity. On success the in-memory
 * module is marked unlocked and redrawn, which flips the labels without a reload.
 */
package com.garnorel.trustedleader.fragment;

import android.view.View;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.InAppBillingBaseActivity;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One module's page in ModuleInformationscreenActivity: name, description and price, or
 * purchased once bought. The buy button buys this module through the activity.
 */
@EFragment(R.layout.fragment_module_infomation)
public class FragmentModuleInfomation extends FragmentBase {

	private Module module;

	@ViewById
	TextView tv_name, tv_description, tv_buy, tv_purchased;

	/**
	 * Must be called before the view is created; showData dereferences the module, so it must not
	 * be null by then.
	 */
	public void setData(Module module) {
		this.module = module;
	}

	@AfterViews
	void init() {
		GarnoRelFunctions.SetViewTextSize(tv_name, getActivity(), R.dimen.module_name);
		GarnoRelFunctions.SetViewTextSize(tv_description, getActivity(), R.dimen.module_des);
		GarnoRelFunctions.SetViewTextSize(tv_buy, getActivity(), R.dimen.fragment_module_information_module_price);
		showData();
	}

	private void showData() {
		tv_name.setText(module.getName());
		tv_description.setText(module.getDescription());
		tv_buy.setText("Buy US$" + module.getPrice());
		// The two lines are opposites, so exactly one of buy and purchased is visible.
		tv_buy.setVisibility(module.isUnlocked() ? View.GONE : View.VISIBLE);
		tv_purchased.setVisibility(module.isUnlocked() ? View.VISIBLE : View.GONE);
	}

	@Click
	void tv_buy() {
		// Checked before the billing flow starts, so nothing opens while offline.
		if (!GarnoRelFunctions.isInternetAvailable()) {
			showToast("Connection's lost. Please check your connection and try again");
			return;
		}
		((InAppBillingBaseActivity) getActivity()).purchaseAnItem(module.getId(), getActivity(),
				new InAppBillingBaseActivity.InAppPurchaseListenner() {
					@Override
					public void onPurchasedSuccessfully(String moduleID) {
						// Marks the in-memory module as bought and redraws, which hides the buy
						// label and shows purchased.
						module.setUnlocked(true);
						showData();
					}
				});
	}
}
