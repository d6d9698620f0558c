/*
 * Adds layout inflation and view binding to QuizQuestionStyleView. Each constructor registers this
 * view as a listener on a notifier owned by the instance. The first onFinishInflate inflates
 * view_question_style_quiz and fires that notifier, so onViewChanged fills the question text and
 * four answer frames with their texts. It then routes each frame's click to the parent method
 * carrying the frame's name. build constructs an instance and performs the inflation before
 * handing it back.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizQuestionStyleView_ extends QuizQuestionStyleView implements HasViews, OnViewChangedListener
{

    /**
     * Records that inflation happened, so repeated onFinishInflate calls skip inflating and
     * re-binding and only call the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance, so firing it reaches only the listener this view registered during
     * construction.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * init_ must run in every constructor; without the registration, notifyViewChanged would have
     * no listener and none of the fields would be bound.
     */
    public QuizQuestionStyleView_(Context context) {
        super(context);
        init_();
    }

    public QuizQuestionStyleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public QuizQuestionStyleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public QuizQuestionStyleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * onFinishInflate is called here because code-created views skip XML inflation, which is what
     * normally triggers it. The declared return type is the parent class.
     */
    public static QuizQuestionStyleView build(Context context) {
        QuizQuestionStyleView_ instance = new QuizQuestionStyleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static QuizQuestionStyleView build(Context context, AttributeSet attrs) {
        QuizQuestionStyleView_ instance = new QuizQuestionStyleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static QuizQuestionStyleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        QuizQuestionStyleView_ instance = new QuizQuestionStyleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static QuizQuestionStyleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        QuizQuestionStyleView_ instance = new QuizQuestionStyleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The inflated children are added directly to this view, which acts as their root.
            inflate(getContext(), R.layout.view_question_style_quiz, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets whichever notifier is installed at the moment, so this instance's
        // notifier is swapped in for the call and the prior one is reinstated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // Frames and texts are all assigned before any click listener exists, so the parent's
        // handlers see them bound.
        fl_answer1 = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_answer1));
        tv_answer1 = ((TextView) hasViews.internalFindViewById(R.id.tv_answer1));
        fl_answer2 = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_answer2));
        fl_answer0 = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_answer0));
        fl_answer3 = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_answer3));
        tv_answer2 = ((TextView) hasViews.internalFindViewById(R.id.tv_answer2));
        tv_answer3 = ((TextView) hasViews.internalFindViewById(R.id.tv_answer3));
        tv_answer0 = ((TextView) hasViews.internalFindViewById(R.id.tv_answer0));
        tv_question = ((TextView) hasViews.internalFindViewById(R.id.tv_question));
        // A frame missing from the layout leaves its field null and gets no listener instead of
        // throwing.
        if (fl_answer0!= null) {
            fl_answer0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicking frame n calls the parent's fl_answern(); for example, tapping
                    // fl_answer0 calls fl_answer0().
                    fl_answer0();
                }

            });
        }
        if (fl_answer2!= null) {
            fl_answer2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fl_answer2();
                }

            });
        }
        if (fl_answer3!= null) {
            fl_answer3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fl_answer3();
                }

            });
        }
        if (fl_answer1!= null) {
            fl_answer1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fl_answer1();
                }

            });
        }
    }

}
