/*
 * Calls the app's three Retrofit clients directly against the local server, with no screen
 * involved. send hands a Reply to the call and waits for its done flag. ok, refused and status
 * then read that reply as a success, as a refused call's status plus message, or as a bare status.
 * Tests that need a token register their own user and reuse the token across calls. Later calls
 * therefore see what earlier ones changed, such as a purchase unlocking a module or a new
 * password.
 */
package com.garnorel.trustedleader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnorel.trustedleader.AppTestSupport;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.ErrorRetrofit;
import com.garnorel.trustedleader.model.FirstQuizQuestion;
import com.garnorel.trustedleader.model.LeaderQuizResult;
import com.garnorel.trustedleader.model.LeadershipQuote;
import com.garnorel.trustedleader.model.LeadershipStyle;
import com.garnorel.trustedleader.model.LinkedInAuthorization;
import com.garnorel.trustedleader.model.LoginRequest;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.ModuleActivity;
import com.garnorel.trustedleader.model.ModuleQuestion;
import com.garnorel.trustedleader.model.Quiz;
import com.garnorel.trustedleader.model.Quote;
import com.garnorel.trustedleader.model.RandomQuote;
import com.garnorel.trustedleader.model.SettingData;
import com.garnorel.trustedleader.model.SignupRequest;
import com.garnorel.trustedleader.model.SignupResponse;
import com.garnorel.trustedleader.model.SocialSignupRequest;
import com.garnorel.trustedleader.model.Survey;
import com.garnorel.trustedleader.model.SurveyActivityAnswer;
import com.garnorel.trustedleader.model.UserProgress;
import com.garnorel.trustedleader.model.WelcomeScreenInfo;
import com.garnorel.trustedleader.utils.GarnoRelConstant;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Every call of GarnoRelAPIs, GarnoRelAPIsTest and GarnoRelLinkedinAPIs through GarnoRelService's
 * clients against the server stand-in.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GarnoRelServiceTest extends AppTestSupport {

	// Raw Callback, so one class serves every call whatever its data type; done is set after data
	// or error and is what send waits on.
	static class Reply implements Callback {
		Object data;
		RetrofitError error;
		boolean done;

		public void success(Object t, Response response) {
			data = t;
			done = true;
		}

		public void failure(RetrofitError e) {
			error = e;
			done = true;
		}
	}

	// Starts the request with a fresh Reply and blocks until either callback has run.
	private static Reply send(Consumer<Callback> call) {
		Reply reply = new Reply();
		call.accept(reply);
		waitUntil(() -> reply.done);
		return reply;
	}

	/** The reply of a call that must succeed (its type comes from the assignment). */
	private static <T> T ok(Consumer<Callback> call) {
		Reply reply = send(call);
		// A failure becomes an AssertionError carrying the server's message, so an unexpected
		// refusal fails the test at the call.
		if (reply.error != null) throw new AssertionError(reply.error.getMessage(), reply.error);
		// Unchecked cast; a wrong target type fails only where the result is used.
		return (T) reply.data;
	}

	/** The HTTP status of a refused call and the message ErrorRetrofit reads from it. */
	private static String refused(Consumer<Callback> call) {
		RetrofitError error = send(call).error;
		// Parses the error body as ErrorRetrofit, so the result reads like "422 The email has
		// already been taken.".
		ErrorRetrofit body = (ErrorRetrofit) error.getBodyAs(ErrorRetrofit.class);
		return error.getResponse().getStatus() + " " + body.getError().getErrorMessage();
	}

	// Only for calls that must fail: a success leaves error null.
	private static int status(Consumer<Callback> call) {
		return send(call).error.getResponse().getStatus();
	}

	private static GarnoRelAPIs api() {
		return GarnoRelService.getBSSServices();
	}

	private static TypedString json(String text) {
		return new TypedString(text);
	}

	@Test
	public void account() {
		String token = registerUser("kim@example.com", "pass1");
		// USERINFO holds the user registered last, giving this user's id for the social-login
		// checks.
		String kimId = GarnoRelConstant.USERINFO.getUser().getId();
		assertEquals("422 The email has already been taken.",
				refused(cb -> api().signup(new SignupRequest("kim@example.com", "Kim", "", "", "", "other1"), cb)));

		ApiResponse<SignupResponse> login = ok(cb -> api().login(new LoginRequest("kim@example.com", "pass1"), cb));
		// Logging in issues a new token, different from the one given at signup; the data's id
		// field is the token used below.
		assertNotEquals(token, login.getData().getId());
		assertEquals("422 Invalid email or password.", refused(cb -> api().login(new LoginRequest("kim@example.com", "nope"), cb)));
		ApiResponse<SignupResponse> profile = ok(cb -> api().getUserProfile(login.getData().getId(), cb));
		// A new user has no leadership style ("0") until the first quiz is submitted; the quizzes
		// test sees it become "1".
		assertEquals("0", profile.getData().getUser().getIs_has_leadership_style());

		ok(cb -> api().forgotPassword(json("{\"email\": \"kim@example.com\"}"), cb));
		// An unknown email is refused with 404.
		assertEquals("404 Email address not found.", refused(cb -> api().forgotPassword(json("{\"email\": \"x@example.com\"}"), cb)));

		ApiResponse<SignupResponse> facebook = ok(cb -> api().loginFacebook(new SocialSignupRequest("fb-7", "kim@example.com", "Kim"), cb));
		// A Facebook login with an existing email lands on that same user, while a LinkedIn login
		// with a new email creates another.
		assertEquals(kimId, facebook.getData().getUser().getId());
		ApiResponse<SignupResponse> linkedIn = ok(cb -> api().loginLinkedin(new SocialSignupRequest("li-7", "neo@example.com", "Neo"), cb));
		assertNotEquals(kimId, linkedIn.getData().getUser().getId());

		ApiResponse<SettingData> settings = ok(cb -> api().getSettings(token, cb));
		// New users start with medium font.
		assertEquals("medium", settings.getData().getFont());
		ok(cb -> api().updateFontSize(token, json("{\"font\": \"large\"}"), cb));
		// The notifications reply carries the whole settings, so it also shows the earlier font
		// change was kept.
		settings = ok(cb -> api().updateNotifications(token, json("{\"notification\": \"0\"}"), cb));
		assertEquals("large", settings.getData().getFont());
		assertEquals("0", settings.getData().getNotification());

		// An empty password here leaves the password unchanged: the update below still accepts
		// pass1 as the old one.
		ok(cb -> api().updateAccount(token, new SignupRequest("kim@example.com", "Kimberly", "35 - 44", "1", "Norway", ""), cb));
		assertEquals("422 The old password is not correct.",
				refused(cb -> api().updatePassword(token, json("{\"old_password\": \"bad\", \"new_password\": \"pass2\"}"), cb)));
		ok(cb -> api().updatePassword(token, json("{\"old_password\": \"pass1\", \"new_password\": \"pass2\"}"), cb));
		ApiResponse<SignupResponse> again = ok(cb -> api().login(new LoginRequest("kim@example.com", "pass2"), cb));
		// The new password works, and the name from the account update is stored.
		assertEquals("Kimberly", again.getData().getUser().getFirst_name());

		ok(cb -> api().logout(token, json("{\"device_token\": \"123\"}"), cb));
		// After logout the old token is refused with 401.
		assertEquals(401, status(cb -> api().getUserProfile(token, cb)));
	}

	// Linear search by id; returns null when the module is absent.
	private static Module byId(ApiResponse<List<Module>> modules, String id) {
		for (Module m : modules.getData()) if (m.getId().equals(id)) return m;
		return null;
	}

	@Test
	public void modules() {
		String token = registerUser("mo@example.com", "pass1");
		ApiResponse<List<Module>> all = ok(cb -> api().getAllModules(token, cb));
		// Six modules, with module 1 unlocked and module 2 locked at the start.
		assertEquals(6, all.getData().size());
		assertTrue(byId(all, "1").isUnlocked());
		assertEquals("1", byId(all, "1").getPublished());
		assertFalse(byId(all, "2").isUnlocked());

		ApiResponse<Module> first = ok(cb -> api().getModulesDetail(token, "1", cb));
		List<String> types = new ArrayList<String>();
		for (ModuleActivity a : first.getData().getActivities()) types.add(a.getActivityType());
		assertEquals(Arrays.asList("quiz", "tick_box", "check_box", "free_text", "seekbar_rating", "level_rating"), types);
		// Details of a locked module are refused with 403.
		assertEquals(403, status(cb -> api().getModulesDetail(token, "2", cb)));

		// Buying module 2 unlocks it in later listings.
		ok(cb -> api().purchaseAModule(token, json("{\"module_id\": \"2\", \"platform\": \"0\"}"), cb));
		all = ok(cb -> api().getAllModules(token, cb));
		assertTrue(byId(all, "2").isUnlocked());

		ok(cb -> api().submitActivityAnswer(token, json("{\"activity_id\": \"12\", \"answer_content\": \"5\", \"module_id\": \"1\"}"), cb));
		ApiResponse<List<Module>> mine = ok(cb -> api().getMyModules(token, cb));
		// Progress is a whole percentage of submitted activities: 1 of 6 gives 100 / 6 = 16.67,
		// reported as 16.
		assertEquals(1, byId(mine, "1").getSubmitted_activity());
		assertEquals(6, byId(mine, "1").getTotal_activity());
		assertEquals(16, byId(mine, "1").getProgress());
		first = ok(cb -> api().getModulesDetail(token, "1", cb));
		// Activity 12 is the second in module 1, so its answer "5" appears at index 1.
		assertEquals("5", first.getData().getActivities().get(1).getAnswer());

		// After the full purchase, the user's list holds five modules and leaves module 6 out.
		ok(cb -> api().purchaseFullModule(token, json("{\"platform\": \"0\"}"), cb));
		mine = ok(cb -> api().getMyModules(token, cb));
		assertEquals(5, mine.getData().size());
		assertNull(byId(mine, "6"));
	}

	@Test
	public void quizzes() {
		String token = registerUser("qu@example.com", "pass1");
		ApiResponse<List<FirstQuizQuestion>> first = ok(cb -> api().getFirstQuiz(token, cb));
		// The first quiz has five questions, and one answer is picked from each.
		assertEquals(5, first.getData().size());
		// the second answer three times, then two others
		int[] picks = {1, 1, 0, 1, 3};
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < picks.length; i++) {
			// Builds "[v0, v1, v2, v3, v4" from the picked answers' values; the closing bracket is
			// added below, and the list is sent as one JSON string value.
			values.append(i == 0 ? "[" : ", ").append(first.getData().get(i).getAnswers().get(picks[i]).getValue());
		}
		String body = "{\"answers\": \"" + values + "]\"}";
		ApiResponse<LeadershipStyle> style = ok(cb -> api().submitFirstQuizAnswer(token, json(body), cb));
		// This mix of answers yields the Visionary style.
		assertEquals("Visionary", style.getData().getName());
		ApiResponse<SignupResponse> profile = ok(cb -> api().getUserProfile(token, cb));
		assertEquals("1", profile.getData().getUser().getIs_has_leadership_style());

		ApiResponse<List<Quiz>> quizzes = ok(cb -> api().getQuizzes(token, cb));
		assertEquals(2, quizzes.getData().size());
		String quizId = quizzes.getData().get(1).getId();
		ApiResponse<List<ModuleQuestion>> questions = ok(cb -> api().getLeaderQuizzes(token, quizId, cb));
		int total = questions.getData().size();
		// Answer values of this quiz are bit flags; the fourth option's value is 8.
		assertEquals(8, questions.getData().get(0).getAnswers().get(3).getValue());
		// every answer right but the first
		StringBuilder answers = new StringBuilder();
		for (int i = 0; i < total; i++) {
			int correct = questions.getData().get(i).getCorrectAnswer();
			// For the first question, 2 is sent when the right answer is 1 and 1 otherwise, so it
			// is always wrong; the rest send the right value.
			answers.append(i == 0 ? "[" : ", ").append(i == 0 ? (correct == 1 ? 2 : 1) : correct);
		}
		String submit = "{\"quiz_id\": \"" + quizId + "\", \"answers\": \"" + answers + "]\"}";
		ApiResponse<LeaderQuizResult> result = ok(cb -> api().submitLeaderQuiz(token, json(submit), cb));
		// The score counts right answers: total - 1 of total.
		assertEquals(total - 1, result.getData().getScore());
		assertEquals(total, result.getData().getTotal());

		ApiResponse<UserProgress> progress = ok(cb -> api().getUserProgress(token, cb));
		assertEquals(2, progress.getData().getTotalQuiz());
		assertEquals(1, progress.getData().getCompletedQuiz());
		// The average is a whole percentage: with three questions, 100 * 2 / 3 = 66.
		assertEquals(100 * (total - 1) / total, progress.getData().getAverageScore());
	}

	@Test
	public void quotes() {
		String token = registerUser("quo@example.com", "pass1");
		ApiResponse<List<LeadershipQuote>> categories = ok(cb -> api().getQuoteCategories(token, cb));
		// Two quote categories; category 2 holds three quotes.
		assertEquals(2, categories.getData().size());
		ApiResponse<List<Quote>> quotes = ok(cb -> api().getQuoteDetail(token, "2", cb));
		assertEquals(3, quotes.getData().size());
		String zone = "{\"timezone\": \"Asia/Tokyo\"}";
		ApiResponse<RandomQuote> today = ok(cb -> api().getRandomQuote(token, json(zone), cb));
		ApiResponse<RandomQuote> again = ok(cb -> api().getRandomQuote(token, json(zone), cb));
		// Two requests with the same time zone return the same quote.
		assertEquals(today.getData().getQuote().getContent(), again.getData().getQuote().getContent());
		// An unknown zone name is refused with 400.
		assertEquals(400, status(cb -> api().getRandomQuote(token, json("{\"timezone\": \"Mars/Base\"}"), cb)));
	}

	@Test
	public void survey() {
		String token = registerUser("su@example.com", "pass1");
		ApiResponse<List<Survey>> open = ok(cb -> api().getMySurvey(token, cb));
		assertEquals(1, open.getData().size());
		Survey survey = open.getData().get(0);
		List<SurveyActivityAnswer> answers = new ArrayList<SurveyActivityAnswer>();
		// Answers every activity of the open survey with "3"; the survey has three activities.
		for (ModuleActivity a : survey.getActivities()) answers.add(new SurveyActivityAnswer(survey.getId(), a.getId(), "3"));
		assertEquals(3, answers.size());
		ok(cb -> api().submitSurvey(token, answers, cb));
		open = ok(cb -> api().getMySurvey(token, cb));
		// Submitting closes the survey, yet its details still carry the answers.
		assertEquals(0, open.getData().size());
		ApiResponse<Survey> detail = ok(cb -> api().getSurveyDetail(token, survey.getId(), cb));
		assertEquals("3", detail.getData().getActivities().get(2).getAnswer());
	}

	@Test
	public void commonInfoAndErrorReport() throws Exception {
		String token = registerUser("co@example.com", "pass1");
		ApiResponse<List<WelcomeScreenInfo>> pages = ok(cb -> api().getWelcomeScreenInfo(cb));
		assertEquals(3, pages.getData().size());
		String background = pages.getData().get(0).getBackground();
		// Background images are served by the local server; the image is fetched and decoded with
		// ImageIO to check it is a real image 4 pixels wide.
		assertTrue(background.startsWith("http://localhost:18080/images/"));
		try (InputStream in = new URL(background).openStream()) {
			assertEquals(4, ImageIO.read(in).getWidth());
		}
		// The raw ApiResponse<List> types keep these checks to list sizes and the first country's
		// text.
		assertEquals("Australia", ((ApiResponse<List>) ok(cb -> api().getCountryList(cb))).getData().get(0).toString());
		assertEquals(3, ((ApiResponse<List>) ok(cb -> api().getAboutInfo(token, cb))).getData().size());
		assertEquals(2, ((ApiResponse<List>) ok(cb -> api().getLinks(token, cb))).getData().size());
		assertEquals(2, ((ApiResponse<List>) ok(cb -> api().getTools(token, cb))).getData().size());
		assertEquals(2, ((ApiResponse<List>) ok(cb -> api().getWorksSheet(token, cb))).getData().size());
		assertEquals(2, ((ApiResponse<List>) ok(cb -> api().getAsessments(token, cb))).getData().size());
		ApiResponse<com.garnorel.trustedleader.model.ConfigMenu> menu = ok(cb -> api().getConfigMenu(token, cb));
		assertNotNull(menu.getData());
		String report = "{\"activity_id\": \"13\", \"module_id\": \"1\", \"message\": \"Typo in the question\"}";
		ApiResponse<com.garnorel.trustedleader.model.ModuleActivityError> error = ok(cb -> api().reportActivityError(token, json(report), cb));
		assertEquals("Typo in the question", error.getData().getMessage());
		// An unknown token is refused with 401.
		assertEquals(401, status(cb -> api().getLinks("unknown", cb)));
	}

	@Test
	public void testFiles() {
		// This client's calls take only a callback, so method references serve as the request.
		GarnoRelAPIsTest files = GarnoRelService.getTestServices();
		assertEquals(6, ((List) ok(files::getAllModules)).size());
		List<Module> mine = ok(files::getMyModules);
		assertEquals(1, mine.size());
		assertEquals("1", mine.get(0).getId());
		ApiResponse<Module> module = ok(files::getModulesDetail);
		// The module detail from this client is module 6, not the module listed as the user's.
		assertEquals("6", module.getData().getId());
		module = ok(files::getModulesFreetextMultiQuestions);
		// The fourth activity of this module has three free-text fields.
		assertEquals(3, module.getData().getActivities().get(3).getFreeText().size());
		ApiResponse<Survey> survey = ok(files::getSurveyDetail);
		assertEquals(3, survey.getData().getActivities().size());
	}

	@Test
	public void linkedInTokenAndExpiry() {
		GarnoRelLinkedinAPIs linkedIn = GarnoRelService.getLinkedinServices();
		// An authorization_code grant returns a token with a positive lifetime that is not yet
		// expired.
		LinkedInAuthorization auth = ok(cb -> linkedIn.PostRequestAccessToken("authorization_code", "code-1", "client",
				"http://localhost/done", "secret", cb));
		assertFalse(auth.getAccessToken().isEmpty());
		assertTrue(auth.getExpiresIn() > 0);
		assertFalse(auth.isExpired());
		// Setting the expiry date a millisecond in the past makes isExpired true.
		auth.setExpireDate(System.currentTimeMillis() - 1);
		assertTrue(auth.isExpired());
		// The password grant type is refused with 400.
		assertEquals(400, status(cb -> linkedIn.PostRequestAccessToken("password", "code-1", "client", "x", "secret", cb)));
	}
}
