/*
 * Adds layout inflation and view binding to QuestionStyleFreeTextView. Construction registers a
 * listener on a per-instance notifier. The first onFinishInflate inflates
 * view_question_style_freetext and fires that notifier, and onViewChanged binds the list and
 * submit button fields. It also routes clicks on the background and the submit button to the
 * parent's methods of the same names. build creates an instance and runs this inflation straight
 * away.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionStyleFreeTextView_ extends QuestionStyleFreeTextView implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and binding to a single pass; a repeated onFinishInflate only reaches the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public QuestionStyleFreeTextView_(Context context) {
        super(context);
        init_();
    }

    public QuestionStyleFreeTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public QuestionStyleFreeTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public QuestionStyleFreeTextView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code is not inflated from XML and would
     * otherwise stay empty.
     */
    public static QuestionStyleFreeTextView build(Context context) {
        QuestionStyleFreeTextView_ instance = new QuestionStyleFreeTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleFreeTextView build(Context context, AttributeSet attrs) {
        QuestionStyleFreeTextView_ instance = new QuestionStyleFreeTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleFreeTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        QuestionStyleFreeTextView_ instance = new QuestionStyleFreeTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleFreeTextView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        QuestionStyleFreeTextView_ instance = new QuestionStyleFreeTextView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated children directly under this view.
            inflate(getContext(), R.layout.view_question_style_freetext, this);
            // Runs onViewChanged only now, once the children exist to be found by ID.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier so the registration lands on it, then restores
        // whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        lvFreetexts = ((WrapcontentListview) hasViews.internalFindViewById(R.id.lvFreetexts));
        btn_submit = ((Button) hasViews.internalFindViewById(R.id.btn_submit));
        // The background view is kept only in this local variable; it is needed just to attach its
        // click listener.
        View view_lnBackground = hasViews.internalFindViewById(R.id.lnBackground);
        if (view_lnBackground!= null) {
            view_lnBackground.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    lnBackground();
                }

            });
        }
        // Skipped when no submit button was found, which leaves btn_submit null and unwired.
        if (btn_submit!= null) {
            btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_submit();
                }

            });
        }
    }

}
