/*
 * Retrofit interface describing the app's REST backend, where each method maps to one endpoint,
 * runs asynchronously and delivers its outcome to the Callback argument instead of returning a
 * value. Every success body is wrapped in ApiResponse, so callers read the payload through
 * getData. Signed-in calls take the full Authorization header value as a string that the caller
 * builds and passes on each call; registration, the three logins, forgotPassword, the welcome
 * screen and the country list send none. Many POSTs carry a TypedString body, sent as raw text
 * that the caller must format the way the server expects.
 */
package com.garnorel.trustedleader.service;

import com.garnorel.trustedleader.model.About;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Assessment;
import com.garnorel.trustedleader.model.ConfigMenu;
import com.garnorel.trustedleader.model.Country;
import com.garnorel.trustedleader.model.FirstQuizQuestion;
import com.garnorel.trustedleader.model.LeaderQuizResult;
import com.garnorel.trustedleader.model.LeaderTool;
import com.garnorel.trustedleader.model.LeadershipQuote;
import com.garnorel.trustedleader.model.LeadershipStyle;
import com.garnorel.trustedleader.model.Link;
import com.garnorel.trustedleader.model.LoginRequest;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.ModuleActivityError;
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
import com.garnorel.trustedleader.model.Tool;
import com.garnorel.trustedleader.model.UserProgress;
import com.garnorel.trustedleader.model.UserResponse;
import com.garnorel.trustedleader.model.WelcomeScreenInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedString;

public interface GarnoRelAPIs {
    /**
     * Registration serializes the SignupRequest with the adapter's converter and replies with the
     * same SignupResponse payload as the login calls, so one handler type fits both paths.
     */
    @POST("/api/auth/register")
    void signup(@Body SignupRequest signupRequest, Callback<ApiResponse<SignupResponse>> callback);

    /**
     * Facebook and LinkedIn sign-in post the same SocialSignupRequest type and differ only in
     * their path.
     */
    @POST("/api/auth/facebookLogin")
    void loginFacebook(@Body SocialSignupRequest signupRequest, Callback<ApiResponse<SignupResponse>> callback);

    @POST("/api/auth/linkedInLogin")
    void loginLinkedin(@Body SocialSignupRequest signupRequest, Callback<ApiResponse<SignupResponse>> callback);

    /**
     * Password login takes its credentials in the body and sends no Authorization header.
     */
    @POST("/api/auth/login")
    void login(@Body LoginRequest loginRequest, Callback<ApiResponse<SignupResponse>> callback);

    /**
     * Reuses SignupResponse as the profile payload, so refreshing the profile and logging in fill
     * the same model.
     */
    @GET("/api/auth/user")
    void getUserProfile(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<SignupResponse>> callback);

    /**
     * Logout sends both the header and a raw TypedString body; its payload type mirrors the login
     * response.
     */
    @POST("/api/auth/logout")
    void logout(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<SignupResponse>> callback);

    /**
     * Sends no header and types its payload as retrofit's client Response.
     */
    @POST("/api/auth/forgotPassword")
    void forgotPassword(@Body TypedString params, Callback<ApiResponse<Response>> callback);

    /**
     * getAllModules and getMyModules share the List<Module> payload, so one list handler can
     * consume either reply.
     */
    @GET("/api/modules")
    void getAllModules(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Module>>> callback);

    /**
     * The moduleId string replaces {moduleId} in the path, while the trailing segment stays a
     * fixed literal.
     */
    @GET("/api/modules/{moduleId}/0")
    void getModulesDetail(@Header("Authorization") String authHeaderValue, @Path("moduleId") String moduleId, Callback<ApiResponse<Module>> callback);

    @GET("/api/modules/currentUserModule")
    void getMyModules(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Module>>> callback);

    @GET("/api/quotes/categories")
    void getQuoteCategories(@Header("Authorization") String authHeaderValue,Callback<ApiResponse<List<LeadershipQuote>>> callback);

    /**
     * The callback must be typed with ArrayList<Quote> exactly as declared here, not List, or it
     * will not compile against this method.
     */
    @GET("/api/quotes/detail/{id}")
    void getQuoteDetail(@Header("Authorization") String authHeaderValue, @Path("id") String id,Callback<ApiResponse<ArrayList<Quote>>> callback);

    /**
     * This is a POST, so its parameters go in the raw TypedString body rather than the URL.
     */
    @POST("/api/quotes/getRandomByTimezone")
    void getRandomQuote(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<RandomQuote>> callback);

