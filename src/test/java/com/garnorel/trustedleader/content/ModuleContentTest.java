/*
 * Drives the module content screen against the stub server. A new user loads module "1", the
 * content screen is opened with it, and each test answers activities and checks what the server
 * stores and which screens follow. Server calls are made directly through Retrofit callbacks and
 * waited for with waitUntil. Screens are started from the intents the previous screen queued. One
 * test covers each kind of answer view, one covers the quiz and its retry, and one covers the
 * finish path to the complete screen.
 */
package com.garnorel.trustedleader.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.*;
import com.garnorel.trustedleader.generator.ModuleGenerator;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ModuleContentTest extends AppTestSupport {

	@Test
	public void contentShowsOneViewPerActivityAndSubmitsEachAnswer() throws Exception {
		registerUser("content@example.com", "secret1");
		Activity content = openContent(loadModule());
		ViewGroup views = activityViews(content);
		// Six activities, in this order: the clickable quiz entry, then the tick box, check box,
		// free text, seekbar rating and level rating views.
		assertEquals(6, views.getChildCount());
		assertTrue(views.getChildAt(0).isClickable());
		assertTrue(views.getChildAt(1) instanceof QuestionStyleTickBoxView);
		assertTrue(views.getChildAt(2) instanceof QuestionStyleCheckBoxView);
		assertTrue(views.getChildAt(3) instanceof QuestionStyleFreeTextView);
		assertTrue(views.getChildAt(4) instanceof QuestionStyleRatingView);
		ViewGroup levels = (ViewGroup) views.getChildAt(5);
		assertTrue(levels.getChildAt(1) instanceof RatingItemView && levels.getChildAt(2) instanceof RatingItemView);

		ListView ticks = (ListView) views.getChildAt(1).findViewById(R.id.lv_tickbox_question);
		ticks.performItemClick(null, 1, 1);
		// The server's submitted-activity count is polled after each newly answered activity; the
		// check box choice changed below does not add to it, so the next wait is for 3.
		waitForSubmitted(1);
		views.getChildAt(2).findViewById(R.id.ln0).performClick();
		waitForSubmitted(2);
		views.getChildAt(2).findViewById(R.id.ln2).performClick();

		View freeText = views.getChildAt(3);
		ListView prompts = (ListView) freeText.findViewById(R.id.lvFreetexts);
		((EditText) prompts.getChildAt(0).findViewById(R.id.edt_freetext)).setText("Say \"thanks\"");
		freeText.findViewById(R.id.btn_submit).performClick();
		// One empty field is enough for the view to refuse the submit.
		assertEquals("Please answer all questions", ShadowToast.getTextOfLatestToast());
		((EditText) prompts.getChildAt(1).findViewById(R.id.edt_freetext)).setText("Patience");
		freeText.findViewById(R.id.btn_submit).performClick();
		waitForSubmitted(3);

		SeekBar seekBar = (SeekBar) ((ViewGroup) views.getChildAt(4).findViewById(R.id.ln_answer)).getChildAt(1)
				.findViewById(R.id.sb);
		seekBar.setProgress(7);
		// setProgress is not a touch, so the listener's stop-tracking call, after which the answer
		// reaches the server, is made by hand.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitForSubmitted(4);

		levels.getChildAt(1).findViewById(R.id.img_level_2).performClick();
		assertTrue(levels.getChildAt(1).findViewById(R.id.img_level_1).isSelected());
		assertFalse(levels.getChildAt(1).findViewById(R.id.img_level_3).isSelected());
		levels.getChildAt(2).findViewById(R.id.img_level_4).performClick();
		waitForSubmitted(5);
		// Answering the last activity opens no other screen here.
		assertNull(nextStartedActivity(content));

		// the server now holds each answer, and a reopened screen shows them
		Module saved = loadModule();
		// Expected answers per activity: none for the quiz entry; the tick box and check box
		// answers as strings; the free texts as a JSON array with escaped quotes; the seekbar
		// values per row, with the second at 7; and the two level picks.
		String[] expected = { null, "2", "5", "[\"Say \\\"thanks\\\"\",\"Patience\"]", "[0, 7, 0]", "[3, 5]" };
		for (int i = 0; i < 6; i++) {
			assertEquals(expected[i], saved.getActivities().get(i).getAnswer());
		}
		views = activityViews(openContent(saved));
		assertTrue(views.getChildAt(2).findViewById(R.id.img_tickbox2).isSelected());
		assertEquals(7, ((SeekBar) ((ViewGroup) views.getChildAt(4).findViewById(R.id.ln_answer)).getChildAt(1)
				.findViewById(R.id.sb)).getProgress());

		// With the stub stopped, the next check box answer must fail and show a toast starting
		// with "Error: ".
		server.stop();
		views.getChildAt(2).findViewById(R.id.ln1).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Error: "));
	}

	@Test
	public void moduleQuizScoresTriesAgainAndFinishes() throws Exception {
		registerUser("quiz@example.com", "secret1");
		Activity content = openContent(loadModule());
		activityViews(content).getChildAt(0).performClick();
		Activity quiz = start(nextStartedActivity(content));
		assertEquals("Know Yourself Quiz", text(quiz, R.id.tv_quiz_title));
		assertEquals("1 of 3", text(quiz, R.id.tv_current_question));
		// One frame index per page, e.g. 0, 1, 0 picks the first, second and first answers and
		// scores 2 of 3.
		Activity result = start(answerQuiz(quiz, 0, 1, 0));
		assertEquals("2/3", text(result, R.id.tv_result));

		result.findViewById(R.id.btn_try_again).performClick();
		Activity again = start(nextStartedActivity(result));
		for (int i = 0; i < 3; i++) {
			for (int answer : new int[] { R.id.fl_answer0, R.id.fl_answer1, R.id.fl_answer2, R.id.fl_answer3 }) {
				// The retry screen starts with no answer selected on any of the three pages.
				assertFalse(page(again, i).findViewById(answer).isSelected());
			}
		}
		// Submitting with nothing picked is refused with a toast.
		page(again, 2).findViewById(R.id.btn_submit).performClick();
		assertEquals("Please answer all questions", ShadowToast.getTextOfLatestToast());

		result = start(answerQuiz(again, 2, 1, 2));
		assertEquals("2/3", text(result, R.id.tv_result));
		assertFalse(content.isFinishing());
		result.findViewById(R.id.btn_finish).performClick();
		assertTrue(result.isFinishing());
		assertTrue(content.isFinishing());
	}

	@Test
	public void answeringTheLastActivityShowsTheCompleteScreenWithTheProgress() throws Exception {
		registerUser("complete@example.com", "secret1");
		Module module = loadModule();
		// Activities 1 to 5 get a local answer, so the quiz is the only one left unanswered.
		for (ModuleActivity activity : module.getActivities().subList(1, 6)) {
			activity.setAnswer("1");
		}
		Activity content = openContent(module);
		activityViews(content).getChildAt(0).performClick();
		Activity result = start(answerQuiz(start(nextStartedActivity(content)), 0, 1, 2));
		assertEquals("3/3", text(result, R.id.tv_result));
		result.findViewById(R.id.btn_finish).performClick();
		// Here the content screen stays open, and the complete screen is started instead.
		assertFalse(content.isFinishing());
		Intent complete = nextStartedActivity(result);
		assertEquals(CompleteModuleActivity_.class.getName(), complete.getComponent().getClassName());

		Activity completeScreen = start(complete);
		waitUntil(() -> text(completeScreen, R.id.tvPercent).length() > 0);
		assertEquals("20%", text(completeScreen, R.id.tvPercent));
		assertTrue(text(completeScreen, R.id.tvWellDone).endsWith("Know Yourself Module"));
		assertEquals(1, GarnoRelConstant.sFullModule.get(0).getSubmitted_activity());

		ModuleGenerator.module = null; // as when the app's process was started again on this screen
		Activity restarted = start(complete);
		// The screen must still fill in the percent when the generator's module is gone.
		waitUntil(() -> text(restarted, R.id.tvPercent).length() > 0);
	}

	private Module loadModule() {
		final AtomicReference<Module> module = new AtomicReference<Module>();
		// Failures are ignored, so an unreachable server ends in waitUntil's ten-second failure.
		GarnoRelService.getBSSServices().getModulesDetail(GarnoRelFunctions.getAccessToken(), "1",
				new Callback<ApiResponse<Module>>() {
					public void success(ApiResponse<Module> response, Response raw) {
						module.set(response.getData());
					}

					public void failure(RetrofitError error) {
					}
				});
		waitUntil(() -> module.get() != null);
		return module.get();
	}

	private void waitForSubmitted(int count) {
		final List<Module> mine = new ArrayList<Module>();
		// Each round with no reply sends a new getMyModules request and returns false. A round
		// with a reply compares the first module's count, then clears the list so the next round
		// asks again. E.g. for count 3 with the server at 2, the list is refilled and checked
		// until it reads 3.
		waitUntil(() -> {
			if (mine.isEmpty()) {
				GarnoRelService.getBSSServices().getMyModules(GarnoRelFunctions.getAccessToken(),
						new Callback<ApiResponse<List<Module>>>() {
							public void success(ApiResponse<List<Module>> response, Response raw) {
								mine.add(response.getData().get(0));
							}

							public void failure(RetrofitError error) {
							}
						});
				return false;
			}
			boolean done = mine.get(0).getSubmitted_activity() == count;
			mine.clear();
			return done;
		});
	}

	private Activity openContent(Module module) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ModuleContentscreenActivity2.MODULE, module);
		return start(new Intent(RuntimeEnvironment.getApplication(), ModuleContentscreenActivity2_.class)
				.putExtra(GarnoRelConstant.BUNDLE, bundle));
	}

	private Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Idling the main looper runs the work the new screen posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ViewGroup activityViews(Activity content) {
		// The first child of ln_parent scrolls, and its own first child holds one view per
		// activity.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) content.findViewById(R.id.ln_parent)).getChildAt(0);
		return (ViewGroup) scroll.getChildAt(0);
	}

	/** Picks the given answer frame on each page, submits on the last, returns the result screen's intent. */
	private Intent answerQuiz(Activity quiz, int... answers) throws Exception {
		int[] frames = { R.id.fl_answer0, R.id.fl_answer1, R.id.fl_answer2, R.id.fl_answer3 };
		for (int i = 0; i < answers.length; i++) {
			page(quiz, i).findViewById(frames[answers[i]]).performClick();
		}
		// The submit button is looked up on the last page answered.
		page(quiz, answers.length - 1).findViewById(R.id.btn_submit).performClick();
		// The quiz screen finishes after submit, and the result screen's intent is the one it
		// queued.
		waitUntil(quiz::isFinishing);
		return nextStartedActivity(quiz);
	}

	private View page(Activity quiz, int pos) {
		ViewPager pager = (ViewPager) quiz.findViewById(R.id.viewPager);
		// Jumping without animation and then idling lets the pager attach that page's fragment,
		// which is found by FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tag.
		pager.setCurrentItem(pos, false);
		shadowOf(Looper.getMainLooper()).idle();
		return quiz.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos).getView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
