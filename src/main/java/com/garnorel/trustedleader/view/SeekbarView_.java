/*
 * Wraps R.layout.view_seekbar_item as a SeekbarView. Construction registers the view on its own
 * OnViewChangedNotifier. The first onFinishInflate then inflates the layout into this view and
 * fires that notifier, so onViewChanged can bind the text view and seek bar. The static build
 * factories construct the view in code and call onFinishInflate themselves, because code-created
 * views never get that callback from the framework.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeekbarView_
    extends SeekbarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so repeated calls never inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeekbarView_(Context context) {
        super(context);
        init_();
    }

    public SeekbarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SeekbarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public SeekbarView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static SeekbarView build(Context context) {
        SeekbarView_ instance = new SeekbarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_seekbar_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making this instance's notifier the current one lets the static register call attach
        // this view to it; the previous notifier is put back so outer registrations are not
        // disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SeekbarView build(Context context, AttributeSet attrs) {
        SeekbarView_ instance = new SeekbarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SeekbarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SeekbarView_ instance = new SeekbarView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SeekbarView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SeekbarView_ instance = new SeekbarView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field stays null if its id is missing from the layout; no click handling is set
        // up for these two views.
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        sb = ((SeekBar) hasViews.internalFindViewById(R.id.sb));
    }

}
