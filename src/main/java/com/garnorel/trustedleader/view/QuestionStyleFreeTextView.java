/*
 * Shows one prompt and text field per free text item, restores saved texts, and stores the edited
 * ones on submit. The texts array is shared by the list rows and submit: each row's watcher writes
 * its field into the array, and btn_submit reads it. setQuestion must run before btn_submit, since
 * it creates that array. The view's context must be an Activity, because lnBackground casts it to
 * one.
 */
package com.garnorel.trustedleader.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleActivityEvent;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * A free text activity: one text field per prompt. Submit stores the texts on the activity as a
 * JSON array of strings, in the prompts' order.
 */
public class QuestionStyleFreeTextView extends LinearLayout {
	WrapcontentListview lvFreetexts;
	Button btn_submit;
	private ModuleActivity moduleActivity;
	/**
	 * One entry per prompt, in the same order; after setQuestion each slot holds a saved text or
	 * "".
	 */
	private String[] texts;

	public QuestionStyleFreeTextView(Context context) {
		super(context);
	}

	public QuestionStyleFreeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionStyleFreeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public QuestionStyleFreeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setQuestion(ModuleActivity mActivity) {
		moduleActivity = mActivity;
		texts = new String[mActivity.getFreeText().size()];
		String[] saved = null;
		// A null or malformed saved answer leaves saved null, so every field starts empty.
		try {
			saved = new Gson().fromJson(mActivity.getAnswer(), String[].class);
		} catch (Exception e) {
		}
		for (int i = 0; i < texts.length; i++) {
			// Saved texts fill fields by position: ["a"] with three prompts gives "a", "", "".
			// Extra saved texts are dropped.
			texts[i] = saved != null && i < saved.length ? saved[i] : "";
		}
		// Lets the EditText inside each row take focus instead of the list row.
		lvFreetexts.setItemsCanFocus(true);
		lvFreetexts.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_view_question_style_freetext,
				mActivity.getFreeText()) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row each time, so a text field never carries another row's watcher.
				View row = LayoutInflater.from(getContext()).inflate(R.layout.item_view_question_style_freetext, parent, false);
				TextView tvPrompt = (TextView) row.findViewById(R.id.tv_freetext);
				GarnoRelFunctions.SetViewTextSize(tvPrompt, getContext(), R.dimen.textMedium);
				tvPrompt.setText(getItem(position));
				EditText edt = (EditText) row.findViewById(R.id.edt_freetext);
				// The field is filled before the watcher is attached, so restoring the text does
				// not run afterTextChanged.
				edt.setText(texts[position]);
				edt.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void afterTextChanged(Editable s) {
						// position is this row's index, so each field writes only its own slot.
						texts[position] = s.toString();
					}
				});
				return row;
			}
		});
	}

	void btn_submit() {
		for (String text : texts) {
			// A field that is empty or holds only spaces stops the submit with a toast; nothing is
			// stored or posted.
			if (text.trim().length() == 0) {
				Toast.makeText(getContext(), "Please answer all questions", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		lnBackground();
		// Gson writes the array as a JSON list of strings, the same form setQuestion reads back.
		String answer = new Gson().toJson(texts);
		moduleActivity.setAnswer(answer);
		EventBus.getDefault().post(new ModuleActivityEvent(moduleActivity.getId(), moduleActivity.getActivityType(), answer));
	}

	void lnBackground() {
		GarnoRelFunctions.hideKeyboard((Activity) getContext());
	}

	/** HasViews' lookup, which the _ class implements through this method. */
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
