/*
 * Shows a tick-box question from a ModuleActivity as a title plus a list of selectable answers,
 * each wrapped as a TickboxQuestion. setQuestion must run first: it stores the activity and event
 * bus, restores earlier selections from the activity's stored integer answer, and fills the list
 * adapter. After that, each list tap toggles one entry, re-encodes all selections with getAnswer,
 * writes the result back into the activity and posts a ModuleActivityEvent carrying the new value.
 */
package com.garnorel.trustedleader.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.adapter.TickboxQuestionAdapter;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleActivityEvent;
import com.garnorel.trustedleader.model.ModuleTickBox;
import com.garnorel.trustedleader.model.TickboxQuestion;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_question_style_tickbox)
public class QuestionStyleTickBoxView extends LinearLayout {
	/**
	 * Bound by matching the field name to the layout ID, so renaming a field also requires
	 * renaming the ID.
	 */
	@ViewById
	TextView tv_question;
	@ViewById
	ListView lv_tickbox_question;
	private Context mContext;
	/**
	 * Null until setQuestion builds it; its order is the order in which the adapter shows the
	 * items and getAnswer reads them.
	 */
	private ArrayList<TickboxQuestion> mALTickboxQuestion = null;
	private TickboxQuestionAdapter mTickboxQuestionAdapter = null;
	private ModuleActivity moduleActivity;
	private EventBus eventBus;

	public QuestionStyleTickBoxView(Context context) {
		super(context);
		mContext = context;
	}

	public QuestionStyleTickBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public QuestionStyleTickBoxView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@SuppressLint("NewApi")
	public QuestionStyleTickBoxView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		mContext = context;
	}

	/**
	 * Fires when a list row is tapped, with the row's index. Relies on setQuestion having run with
	 * a non-null activity and tick box, since it reads the list, adapter, activity and event bus.
	 */
	@ItemClick
	void lv_tickbox_question(int position) {
		if (mALTickboxQuestion.get(position).isSelected()) {
			mALTickboxQuestion.get(position).setSelected(false);
		} else {
			mALTickboxQuestion.get(position).setSelected(true);
		}
		mTickboxQuestionAdapter.notifyDataSetChanged();
		// The encoded answer is stored as a string, the form parseAnswer reads back on the next
		// setQuestion.
		moduleActivity.setAnswer(getAnswer()+"");
		eventBus.post(new ModuleActivityEvent(moduleActivity.getId(),moduleActivity.getActivityType(),getAnswer()+""));		
	}

	public void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_question, mContext,
				R.dimen.textMedium);
	}

	public void setQuestion(ModuleActivity mActivity) {
		// The bus is fetched before the null check, so it is set even when setQuestion returns
		// early.
		eventBus = EventBus.getDefault();
		setTextSize();
		if(mActivity == null || mActivity.getTickBox() == null){
			return;
		}
		moduleActivity = mActivity;
		ModuleTickBox mModuleTickBox = mActivity.getTickBox();
		// The stored answer is parsed to an int, with 0 on failure, and expanded by
		// GarnoRelFunctions into one Boolean per answer option.
		List<Boolean> lsAnswer = GarnoRelFunctions.getListFromAnswer(parseAnswer(moduleActivity.getAnswer()), mModuleTickBox.getAnswers().size());
		if (mModuleTickBox.getQuestion() != null) {
			tv_question.setText(mModuleTickBox.getQuestion());
		} else {
			tv_question.setVisibility(View.GONE);
		}
		mALTickboxQuestion = new ArrayList<TickboxQuestion>();
		for (int i = 0; i < mModuleTickBox.getAnswers().size(); i++) {
			// An option is added only when a stored flag exists for its index and the option and
			// its value are both non-null; otherwise it is left out of the list.
			if(lsAnswer !=null && lsAnswer.size() >i && lsAnswer.get(i) != null 
					&& mModuleTickBox.getAnswers().get(i) != null
					&& mModuleTickBox.getAnswers().get(i).getValue() != null)
				mALTickboxQuestion.add(new TickboxQuestion(lsAnswer.get(
						i), mModuleTickBox.getAnswers().get(i)
						.getValue()));
		}
		// The cast requires the view's Context to be an Activity, otherwise it throws
		// ClassCastException.
		mTickboxQuestionAdapter =new TickboxQuestionAdapter(
				(Activity) mContext, R.layout.item_view_question_style_tickbox, mALTickboxQuestion,
				0);
		lv_tickbox_question
				.setAdapter(mTickboxQuestionAdapter);
	}

	/**
	 * Collects each entry's selected flag in list order and lets GarnoRelFunctions encode the
	 * flags as one int.
	 */
	public int getAnswer(){
		List<Boolean> lsAnswer = new ArrayList<Boolean>();
		for (int i = 0; i < mALTickboxQuestion.size(); i++) {
			lsAnswer.add(mALTickboxQuestion.get(i).isSelected());
		}
		return GarnoRelFunctions.getAnswerFromArray(lsAnswer);
	}

	/**
	 * Integer.parseInt throws on null or non-numeric text, which is caught here. So "5" gives 5,
	 * while "abc" or null gives 0.
	 */
	private int parseAnswer(String sAnswer) {
		int iAnswer = 0;
		try {
			iAnswer = Integer.parseInt(sAnswer);

		} catch (Exception ex) {

		}
		return iAnswer;
	}
	
	@Click
	void lnBackground(){
		GarnoRelFunctions.hideKeyboard((Activity)mContext);
	}

}
