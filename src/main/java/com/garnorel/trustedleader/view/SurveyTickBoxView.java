/*
 * Shows a multiple-choice tick-box question. setQuestion fills the question text and a list of
 * options from a ModuleActivity, turning its stored int answer into one selected flag per option.
 * Tapping an option flips its flag, re-encodes all flags into one int with getAnswer, stores that
 * on the ModuleActivity and posts a SurveyActivityEvent on the default EventBus. setQuestion must
 * run before any item click or getAnswer, since it creates the list, adapter and bus they use.
 */
package com.garnorel.trustedleader.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.adapter.TickboxQuestionAdapter;
import com.garnorel.trustedleader.generator.SurveyGenerator;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleTickBox;
import com.garnorel.trustedleader.model.SurveyActivityEvent;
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
public class SurveyTickBoxView extends LinearLayout {

	@ViewById
	ListView lv_tickbox_question;

	@ViewById
	TextView tv_question;

	@ViewById
	View vMask;

	/**
	 * Set only when setQuestion receives a survey with a tick box; item clicks write the new
	 * answer to it.
	 */
	private ModuleActivity surveyActivity;
	private EventBus eventBus;

	private ArrayList<TickboxQuestion> mALTickboxQuestion = null;
	private TickboxQuestionAdapter mTickboxQuestionAdapter = null;

	/**
	 * Zero means no color; setQuestion sets both before it checks the question color.
	 */
	private int questionTextColor=0,answersTextColor=0;
	
	/**
	 * Used for text sizing and cast to Activity for the adapter and keyboard hiding, so the view
	 * must be created with an Activity context.
	 */
	private Context mContext;

	public SurveyTickBoxView(Context context) {
		super(context);
		mContext = context;
	}

	public SurveyTickBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public SurveyTickBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@SuppressLint("NewApi")
	public SurveyTickBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
	}

	@ItemClick
	void lv_tickbox_question(int position) {
		// Flips the tapped option; position indexes mALTickboxQuestion, which holds only the
		// options that passed the checks in setQuestion.
		if (mALTickboxQuestion.get(position).isSelected()) {
			mALTickboxQuestion.get(position).setSelected(false);
		} else {
			mALTickboxQuestion.get(position).setSelected(true);
		}

		mTickboxQuestionAdapter.notifyDataSetChanged();
		// The answer is stored and posted as its decimal string, the same form parseAnswer reads
		// back on the next setQuestion.
		surveyActivity.setAnswer(getAnswer()+"");
		eventBus.post(new SurveyActivityEvent(surveyActivity.getId(), getAnswer()+""));
	}

	public void setTextSize(){
		GarnoRelFunctions.SetViewTextSize(tv_question, mContext, R.dimen.textMedium);
	}
	private void settextColor(int questionTextColor, int answersTextColor){
		this.questionTextColor = questionTextColor;
		this.answersTextColor = answersTextColor;
	}
	public void setQuestion(ModuleActivity survey) {
		eventBus = EventBus.getDefault();
		setTextSize();

		settextColor(Color.parseColor("#ffffff"), Color.parseColor("#6cb1d0"));
		
		if (survey != null) {
			if(survey.getTickBox()!=null){

				surveyActivity = survey;

				ModuleTickBox tickbox = survey.getTickBox();

				if (tickbox.getQuestion() != null) {
					tv_question.setText(survey.getNumQuestion()+". "+tickbox.getQuestion());
				}
				if(this.questionTextColor!=0){
					tv_question.setTextColor(this.questionTextColor);
				}
				// A null or unparsable stored answer becomes 0 through parseAnswer, and is then
				// passed with the option count to getListFromAnswer.
				List<Boolean> mListAnswer = GarnoRelFunctions.getListFromAnswer(parseAnswer(surveyActivity.getAnswer()), tickbox.getAnswers().size());
				mALTickboxQuestion = new ArrayList<TickboxQuestion>();
				for(int i=0;i<tickbox.getAnswers().size();i++){
					// An option is skipped when it has no decoded flag or no value, so the list
					// can be shorter than the answer count.
					if(mListAnswer!=null && mListAnswer.size()>i && mListAnswer.get(i)!=null&&tickbox.getAnswers().get(i)!=null&&tickbox.getAnswers().get(i).getValue()!=null)
					{
						mALTickboxQuestion.add(new TickboxQuestion(mListAnswer.get(i), tickbox.getAnswers().get(i).getValue()));
					}
				}
				mTickboxQuestionAdapter = new TickboxQuestionAdapter((Activity) mContext, R.layout.item_survey_tickbox, mALTickboxQuestion,this.answersTextColor);
				lv_tickbox_question.setAdapter(mTickboxQuestionAdapter);
				// Once SurveyGenerator.isSubmitted is set, vMask is made visible over the
				// question.
				if(SurveyGenerator.isSubmitted){
					vMask.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public int getAnswer() {
		List<Boolean> list = new ArrayList<Boolean>();
		for (int i = 0; i < mALTickboxQuestion.size(); i++) {
			list.add(mALTickboxQuestion.get(i).isSelected());
		}
		return GarnoRelFunctions.getAnswerFromArray(list);
	}

	/**
	 * Example: "5" gives 5, while null or "abc" throws inside parseInt and the catch leaves the
	 * result at 0.
	 */
	private int parseAnswer(String value) {
		int result = 0;
		try { 
			result = Integer.parseInt(value); 
		} 
		catch(Exception e) {} 
		return result;
	}

	@Click
	void lnBackground() {
		GarnoRelFunctions.hideKeyboard((Activity) mContext);
	}
}
