/*
 * Shows one prompt and one text field per row of the ModuleActivity's free text, and keeps a list
 * of answers in prompt order. setQuestion must be called after the list and cover views are bound.
 * It loads the saved JSON answer, or blanks, then installs an adapter whose rows write each edit
 * back. Every edit serializes the whole list again with Gson, stores it as the answer and posts it
 * on the default EventBus.
 */
package com.garnorel.trustedleader.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.generator.SurveyGenerator;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.SurveyActivityEvent;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Free-text survey question: one text field per prompt. The answer is the JSON array of the
 * texts, in prompt order, stored on the ModuleActivity and posted as a SurveyActivityEvent.
 * Base of the first-commit SurveyFreeTextView_, which binds the fields below.
 */
public class SurveyFreeTextView extends LinearLayout {

	LinearLayout lnBackground;
	View vPreventUpdateContent;
	WrapcontentListview lvFreetexts;

	private ModuleActivity surveyActivity;
	/**
	 * Answer texts, indexed like the prompts; row watchers replace entries in place, and the whole
	 * list is serialized on every edit.
	 */
	private List<String> texts;

	public SurveyFreeTextView(Context context) {
		super(context);
	}

	public SurveyFreeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SurveyFreeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SurveyFreeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setQuestion(ModuleActivity survey) {
		surveyActivity = survey;
		final List<String> prompts = survey.getFreeText();
		if (survey.getAnswer() != null) {
			// A saved answer is parsed as a JSON string array; each row reads texts.get(position),
			// so the array needs at least as many entries as there are prompts.
			texts = new ArrayList<String>(Arrays.asList(new Gson().fromJson(survey.getAnswer(), String[].class)));
		} else {
			// With no answer yet, there is one empty string per prompt, e.g. three prompts give
			// ["", "", ""].
			texts = new ArrayList<String>();
			for (int i = 0; i < prompts.size(); i++) {
				texts.add("");
			}
		}

		// A new row on each call: rows measured and thrown away get no input, so their watchers
		// stay silent.
		lvFreetexts.setAdapter(new ArrayAdapter<String>(getContext(), 0, prompts) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = inflate(getContext(), R.layout.item_survey_freetext, null);
				TextView tv_prompt = (TextView) row.findViewById(R.id.tv_prompt);
				EditText edt_text = (EditText) row.findViewById(R.id.edt_text);
				GarnoRelFunctions.SetViewTextSize(tv_prompt, getContext(), R.dimen.textMedium);
				GarnoRelFunctions.SetViewTextSize(edt_text, getContext(), R.dimen.textMedium);
				// Only the first row carries the question number, e.g. number 4 and prompt "Why?"
				// show "4. Why?".
				tv_prompt.setText(position == 0 ? surveyActivity.getNumQuestion() + ". " + prompts.get(0) : prompts.get(position));
				// The saved text is set before the watcher is added, so filling the row does not
				// post an answer.
				edt_text.setText(texts.get(position));
				edt_text.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// position is the row's prompt index, so each field replaces only its own
						// entry.
						texts.set(position, s.toString());
						surveyActivity.setAnswer(new Gson().toJson(texts));
						EventBus.getDefault().post(new SurveyActivityEvent(surveyActivity.getId(), surveyActivity.getAnswer()));
					}
				});
				return row;
			}
		});
		// The cover view is visible only while SurveyGenerator.isSubmitted is true.
		vPreventUpdateContent.setVisibility(SurveyGenerator.isSubmitted ? View.VISIBLE : View.GONE);
	}

	void lnBackground() {
		// The context must be an Activity, or the cast fails.
		GarnoRelFunctions.hideKeyboard((Activity) getContext());
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
