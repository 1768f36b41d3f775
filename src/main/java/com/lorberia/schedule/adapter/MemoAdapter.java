/*
 * Binds memo rows into memo_item views, each showing the row's noticeContent with an editor area
 * and a delete control. Clicks are not handled here. They are forwarded to the one
 * onRightItemClickListener set through setOnRightItemClickListener, with the row position and 1
 * for the editor area or 2 for delete.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoAdapter extends BaseAdapter {
	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	private Context mContext;
	public Map<String, SoftReference<Bitmap>> imageCache; // 缓存

	public MemoAdapter(Context context, List<Map<String, String>> mList) {
		this.mContext = context;
		this.mList = mList;
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewWapper viewWapper = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.memo_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}

		Map<String, String> mMap = mList.get(position);
		// The delete control is set visible on every bind, whatever the row holds.
		viewWapper.getTvDelete().setVisibility(View.VISIBLE);
		viewWapper.getTvContent().setText(mMap.get("noticeContent"));

		// Listeners are replaced on every bind, so the captured final position matches the row the
		// recycled view now shows. With no listener set, taps do nothing.
		viewWapper.getLlEditor().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position,1);
				}

			}
		});

		viewWapper.getTvDelete().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position,2);
				}

			}
		});

		return convertView;
	}

	class ViewWapper {
		private View view;
		private TextView tv_content;
		private LinearLayout ll_editor;
		private TextView tv_delete;

		/**
		 * Looks up each child lazily with findViewById and keeps it for later binds.
		 */
		private ViewWapper(View view) {
			this.view = view;
		}

		private TextView getTvContent() {
			if (tv_content == null) {
				tv_content = (TextView) view.findViewById(R.id.tv_content);
			}
			return tv_content;
		}

		private TextView getTvDelete() {
			if (tv_delete == null) {
				tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			}
			return tv_delete;
		}

		private LinearLayout getLlEditor() {
			if (ll_editor == null) {
				ll_editor = (LinearLayout) view.findViewById(R.id.ll_editor);
			}
			return ll_editor;
		}
	}

	/**
	 * num tells which control was tapped: 1 for the ll_editor area, 2 for tv_delete.
	 */
	public static interface onRightItemClickListener {
		void onRightItemClick(View v, int position, int num);
	}

	/**
	 * Null until setOnRightItemClickListener is called. Because the click handlers read this field
	 * when tapped, it can be set or replaced after rows are bound.
	 */
	private onRightItemClickListener mListener = null;

	public void setOnRightItemClickListener(
			onRightItemClickListener listener) {
		mListener = listener;
	}

}
