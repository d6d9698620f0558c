/*
 * Carries an activity id, its activity type string and the answer text, set once in the
 * constructor and read through getters only, with no setters.
 */
package com.garnorel.trustedleader.model;

/**
 * EventBus event: an answer given to a module activity.
 */
public class ModuleActivityEvent {
    private int mId;
    private String mActivityType;
    private String mAnswer;

    public ModuleActivityEvent(int id, String activityType, String answer) {
        mId = id;
        mActivityType = activityType;
        mAnswer = answer;
    }

    public int getId() {
        return mId;
    }

    public String getActivityType() {
        return mActivityType;
    }

    public String getAnswer() {
        return mAnswer;
    }
}
