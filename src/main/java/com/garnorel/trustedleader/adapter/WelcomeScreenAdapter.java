/*
 * Feeds a pager one page per WelcomeScreenInfo, building the page in instantiateItem and removing
 * it in destroyItem. Each page takes its title and content from the list and its background from
 * LoadscreenActivity.sBitmaps, keyed by the position as a string, so page 2 looks up "2". The page
 * view itself is the key object handed back to the pager, which is what isViewFromObject relies
 * on.
 */
package com.garnorel.trustedleader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.activity.LoadscreenActivity;
import com.garnorel.trustedleader.model.WelcomeScreenInfo;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import java.util.List;

/**
 * The welcome pages. A page's background is the bitmap the splash cached under its index as text;
 * the cache keeps only a few, so it may be absent.
 */
public class WelcomeScreenAdapter extends PagerAdapter {

	private Context mContext;
	private List<WelcomeScreenInfo> mWelcomeScreens;

	public WelcomeScreenAdapter(Context context, List<WelcomeScreenInfo> welcomeScreens) {
		mContext = context;
		mWelcomeScreens = welcomeScreens;
	}

	@Override
	public int getCount() {
		return mWelcomeScreens.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so comparing identities is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(mContext).inflate(R.layout.item_welcome_page, container, false);
		WelcomeScreenInfo info = mWelcomeScreens.get(position);
		TextView tv_title = (TextView) page.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) page.findViewById(R.id.tv_content);
		tv_title.setText(info.getTitle());
		tv_content.setText(info.getContent());
		GarnoRelFunctions.SetViewTextSize(tv_title, mContext, R.dimen.textLarge);
		GarnoRelFunctions.SetViewTextSize(tv_content, mContext, R.dimen.textMedium);
		// A missing bitmap leaves the layout's own image in place instead of failing.
		Bitmap background = LoadscreenActivity.sBitmaps.get(String.valueOf(position));
		if (background != null) {
			((ImageView) page.findViewById(R.id.img_background)).setImageBitmap(background);
		}
		// The pager expects the page added to the container here; destroyItem removes the same
		// object.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so the cast holds.
		container.removeView((View) object);
	}
}