    @GET("/api/firstQuiz")
    void getFirstQuiz(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<ArrayList<FirstQuizQuestion>>> callback);

    /**
     * First-quiz answers are posted as raw text and the server replies with a LeadershipStyle
     * payload.
     */
    @POST("/api/firstQuiz/submitAnswer")
    void submitFirstQuizAnswer(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<LeadershipStyle>> callback);

    /**
     * Questions are fetched by the id path segment, and answers go back separately through
     * submitLeaderQuiz, which returns a LeaderQuizResult.
     */
    @GET("/api/quizzes/getQuizzes/{id}")
    void getLeaderQuizzes(@Header("Authorization") String authHeaderValue, @Path("id") String id, Callback<ApiResponse<ArrayList<ModuleQuestion>>> callback);

    @POST("/api/quizzes/submitAnswer")
    void submitLeaderQuiz(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<LeaderQuizResult>> callback);

    @GET("/api/quizzes/categories")
    void getQuizzes(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Quiz>>> callback);

    @GET("/api/assessments")
    void getAsessments(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Assessment>>> callback);

    @GET("/api/quizzes/getProgress")
    void getUserProgress(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<UserProgress>> callback);

    /**
     * The three module POSTs here all take raw text bodies and decode their payload as retrofit's
     * client Response type.
     */
    @POST("/api/modules/purchase")
    void purchaseAModule(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<Response>> callback);

    @POST("/api/modules/submitActivity")
    void submitActivityAnswer(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<Response>> callback);

    @POST("/api/modules/purchaseFull")
    void purchaseFullModule(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<Response>> callback);

    /**
     * getSettings, updateNotifications and updateFontSize all return SettingData, so the caller
     * can refresh its settings model from any of them.
     */
    @GET("/api/settings")
    void getSettings(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<SettingData>> callback);

    @POST("/api/settings/changeNotification")
    void updateNotifications(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<SettingData>> callback);

    /**
     * updateAccount reuses SignupRequest as a converter-serialized body, and both updateAccount
     * and updatePassword reply with UserResponse.
     */
    @POST("/api/settings/updateAccount")
    void updateAccount(@Header("Authorization") String authHeaderValue, @Body SignupRequest params, Callback<ApiResponse<UserResponse>> callback);

    @POST("/api/settings/changePassword")
    void updatePassword(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<UserResponse>> callback);

    @POST("/api/settings/changeFont")
    void updateFontSize(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<SettingData>> callback);


    @GET("/api/survey/currentUserSurvey")
    void getMySurvey(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Survey>>> callback);

    /**
     * The surveyId string fills the {surveyId} path segment.
     */
    @GET("/api/survey/detail/{surveyId}")
    void getSurveyDetail(@Header("Authorization") String authHeaderValue, @Path("surveyId") String surveyId, Callback<ApiResponse<Survey>> callback);

    @GET("/api/links")
    void getLinks(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Link>>> callback);

    @GET("/api/commonInfo/getAboutInfo")
    void getAboutInfo(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<About>>> callback);

    /**
     * Takes no Authorization header, so it can be called before any sign-in.
     */
    @GET("/api/commonInfo/welcomeScreen")
    void getWelcomeScreenInfo(Callback<ApiResponse<List<WelcomeScreenInfo>>> callback);

    @GET("/api/commonInfo/getConfigMenu")
    void getConfigMenu(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<ConfigMenu>> callback);

    @GET("/api/worksheets/0")
    void getWorksSheet(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<LeaderTool>>> callback);

    /**
     * Posts the answer list as a converter-serialized body and leaves the payload untyped as
     * Object.
     */
    @POST("/api/survey/submitSurvey")
    void submitSurvey(@Header("Authorization") String authHeaderValue, @Body List<SurveyActivityAnswer> params, Callback<ApiResponse<Object>> callback);

    /**
     * Activity error reports go out as raw text and come back as a ModuleActivityError payload.
     */
    @POST("/api/commonInfo/reportActivityError")
    void reportActivityError(@Header("Authorization") String authHeaderValue, @Body TypedString params, Callback<ApiResponse<ModuleActivityError>> callback);

    @GET("/api/commonInfo/toolScreen")
    void getTools(@Header("Authorization") String authHeaderValue, Callback<ApiResponse<List<Tool>>> callback);

    /**
     * Needs no header, like the welcome screen call.
     */
    @GET("/api/commonInfo/getCountryList")
    void getCountryList(Callback<ApiResponse<List<Country>>> callback);
}
