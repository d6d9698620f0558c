/*
 * Reads a fragment class name from the Bundle and puts that fragment into content_frame without a
 * back stack entry, so Back leaves the activity. navigateToLearn swaps in FragmentLearn with a
 * back stack entry, so Back returns to the first fragment.
 */
package com.garnorel.trustedleader.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.fragment.FragmentLearn;
import com.garnorel.trustedleader.utils.GarnoRelConstant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Hosts one fragment, named by class under DATA in the Bundle.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	public static String DATA = "data";

	@AfterViews
	void init() {
		String name = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getString(DATA);
		// Fragment.instantiate builds the class by name through its public no-argument
		// constructor.
		replaceFragment(Fragment.instantiate(this, name), false);
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment);
		if (addToBackStack) {
			// The entry has no name; one Back press pops it.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	public void navigateToLearn() {
		replaceFragment(FragmentLearn.newInstance(), true);
	}
}
