/*
 * Shows the score dialog for either a module quiz or a leader quiz and lets the user retake it or
 * finish. The caller passes a bundle under GarnoRelConstant.BUNDLE holding the score text plus
 * either a ModuleActivity or a Quiz with its questions. Whether moduleActivity ends up non-null
 * decides every later branch. Retrying relaunches the matching quiz screen with the same data,
 * while closing or finishing may hand off to ModuleGenerator's completion dialog or to the static
 * listener.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.generator.ModuleGenerator;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.model.Quiz;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_module_quizresultscreen)
public class ModuleQuizResultscreenActivity extends BaseDialogActivity {

	@ViewById
	LinearLayout ln_root, ln_child,lnClose;
	@ViewById
	TextView tv_result, tv_quiz_title, tv_welldone, tv_try, tv_correct;
	@ViewById
	Button btn_try_again, btn_finish;
	private ModuleActivity moduleActivity;
	public static String RESULT="result";
	private String result;
	
	//module's quiz
	private boolean isFromModule;
	
	//leader's quiz
	private ArrayList<ModuleQuestion> questions;
	private Quiz quiz;
	
	/**
	 * Static, so one listener is shared by every instance until it is replaced, or cleared when its
	 * content screen closes.
	 */
	public static ModuleQuizResultListenner listenner;
	
	@AfterViews
	void init(){
		getScreenSize();
		setDialogSize(ln_root, 87.5f, 74.03f);
		setTextSize();
		setFinishOnTouchOutside(false);
		getData();
	}
	
	private void getData() {
		try {
			// Any exception in this block, such as a missing bundle, is caught silently; showData
			// still runs, and with moduleActivity null it takes the leader-quiz branch.
			result=getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getString(RESULT);
			Bundle bundle=getIntent().getBundleExtra(GarnoRelConstant.BUNDLE);
			// The presence of this key selects module mode;
			// ModuleQuizscreenActivity.showQuizResult puts it, so module scores arrive with it and
			// leader scores without it.
			if(bundle.containsKey(ModuleQuizscreenActivity.MODULE_ACTIVITY)){
				moduleActivity=(ModuleActivity) bundle.get(ModuleQuizscreenActivity.MODULE_ACTIVITY);
			}else {
				quiz=(Quiz) bundle.getSerializable(LeaderQuizscreenActivity.QUIZ);
				questions=(ArrayList<ModuleQuestion>)bundle.getSerializable(LeaderQuizscreenActivity.QUESTIONS);
				//DON'T ALLOW THE USER TO CLOSE THIS DIALOG UNTILL HE TRYS OR FINSHES THE QUIZ
				lnClose.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		showData();
	}
	
	private void showData() {
		if(moduleActivity!=null){
			if(ModuleGenerator.module!=null&&ModuleGenerator.module.getName()!=null){
				// The title comes from the shared ModuleGenerator.module, so a module named X
				// shows "X Quiz"; without a module or name it falls back to "Your Score".
				tv_quiz_title.setText(ModuleGenerator.module.getName() + " Quiz");
			}else{
				tv_quiz_title.setText("Your Score");
			}
		}else {
			tv_quiz_title.setText("Your Score");
			// Leader quizzes replace the retry hint with the complete_more_modules text.
			tv_try.setText(getResources().getString(R.string.complete_more_modules));
		}
		tv_result.setText(result);
	}
	
	private void setTextSize() {
		GarnoRelFunctions.SetViewTextSize(tv_quiz_title, this,
				R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_welldone, this,
				R.dimen.textMediumLarge);
		GarnoRelFunctions.SetViewTextSize(tv_try, this,
				R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_try_again, this,
				R.dimen.textMedium);
		GarnoRelFunctions.SetViewTextSize(btn_finish, this,
				R.dimen.textMedium);
	}
	
	@Click
	void lnClose(){
		//SHOW COMPLETE DIALOG IF NESSASSARY
		if(ModuleGenerator.enableToShowCompleteDialog&&ModuleGenerator.isCompleteModule){
			ModuleGenerator.showCompleteDialog(this);
		}
		finish();
	}
	
	@Click
	void btn_try_again() {
		if(moduleActivity!=null){
			// The saved answer string is cleared before the same ModuleActivity goes back to the
			// quiz screen, which restores its choices from that string.
			moduleActivity.setAnswer(null);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ModuleQuizscreenActivity.MODULE_ACTIVITY, moduleActivity);
			startNewZoomActivity(this,ModuleQuizscreenActivity_.class,true,
					bundle);

		}else {
			// The leader path passes the questions and quiz back unchanged, with no answer reset.
			Bundle bundle = new Bundle();
			bundle.putSerializable(LeaderQuizscreenActivity.QUESTIONS, questions);
			bundle.putSerializable(LeaderQuizscreenActivity.QUIZ, quiz);
			startNewZoomActivity(this,LeaderQuizscreenActivity_.class,true,
					bundle);
		}
	}

	@Click
	void btn_finish() {
		// finish only marks the activity to close, so the checks below still run in this call.
		// Because one check needs enableToShowCompleteDialog false and the other true, a single
		// click triggers at most one of onFinish and the completion dialog. Leader quizzes only
		// close.
		finish();
		if(moduleActivity!=null){
			//NOTIFY THE LISTENER THAT THE FINISH BUTTON WAS CLICKED
			if (listenner != null && !ModuleGenerator.enableToShowCompleteDialog) {
				listenner.onFinish();
			}
			//SHOW COMPLETE DIALOG IF NESSASSARY
			if(ModuleGenerator.enableToShowCompleteDialog&&ModuleGenerator.isCompleteModule){
				ModuleGenerator.showCompleteDialog(this);
			}
		}
	}
	
	
	/**
	 * Implemented elsewhere to react when a module quiz is finished; btn_finish calls it only in
	 * module mode with the completion dialog disabled.
	 */
	public static interface ModuleQuizResultListenner {
		public void onFinish();
	}
}
