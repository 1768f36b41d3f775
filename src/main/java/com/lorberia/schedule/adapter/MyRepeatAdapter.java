/*
 * Renders repeat-reminder rows stored as string maps and groups them by "key_tpDataType", placing
 * a group title above the first row of each run of equal types. The list must already be ordered
 * by type for each group to appear once. Each row is a horizontal pair: a left part as wide as the
 * screen and a right part of mRightWidth pixels that slides in when the row is scrolled sideways.
 * Clicks never change the data; they post the row's map to the handler through send, leaving edits
 * and deletes to the handler's owner.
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
import com.lorberia.schedule.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * “生活和重复”页的重复提醒列表（LocateRepeatNoticeTable 的行，键为 key_*）。
 * 列表按类型分组（key_tpDataType：1 每天、2 每周、3 每月、4 每年、10 重要日），每组第一行上方显示组名；
 * 带 key_useless 的是不足两行时补的空行，只显示“暂无”。
 * 每行左边是时间、内容和重复规则，向左滑出“编辑”“删除”。点击交给 handler，obj 是这一行：
 * what 0 删除，1 点左边，2 编辑。
 */
public class MyRepeatAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> mList;
	private Handler handler;
	/**
	 * Width in pixels of the sliding right part that holds the edit and delete buttons.
	 */
	private int mRightWidth;

	public MyRepeatAdapter(Context context, List<Map<String, String>> mList, Handler handler, int mRightWidth) {
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myrepeat, parent, false);
			holder = new ViewHolder();
			holder.myrepeat_group_tv = (TextView) convertView.findViewById(R.id.myrepeat_group_tv);
			holder.myrepeat_left_ll = (LinearLayout) convertView.findViewById(R.id.myrepeat_left_ll);
			holder.myrepeat_right_ll = (LinearLayout) convertView.findViewById(R.id.myrepeat_right_ll);
			holder.myrepeat_time_tv = (TextView) convertView.findViewById(R.id.myrepeat_time_tv);
			holder.myrepeat_content_tv = (TextView) convertView.findViewById(R.id.myrepeat_content_tv);
			holder.myrepeat_rule_tv = (TextView) convertView.findViewById(R.id.myrepeat_rule_tv);
			holder.myrepeat_edit_tv = (TextView) convertView.findViewById(R.id.myrepeat_edit_tv);
			holder.myrepeat_delete_tv = (TextView) convertView.findViewById(R.id.myrepeat_delete_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的行可能是滑开的
		convertView.scrollTo(0, 0);
		final Map<String, String> mMap = mList.get(position);
		String type = mMap.get("key_tpDataType");

		// 左边占满屏宽，右边是滑出的宽度
		holder.myrepeat_left_ll.setLayoutParams(new LinearLayout.LayoutParams(
				context.getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
		holder.myrepeat_right_ll.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// A row with no type always shows a title, and groupName gives that title as empty text.
		boolean firstOfGroup = position == 0 || type == null
				|| !type.equals(mList.get(position - 1).get("key_tpDataType"));
		holder.myrepeat_group_tv.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
		holder.myrepeat_group_tv.setText(groupName(type));

		// Placeholder rows show "暂无" and hide the right-side buttons, so nothing can be edited or
		// deleted from them; INVISIBLE keeps their space.
		if (mMap.containsKey("key_useless")) {
			holder.myrepeat_time_tv.setText("");
			holder.myrepeat_content_tv.setText("暂无");
			holder.myrepeat_rule_tv.setText("");
			holder.myrepeat_right_ll.setVisibility(View.INVISIBLE);
		} else {
			holder.myrepeat_time_tv.setText(mMap.get("key_tpTime"));
			String content = mMap.get("key_tpContent");
			// A starred row gets a leading star, and a "key_tpOpenState" of "0" appends a paused
			// note to the rule. Both are recomputed on every bind so that recycled rows do not
			// keep them.
			if ("1".equals(mMap.get("key_tpIsStarred"))) {
				content = "★" + content;
			}
			holder.myrepeat_content_tv.setText(content);
			String rule = rule(mMap);
			if ("0".equals(mMap.get("key_tpOpenState"))) {
				rule = rule + "  已暂停";
			}
			holder.myrepeat_rule_tv.setText(rule);
			holder.myrepeat_right_ll.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind so they capture the current row's map, not the one the
		// recycled view first showed.
		holder.myrepeat_left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, mMap);
			}
		});
		holder.myrepeat_edit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, mMap);
			}
		});
		holder.myrepeat_delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(0, mMap);
			}
		});
		return convertView;
	}

	private void send(int what, Map<String, String> mMap) {
		Message message = new Message();
		message.what = what;
		message.obj = mMap;
		handler.sendMessage(message);
	}

	/**
	 * Unknown or null types give an empty title.
	 */
	private static String groupName(String type) {
		if ("1".equals(type)) {
			return "每天";
		} else if ("2".equals(type)) {
			return "每周";
		} else if ("3".equals(type)) {
			return "每月";
		} else if ("4".equals(type)) {
			return "每年";
		} else if ("10".equals(type)) {
			return "重要日";
		}
		return "";
	}

	/** 每周X / 每月N日 / 每年MM-dd（农历显示农历日期）/ 重要日的日期 */
	private static String rule(Map<String, String> mMap) {
		String type = mMap.get("key_tpDataType");
		String date = mMap.get("key_tpDate");
		if ("1".equals(type)) {
			return "每天";
		} else if ("2".equals(type)) {
			// Weekly rows take the weekday from key_tpDate. DAY_OF_WEEK counts from Sunday = 1, so
			// a Wednesday (4) picks index 3, "三". A missing date, or a parse result of null, gives
			// just "每周".
			Date d = date == null ? null : DateUtil.parseDate(date);
			if (d == null) {
				return "每周";
			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			return "每周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
		} else if ("3".equals(type)) {
			// Monthly rows print key_tpDay between the prefix and the suffix; for example, "15"
			// gives 每月15日.
			return "每月" + mMap.get("key_tpDay") + "日";
		} else if ("4".equals(type)) {
			String lc = mMap.get("key_tpLcDate");
			// A non-empty lunar date wins. Otherwise characters 5 to 9 of a "yyyy-MM-dd..." date
			// give MM-dd, and a shorter or missing date leaves just "每年".
			if (lc != null && !"".equals(lc)) {
				return "每年农历" + lc;
			}
			return "每年" + (date != null && date.length() >= 10 ? date.substring(5, 10) : "");
		}
		// Important days, and any other type, show the raw date, or nothing if it is missing.
		return date == null ? "" : date;
	}

	static class ViewHolder {
		TextView myrepeat_group_tv;
		LinearLayout myrepeat_left_ll, myrepeat_right_ll;
		TextView myrepeat_time_tv, myrepeat_content_tv, myrepeat_rule_tv;
		TextView myrepeat_edit_tv, myrepeat_delete_tv;
	}
}
