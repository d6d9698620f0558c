/*
 * Adds layout inflation and view binding to QuestionStyleRatingView. The constructors register
 * this view as a listener on its own notifier. The first onFinishInflate inflates
 * view_question_style_seekbar and fires that notifier. onViewChanged then fills the three text
 * fields and the answer container, and forwards background taps to the parent's lnBackground
 * method. build constructs an instance and runs this inflation before returning it.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionStyleRatingView_ extends QuestionStyleRatingView implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true on the first onFinishInflate, so a second call does not inflate the layout
     * again or re-bind its children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public QuestionStyleRatingView_(Context context) {
        super(context);
        init_();
    }

    public QuestionStyleRatingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public QuestionStyleRatingView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public QuestionStyleRatingView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Needed for views created in code, which the framework never inflates, so onFinishInflate is
     * invoked here by hand.
     */
    public static QuestionStyleRatingView build(Context context) {
        QuestionStyleRatingView_ instance = new QuestionStyleRatingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleRatingView build(Context context, AttributeSet attrs) {
        QuestionStyleRatingView_ instance = new QuestionStyleRatingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleRatingView build(Context context, AttributeSet attrs, int defStyleAttr) {
        QuestionStyleRatingView_ instance = new QuestionStyleRatingView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleRatingView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        QuestionStyleRatingView_ instance = new QuestionStyleRatingView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must be attached before the notifier fires, since onViewChanged finds
            // them by ID.
            inflate(getContext(), R.layout.view_question_style_seekbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whatever notifier is current, so this instance's notifier is set
        // temporarily and the old one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout leave their field null.
        tv_most_important = ((TextView) hasViews.internalFindViewById(R.id.tv_most_important));
        tv_least_important = ((TextView) hasViews.internalFindViewById(R.id.tv_least_important));
        ln_answer = ((LinearLayout) hasViews.internalFindViewById(R.id.ln_answer));
        tvRatingQuestion = ((TextView) hasViews.internalFindViewById(R.id.tvRatingQuestion));
        // The background is looked up only to wire its click and is not stored in a field.
        View view_lnBackground = hasViews.internalFindViewById(R.id.lnBackground);
        if (view_lnBackground!= null) {
            view_lnBackground.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    lnBackground();
                }

            });
        }
    }

}
