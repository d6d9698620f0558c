/*
 * Walks the quiz screens under Robolectric. Tests start MainActivity_ on a named fragment, click
 * through list items and buttons, and follow each started Intent into the next activity with
 * waitStarted and start. The leader quiz path runs from the quizzes list through an intro screen
 * to a paged quiz and its result screen, while the style quiz path ends on the style screen. The
 * static FragmentQuizzes.isStartFromFunScreen is set before a MainActivity is built and decides
 * whether back from the quizzes list returns to progress or finishes the activity.
 */
package com.garnorel.trustedleader.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.LeaderQuizscreenActivity;
import com.garnorel.trustedleader.activity.LeaderQuizscreenActivity_;
import com.garnorel.trustedleader.activity.MainActivity;
import com.garnorel.trustedleader.activity.MainActivity_;
import com.garnorel.trustedleader.activity.ModuleQuizResultscreenActivity;
import com.garnorel.trustedleader.activity.ModuleQuizResultscreenActivity_;
import com.garnorel.trustedleader.activity.OpenningLeaderStyleQuizscreenActivity_;
import com.garnorel.trustedleader.activity.OpenningQuizscreenActivity_;
import com.garnorel.trustedleader.activity.QuizscreenActivity;
import com.garnorel.trustedleader.activity.QuizscreenActivity_;
import com.garnorel.trustedleader.activity.YourStylescreenActivity_;
import com.garnorel.trustedleader.fragment.FragmentProgress_;
import com.garnorel.trustedleader.fragment.FragmentQuizzes;
import com.garnorel.trustedleader.fragment.FragmentQuizzes_;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.utils.GarnoRelConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class QuizzesTest extends AppTestSupport {

	/**
	 * Runs the activity through setup from the Intent another screen started, so the flow
	 * continues with the Intent exactly as sent.
	 */
	private static Activity start(Class<? extends Activity> cls, Intent from) {
		return Robolectric.buildActivity(cls, from).setup().get();
	}

	/**
	 * Starts MainActivity_ the way the app does: the fragment class name under MainActivity.DATA,
	 * inside a Bundle under the BUNDLE extra.
	 */
	private static MainActivity_ main(String fragment) {
		Bundle bundle = new Bundle();
		bundle.putString(MainActivity.DATA, fragment);
		Intent intent = new Intent().putExtra(GarnoRelConstant.BUNDLE, bundle);
		return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
	}

	private static Intent waitStarted(Activity from, Class<?> cls) {
		// The one-slot array lets the lambda store the Intent it found, since captured locals must
		// be effectively final.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStartedActivity(from)) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Quizzes screen -> first category -> intro dialog -> the leader quiz screen. */
	private static LeaderQuizscreenActivity_ openLeaderQuiz() {
		registerUser("quiz@example.com", "secret1");
		MainActivity_ main = main(FragmentQuizzes_.class.getName());
		ListView list = main.findViewById(R.id.lv_quizzes);
		waitUntil(() -> list.getAdapter() != null);
		// The list holds the server's two quizzes, and the first of them is the one opened.
		assertEquals("Trust and Teams", list.getAdapter().getItem(0));
		assertEquals(2, list.getAdapter().getCount());
		// No row view is passed; the list's item click handling gets position 0.
		list.performItemClick(null, 0, 0);
		Activity intro = start(OpenningLeaderStyleQuizscreenActivity_.class,
				waitStarted(main, OpenningLeaderStyleQuizscreenActivity_.class));
		intro.findViewById(R.id.btn_start).performClick();
		return (LeaderQuizscreenActivity_) start(LeaderQuizscreenActivity_.class,
				waitStarted(intro, LeaderQuizscreenActivity_.class));
	}

	private static ArrayList<ModuleQuestion> questions(Intent intent) {
		// Unchecked cast of the Serializable question list the quiz was started with.
		return (ArrayList<ModuleQuestion>) intent.getBundleExtra(GarnoRelConstant.BUNDLE)
				.getSerializable(LeaderQuizscreenActivity.QUESTIONS);
	}

	/** The page of question pos, reached from the one before it. */
	private static View page(Activity quiz, int pos) {
		// Page pos exists once next has been clicked from page pos - 1, so callers must ask for
		// pages in order from 0.
		if (pos > 0)
			quiz.findViewById(R.id.ll_next).performClick();
		Fragment page = quiz.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos);
		return page.getView();
	}

	@Test
	public void answersGetServerScoreAndTryAgainStartsUnanswered() {
		LeaderQuizscreenActivity_ quiz = openLeaderQuiz();
		ArrayList<ModuleQuestion> questions = questions(quiz.getIntent());
		int[] frames = { R.id.fl_answer0, R.id.fl_answer1, R.id.fl_answer2, R.id.fl_answer3 };
		// right answers but the last, which is left unanswered first
		for (int i = 0; i < questions.size() - 1; i++) {
			// getCorrectAnswer is a bit flag (1, 2, 4 or 8) and its count of trailing zeros is the
			// option index, so 4 gives 2 and frames[2].
			int right = Integer.numberOfTrailingZeros(questions.get(i).getCorrectAnswer());
			page(quiz, i).findViewById(frames[right]).performClick();
		}
		View last = page(quiz, questions.size() - 1);
		last.findViewById(R.id.btn_submit).performClick();
		// Submitting with one question unanswered shows a toast and starts nothing.
		assertEquals("Please answer all questions", ShadowToast.getTextOfLatestToast());
		assertNull(nextStartedActivity(quiz));
		// Option 0 is picked for the last question; the expected "2/3" shows there are three
		// questions and this one is scored wrong.
		last.findViewById(frames[0]).performClick();
		last.findViewById(R.id.btn_submit).performClick();

		Intent resultIntent = waitStarted(quiz, ModuleQuizResultscreenActivity_.class);
		Bundle bundle = resultIntent.getBundleExtra(GarnoRelConstant.BUNDLE);
		// The result Intent carries no module activity for a quiz started from the quizzes list,
		// and the test expects the close control hidden then.
		assertFalse(bundle.containsKey("moduleActivity"));
		String score = "2/3";
		assertEquals(score, bundle.getString(ModuleQuizResultscreenActivity.RESULT));
		Activity result = start(ModuleQuizResultscreenActivity_.class, resultIntent);
		assertEquals(View.INVISIBLE, result.findViewById(R.id.lnClose).getVisibility());
		assertEquals(score, ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

		// Try again starts a fresh quiz whose questions carry no answers and show no preselected
		// option.
		result.findViewById(R.id.btn_try_again).performClick();
		LeaderQuizscreenActivity_ again = (LeaderQuizscreenActivity_) start(LeaderQuizscreenActivity_.class,
				waitStarted(result, LeaderQuizscreenActivity_.class));
		for (ModuleQuestion question : questions(again.getIntent()))
			assertNull(question.getAnswer());
		assertFalse(page(again, 0).findViewById(frames[0]).isSelected());
	}

	@Test
	public void retakenStyleQuizEndsOnStyleScreenWhichCloses() {
		registerUser("quiz@example.com", "secret1");
		MainActivity_ main = main(FragmentQuizzes_.class.getName());
		main.findViewById(R.id.tv_style_quiz).performClick();
		Activity intro = start(OpenningQuizscreenActivity_.class, waitStarted(main, OpenningQuizscreenActivity_.class));
		intro.findViewById(R.id.btn_start).performClick();
		Activity quiz = start(QuizscreenActivity_.class, waitStarted(intro, QuizscreenActivity_.class));
		ViewGroup answers = quiz.findViewById(R.id.ln_answers);
		// Clicks the first answer once for each question in the static question list; the same
		// answer container serves every question.
		for (int i = 0; i < QuizscreenActivity.questions.size(); i++)
			answers.getChildAt(0).performClick();
		Activity style = start(YourStylescreenActivity_.class, waitStarted(quiz, YourStylescreenActivity_.class));
		style.findViewById(R.id.btn_continue).performClick();
		// After a retaken style quiz, continue only finishes the style screen.
		assertTrue(style.isFinishing());
		assertNull(nextStartedActivity(style));
	}

	@Test
	public void backStepReturnsToProgressOrLeaves() {
		// HomescreenActivity's progress entry sets the flag; FragmentHome's quizzes tile clears it
		registerUser("quiz@example.com", "secret1");
		FragmentQuizzes.isStartFromFunScreen = true;
		MainActivity_ main = main(FragmentProgress_.class.getName());
		ListView modules = main.findViewById(R.id.lv_trusted_leader_program);
		TextView quizProgress = main.findViewById(R.id.tv_quiz_progress);
		waitUntil(() -> modules.getAdapter() != null && quizProgress.getText().length() > 0);
		main.findViewById(R.id.btn_quizzes).performClick();
		waitUntil(() -> ((ListView) main.findViewById(R.id.lv_quizzes)).getAdapter() != null);
		// With the flag set, back swaps the progress fragment in again and the activity stays
		// open.
		main.findViewById(R.id.ln_back).performClick();
		// Idles the main looper so the fragment transaction commits before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentProgress_);
		assertFalse(main.isFinishing());

		FragmentQuizzes.isStartFromFunScreen = false;
		MainActivity_ fromHome = main(FragmentQuizzes_.class.getName());
		// With the flag cleared, back leaves by finishing the activity.
		fromHome.findViewById(R.id.ln_back).performClick();
		assertTrue(fromHome.isFinishing());
	}

	@Test
	public void quizzesTappedBeforeProgressRepliesShowsTheListAndBackFetchesAgain() {
		registerUser("quiz@example.com", "secret1");
		FragmentQuizzes.isStartFromFunScreen = true;
		MainActivity_ main;
		synchronized (server) { // the server stand-in answers only once the page has been left
			main = main(FragmentProgress_.class.getName());
			// The click happens while progress's replies are still held, so the quizzes list
			// replaces progress before progress has loaded.
			main.findViewById(R.id.btn_quizzes).performClick();
		}
		long end = System.currentTimeMillis() + 1000;
		// Waits at least one second, so the held replies have arrived, and for the quizzes list to
		// be filled.
		waitUntil(() -> System.currentTimeMillis() > end && ((ListView) main.findViewById(R.id.lv_quizzes)).getAdapter() != null);
		// the kept progress child fetches again only if its loading flag was cleared
		main.findViewById(R.id.ln_back).performClick();
		// Back shows progress again, which must fetch anew and fill its list.
		waitUntil(() -> ((ListView) main.findViewById(R.id.lv_trusted_leader_program)).getAdapter() != null);
	}
}
