/*
 * Displays one Quote handed in through setData, which has to come before the views are injected
 * because init reads it once. Texts are sized first, and with no quote set both fields keep the
 * layout's text.
 */
package com.garnorel.trustedleader.fragment;

import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.Quote;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One page of QuoteActivity: a quote and its author.
 */
@EFragment(R.layout.fragment_quote)
public class FragmentQuote extends FragmentBase {

	@ViewById
	TextView tv_content, tv_author;

	private Quote quote;

	public void setData(Quote quote) {
		this.quote = quote;
	}

	@AfterViews
	void init() {
		GarnoRelFunctions.SetViewTextSize(tv_content, getActivity(), R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_author, getActivity(), R.dimen.textMedium);
		// A null quote leaves the fields as inflated instead of failing.
		if (quote != null) {
			tv_content.setText(quote.getContent());
			tv_author.setText(quote.getAuthor());
		}
	}
}
