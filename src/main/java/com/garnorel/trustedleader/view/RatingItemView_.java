/*
 * Builds a five-level rating row: it inflates R.layout.view_rating_item into itself, looks up five
 * level images and a title layout, and sends a tap on each image to the RatingItemView method of
 * the same name. Each constructor registers the view on its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, so onViewChanged fills the inherited
 * fields, whether the framework calls it after XML inflation or a build factory calls it.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RatingItemView_
    extends RatingItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout's children are added only once, even if onFinishInflate runs
     * both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Private per-instance notifier; init_ registers this view on it, and onFinishInflate fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RatingItemView_(Context context) {
        super(context);
        init_();
    }

    public RatingItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RatingItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public RatingItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Creates the view in code and calls onFinishInflate directly, since the framework makes that
     * call only for views inflated from XML; the other build overloads do the same with their
     * style arguments.
     */
    public static RatingItemView build(Context context) {
        RatingItemView_ instance = new RatingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Without this check a second call would inflate the layout again and append a duplicate
        // set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_rating_item, this);
            // Runs onViewChanged only now that the children exist, so the lookups there can find
            // them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every pass, so the base class still gets its callback.
        super.onFinishInflate();
    }

    private void init_() {
        // The library keeps one current notifier; swapping this one in makes the static register
        // call land on it, and restoring the previous one leaves an enclosing registration
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RatingItemView build(Context context, AttributeSet attrs) {
        RatingItemView_ instance = new RatingItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RatingItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RatingItemView_ instance = new RatingItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static RatingItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        RatingItemView_ instance = new RatingItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated layout leaves its field null, and the null checks below
        // then skip attaching a click listener to it.
        img_level_4 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_4));
        img_level_0 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_0));
        img_level_1 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_1));
        lnTitle = ((LinearLayout) hasViews.internalFindViewById(R.id.lnTitle));
        img_level_3 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_3));
        img_level_2 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_2));
        if (img_level_1!= null) {
            img_level_1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RatingItemView_.this.img_level_1();
                }

            }
            );
        }
        if (img_level_4 != null) {
            img_level_4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RatingItemView_.this.img_level_4();
                }

            }
            );
        }
        if (img_level_2 != null) {
            img_level_2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RatingItemView_.this.img_level_2();
                }

            }
            );
        }
        if (img_level_0 != null) {
            img_level_0 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RatingItemView_.this.img_level_0();
                }

            }
            );
        }
        if (img_level_3 != null) {
            img_level_3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RatingItemView_.this.img_level_3();
                }

            }
            );
        }


    }

}
