/*
 * Drives the home screen under Robolectric. Each test registers a user, builds
 * HomescreenActivity_, clicks its views and checks the Intents it starts, often building the next
 * activity from such an Intent to follow the flow one screen further. Data on screen comes from
 * server replies, so checks on that data wait with waitUntil instead of asserting at once. The
 * static helpers are shared, and QuoteSurveyTest imports call. Some tests also read or set
 * app-wide statics (SETTING_DATA, USERINFO, FragmentQuizzes.isStartFromFunScreen,
 * LoadscreenActivity.sBitmaps) and the stored preferences through prefs.
 */
package com.garnorel.trustedleader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.AboutActivity_;
import com.garnorel.trustedleader.activity.EnterCodescreenActivity_;
import com.garnorel.trustedleader.activity.HomescreenActivity_;
import com.garnorel.trustedleader.activity.LoadscreenActivity;
import com.garnorel.trustedleader.activity.MainActivity;
import com.garnorel.trustedleader.activity.MainActivity_;
import com.garnorel.trustedleader.activity.QuoteActivity;
import com.garnorel.trustedleader.activity.QuoteActivity_;
import com.garnorel.trustedleader.activity.RatescreenActivity_;
import com.garnorel.trustedleader.activity.WelcomescreenActivity_;
import com.garnorel.trustedleader.fragment.FragmentLearn_;
import com.garnorel.trustedleader.fragment.FragmentQuizzes;
import com.garnorel.trustedleader.fragment.FragmentQuizzes_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.Quote;
import com.garnorel.trustedleader.model.SettingData;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.service.SharedPreferencesService_;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.TextSize;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class HomeTest extends AppTestSupport {

	/**
	 * Built on the Robolectric application, so it reads and writes the same stored preferences the
	 * app's screens use; the settings, logout and purchase tests check values through it.
	 */
	private final SharedPreferencesService_ prefs = new SharedPreferencesService_(RuntimeEnvironment.getApplication());

	/** Runs one server call and waits for its reply. */
	@SuppressWarnings("unchecked")
	static <T> T call(Consumer<Callback<T>> request) {
		// Holds the reply data on success or the RetrofitError on failure, in one slot the
		// anonymous callback can set. The wait ends only once the slot is non-null, so it relies
		// on a success carrying non-null data.
		AtomicReference<Object> reply = new AtomicReference<Object>();
		request.accept(new Callback<T>() {
			public void success(T data, Response response) {
				reply.set(data);
			}

			public void failure(RetrofitError error) {
				reply.set(error);
			}
		});
		waitUntil(() -> reply.get() != null);
		// Unchecked cast: after a failure the caller gets the RetrofitError back under type T, and
		// the mismatch shows only where the caller uses it as T.
		return (T) reply.get();
	}

	/** Submits three of module 1's six activities: 50% of module 1, 10% of the first five. */
	static void answerHalfOfModule1(String token) {
		for (String id : new String[] { "11", "12", "13" }) {
			// Each body names module 1 and one activity id, so the three calls mark activities 11,
			// 12 and 13 as submitted; each reply is awaited but not checked.
			TypedString json = new TypedString("{\"activity_id\": \"" + id + "\", \"answer_content\": \"1\", \"module_id\": \"1\"}");
			// call blocks until each reply arrives, so all three answers are stored before any
			// screen is built.
			call((Callback<ApiResponse<Response>> cb) -> GarnoRelService.getBSSServices().submitActivityAnswer(token, json, cb));
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the fragment class name a started MainActivity is told to show: a Bundle under the
	 * BUNDLE extra, holding the name under MainActivity.DATA. QuizzesTest.main builds Intents the
	 * same way.
	 */
	static String fragmentOf(Intent intent) {
		return intent.getBundleExtra(GarnoRelConstant.BUNDLE).getString(MainActivity.DATA);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void homeShowsNameProgressQuoteTilesAndMenu() {
		answerHalfOfModule1(registerUser("lee@example.com", "secret1"));
		HomescreenActivity_ home = Robolectric.buildActivity(HomescreenActivity_.class).setup().get();
		// The quote and the percentage come from separate replies, so the test waits for each
		// before asserting.
		waitUntil(() -> text(home, R.id.tv_quote).length() > 0);
		// Module 1 at 50% averaged over five modules gives (50 + 0 + 0 + 0 + 0) / 5 = 10.
		waitUntil(() -> text(home, R.id.tv_percent).equals("10%"));
		assertEquals("Alex", text(home, R.id.tv_user));

		home.findViewById(R.id.ln_quote).performClick();
		Intent quote = nextStartedActivity(home);
		assertEquals(QuoteActivity_.class.getName(), quote.getComponent().getClassName());
		// The Intent carries the quote list as a Serializable, hence the unchecked cast.
		List<Quote> quotes = (List<Quote>) quote.getBundleExtra(GarnoRelConstant.BUNDLE).getSerializable(QuoteActivity.LIST_QUOTE);
		// The quote shown on home must be the first of the list handed on.
		assertEquals(text(home, R.id.tv_quote), quotes.get(0).getContent());

		home.findViewById(R.id.btn_learn).performClick();
		// The learn and quizzes tiles are told apart only by the fragment name in their bundle.
		assertEquals(FragmentLearn_.class.getName(), fragmentOf(nextStartedActivity(home)));
		home.findViewById(R.id.btn_quizzes).performClick();
		assertEquals(FragmentQuizzes_.class.getName(), fragmentOf(nextStartedActivity(home)));

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		home.findViewById(R.id.btn_menu).performClick();
		// Robolectric draws no frames, so the test runs the drawer's per-frame step itself.
		waitUntil(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(GravityCompat.START);
		});
	}

	@Test
	public void settingsSaveFontSizeAndNotificationsAndTheMenuFollows() {
		String token = registerUser("lee@example.com", "secret1");
		ActivityController<HomescreenActivity_> controller = Robolectric.buildActivity(HomescreenActivity_.class).setup();
		HomescreenActivity_ home = controller.get();
		// SETTING_DATA is filled from a reply, and settings is opened only after it is set. The
		// test then expects medium, the server's default font, to be selected.
		waitUntil(() -> GarnoRelConstant.SETTING_DATA != null);
		home.findViewById(R.id.ln_setting_bg).performClick();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, nextStartedActivity(home)).setup().get();
		waitUntil(() -> main.findViewById(R.id.btn_medium).isSelected());

		main.findViewById(R.id.btn_large).performClick();
		waitUntil(() -> main.findViewById(R.id.btn_large).isSelected());
		main.findViewById(R.id.cb_notification).performClick();
		// Reads the settings back from the server rather than the screen, proving the font click
		// was saved remotely.
		SettingData saved = call((Callback<ApiResponse<SettingData>> cb) -> GarnoRelService.getBSSServices().getSettings(token, cb)).getData();
		assertEquals("large", saved.getFont());
		// The notification toggle's save may still be in flight, so this keeps fetching the
		// settings until the server reports "0".
		waitUntil(() -> "0".equals(call((Callback<ApiResponse<SettingData>> cb) -> GarnoRelService.getBSSServices().getSettings(token, cb)).getData().getNotification()));
		// The font choice is also kept locally under textSize.
		assertEquals("large", prefs.textSize().get());

		main.finish();
		// Closing settings and then pausing and resuming home is the step after which the test
		// expects home's menu text at the new size.
		controller.pause().resume();
		// The expected size is the textMedium dimension times the LARGE scale; the 0.01 tolerance
		// absorbs float rounding.
		float large = home.getResources().getDimension(R.dimen.textMedium) * TextSize.LARGE.getScale();
		assertEquals(large, ((TextView) home.findViewById(R.id.tv_setting_name)).getTextSize(), 0.01f);
	}

	@Test
	public void progressShowsModulesAndQuizzesAndLeadsToTheQuizzes() {
		answerHalfOfModule1(registerUser("lee@example.com", "secret1"));
		HomescreenActivity_ home = Robolectric.buildActivity(HomescreenActivity_.class).setup().get();
		home.findViewById(R.id.fl_progress).performClick();
		// Clicking the progress tile sets this static flag, which decides where back leads from
		// the quizzes list (see QuizzesTest).
		assertTrue(FragmentQuizzes.isStartFromFunScreen);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, nextStartedActivity(home)).setup().get();
		// "0 of 2" means the server has two quizzes and none has been submitted; 10% is worked out
		// as in the first test.
		waitUntil(() -> text(main, R.id.tv_percent).equals("10%") && text(main, R.id.tv_quiz_progress).equals("Quizzes taken: 0 of 2"));

		main.findViewById(R.id.btn_quizzes).performClick();
		waitUntil(() -> main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentQuizzes_);
	}

	@Test
	public void drawerOpensRateAboutEnterCodeAndTheLogoLink() {
		registerUser("lee@example.com", "secret1");
		HomescreenActivity_ home = Robolectric.buildActivity(HomescreenActivity_.class).setup().get();

		home.findViewById(R.id.ln_rate_bg).performClick();
		Intent rateIntent = nextStartedActivity(home);
		// Built from home's Intent; the rate button opens the store listing with a VIEW Intent and
		// finishes the screen.
		RatescreenActivity_ rate = Robolectric.buildActivity(RatescreenActivity_.class, rateIntent).setup().get();
		rate.findViewById(R.id.btn_rate).performClick();
		Intent store = nextStartedActivity(rate);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.garnorel.trustedleader", store.getDataString());
		assertTrue(rate.isFinishing());
		// The first screen has finished, so a second one from the same Intent tests not-now, which
		// finishes without starting anything.
		RatescreenActivity_ later = Robolectric.buildActivity(RatescreenActivity_.class, rateIntent).setup().get();
		later.findViewById(R.id.btn_not_now).performClick();
		assertTrue(later.isFinishing());
		assertNull(nextStartedActivity(later));

		home.findViewById(R.id.ln_about_bg).performClick();
		assertEquals(AboutActivity_.class.getName(), nextStartedActivity(home).getComponent().getClassName());

		home.findViewById(R.id.ln_entercode_bg).performClick();
		EnterCodescreenActivity_ code = Robolectric.buildActivity(EnterCodescreenActivity_.class, nextStartedActivity(home)).setup().get();
		code.findViewById(R.id.btn_submit).performClick();
		assertEquals(View.VISIBLE, code.findViewById(R.id.tv_incorrect_code).getVisibility());
		code.findViewById(R.id.btn_submit).performClick();
		assertEquals(View.VISIBLE, code.findViewById(R.id.ln_code_accepted).getVisibility());
		assertEquals(View.GONE, code.findViewById(R.id.btn_submit).getVisibility());
		code.findViewById(R.id.btn_continue).performClick();
		assertTrue(code.isFinishing());

		// The bottom logo opens a VIEW Intent on the app's web address.
		home.findViewById(R.id.img_logo_bottom).performClick();
		Intent logo = nextStartedActivity(home);
		assertEquals(Intent.ACTION_VIEW, logo.getAction());
		assertEquals("http://leadership-app.example", logo.getDataString());
	}

	@Test
	public void homeClosedBeforeItsRepliesArriveDoesNotCrash() {
		registerUser("lee@example.com", "secret1");
		synchronized (server) { // the server stand-in answers only once Home is closed
			Robolectric.buildActivity(HomescreenActivity_.class).setup().pause().stop().destroy();
		}
		// After the block, the held replies reach callbacks of an activity already destroyed. The
		// test waits one second for them and passes if nothing throws.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void logOutAsksClearsTheTokenAndShowsTheWelcomePages() {
		registerUser("lee@example.com", "secret1");
		LoadscreenActivity.sBitmaps = new HashMap<String, Bitmap>(); // as the splash leaves it
		HomescreenActivity_ home = Robolectric.buildActivity(HomescreenActivity_.class).setup().get();
		home.findViewById(R.id.ln_logout_bg).performClick();
		// ShadowDialog returns the most recent dialog shown, here the logout confirmation.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to log out?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the positive click runs before the token and
		// USERINFO are checked.
		shadowOf(home.getMainLooper()).idle();
		// Logging out leaves the token as an empty string rather than removing it.
		assertEquals("", prefs.accessToken().get());
		assertNull(GarnoRelConstant.USERINFO);
		// The welcome screen starts only after a reply, so the test waits for an Intent before
		// taking it with nextStartedActivity.
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(WelcomescreenActivity_.class.getName(), nextStartedActivity(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void logOutWithNoWelcomePagesStillShowsTheWelcomeScreen() throws Exception {
		registerUser("lee@example.com", "secret1");
		HomescreenActivity_ home = Robolectric.buildActivity(HomescreenActivity_.class).setup().get();
		// The empty reply below is set only after home has shown its quote.
		waitUntil(() -> text(home, R.id.tv_quote).length() > 0);
		// Makes the server answer with an empty data list, so logging out finds no welcome pages;
		// the test expects the welcome screen anyway.
		replyWith("{\"data\":[]}");
		home.findViewById(R.id.ln_logout_bg).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(WelcomescreenActivity_.class.getName(), nextStartedActivity(home).getComponent().getClassName());
	}

	@Test
	public void pendingPurchaseIsSentAgainOnStartAndCleared() {
		String token = registerUser("lee@example.com", "secret1");
		// The pending purchase is stored as the request JSON, then "@@@", then the module id.
		prefs.purchasingModule().put("{\"module_id\": \"2\"}@@@2");
		Robolectric.buildActivity(HomescreenActivity_.class).setup();
		// Home resends the purchase on start, and an empty stored value marks that the resend
		// finished.
		waitUntil(() -> prefs.purchasingModule().get().isEmpty());
		List<Module> mine = call((Callback<ApiResponse<List<Module>>> cb) -> GarnoRelService.getBSSServices().getMyModules(token, cb)).getData();
		// The server then lists module 2 among the user's modules, showing the resent purchase
		// went through.
		assertTrue(mine.stream().anyMatch(m -> m.getId().equals("2")));
	}
}
