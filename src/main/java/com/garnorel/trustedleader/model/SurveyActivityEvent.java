package com.garnorel.trustedleader.model;

/**
 * EventBus event: an answer given to a survey question.
 */
public class SurveyActivityEvent {
    private int mId;
    private String mAnswer;

    public SurveyActivityEvent(int id, String answer) {
        mId = id;
        mAnswer = answer;
    }

    public int getId() {
        return mId;
    }

    public String getAnswer() {
        return mAnswer;
    }
}
