package com.garnorel.trustedleader.adapter;

import android.content.Context;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.About;
import com.garnorel.trustedleader.model.Term;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's about entries, shown as the terms are: title over content. The row layout is
 * always item_term_and_policy, whatever resource the caller gives.
 */
public class AboutAdapter extends TermAdapter {

	public AboutAdapter(Context context, int resource, List<About> abouts) {
		super(context, R.layout.item_term_and_policy, toTerms(abouts));
	}

	private static List<Term> toTerms(List<About> abouts) {
		List<Term> terms = new ArrayList<Term>();
		for (About about : abouts) {
			terms.add(new Term(about.getTitle(), about.getContent()));
		}
		return terms;
	}
}
