package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz question. correct_answer is the bit (1, 2, 4, 8) of the right one of four answers; answer is the user's pick in the same encoding.
 */
public class ModuleQuestion implements Serializable {
    @SerializedName("id")
    private int mId;
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("answers")
    private List<QuizAnswer> mAnswers;
    @SerializedName("correct_answer")
    private int mCorrectAnswer;
    @SerializedName("answer")
    private Integer mAnswer;

    public String getQuestion() {
        return mQuestion;
    }

    public List<QuizAnswer> getAnswers() {
        return mAnswers;
    }

    public int getCorrectAnswer() {
        return mCorrectAnswer;
    }

    public Integer getAnswer() {
        return mAnswer;
    }

    public void setAnswer(Integer answer) {
        mAnswer = answer;
    }
}
