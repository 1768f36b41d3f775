/*
 * Caches a list row's inflated layout and its child views: get() reuses the holder stored in a
 * convertView's tag, or inflates a new row and tags it, and getView(id) finds a child once and
 * then serves it from a SparseArray.
 */
package com.lorberia.schedule.adapter.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用列表项 ViewHolder：第一次创建时填充布局并挂在 convertView 的 tag 上，
 * getView(id) 找过的子 View 会缓存起来
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * convertView 为空（或不是本类创建的）时新建，否则复用
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A recycled row whose tag holds anything other than a holder is inflated afresh rather
		// than cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
