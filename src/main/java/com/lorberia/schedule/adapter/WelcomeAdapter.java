/*
 * Pages a ViewPager through guide-page views, each view serving as its own page key: added to the
 * container when instantiated, removed when destroyed, matched by identity. The default
 * getItemPosition is kept, so pages already shown are not re-fetched when the list changes.
 */
package com.lorberia.schedule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 欢迎页的引导图分页，每页是列表里的一个 View。
 */
public class WelcomeAdapter extends PagerAdapter {

	private List<View> mListViews;

	public WelcomeAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
