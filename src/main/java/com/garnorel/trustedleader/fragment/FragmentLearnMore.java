/*
 * Lists the modules after the first five and opens either the module information screen or the
 * download screen for a tapped row. setData has to run before the views are built, because init
 * calls showData, which reads modules_more. The full list is kept too, so the back click can
 * rebuild FragmentLearn with it and draw the circles at once. Purchase events mark matching rows
 * unlocked and rebuild the adapter.
 */
package com.garnorel.trustedleader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.BaseActivity;
import com.garnorel.trustedleader.activity.DownloadModuleActivity;
import com.garnorel.trustedleader.activity.DownloadModuleActivity_;
import com.garnorel.trustedleader.activity.MainActivity_;
import com.garnorel.trustedleader.activity.ModuleInformationscreenActivity;
import com.garnorel.trustedleader.activity.ModuleInformationscreenActivity_;
import com.garnorel.trustedleader.adapter.ModuleLearnMoreAdapter;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.PurchaseModuleEvent;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learnmore)
public class FragmentLearnMore extends FragmentBase {

	private Activity mActivity;
	private EventBus eventBus;
	/**
	 * all_modules is the list passed to setData. modules_more holds its entries from index 5 on,
	 * as the same Module objects.
	 */
	private ArrayList<Module> modules_more, all_modules;

	@ViewById
	LinearLayout ln_root, ln_child, ll_content;
	@ViewById
	TextView tv_title, tv_empty;
	@ViewById
	ImageView img_back;
	@ViewById
	ListView lv_modules;

	public static FragmentLearnMore newInstance() {
		return new FragmentLearnMore_();
	}

	@SuppressLint("NewApi")
	@AfterViews
	void init() {
		mActivity = getActivity();
		try {
			eventBus = EventBus.getDefault();
			eventBus.register(this);
		} catch (Exception e) {
		}

		setTextSize();
		showData();

	}

	public void setData(ArrayList<Module> modules) {
		if (modules != null) {
			all_modules = modules;
		}

		// Rebuilt on every call. For example, 8 modules give the entries at indices 5, 6 and 7,
		// and 5 or fewer give an empty list, which showData turns into the empty message.
		modules_more = new ArrayList<Module>();
		if (all_modules.size() > 5) {
			for (int i = 5; i < all_modules.size(); i++) {
				modules_more.add(all_modules.get(i));
			}
		}

	}

	/**
	 * Only the unlock flag is set here; total activity is left alone. The Module objects are
	 * shared with all_modules, so the change also reaches the list handed back on the back click.
	 */
	public void onEvent(PurchaseModuleEvent event) {
		if (modules_more != null) {
			for (Module module : modules_more) {
				if (module.getId().equals(event.getModuleID())) {
					module.setUnlocked(true);
				}
			}

			showData();
		}
	}

	@Override
	public void onDestroyView() {
		eventBus.unregister(this);
		super.onDestroyView();
	}

	/**
	 * Toggles between the empty message and the content, then builds a new adapter on each call
	 * instead of updating the old one.
	 */
	private void showData() {
		if (modules_more.size() == 0) {
			tv_empty.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		} else {
			tv_empty.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		}
		if (modules_more != null) {
			ModuleLearnMoreAdapter adapter = new ModuleLearnMoreAdapter(
					mActivity, 1, modules_more);
			lv_modules.setAdapter(adapter);
			lv_modules.setSelector(R.drawable.btn_first_quiz);
			lv_modules.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows whose published value is "1" go on, and any other value only shows a
					// toast. A locked row opens the information screen with a copy of the whole
					// extra list and the tapped position as the start page. An unlocked row opens
					// the download screen with the module id.
					if (modules_more.get(position).getPublished()
							.equals("1")) {
						if (!modules_more.get(position).isUnlocked()) {
							ArrayList<Module> list_temp = new ArrayList<Module>();

							list_temp.addAll(modules_more);

							Bundle bundle = new Bundle();
							bundle.putSerializable(
									ModuleInformationscreenActivity.LIST_MODULES,
									list_temp);
							bundle.putInt(
									ModuleInformationscreenActivity.PAGE_START,
									position);
							((BaseActivity) mActivity)
									.startNewZoomActivity(
											mActivity,
											ModuleInformationscreenActivity_.class,
											false, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString(DownloadModuleActivity.MODULE_ID,
									modules_more.get(position).getId());
							((BaseActivity) mActivity)
									.startNewActivityNoAnimation(mActivity,
											DownloadModuleActivity_.class,
											false, bundle);
						}
					} else
						((BaseActivity) mActivity)
								.showToast("This module hasn't been published");

				}
			});

		}
	}

	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_title, mActivity, R.dimen.textLarge);
	}

	@Click
	void ln_back() {
		// Back builds a fresh FragmentLearn from the full list instead of popping the back stack.
		FragmentLearn fragment = FragmentLearn.newInstance();
		fragment.setData(all_modules);
		if (mActivity instanceof MainActivity_)
			((MainActivity_) mActivity).replaceFragment(fragment, false);
	}

}
