/*
 * Pages a ViewPager through caller-built week views, each view serving as its own page key: it is
 * added to the container when instantiated, removed when destroyed and matched by identity.
 */
package com.lorberia.schedule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 横屏周视图的分页，每页是列表里的一个 View（一周）。
 */
public class WeekAdapter extends PagerAdapter {

	private List<View> mListViews;

	public WeekAdapter(List<View> mListViews) {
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

	/** 页面列表整体重建后，已显示的页也要重新取 */
	@Override
	public int getItemPosition(Object object) {
		// A view still in the list reports its new index; a view missing from a rebuilt list
		// reports POSITION_NONE, so the pager drops and re-creates that page.
		int index = mListViews.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
