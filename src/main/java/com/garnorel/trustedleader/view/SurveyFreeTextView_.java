/*
 * Builds a free-text survey view from R.layout.view_survey_freetext, binding its background
 * layout, the vPreventUpdateContent view and a WrapcontentListview into fields of
 * SurveyFreeTextView. Each constructor registers this view on a private OnViewChangedNotifier. The
 * first onFinishInflate, whether triggered by XML inflation or by a build factory, inflates the
 * layout and fires the notifier, which calls onViewChanged to fill the fields and hook up clicks.
 * A tap on the background calls the inherited lnBackground method.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyFreeTextView_
    extends SurveyFreeTextView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is never inflated twice into the same view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveyFreeTextView_(Context context) {
        super(context);
        init_();
    }

    public SurveyFreeTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SurveyFreeTextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public SurveyFreeTextView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views made in code get no onFinishInflate from the framework, so each build overload calls
     * it to inflate and bind before returning.
     */
    public static SurveyFreeTextView build(Context context) {
        SurveyFreeTextView_ instance = new SurveyFreeTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_survey_freetext, this);
            // Must follow the inflate call; firing earlier would find no children and leave every
            // field null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so registration lands on it, then restores whichever
        // notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SurveyFreeTextView build(Context context, AttributeSet attrs) {
        SurveyFreeTextView_ instance = new SurveyFreeTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SurveyFreeTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SurveyFreeTextView_ instance = new SurveyFreeTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SurveyFreeTextView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SurveyFreeTextView_ instance = new SurveyFreeTextView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lnBackground = ((LinearLayout) hasViews.internalFindViewById(R.id.lnBackground));
        vPreventUpdateContent = ((View) hasViews.internalFindViewById(R.id.vPreventUpdateContent));
        lvFreetexts = ((WrapcontentListview) hasViews.internalFindViewById(R.id.lvFreetexts));
        // Only the background gets a listener; the other two views are just stored, and a missing
        // id leaves the field null and skips the listener.
        if (lnBackground != null) {
            lnBackground.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyFreeTextView_.this.lnBackground();
                }

            }
            );
        }

    }

}
