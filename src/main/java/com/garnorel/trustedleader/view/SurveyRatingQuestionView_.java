/*
 * Builds a rating-question view from R.layout.view_survey_ratingquestion. The question text, the
 * always and never labels, five level images and a mask view are bound into fields of
 * SurveyRatingQuestionView, and taps on the background and on each level image call the inherited
 * methods of the same names. Each constructor registers this view on a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which runs onViewChanged; the build factories call onFinishInflate themselves, since the
 * framework calls it only after XML inflation.
 */
package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyRatingQuestionView_
    extends SurveyRatingQuestionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a later call from the framework or a factory does not
     * add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveyRatingQuestionView_(Context context) {
        super(context);
        init_();
    }

    public SurveyRatingQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SurveyRatingQuestionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public SurveyRatingQuestionView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Constructs the view in code and triggers inflation and binding at once, so the returned view
     * already has its fields and listeners in place.
     */
    public static SurveyRatingQuestionView build(Context context) {
        SurveyRatingQuestionView_ instance = new SurveyRatingQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view rather
            // than returning a detached tree.
            inflate(getContext(), R.layout.view_survey_ratingquestion, this);
            // Fires only after inflation, so the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in first and
        // the previous one restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SurveyRatingQuestionView build(Context context, AttributeSet attrs) {
        SurveyRatingQuestionView_ instance = new SurveyRatingQuestionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SurveyRatingQuestionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SurveyRatingQuestionView_ instance = new SurveyRatingQuestionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SurveyRatingQuestionView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SurveyRatingQuestionView_ instance = new SurveyRatingQuestionView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null for an id the layout lacks; such a field stays null and the
        // matching listener below is not attached.
        vMask = ((View) hasViews.internalFindViewById(R.id.vMask));
        img_level_1 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_1));
        tv_always = ((TextView) hasViews.internalFindViewById(R.id.tv_always));
        img_level_2 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_2));
        tv_never = ((TextView) hasViews.internalFindViewById(R.id.tv_never));
        img_level_0 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_0));
        img_level_4 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_4));
        img_level_3 = ((ImageView) hasViews.internalFindViewById(R.id.img_level_3));
        tv_question = ((TextView) hasViews.internalFindViewById(R.id.tv_question));
        {
            // The background view is kept in a local rather than a field; only its click is wired,
            // to lnBackground.
            View view = hasViews.internalFindViewById(R.id.lnBackground);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SurveyRatingQuestionView_.this.lnBackground();
                    }

                }
                );
            }
        }
        // Each level image forwards its tap to the parent method with the same level number, 0
        // through 4.
        if (img_level_0 != null) {
            img_level_0 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyRatingQuestionView_.this.img_level_0();
                }

            }
            );
        }
        if (img_level_1 != null) {
            img_level_1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyRatingQuestionView_.this.img_level_1();
                }

            }
            );
        }
        if (img_level_3 != null) {
            img_level_3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyRatingQuestionView_.this.img_level_3();
                }

            }
            );
        }
        if (img_level_2 != null) {
            img_level_2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyRatingQuestionView_.this.img_level_2();
                }

            }
            );
        }
        if (img_level_4 != null) {
            img_level_4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyRatingQuestionView_.this.img_level_4();
                }

            }
            );
        }


    }

}
