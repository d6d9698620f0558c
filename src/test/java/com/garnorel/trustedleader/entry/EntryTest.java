/*
 * Walks through the sign-in screens against the stub server: the splash, welcome pages, account
 * creation, login, password reset, routing by leadership style, the first quiz and the about
 * screens. Each test opens a screen with Robolectric and acts on it through its views. It uses
 * next to wait for the intent the screen queues and to check the target class, then opens that
 * target with the same intent when the flow goes on. Stored state is checked through a
 * SharedPreferencesService_ and GarnoRelConstant's static fields.
 */
package com.garnorel.trustedleader.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.AboutActivity2_;
import com.garnorel.trustedleader.activity.AboutActivity_;
import com.garnorel.trustedleader.activity.BackgroundActivity_;
import com.garnorel.trustedleader.activity.CreateAccountscreenActivity_;
import com.garnorel.trustedleader.activity.ForgotPasswordscreenActivity_;
import com.garnorel.trustedleader.activity.HomescreenActivity_;
import com.garnorel.trustedleader.activity.LearnMorescreenActivity_;
import com.garnorel.trustedleader.activity.LoadscreenActivity;
import com.garnorel.trustedleader.activity.LoadscreenActivity_;
import com.garnorel.trustedleader.activity.LoginscreenActivity_;
import com.garnorel.trustedleader.activity.OpenningQuizscreenActivity_;
import com.garnorel.trustedleader.activity.QuizscreenActivity;
import com.garnorel.trustedleader.activity.QuizscreenActivity_;
import com.garnorel.trustedleader.activity.WelcomescreenActivity_;
import com.garnorel.trustedleader.activity.YourStylescreenActivity_;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.service.SharedPreferencesService_;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class EntryTest extends AppTestSupport {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start and resume, so the screen is fully shown when it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * The splash's logo zooms in and out for ever; frames only come as the test's clock moves on,
	 * else Robolectric would run them all at once while it starts the screen.
	 */
	private static LoadscreenActivity_ openSplash() {
		ShadowChoreographer.setPaused(true);
		return open(LoadscreenActivity_.class);
	}

	/** Waits for the screen to start another and returns that one's intent, checking its class. */
	private static Intent next(Activity from, Class<?> expected) {
		// peek leaves the intent queued, so nextStartedActivity can still take it afterwards.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = nextStartedActivity(from);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static SharedPreferencesService_ prefs(Activity screen) {
		// A new service on the application context reads the same stored values the screen wrote.
		return new SharedPreferencesService_(screen.getApplicationContext());
	}

	@Test
	public void splashWithoutTokenShowsTheWelcomePages() {
		LoadscreenActivity_ splash = openSplash();
		Intent intent = next(splash, WelcomescreenActivity_.class);
		// The splash holds three bitmaps in its static list by the time it moves on.
		assertEquals(3, LoadscreenActivity.sBitmaps.size());

		WelcomescreenActivity_ welcome = open(WelcomescreenActivity_.class, intent);
		ViewPager pager = welcome.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Pager children appear only after layout passes run on the looper.
		waitUntil(() -> pager.getChildCount() > 0);
		assertEquals("Welcome", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		ViewGroup dots = welcome.findViewById(R.id.tab_position);
		assertEquals(3, dots.getChildCount());
		click(welcome, R.id.btn_login);
		next(welcome, LoginscreenActivity_.class);
	}

	@Test
	public void repliesWithoutDataStillLeadToWelcomeAndLetSignUpGoOn() throws Exception {
		// Every server call now gets an empty JSON object, with no data field.
		replyWith("{}");
		open(WelcomescreenActivity_.class, next(openSplash(), WelcomescreenActivity_.class));
		open(CreateAccountscreenActivity_.class);
		// Account creation must still close its latest dialog after the empty replies.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void splashWithTokenLoadsTheProfile() {
		registerUser("kim@example.com", "secret1");
		// Cleared so the assertion below shows that the splash loaded the profile itself.
		GarnoRelConstant.USERINFO = null;
		LoadscreenActivity_ splash = openSplash();
		next(splash, BackgroundActivity_.class);
		// The profile's email shows that the splash fetched the signed-up user.
		assertEquals("kim@example.com", GarnoRelConstant.USERINFO.getUser().getEmail());
	}

	@Test
	public void createAccountIsRefusedForAKnownEmailThenSignsUp() {
		registerUser("taken@example.com", "secret1");
		CreateAccountscreenActivity_ screen = open(CreateAccountscreenActivity_.class);
		// The country list must arrive before its chooser can be opened.
		waitUntil(() -> GarnoRelConstant.COUNTRIES != null);
		click(screen, R.id.sp_country);
		// Item 1 shows as Canada, and is stored below as country "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Canada", ((TextView) screen.findViewById(R.id.sp_country)).getText().toString());
		type(screen, R.id.txt_first_name, "Ann");
		type(screen, R.id.txt_email, "taken@example.com");
		type(screen, R.id.txt_password, "abc123");
		click(screen, R.id.btn_create_account);
		waitUntil(() -> "The email has already been taken.".equals(ShadowToast.getTextOfLatestToast()));
		// A refused sign-up starts no screen.
		assertNull(shadowOf(screen).peekNextStartedActivity());

		type(screen, R.id.txt_email, "ann@example.com");
		click(screen, R.id.btn_create_account);
		next(screen, BackgroundActivity_.class);
		assertEquals("2", GarnoRelConstant.USERINFO.getUser().getCountry());
		// The stored token is the id that sign-up returned.
		assertEquals(GarnoRelConstant.USERINFO.getId(), prefs(screen).accessToken().get());
		assertEquals("ann@example.com", prefs(screen).email().get());
		// The password is stored empty after sign-up, as it is after login below.
		assertEquals("", prefs(screen).password().get());
	}

	@Test
	public void logInRefusesAWrongPasswordThenStoresTheToken() {
		registerUser("lee@example.com", "right1");
		LoginscreenActivity_ screen = open(LoginscreenActivity_.class);
		// Clearing the token that registerUser stored lets the check below show that the login
		// stored a new one.
		prefs(screen).accessToken().put("");
		type(screen, R.id.edt_email, "lee@example.com");
		type(screen, R.id.edt_password, "wrong1");
		click(screen, R.id.btn_login);
		waitUntil(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).peekNextStartedActivity());

		type(screen, R.id.edt_password, "right1");
		click(screen, R.id.btn_login);
		next(screen, BackgroundActivity_.class);
		assertEquals(GarnoRelConstant.USERINFO.getId(), prefs(screen).accessToken().get());
		assertEquals("", prefs(screen).password().get());
		assertTrue(prefs(screen).isNormalAccount().get());

		// A new login screen; the two links below start their screens, which are checked only by
		// intent and never opened.
		screen = open(LoginscreenActivity_.class);
		click(screen, R.id.tv_forgot_password);
		next(screen, ForgotPasswordscreenActivity_.class);
		click(screen, R.id.tv_cancel);
		next(screen, WelcomescreenActivity_.class);
	}

	@Test
	public void forgotPasswordKnowsOnlyKnownEmails() {
		registerUser("joe@example.com", "secret1");
		ForgotPasswordscreenActivity_ screen = open(ForgotPasswordscreenActivity_.class);
		type(screen, R.id.edt_email, "nobody@example.com");
		click(screen, R.id.btn_reset_password);
		waitUntil(() -> "Not found email address in database".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.edt_email, "joe@example.com");
		click(screen, R.id.btn_reset_password);
		next(screen, LoginscreenActivity_.class);
		// The success toast is shown as the login screen is started.
		assertEquals("Reset password successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backgroundRoutesByLeadershipStyle() {
		// Only the user's style flag is set, as a string: "1" leads to LearnMore, and "0" leads to
		// the opening quiz.
		GarnoRelConstant.USERINFO = new Gson().fromJson("{\"user\":{\"is_has_leadership_style\":\"1\"}}", SignupResponse.class);
		next(open(BackgroundActivity_.class), LearnMorescreenActivity_.class);
		GarnoRelConstant.USERINFO = new Gson().fromJson("{\"user\":{\"is_has_leadership_style\":\"0\"}}", SignupResponse.class);
		Intent intent = next(open(BackgroundActivity_.class), OpenningQuizscreenActivity_.class);
		// getBoolean defaults to true here, so false shows the flag was put in the bundle.
		assertFalse(intent.getBundleExtra(GarnoRelConstant.BUNDLE).getBoolean("Is Start From Leader Quiz", true));
	}

	@Test
	public void firstQuizFindsTheStyleAndGoesOnToHome() {
		registerUser("sam@example.com", "secret1");
		Bundle bundle = new Bundle();
		// The opening quiz is started as it would be from the background screen, with the
		// leader-quiz flag false.
		bundle.putBoolean("Is Start From Leader Quiz", false);
		Intent intent = new Intent().putExtra(GarnoRelConstant.BUNDLE, bundle);
		OpenningQuizscreenActivity_ opening = open(OpenningQuizscreenActivity_.class, intent);
		click(opening, R.id.btn_start);
		intent = next(opening, QuizscreenActivity_.class);

		QuizscreenActivity_ quiz = open(QuizscreenActivity_.class, intent);
		for (int i = 1; i <= QuizscreenActivity.questions.size(); i++) {
			// The counter reads i/5 before each answer, and the second choice is picked on every
			// question.
			assertEquals(i + "/5", ((TextView) quiz.findViewById(R.id.tv_question_number)).getText().toString());
			((ViewGroup) quiz.findViewById(R.id.ln_answers)).getChildAt(1).performClick();
		}
		intent = next(quiz, YourStylescreenActivity_.class);

		YourStylescreenActivity_ style = open(YourStylescreenActivity_.class, intent);
		// Picking the second answer throughout gives the Visionary style.
		assertEquals("Visionary", ((TextView) style.findViewById(R.id.tv_style_name)).getText().toString());
		click(style, R.id.btn_continue);
		LearnMorescreenActivity_ learnMore = open(LearnMorescreenActivity_.class, next(style, LearnMorescreenActivity_.class));
		click(learnMore, R.id.btn_get_started);
		next(learnMore, HomescreenActivity_.class);

		// After this flow, a new splash goes straight to the home screen.
		next(openSplash(), HomescreenActivity_.class);
	}

	@Test
	public void aboutShowsTheServersEntriesAndTheTerms() {
		registerUser("ada@example.com", "secret1");
		AboutActivity_ about = open(AboutActivity_.class);
		ListView list = about.findViewById(R.id.lvAbout);
		// The adapter is set only once the about entries arrive.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// The waiting spinner is hidden after the reply.
		assertEquals(View.GONE, about.findViewById(R.id.vWaiting).getVisibility());

		AboutActivity2_ terms = open(AboutActivity2_.class);
		ListView policies = terms.findViewById(R.id.lv_policy);
		// The terms list needs no server reply: its four rows are there right after setup.
		assertEquals(4, policies.getChildCount());
	}
}
