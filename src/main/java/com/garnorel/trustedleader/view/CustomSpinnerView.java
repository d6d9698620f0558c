package com.garnorel.trustedleader.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorel.trustedleader.model.Country;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.util.ArrayList;

/**
 * A spinner drawn as a text: it shows the chosen item, or the hint, and a tap lists the items to
 * choose from. Items show their text; a Country's value is its id, any other item's its text.
 */
public class CustomSpinnerView extends TextView {

	public interface SpinnerClickListenner {
		void onClick();
	}

	private ArrayList<?> mItems;
	private Object mSelected;
	private SpinnerClickListenner mSpinnerClickListenner;

	public CustomSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showItems();
			}
		});
	}

	public void setData(ArrayList<?> items, Object selected, String hint, int textColor, int dimenRes,
			SpinnerClickListenner spinnerClickListenner) {
		mItems = items;
		mSpinnerClickListenner = spinnerClickListenner;
		setHint(hint);
		setTextColor(textColor);
		GarnoRelFunctions.SetViewTextSize(this, getContext(), dimenRes);
		select(selected);
	}

	private void select(Object item) {
		mSelected = item;
		setText(item == null ? null : item.toString());
	}

	private void showItems() {
		mSpinnerClickListenner.onClick();
		String[] names = new String[mItems.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mItems.get(i).toString();
		}
		new AlertDialog.Builder(getContext()).setTitle(getHint()).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				select(mItems.get(which));
			}
		}).show();
	}

	/**
	 * The value the server expects for the chosen item, or null when none is chosen.
	 */
	public String getSelectedValue() {
		if (mSelected instanceof Country) {
			return ((Country) mSelected).getId();
		}
		return mSelected == null ? null : mSelected.toString();
	}
}
