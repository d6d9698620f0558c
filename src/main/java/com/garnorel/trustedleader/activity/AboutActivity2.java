/*
 * Shows terms of service and privacy policy as two lists of titled entries, built from sample data
 * in fakeData rather than fetched. init sizes the headings, fills mTermAndPolicy, removes the list
 * dividers, then binds one TermAdapter per list.
 */
package com.garnorel.trustedleader.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.adapter.TermAdapter;
import com.garnorel.trustedleader.model.Term;
import com.garnorel.trustedleader.model.TermAndPolicy;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.WrapcontentListview;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_aboutscreen)
public class AboutActivity2 extends BaseActivity {

	@ViewById
	ImageView img_back;
	@ViewById
	LinearLayout ln_root, ln_child;
	@ViewById
	TextView tv_title, tv_terms_of_service, tv_privacy_policy;

	@ViewById
	WrapcontentListview lv_term, lv_policy;

	/**
	 * Both adapters use the same TermAdapter class and row layout, and differ only in which list
	 * they show.
	 */
	private TermAdapter mTermAdapter = null;
	private TermAdapter mPolicyAdapter = null;

	private TermAndPolicy mTermAndPolicy = null;

	@AfterViews
	void init() {
		setTextSize();
		// Must run before the adapters are built, because they read mTermAndPolicy, which is still
		// null before this call.
		fakeData();

		lv_term.setDivider(null);
		lv_policy.setDivider(null);

		mTermAdapter = new TermAdapter(AboutActivity2.this,
				R.layout.item_term_and_policy, mTermAndPolicy.getTerm());
		lv_term.setAdapter(mTermAdapter);

		mPolicyAdapter = new TermAdapter(AboutActivity2.this,
				R.layout.item_term_and_policy, mTermAndPolicy.getPolicy());
		lv_policy.setAdapter(mPolicyAdapter);
	}

	/**
	 * Builds three term entries and four policy entries, named "Name 0" upward, each with the same
	 * repeated filler text.
	 */
	private void fakeData() {
		List<Term> terms = new ArrayList<Term>();
		List<Term> policies = new ArrayList<Term>();
		// For example, i running from 0 to 2 gives the term names "Name 0", "Name 1" and "Name 2".
		for (int i = 0; i < 3; i++) {
			terms.add(new Term("Name " + i,
					"content content content content content content content content content content content content content content content content content "));
		}
		for (int i = 0; i < 4; i++) {
			policies.add(new Term("Name " + i,
					"content content content content content content content content content content content content content content content content content "));
		}

		mTermAndPolicy = new TermAndPolicy(terms, policies);
	}

	/**
	 * The title uses the large size and both section headings use the medium-large size.
	 */
	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_title, this, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_terms_of_service, this,
				R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_privacy_policy, this,
				R.dimen.textMediumLarge);
	}

	@Click
	void ln_back() {
		onBackPressed();
	}
}
