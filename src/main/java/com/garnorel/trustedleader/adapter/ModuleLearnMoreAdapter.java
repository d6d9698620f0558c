/*
 * An ArrayAdapter over modules. Each row is item_module (a recycled row is reused) with the
 * module's name, description and a state text from getState.
 */
package com.garnorel.trustedleader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.Module;

import java.util.List;

/**
 * Rows of the modules after the first five: each with its progress, or locked.
 */
public class ModuleLearnMoreAdapter extends ArrayAdapter<Module> {

	public ModuleLearnMoreAdapter(Context context, int resource, List<Module> modules) {
		// The resource goes to ArrayAdapter, but getView inflates item_module itself.
		super(context, resource, modules);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again and not inflated anew.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_module, parent, false);
		Module module = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(module.getName());
		((TextView) convertView.findViewById(R.id.tv_description)).setText(module.getDescription());
		((TextView) convertView.findViewById(R.id.tv_state)).setText(getState(module));
		return convertView;
	}

	protected String getState(Module module) {
		// An unlocked module with progress 40 shows "40%"; a locked one shows "Locked". Subclasses
		// can change this text.
		return module.isUnlocked() ? module.getProgress() + "%" : "Locked";
	}
}
