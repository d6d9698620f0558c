/*
 * Base for the app's fragments, giving them a short toast against the host activity.
 */
package com.garnorel.trustedleader.fragment;

import android.app.Fragment;
import android.widget.Toast;

public class FragmentBase extends Fragment {

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
