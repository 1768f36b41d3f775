/*
 * Binds overdue, unfinished notes to swipeable rows inside a SwipeXListView. Each row has a left
 * part as wide as the list and a right part of mRightWidth pixels with three action buttons. Every
 * touch is reported to the handler through send, together with the row's map and index, and the
 * adapter changes no data itself. Before a right-side button is reported, the adapter asks the
 * list to hide the open right part.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.swipexlistview.SwipeXListView;

import java.util.List;
import java.util.Map;

/**
 * 过期未结束的记事列表。每行左边是日期时间和内容，向左滑出右边的“批注”“设为结束”“删除”。
 * 点击交给 handler，Message.what：1 点左边，2 长按左边，3 批注，4 设为结束/取消结束，-2 删除；
 * obj 是这一行的数据，arg1 是行号。点右边的按钮后收起这一行。
 */
public class NotCloseAdaper extends BaseAdapter {

	private Context context;
	/**
	 * Used for its current width when sizing rows, and to close an opened row.
	 */
	private SwipeXListView listView;
	private List<Map<String, String>> mList;
	private Handler handler;
	private int mRightWidth;

	public NotCloseAdaper(Context context, SwipeXListView listView, List<Map<String, String>> mList,
			Handler handler, int mRightWidth) {
		this.context = context;
		this.listView = listView;
		this.mList = mList;
		this.handler = handler;
		this.mRightWidth = mRightWidth;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewWapper viewWapper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notclose_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}
		// 复用的行可能是滑开的
		convertView.scrollTo(0, 0);
		final Map<String, String> mMap = mList.get(position);

		LinearLayout left = viewWapper.getLeft();
		LinearLayout right = viewWapper.getRight();
		// 左边占满列表宽，右边是滑出的宽度
		if (listView.getWidth() > 0) {
			left.setLayoutParams(new LinearLayout.LayoutParams(listView.getWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		right.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));

		String date = mMap.get("noticeDate");
		String time = mMap.get("alarmClockTime");
		// A missing date or time prints as empty, so the row shows the other value with a leading
		// or trailing space.
		viewWapper.getTime().setText((date == null ? "" : date) + " " + (time == null ? "" : time));
		viewWapper.getContent().setText(mMap.get("noticeContent"));
		// colorType "14" is treated as finished, so the same button offers to undo it. The handler
		// receives what 4 either way and must check colorType itself.
		viewWapper.getFinish().setText("14".equals(mMap.get("colorType")) ? "取消结束" : "设为结束");

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, mMap, position);
			}
		});
		// Returning true consumes the long press, so the click listener does not fire as well.
		left.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				send(2, mMap, position);
				return true;
			}
		});
		viewWapper.getNote().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the row before sending means it is not left open if the handler then
				// refreshes the list or removes the row.
				listView.hiddenRight();
				send(3, mMap, position);
			}
		});
		viewWapper.getFinish().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.hiddenRight();
				send(4, mMap, position);
			}
		});
		viewWapper.getDelete().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.hiddenRight();
				send(-2, mMap, position);
			}
		});
		return convertView;
	}

	private void send(int what, Map<String, String> mMap, int position) {
		// With no handler, every touch is silently ignored.
		if (handler == null) {
			return;
		}
		Message message = new Message();
		message.what = what;
		message.obj = mMap;
		// arg1 is the position at bind time; it matches obj only while the list has not changed
		// since the last refresh.
		message.arg1 = position;
		handler.sendMessage(message);
	}

	/**
	 * Looks up each child view on first access and caches it for the life of the recycled row.
	 */
	class ViewWapper {
		private View view;
		private LinearLayout notclose_ll_left, notclose_ll_right;
		private TextView notclose_tv_time, notclose_tv_content;
		private TextView notclose_tv_note, notclose_tv_finish, notclose_tv_delete;

		ViewWapper(View view) {
			this.view = view;
		}

		LinearLayout getLeft() {
			if (notclose_ll_left == null) {
				notclose_ll_left = (LinearLayout) view.findViewById(R.id.notclose_ll_left);
			}
			return notclose_ll_left;
		}

		LinearLayout getRight() {
			if (notclose_ll_right == null) {
				notclose_ll_right = (LinearLayout) view.findViewById(R.id.notclose_ll_right);
			}
			return notclose_ll_right;
		}

		TextView getTime() {
			if (notclose_tv_time == null) {
				notclose_tv_time = (TextView) view.findViewById(R.id.notclose_tv_time);
			}
			return notclose_tv_time;
		}

		TextView getContent() {
			if (notclose_tv_content == null) {
				notclose_tv_content = (TextView) view.findViewById(R.id.notclose_tv_content);
			}
			return notclose_tv_content;
		}

		TextView getNote() {
			if (notclose_tv_note == null) {
				notclose_tv_note = (TextView) view.findViewById(R.id.notclose_tv_note);
			}
			return notclose_tv_note;
		}

		TextView getFinish() {
			if (notclose_tv_finish == null) {
				notclose_tv_finish = (TextView) view.findViewById(R.id.notclose_tv_finish);
			}
			return notclose_tv_finish;
		}

		TextView getDelete() {
			if (notclose_tv_delete == null) {
				notclose_tv_delete = (TextView) view.findViewById(R.id.notclose_tv_delete);
			}
			return notclose_tv_delete;
		}
	}
}
