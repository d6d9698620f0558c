/*
 * Static helpers shared across screens: text scaling, connectivity and keyboard handling, fixed
 * form lists, answer encoding, image loading and progress rings. Several helpers take no Context
 * and use the application context that init stores, so init must run before isInternetAvailable,
 * getAccessToken or any GarnoRelService getter. Answers are encoded in two ways. Several ticks are
 * packed as bits in one int, and per-item numbers are written as a bracketed list such as "[3, 10,
 * 0]" that parseAnswerArray reads back.
 */
package com.garnorel.trustedleader.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ConfigMenu;
import com.garnorel.trustedleader.model.Country;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.service.SharedPreferencesService_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GarnoRelFunctions {

	/**
	 * Set only by init; before that getContext returns null and isInternetAvailable throws on it.
	 */
	private static Context sContext;

	/**
	 * Keeps the application context for the helpers below that take none.
	 */
	public static void init(Context context) {
		// The application context outlives any Activity, so this static field does not keep a
		// screen in memory.
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * The dimension scaled by the user's font setting.
	 */
	public static void SetViewTextSize(TextView view, Context context, int dimenId) {
		// getDimension already returns pixels, and the size is set in pixels so density is not
		// applied twice. Example: a 16px dimension with TEXTSIZE LARGE (scale 1.2) gives 19.2px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(dimenId) * GarnoRelConstant.TEXTSIZE.getScale());
	}

	public static String getAccessToken() {
		// Read from preferences on each call, so a token saved later is seen at once.
		return new SharedPreferencesService_(sContext).accessToken().get();
	}

	public static boolean isInternetAvailable() {
		ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static List<String> getAgeList() {
		return Arrays.asList("Under 25", "25 - 34", "35 - 44", "45 - 54", "55 and over");
	}

	public static List<String> getGenderList() {
		return Arrays.asList("Male", "Female");
	}

	public static List<String> getLoadingTextList() {
		return Arrays.asList("Trust is built one step at a time", "Great leaders listen first",
				"Leading starts with yourself");
	}

	/**
	 * Loads the countries once, for the sign-up form.
	 */
	public static void getCountryList(Context context) {
		// After a failed request COUNTRIES stays null, so the next call tries again.
		if (GarnoRelConstant.COUNTRIES == null) {
			GarnoRelService.getBSSServices().getCountryList(new Callback<ApiResponse<List<Country>>>() {
				@Override
				public void success(ApiResponse<List<Country>> countries, Response response) {
					// A response without data leaves COUNTRIES null rather than empty.
					if (countries != null && countries.getData() != null) {
						// Copied into a new ArrayList, so the kept list is separate from the
						// response's list.
						GarnoRelConstant.COUNTRIES = new ArrayList<Country>(countries.getData());
					}
				}

				@Override
				public void failure(RetrofitError error) {
				}
			});
		}
	}

	public static void loadConfigMenu(Context context, Callback<ApiResponse<ConfigMenu>> callback) {
		// The token is read at call time, and the result goes straight to the caller's callback.
		GarnoRelService.getBSSServices().getConfigMenu(getAccessToken(), callback);
	}

	public static TextSize getSizefromText(String font) {
		for (TextSize size : TextSize.values()) {
			// Matches ignoring case, so "Large" gives LARGE. A null or unknown name matches
			// nothing and falls through to MEDIUM.
			if (size.getSizeInString().equalsIgnoreCase(font)) {
				return size;
			}
		}
		return TextSize.MEDIUM;
	}

	public static TextSize loadTextSize(Context context) {
		// The stored name goes through getSizefromText, so an unrecognised value gives MEDIUM.
		return getSizefromText(new SharedPreferencesService_(context.getApplicationContext()).textSize().get());
	}

	/**
	 * Item i selected sets bit i: answers 1, 2, 4, 8 for the first four items.
	 */
	public static int getAnswerFromArray(List<Boolean> selected) {
		int answer = 0;
		for (int i = 0; i < selected.size(); i++) {
			// Round trip with getListFromAnswer: [true, false, true] gives 5, and
			// getListFromAnswer(5, 4) gives true, false, true, false.
			if (selected.get(i)) {
				answer |= 1 << i;
			}
		}
		return answer;
	}

	public static List<Boolean> getListFromAnswer(int answer, int size) {
		List<Boolean> selected = new ArrayList<Boolean>();
		for (int i = 0; i < size; i++) {
			// Bits at or above size are ignored; an answer of 0 gives size false entries.
			selected.add((answer & (1 << i)) != 0);
		}
		return selected;
	}

	/**
	 * "[1, 4, 2]" gives 1, 4, 2; entries that are missing or not numbers stay null.
	 */
	public static List<Integer> parseAnswerArray(String answer, int size) {
		List<Integer> answers = new ArrayList<Integer>();
		// Brackets are dropped wherever they appear, then the rest is split on commas. "[1, 4]"
		// with size 3 gives the parts "1" and " 4". A null answer gives no parts, so every entry
		// is null.
		String[] parts = answer == null ? new String[0] : answer.replace("[", "").replace("]", "").split(",");
		for (int i = 0; i < size; i++) {
			Integer value = null;
			try {
				// trim removes the space after each comma. In the example parts[2] does not exist,
				// so the exception is swallowed and null is added; the list always has exactly
				// size entries.
				value = Integer.valueOf(parts[i].trim());
			} catch (Exception e) {
			}
			answers.add(value);
		}
		return answers;
	}

	public static LinearLayout.LayoutParams getLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static void loadImage(Context context, String url, ImageLoadingListener listener) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image loader is a process-wide singleton; it is set up with the default
		// configuration on first use and left as it is afterwards.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		imageLoader.loadImage(url, listener);
	}

	public static void showCircleProgress(int barColor, Context context, CircleProgressView view, int value, int size) {
		view.setBarColor(barColor);
		// size is taken in dp and turned into pixels: size 4 at density 2.0 gives a bar 8px wide.
		view.setBarWidth(Math.round(size * context.getResources().getDisplayMetrics().density));
		view.setValue(value);
	}
}
