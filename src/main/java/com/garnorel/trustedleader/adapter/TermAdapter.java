/*
 * Binds each Term to a list row, filling tv_name and tv_content from the item and sizing them from
 * the medium and small dimens through GarnoRelFunctions.SetViewTextSize.
 */
package com.garnorel.trustedleader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.Term;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.util.List;

/**
 * Rows of a name over its content.
 */
public class TermAdapter extends ArrayAdapter<Term> {

	/**
	 * Row layout given at construction; getView inflates it only when the list offers no row to
	 * reuse.
	 */
	private int mResource;

	public TermAdapter(Context context, int resource, List<Term> terms) {
		super(context, resource, terms);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing false for attachToRoot lets the ListView add the row itself while the parent
		// still supplies the layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		Term term = getItem(position);
		tv_name.setText(term.getName());
		tv_content.setText(term.getContent());
		// Sizes are set on every bind, so a recycled row gets them too.
		GarnoRelFunctions.SetViewTextSize(tv_name, getContext(), R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(tv_content, getContext(), R.dimen.textSmall);
		return convertView;
	}
}
