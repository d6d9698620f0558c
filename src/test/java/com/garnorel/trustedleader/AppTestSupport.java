/*
 * Base for the Robolectric tests. Before each test it starts the stub server on the port taken
 * from the base_url string. After each test it stops the servers and clears the app's static
 * state, the image loader and the default event bus, so tests do not see each other's data.
 * Subclasses drive screens with waitUntil, which advances the main looper while network replies
 * arrive; they may swap the stub for a fixed reply or sign up a user first.
 */
package com.garnorel.trustedleader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.SignupRequest;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.service.SharedPreferencesService_;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.utils.TextSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.StubServer;

/**
 * Runs each test against a fresh server stand-in on the port of the app's base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected StubServer server;
	/**
	 * Set only by replyWith, and stopped in stopServer when present.
	 */
	private HttpServer fixedReplyServer;
	private int port;

	@Before
	public void startServer() {
		GarnoRelFunctions.init(RuntimeEnvironment.getApplication());
		port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
		server = StubServer.start(port);
	}

	@After
	public void stopServer() throws Exception {
		if (fixedReplyServer != null) {
			fixedReplyServer.stop(0);
		}
		server.stop();
		// Static fields outlive a test in the same JVM, so each is reset to its start value here.
		GarnoRelConstant.TEXTSIZE = TextSize.MEDIUM;
		GarnoRelConstant.USERINFO = null;
		GarnoRelConstant.SETTING_DATA = null;
		GarnoRelConstant.CONFIG_MENU = null;
		GarnoRelConstant.COUNTRIES = null;
		GarnoRelConstant.CORE_MODULES = null;
		GarnoRelConstant.sFullModule = null;
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		// Clearing EventBus's static default makes the next getDefault() build a new bus, which
		// drops the subscribers that this test's screens registered.
		bus.set(null, null);
	}

	/** Stops the server stand-in; every call on its port then gets the given JSON reply. */
	protected void replyWith(String json) throws IOException {
		// The stub is stopped first, so its port is free for this server.
		server.stop();
		fixedReplyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		// The root context matches every path, and each reply sends the same bytes with a 200
		// status and their exact length.
		fixedReplyServer.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fixedReplyServer.start();
	}

	/** Runs the main looper (Retrofit calls back there) until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each round moves the main looper's clock 100 ms, which runs posted callbacks, and
			// then checks the condition; the short real sleep gives server threads time to answer.
			// The limit is 10 s of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not met within 10 s");
	}

	/** Signs a new user up on the server and stores the token as the app does; returns the token. */
	protected static String registerUser(String email, String password) {
		final AtomicReference<String> token = new AtomicReference<String>();
		GarnoRelService.getBSSServices().signup(new SignupRequest(email, "Alex", "25 - 34", "1", "Norway", password),
				new Callback<ApiResponse<SignupResponse>>() {
					@Override
					public void success(ApiResponse<SignupResponse> response, Response raw) {
						GarnoRelConstant.USERINFO = response.getData();
						token.set(response.getData().getId());
					}

					@Override
					public void failure(RetrofitError error) {
						fail("sign-up refused: " + error.getMessage());
					}
				});
		waitUntil(() -> token.get() != null);
		new SharedPreferencesService_(RuntimeEnvironment.getApplication()).accessToken().put(token.get());
		return token.get();
	}

	protected static Intent nextStartedActivity(Activity from) {
		// Removes the intent from Robolectric's list of started activities, so a second call
		// returns the next one, or null.
		return shadowOf(from).getNextStartedActivity();
	}
}
