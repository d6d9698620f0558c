/*
 * Lists modules as rows of name and progress percentage, inflating the given layout only when no
 * row is available for reuse.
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
 * Rows of the Trusted Leader Program: each core module with its progress.
 */
public class TrustedLeaderProgramAdapter extends ArrayAdapter<Module> {

	/**
	 * Row layout given at construction.
	 */
	private int mResource;

	public TrustedLeaderProgramAdapter(Context context, int resource, List<Module> modules) {
		super(context, resource, modules);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		// Both texts are overwritten on every bind; the progress is followed by "%", so a progress
		// of 40 shows as "40%".
		Module module = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(module.getName());
		((TextView) convertView.findViewById(R.id.tv_percent)).setText(module.getProgress() + "%");
		return convertView;
	}
}
