/*
 * Adds layout inflation and view binding to QuestionStyleCheckBoxView. Each constructor registers
 * the instance as a listener on its own notifier. onFinishInflate then inflates
 * view_question_style_checkbox once and fires that notifier, which runs onViewChanged.
 * onViewChanged looks up the question text, four row layouts, four labels and four tick images by
 * ID, and sends each row's click to the parent method named after that row. The static build
 * methods construct an instance and run this inflation at once, for views created in code.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionStyleCheckBoxView_ extends QuestionStyleCheckBoxView implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so any later call skips inflating and binding and
     * only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so the listener registered in init_ is fired only by this view's own
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each constructor ends with init_ so the listener is registered before onFinishInflate fires
     * the notifier. Without it onViewChanged never runs and the bound fields stay null.
     */
    public QuestionStyleCheckBoxView_(Context context) {
        super(context);
        init_();
    }

    public QuestionStyleCheckBoxView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public QuestionStyleCheckBoxView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public QuestionStyleCheckBoxView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so the framework does not call
     * onFinishInflate for it. build calls it directly so the children and bindings exist before
     * the view is returned. The declared return type is the parent class.
     */
    public static QuestionStyleCheckBoxView build(Context context) {
        QuestionStyleCheckBoxView_ instance = new QuestionStyleCheckBoxView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleCheckBoxView build(Context context, AttributeSet attrs) {
        QuestionStyleCheckBoxView_ instance = new QuestionStyleCheckBoxView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleCheckBoxView build(Context context, AttributeSet attrs, int defStyleAttr) {
        QuestionStyleCheckBoxView_ instance = new QuestionStyleCheckBoxView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static QuestionStyleCheckBoxView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        QuestionStyleCheckBoxView_ instance = new QuestionStyleCheckBoxView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view as root, so the layout's children become direct children of
            // this LinearLayout.
            inflate(getContext(), R.layout.view_question_style_checkbox, this);
            // Must follow inflation, because onViewChanged finds the children by ID and those
            // lookups fail before they exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed. So this
        // instance's notifier is swapped in, the listener is added, and the previous notifier is
        // put back, which leaves an enclosing registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener is attached, so the parent's click methods
        // can already use them.
        tv_question = ((TextView) hasViews.internalFindViewById(R.id.tv_question));
        ln0 = ((LinearLayout) hasViews.internalFindViewById(R.id.ln0));
        tv0 = ((TextView) hasViews.internalFindViewById(R.id.tv0));
        img_tickbox3 = ((ImageView) hasViews.internalFindViewById(R.id.img_tickbox3));
        img_tickbox1 = ((ImageView) hasViews.internalFindViewById(R.id.img_tickbox1));
        img_tickbox0 = ((ImageView) hasViews.internalFindViewById(R.id.img_tickbox0));
        tv1 = ((TextView) hasViews.internalFindViewById(R.id.tv1));
        tv3 = ((TextView) hasViews.internalFindViewById(R.id.tv3));
        tv2 = ((TextView) hasViews.internalFindViewById(R.id.tv2));
        ln2 = ((LinearLayout) hasViews.internalFindViewById(R.id.ln2));
        img_tickbox2 = ((ImageView) hasViews.internalFindViewById(R.id.img_tickbox2));
        ln1 = ((LinearLayout) hasViews.internalFindViewById(R.id.ln1));
        ln3 = ((LinearLayout) hasViews.internalFindViewById(R.id.ln3));
        // A lookup that finds no view leaves the field null, and this check then skips attaching
        // the listener instead of failing.
        if (ln3!= null) {
            ln3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each row sends its click to the parent method of the same name; for example,
                    // tapping ln3 calls ln3().
                    ln3();
                }

            });
        }
        if (ln0!= null) {
            ln0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ln0();
                }

            });
        }
        if (ln2!= null) {
            ln2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ln2();
                }

            });
        }
        if (ln1!= null) {
            ln1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ln1();
                }

            });
        }
    }

}
