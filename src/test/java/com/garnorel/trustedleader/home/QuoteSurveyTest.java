/*
 * Checks two home-side screens against the server. The quote pager is started directly from an
 * Intent carrying a quote list fetched with HomeTest.call. The survey is the one shown inside
 * home, and its answers are read back from the server after submit.
 */
package com.garnorel.trustedleader.home;

import static com.garnorel.trustedleader.home.HomeTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.HomescreenActivity_;
import com.garnorel.trustedleader.activity.QuoteActivity;
import com.garnorel.trustedleader.activity.QuoteActivity_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.Quote;
import com.garnorel.trustedleader.model.Survey;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

public class QuoteSurveyTest extends AppTestSupport {

	@Test
	public void quoteScreenPagesThroughItsQuotesWithDots() {
		String token = registerUser("lee@example.com", "secret1");
		// Fetches category 1's quotes and packs them the way home's quote tile does, so the screen
		// can be started without home.
		ArrayList<Quote> quotes = call((Callback<ApiResponse<ArrayList<Quote>>> cb) -> GarnoRelService.getBSSServices().getQuoteDetail(token, "1", cb)).getData();
		Bundle bundle = new Bundle();
		bundle.putSerializable(QuoteActivity.LIST_QUOTE, quotes);
		bundle.putString(QuoteActivity.QUOTE_NAME, "Trust");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteActivity_.class).putExtra(GarnoRelConstant.BUNDLE, bundle);
		QuoteActivity_ screen = Robolectric.buildActivity(QuoteActivity_.class, intent).setup().get();
		assertEquals("Trust", ((TextView) screen.findViewById(R.id.tv_quote)).getText().toString());
		ViewGroup dots = (ViewGroup) screen.findViewById(R.id.tab_position);
		// One dot per quote; the category holds three quotes.
		assertEquals(3, dots.getChildCount());

		((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
		// Idles the looper so the pager creates and attaches the page for position 2.
		shadowOf(screen.getMainLooper()).idle();
		// Pager adapters of the FragmentPagerAdapter kind tag each page "android:switcher:" +
		// pager id + ":" + position, which is how the test reaches page 2.
		View page = screen.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView();
		assertEquals(quotes.get(2).getContent(), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(quotes.get(2).getAuthor(), ((TextView) page.findViewById(R.id.tv_author)).getText().toString());
		// Only the dot of the current page, 2, uses the selected drawable; the others keep the
		// plain one.
		assertEquals(R.drawable.tab_dot_selected, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_dot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void surveyAnswersAreSubmittedThenMasked() {
		String token = registerUser("lee@example.com", "secret1");
		HomescreenActivity_ home = Robolectric.buildActivity(HomescreenActivity_.class).setup().get();
		ViewGroup holder = (ViewGroup) home.findViewById(R.id.ln_survey);
		waitUntil(() -> holder.getChildCount() > 0);
		// Child 0 is skipped; children 1 to 4 are, in that order, the tick-box, free-text, rating
		// and submit views the test drives.
		ViewGroup survey = (ViewGroup) holder.getChildAt(0);
		View tickBox = survey.getChildAt(1), freeText = survey.getChildAt(2), rating = survey.getChildAt(3), submit = survey.getChildAt(4);

		ListView options = (ListView) tickBox.findViewById(R.id.lv_tickbox_question);
		// Ticking rows 0 and 2 is stored as "5": read as bit flags, row 0 gives 1 and row 2 gives
		// 4, and 1 + 4 = 5.
		options.performItemClick(options.getChildAt(0), 0, 0);
		options.performItemClick(options.getChildAt(2), 2, 2);
		ListView texts = (ListView) freeText.findViewById(R.id.lvFreetexts);
		// Fills every free-text row with "text i"; the stored answer comes back as a JSON array
		// starting with "text 0".
		for (int i = 0; i < texts.getChildCount(); i++) {
			((EditText) texts.getChildAt(i).findViewById(R.id.edt_text)).setText("text " + i);
		}
		rating.findViewById(R.id.img_level_3).performClick();
		submit.performClick();
		// The submit button hides once the reply arrives, marking the end of the submit.
		waitUntil(() -> submit.getVisibility() == View.GONE);

		List<ModuleActivity> answered = call((Callback<ApiResponse<Survey>> cb) -> GarnoRelService.getBSSServices().getSurveyDetail(token, "1", cb)).getData().getActivities();
		assertEquals("5", answered.get(0).getAnswer());
		assertTrue(answered.get(1).getAnswer().startsWith("[\"text 0\""));
		assertEquals("4", answered.get(2).getAnswer());
		// A submitted survey drops off the user's open surveys.
		assertTrue(call((Callback<ApiResponse<List<Survey>>> cb) -> GarnoRelService.getBSSServices().getMySurvey(token, cb)).getData().isEmpty());
		// After submit, the masks show over each answered part.
		assertEquals(View.VISIBLE, tickBox.findViewById(R.id.vMask).getVisibility());
		assertEquals(View.VISIBLE, freeText.findViewById(R.id.vPreventUpdateContent).getVisibility());
		assertEquals(View.VISIBLE, rating.findViewById(R.id.vMask).getVisibility());
	}
}
