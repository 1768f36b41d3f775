/*
 * Lists notices grouped by day, showing a date header with the weekday only on the first row of
 * each run of equal noticeDate values. Each row is compared only with the row before it, so the
 * list must be sorted by date for every day to get a single header. Each row's title shows the
 * notice content after a dash.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ForDayAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;
	private Context context;

	public ForDayAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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

		View view = convertView;
		ViewWapper viewWapper;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.forday_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}

		TextView forday_item_time = viewWapper.getForDayTvTime();
		TextView forday_item_title = viewWapper.getForDayTvTitle();
		@SuppressWarnings("unused")
		CheckBox forday_item_cb = viewWapper.getForDayCb();
		Map<String, String> mMap = mList.get(position);

		// noticeDate must be in yyyy-MM-dd form; a value that fails to parse is logged and the
		// header text is left unchanged.
		String ymd = mMap.get("noticeDate");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// With dates A, A, B, the header shows on rows 0 and 2 and is hidden on row 1.
			if (position == 0) {
				forday_item_time.setVisibility(View.VISIBLE);
				forday_item_time.setText(ymd + " "
						+ getWeekOfDate(sdf.parse(ymd)));
			} else if (ymd.equals(mList.get(position - 1).get("noticeDate"))) {
				forday_item_time.setVisibility(View.GONE);
			} else {
				forday_item_time.setVisibility(View.VISIBLE);
				forday_item_time.setText(ymd + " "
						+ getWeekOfDate(sdf.parse(ymd)));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		forday_item_title.setText("- " + mMap.get("noticeContent"));

		return view;
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes this
	 * Sunday-first array; a Wednesday gives 4 - 1 = 3.
	 */
	private String getWeekOfDate(Date sdate) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sdate);
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDaysName[intWeek];
	}

	/**
	 * Caches each child view after its first lookup so that recycled rows skip findViewById.
	 */
	class ViewWapper {
		private View view, forday_item_line;
		private TextView forday_item_time, forday_item_title;
		private CheckBox forday_item_cb;

		private ViewWapper(View view) {
			this.view = view;
		}

		private TextView getForDayTvTime() {
			if (null == forday_item_time) {
				forday_item_time = (TextView) view
						.findViewById(R.id.forday_item_time);
			}
			return forday_item_time;
		}

		private TextView getForDayTvTitle() {
			if (null == forday_item_title) {
				forday_item_title = (TextView) view
						.findViewById(R.id.forday_item_title);
			}
			return forday_item_title;
		}

		private CheckBox getForDayCb() {
			if (null == forday_item_cb) {
				forday_item_cb = (CheckBox) view
						.findViewById(R.id.forday_item_cb);
			}
			return forday_item_cb;
		}

		private View geForDayLine() {
			if (null == forday_item_line) {
				forday_item_line = view.findViewById(R.id.forday_item_line);
			}
			return forday_item_line;
		}
	}
}
