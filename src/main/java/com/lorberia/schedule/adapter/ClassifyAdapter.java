/*
 * Binds a list of tag maps to rows of R.layout.classify_item, showing each map's "tagName" and a
 * check mark on rows that contain an "isCheck" key. getView reuses recycled rows through the
 * ViewWapper stored as the view tag, so each row looks up its two child views at most once.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.util.List;
import java.util.Map;

/**
 * 选分类（标签）的列表：每行是标签名（"tagName"），带 "isCheck" 键的行（日程当前的分类）显示勾。
 */
public class ClassifyAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;

	public ClassifyAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewWapper viewWapper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}
		Map<String, String> mMap = mList.get(position);
		viewWapper.getName().setText(mMap.get("tagName"));
		// Only the presence of "isCheck" matters, not its value; INVISIBLE rather than GONE keeps
		// the mark's space reserved on unchecked rows.
		viewWapper.getCheck().setVisibility(mMap.containsKey("isCheck") ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewWapper {
		private View view;
		private TextView classify_tv_name;
		private ImageView classify_iv_check;

		ViewWapper(View view) {
			this.view = view;
		}

		/**
		 * Looks the view up on the first call and caches it, since the wrapper lives as long as
		 * the recycled row.
		 */
		TextView getName() {
			if (classify_tv_name == null) {
				classify_tv_name = (TextView) view.findViewById(R.id.classify_tv_name);
			}
			return classify_tv_name;
		}

		ImageView getCheck() {
			if (classify_iv_check == null) {
				classify_iv_check = (ImageView) view.findViewById(R.id.classify_iv_check);
			}
			return classify_iv_check;
		}
	}
}
