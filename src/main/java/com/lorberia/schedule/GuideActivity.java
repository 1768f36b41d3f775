/*
 * Shows the five guide drawables as full-screen pages in a ViewPager and closes after the user
 * swipes past the last one. init creates the adapter over mListViews, and addValues fills it.
 * onPageScrolled arms isOver, and onPageScrollStateChanged finishes once scrolling is idle.
 */
package com.lorberia.schedule;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberia.schedule.adapter.WelcomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动ViewPager的引导界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/** 资源Id */
	private int[] rInt = new int[] { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3, R.drawable.guide4, R.drawable.guide5 };
	// 页码
	private int pagerIndex = -1;
	// 是否结束
	private boolean isOver = false;
	// 滑动ViewPager控件
	private ViewPager welcome_vPager;
	/**
	 * Page views for WelcomeAdapter; the adapter holds this same list, so filling it and notifying
	 * shows the pages.
	 */
	private List<View> mListViews;
	private WelcomeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideactivity);
		init();
		addValues();
	}

	private void init() {
		welcome_vPager = (ViewPager) findViewById(R.id.welcome_vPager);
		welcome_vPager.setOnPageChangeListener(this);
		mListViews = new ArrayList<View>();
		adapter = new WelcomeAdapter(mListViews);
		welcome_vPager.setAdapter(adapter);
	}

	private void addValues() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		ImageView imageView;
		// One ImageView per drawable in rInt, sized to fill the pager.
		for (int i = 0; i < rInt.length; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(rInt[i]);
			mListViews.add(imageView);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// The guide closes only once a swipe past the last page has come to rest.
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			if (isOver) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// With 5 pages the last index is 4. The first callback at page 4 sets pagerIndex to 4, and
		// a further callback still at 4 sets isOver. Any other page resets pagerIndex to -1, but
		// isOver is never cleared.
		if (arg0 == rInt.length - 1) {
			if (pagerIndex == rInt.length - 1) {
				isOver = true;
			}
			pagerIndex = arg0;
		} else {
			pagerIndex = -1;
		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}

}
