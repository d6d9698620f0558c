/*
 * Shows a dialog that pages through a list of quotes passed in the intent bundle, one fragment per
 * quote, under a title taken from the bundle's quote name. A page indicator tracks the current
 * page when there is more than one quote.
 */
package com.garnorel.trustedleader.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.fragment.FragmentQuote_;
import com.garnorel.trustedleader.model.Quote;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.MyTabPostionView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_quote)
public class QuoteActivity extends BaseDialogActivity{

    /**
     * Bundle keys read by getData: LIST_QUOTE must hold a serializable List of Quote and
     * QUOTE_NAME the title string.
     */
    public static String LIST_QUOTE = "ListQuote";
    public static String QUOTE_NAME = "QuoteName";

    @ViewById
    LinearLayout ln_root;

    @ViewById
    LinearLayout ln_child;

    @ViewById
    TextView tv_quote;

    @ViewById
    MyTabPostionView tab_position;

    @ViewById
    ViewPager view_pager;

    private List<Quote> mLQuote = null;
    private String quoteName;
    @AfterViews
    void init(){
        setDialogSize(ln_root, 87.5F, 74.03F);

        setTextSize();
        setFinishOnTouchOutside(false);

        getData();

        showData();
    }

    private void getData(){
        try{
            // Both reads share one try block; a failure leaves the field being read, and any field
            // after it, null.
            mLQuote = (List<Quote>)getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getSerializable(LIST_QUOTE);
            quoteName = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getString(QUOTE_NAME);
        }catch (Exception e){

        }
    }

    private void showData(){
        tv_quote.setText(quoteName);
        // Selecting and focusing the title lets a TextView set to marquee ellipsizing scroll a
        // long name.
        tv_quote.setSelected(true);
        tv_quote.requestFocus();
        FragmentManager fm = getFragmentManager();
        // The adapter reads mLQuote on each call, so the page count and pages follow that list.
        // getItem builds a fresh FragmentQuote_ for each position and hands it the quote at that
        // index.
        FragmentPagerAdapter quoteFragmentPagerAdapter = new FragmentPagerAdapter(fm) {

            @Override
            public int getCount() {
                return mLQuote.size();
            }

            @Override
            public Fragment getItem(int pos) {
                FragmentQuote_ fragmentQuote_ = new FragmentQuote_();
                fragmentQuote_.setData(mLQuote.get(pos));
                return fragmentQuote_;
            }
        };

        view_pager.setAdapter(quoteFragmentPagerAdapter);
        tab_position.setTabAlpha(1f);

        // With zero or one quote the indicator gets no selection and no page listener is attached.
        // With three quotes it starts as (3, 0), and moving to the last page sets (3, 2).
        if(mLQuote != null && mLQuote.size() > 1){
            tab_position.setSeletedTab(mLQuote.size(), 0);
            view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float offset, int offsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    tab_position.setSeletedTab(mLQuote.size(), pos);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void setTextSize(){
        GarnoRelFunctions.SetViewTextSize(tv_quote, this, R.dimen.textLarge);
    }

    @Click
    void lnClose(){
        finish();
    }
}
