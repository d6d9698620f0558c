/*
 * One answer in a survey submission, written by Gson as survey_id, activity_id and answer_content;
 * SurveyGenerator builds one per question and sends the whole list.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

public class SurveyActivityAnswer {
    @SerializedName("survey_id")
    private String mSurveyId;
    @SerializedName("activity_id")
    private int mActivityId;
    @SerializedName("answer_content")
    private String mAnswerContent;

    public SurveyActivityAnswer(String surveyId, int activityId, String answerContent) {
        mSurveyId = surveyId;
        mActivityId = activityId;
        mAnswerContent = answerContent;
    }
}
