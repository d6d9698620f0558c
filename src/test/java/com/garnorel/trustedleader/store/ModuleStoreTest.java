/*
 * Robolectric tests that drive the Learn, Learn progress and module store screens against the
 * app's real service calls and the in-app billing stub. Each test registers a fresh user, builds
 * MainActivity around one fragment, and reads results back from the views, from
 * SharedPreferencesService_ and from the server. Blocking helpers wait on Retrofit callbacks or
 * view states, so calls must finish before assertions run. The static module cache in
 * FragmentLearn is cleared before each test so no list leaks from one user to the next.
 */
package com.garnorel.trustedleader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.*;
import com.garnorel.trustedleader.fragment.FragmentLearn;
import com.garnorel.trustedleader.fragment.FragmentLearnProgress_;
import com.garnorel.trustedleader.fragment.FragmentLearn_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.PurchaseModuleEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.service.SharedPreferencesService_;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ModuleStoreTest extends AppTestSupport {

	private final SharedPreferencesService_ prefs = new SharedPreferencesService_(RuntimeEnvironment.getApplication());

	@Before
	public void forgetLearnCache() throws Exception {
		// The field is static, which is why set(null, null) works; without the reset a later test
		// would show the modules cached for an earlier user.
		Field modules = FragmentLearn.class.getDeclaredField("modules");
		modules.setAccessible(true);
		modules.set(null, null);
	}

	@Test
	public void learnShowsTheFiveCirclesAndOpensTheStoreOrTheModule() {
		registerUser("learn@example.com", "secret1");
		submitAnswer(11);
		Activity main = open(FragmentLearn_.class.getName());
		assertEquals("Know Yourself", text(main.findViewById(R.id.circle_module1), R.id.tv_name));
		assertEquals("16%", text(main.findViewById(R.id.circle_module1), R.id.tv_progress));
		assertEquals("Locked", text(main.findViewById(R.id.circle_module2), R.id.tv_progress));

		Intent store = click(main, R.id.circle_module2);
		assertEquals(ModuleStorescreenActivity_.class.getName(), store.getComponent().getClassName());
		// The store gets all five circle modules, not only the locked one that was tapped.
		assertEquals(5, ((List<?>) extras(store).getSerializable(ModuleStorescreenActivity.MODULES)).size());

		Intent download = click(main, R.id.circle_module1);
		assertEquals("1", extras(download).getString(DownloadModuleActivity.MODULE_ID));
		Activity downloading = Robolectric.buildActivity(DownloadModuleActivity_.class, download).setup().get();
		// DownloadModuleActivity finishes itself once the module is fetched, and only then starts
		// the content screen.
		waitUntil(downloading::isFinishing);
		Intent content = nextStartedActivity(downloading);
		assertEquals(ModuleContentscreenActivity2_.class.getName(), content.getComponent().getClassName());
		Module module = (Module) extras(content).getSerializable(ModuleContentscreenActivity2.MODULE);
		assertEquals(6, module.getActivities().size());
	}

	@Test
	public void learnMoreListsTheModulesAfterTheFifth() {
		registerUser("more@example.com", "secret1");
		Activity main = open(FragmentLearn_.class.getName());
		main.findViewById(R.id.ln_learn_more).performClick();
		waitUntil(() -> main.findViewById(R.id.lv_modules) != null);
		ListView rows = main.findViewById(R.id.lv_modules);
		// Only one module comes after the first five, so the list has a single row.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Decide Well", ((Module) rows.getAdapter().getItem(0)).getName());
		rows.performItemClick(null, 0, 0);
		assertEquals(ModuleInformationscreenActivity_.class.getName(), nextStartedActivity(main).getComponent().getClassName());
	}

	@Test
	public void learnProgressAveragesTheFirstFive() {
		registerUser("progress@example.com", "secret1");
		submitAnswer(11);
		submitAnswer(12);
		submitAnswer(13);
		Activity main = open(FragmentLearnProgress_.class.getName());
		// Three of module 1's six activities answered gives 50%; averaged over five modules that
		// is 50 / 5 = 10%. The wait covers the asynchronous load.
		waitUntil(() -> "10%".equals(text(main, R.id.tv_percent)));
		ListView rows = main.findViewById(R.id.lv_trusted_leader_program);
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("50%", text(rows.getAdapter().getView(0, null, rows), R.id.tv_percent));
	}

	@Test
	public void anUnpaidAnswerUnlocksNothing() {
		registerUser("unpaid@example.com", "secret1");
		Activity store = openStore(open(FragmentLearn_.class.getName()));
		// No answerNextPurchaseAsPaid() call came first, so the billing stub returns null and
		// nothing may change: no pending purchase, server still "[1]", price still shown.
		store.findViewById(R.id.tv_price).performClick();
		assertEquals("The purchase was not completed. Nothing was bought", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs.purchasingModule().get());
		assertEquals("[1]", unlockedOnServer());
		assertEquals(View.VISIBLE, store.findViewById(R.id.ll_price).getVisibility());
	}

	@Test
	public void paidPurchasesUnlockOnTheServerAndOnEveryScreen() {
		String token = registerUser("paid@example.com", "secret1");
		Activity main = open(FragmentLearn_.class.getName());
		Activity store = openStore(main);
		ListView rows = store.findViewById(R.id.lv_single_module);
		// Row 1 is the second module; its info screen pages through the modules and is searched by
		// name below.
		rows.performItemClick(null, 1, 1);
		Activity info = Robolectric.buildActivity(ModuleInformationscreenActivity_.class, nextStartedActivity(store)).setup().get();
		View page = page(info, "Build Trust");

		// The server refuses (unknown token): the purchase stays recorded as pending.
		prefs.accessToken().put("unknown");
		// This arms only the next purchase; each buy below must arm it again.
		InAppBillingService.answerNextPurchaseAsPaid();
		page.findViewById(R.id.tv_buy).performClick();
		// The pending entry is stored before the server is asked, ending in the module id after
		// "@@@".
		assertTrue(prefs.purchasingModule().get().endsWith("@@@2"));
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Purchase module error"));
		// After the refusal the pending entry must survive so the purchase is not lost.
		assertTrue(prefs.purchasingModule().get().endsWith("@@@2"));
		// The real token is put back first, since unlockedOnServer() sends the stored token too.
		prefs.accessToken().put(token);
		assertEquals("[1]", unlockedOnServer());

		InAppBillingService.answerNextPurchaseAsPaid();
		page.findViewById(R.id.tv_buy).performClick();
		// A cleared pending entry marks a purchase the server accepted.
		waitUntil(() -> prefs.purchasingModule().get().isEmpty());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_purchased).getVisibility());
		assertEquals("[1, 2]", unlockedOnServer());
		// The Learn screen opened before the purchase must show module 2 as unlocked (0%, not
		// "Locked") without being reopened; the same goes for the store row below.
		assertEquals("0%", text(main.findViewById(R.id.circle_module2), R.id.tv_progress));
		assertEquals("Purchased", text(rows.getAdapter().getView(1, null, rows), R.id.tv_state));

		InAppBillingService.answerNextPurchaseAsPaid();
		// The store's price button buys the remaining modules of the five, so the server ends up
		// with ids 1 to 5.
		store.findViewById(R.id.tv_price).performClick();
		waitUntil(() -> store.findViewById(R.id.ll_purchased).getVisibility() == View.VISIBLE);
		assertEquals("", prefs.purchasingModule().get());
		assertEquals("[1, 2, 3, 4, 5]", unlockedOnServer());
		assertEquals("0%", text(main.findViewById(R.id.circle_module5), R.id.tv_progress));
	}

	/**
	 * MainActivity picks its fragment by class name, stored under MainActivity.DATA in a bundle
	 * that is itself the GarnoRelConstant.BUNDLE extra; setup() runs the activity through create,
	 * start and resume.
	 */
	private static ActivityController<MainActivity_> main(String fragment) {
		Bundle bundle = new Bundle();
		bundle.putString(MainActivity.DATA, fragment);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(GarnoRelConstant.BUNDLE, bundle);
		return Robolectric.buildActivity(MainActivity_.class, intent).setup();
	}

	private static Activity open(String fragment) {
		Activity main = main(fragment).get();
		// For FragmentLearn the Learn-more row turning visible is the sign that the modules have
		// loaded; other fragments are returned at once.
		if (fragment.equals(FragmentLearn_.class.getName()))
			waitUntil(() -> main.findViewById(R.id.ln_learn_more).getVisibility() == View.VISIBLE);
		return main;
	}

	/** A locked circle opens the store with the first five modules. */
	private static Activity openStore(Activity learn) {
		// The intent the Learn screen started is reused, so the store gets the same module list
		// extras.
		return Robolectric.buildActivity(ModuleStorescreenActivity_.class, click(learn, R.id.circle_module2)).setup().get();
	}

	@Test
	public void closedLearnAndStoreScreensLeaveTheEventBus() {
		registerUser("bus@example.com", "secret1");
		ActivityController<MainActivity_> main = main(FragmentLearn_.class.getName());
		waitUntil(() -> main.get().findViewById(R.id.ln_learn_more).getVisibility() == View.VISIBLE);
		Robolectric.buildActivity(ModuleStorescreenActivity_.class, click(main.get(), R.id.circle_module2)).setup().destroy();
		// Opening the module list too lets the test check that this screen unregisters as well.
		main.get().findViewById(R.id.ln_learn_more).performClick();
		waitUntil(() -> main.get().findViewById(R.id.lv_modules) != null);
		main.destroy();
		// After the store and the main activity are destroyed, no screen may still be subscribed
		// to purchase events.
		assertFalse(EventBus.getDefault().hasSubscriberForEvent(PurchaseModuleEvent.class));
	}

	@Test
	public void learnScreensStopWaitingWhenTheModulesReplyHasNoData() throws Exception {
		// Every following reply has no data field, and each screen must still hide its waiting
		// view rather than spin forever.
		replyWith("{}");
		for (String fragment : new String[] { FragmentLearn_.class.getName(), FragmentLearnProgress_.class.getName() }) {
			Activity main = main(fragment).get();
			waitUntil(() -> main.findViewById(R.id.vWaiting).getVisibility() == View.GONE);
		}
	}

	private static Intent click(Activity activity, int circle) {
		// The click goes to the circle's inner progress view; the intent the activity started in
		// response is returned.
		activity.findViewById(circle).findViewById(R.id.ccv_progress).performClick();
		return nextStartedActivity(activity);
	}

	private static View page(Activity info, String name) {
		ViewPager pager = info.findViewById(R.id.viewPager);
		// Pages are built after layout, so the pager may be empty at first.
		waitUntil(() -> pager.getChildCount() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (name.equals(text(pager.getChildAt(i), R.id.tv_name)))
				return pager.getChildAt(i);
		}
		// Fails the test when no loaded page carries the name.
		throw new AssertionError("no page " + name);
	}

	private static Bundle extras(Intent intent) {
		return intent.getBundleExtra(GarnoRelConstant.BUNDLE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void submitAnswer(int activityId) {
		// A one-element array lets the callback change a value captured by the wait lambda.
		final boolean[] done = new boolean[1];
		GarnoRelService.getBSSServices().submitActivityAnswer(GarnoRelFunctions.getAccessToken(),
				new TypedString("{\"module_id\": \"1\", \"activity_id\": \"" + activityId + "\", \"answer_content\": \"1\"}"), new Callback<ApiResponse<Response>>() {
					@Override
					public void success(ApiResponse<Response> data, Response response) {
						done[0] = true;
					}

					@Override
					public void failure(RetrofitError error) {
						// A failed call is rethrown from the callback rather than treated as done.
						throw error;
					}
				});
		waitUntil(() -> done[0]);
	}

	private static String unlockedOnServer() {
		final List<String> ids = new ArrayList<String>();
		final boolean[] done = new boolean[1];
		GarnoRelService.getBSSServices().getMyModules(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Module>>>() {
			@Override
			public void success(ApiResponse<List<Module>> modules, Response response) {
				for (Module module : modules.getData())
					ids.add(module.getId());
				done[0] = true;
			}

			@Override
			public void failure(RetrofitError error) {
				throw error;
			}
		});
		waitUntil(() -> done[0]);
		// Module ids in the order the server returns them, formatted like "[1, 2]" so a test
		// compares them as one string.
		return ids.toString();
	}
}
