package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One activity of a module, or one question of a survey. activity_type is "quiz", "tick_box",
 * "check_box", "free_text", "seekbar_rating" or "level_rating"; answer holds the user's stored
 * answer text.
 */
public class ModuleActivity implements IActivity, Serializable {
    @SerializedName("id")
    private int mId;
    @SerializedName("activity_type")
    private String mActivityType;
    @SerializedName("answer")
    private String mAnswer;
    @SerializedName("quiz_question")
    private Quiz mQuizQuestion;
    @SerializedName("tick_box")
    private ModuleTickBox mTickBox;
    @SerializedName("check_box")
    private ModuleTickBox mCheckBox;
    @SerializedName("free_text")
    private List<String> mFreeText;
    @SerializedName("rating")
    private ModuleRating mRating;
    /** Position of a survey question, set by the survey's layout. */
    private int mNumQuestion;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getActivityType() {
        return mActivityType;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public Quiz getQuizQuestion() {
        return mQuizQuestion;
    }

    public ModuleTickBox getTickBox() {
        return mTickBox;
    }

    public ModuleTickBox getCheckBox() {
        return mCheckBox;
    }

    /** The prompts of a free text activity, one text field each. */
    public List<String> getFreeText() {
        return mFreeText;
    }

    /** The question and rated items of a seekbar_rating or level_rating activity. */
    public ModuleRating getRating() {
        return mRating;
    }

    public int getNumQuestion() {
        return mNumQuestion;
    }

    public void setNumQuestion(int numQuestion) {
        mNumQuestion = numQuestion;
    }
}
