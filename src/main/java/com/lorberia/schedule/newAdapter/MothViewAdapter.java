/*
 * Lists one day in the month view: the first uncount rows are to-do items and the rest are that
 * day's entries. onBindViewHolder fills each recycled row from its string map and wires every tap
 * to send, which posts a Message to the caller's handler. The caller owns and reloads the list.
 * addCalender and deleteCaledner only take the new counts and notify the view. Every swipe row
 * that has been bound is kept in swipeLinearLayouts, so opening one row can close all the others.
 */
package com.lorberia.schedule.newAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.widget.SwipeLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 月视图某一天的记事列表（MonthViewActivity）。行布局与首页列表相同（adapter_timeall_item_new0）。
 * 前 uncount 行是待办，其余是这天的记事，两段各在第一行显示段名。
 * 行操作发给 handler：what 0 打开、-1 长按（操作菜单）、2 勾选结束（arg2 0 勾上 / 1 取消）、
 * 3 删除、4 点日期（推迟）；arg1 是行在列表里的位置，obj 是这一行的 map。
 */
public class MothViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private ArrayList<Map<String, String>> list;
	private Handler handler;
	/**
	 * The number of to-do rows at the head of the list. Position 0 opens the to-do section and
	 * position uncount opens the day's section; both get a header.
	 */
	private int uncount;
	private int todaycount;
	private int tomorrowcount;
	private int inweekcount;
	private int outweekcount;
	private String localpath;
	private String outweekfag;
	private int width;
	/**
	 * Each swipe row that onBindViewHolder has seen, added once per row view. Views are recycled,
	 * so its size follows the number of holders created, not the length of the list.
	 */
	private ArrayList<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<SwipeLinearLayout>();

	/** 按 schRemark11 给内容加底色；0 不加 */
	private int[] colorss = {R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4, R.color.color_m_5};

	/**
	 * The list is held by reference, so the caller's later changes to it show here once a notify
	 * call is made.
	 */
	public MothViewAdapter(Context context, ArrayList<Map<String, String>> list, Handler handler, int uncount,
						   int todaycount, int tomorrowcount, int inweekcount, int outweekcount, String localpath,
						   String outweekfag, int width) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.uncount = uncount;
		this.todaycount = todaycount;
		this.tomorrowcount = tomorrowcount;
		this.inweekcount = inweekcount;
		this.outweekcount = outweekcount;
		this.localpath = localpath;
		this.outweekfag = outweekfag;
		this.width = width;
	}

	/**
	 * Replaces the counts after the caller has reloaded the list. Of these, binding reads only
	 * uncount, to place the section headers.
	 */
	private void setCounts(int uncount, int todaycount, int tomorrowcount, int inweekcount, int outweekcount,
						   String localpath, String outweekfag) {
		this.uncount = uncount;
		this.todaycount = todaycount;
		this.tomorrowcount = tomorrowcount;
		this.inweekcount = inweekcount;
		this.outweekcount = outweekcount;
		this.localpath = localpath;
		this.outweekfag = outweekfag;
	}

	/** 新增一行后（列表已重新加载）刷新 */
	public void addCalender(int position, Map<String, String> map, int uncount, int todaycount, int tomorrowcount,
							int inweekcount, int outweekcount, String localpath, String outweekfag) {
		setCounts(uncount, todaycount, tomorrowcount, inweekcount, outweekcount, localpath, outweekfag);
		// Every row is rebound, not just the new one, because header placement depends on uncount
		// and each listener captured its row's map at bind time.
		notifyItemInserted(position);
		notifyItemRangeChanged(0, list.size());
	}

	/** 删除一行后（列表已重新加载）刷新 */
	public void deleteCaledner(int position, int uncount, int todaycount, int tomorrowcount, int inweekcount,
							   int outweekcount, String localpath, String outweekfag) {
		setCounts(uncount, todaycount, tomorrowcount, inweekcount, outweekcount, localpath, outweekfag);
		// Same as in addCalender: a removal shifts rows, so all of them are rebound to refresh
		// headers and captured maps.
		notifyItemRemoved(position);
		notifyItemRangeChanged(0, list.size());
	}

	/** 换掉一行 */
	public void updateCalender(int position, Map<String, String> map) {
		// Writes into the caller's own list object, then rebinds only that row.
		list.set(position, map);
		notifyItemChanged(position);
	}

	/**
	 * Pulls a message from the system pool. arg1 carries the row position, arg2 an extra flag
	 * (only the checkbox uses it), obj the row map and what the action code.
	 */
	private void send(int position, Map<String, String> map, int what, int arg2) {
		Message message = Message.obtain();
		message.arg1 = position;
		message.arg2 = arg2;
		message.obj = map;
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_timeall_item_new0, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Holder h = (Holder) holder;
		final Map<String, String> map = list.get(position);
		// A recycled holder is bound many times, so the contains check keeps each swipe row in the
		// list only once.
		if (!swipeLinearLayouts.contains(h.sch_sl)) {
			swipeLinearLayouts.add(h.sch_sl);
		}
		// 一行滑开时收起其他行
		h.sch_sl.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
			@Override
			public void onDirectionJudged(SwipeLinearLayout layout, boolean isLeft) {
				// When the swipe is not to the left, every row gets scrollAuto(1), this one
				// included. When it is to the left, every row except the one being swiped does.
				for (SwipeLinearLayout item : swipeLinearLayouts) {
					if (!isLeft || item != layout) {
						item.scrollAuto(1);
					}
				}
			}
		});
		h.timeall_rela_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				h.sch_sl.scrollAuto(1);
				// getAdapterPosition gives the row's position now, not the one it had when bound,
				// so inserts and removes made since binding don't skew it.
				send(h.getAdapterPosition(), map, 0, 0);
			}
		});
		h.timeall_rela_right.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				h.sch_sl.scrollAuto(1);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				send(h.getAdapterPosition(), map, -1, 0);
				return true;
			}
		});
		h.timeall_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(h.getAdapterPosition(), map, 4, 0);
			}
		});
		h.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				h.sch_sl.scrollAuto(1);
				send(h.getAdapterPosition(), map, 3, 0);
			}
		});
		// 框本身被点时系统已经切换了勾选；点外面的布局时先切换
		h.select_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time a click on the box itself is handled, the box has already toggled.
				// So arg2 is 0 when it is now checked and 1 when it is now unchecked.
				send(h.getAdapterPosition(), map, 2, h.select_cb.isChecked() ? 0 : 1);
			}
		});
		h.select_cb_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the surrounding layout doesn't toggle the box, so it is toggled here
				// first and then the same arg2 rule applies.
				h.select_cb.setChecked(!h.select_cb.isChecked());
				send(h.getAdapterPosition(), map, 2, h.select_cb.isChecked() ? 0 : 1);
			}
		});

		// 段名：待办段和这天的记事段各自的第一行
		String schDate = map.get("schDate");
		// When uncount is 0 both tests meet at position 0, and it gets the date header because 0 <
		// 0 is false. substring(5) turns "yyyy-MM-dd" into "MM-dd". The else branch has to hide
		// the header because holders are recycled.
		if (position == 0 || position == uncount) {
			h.timeall_ll.setVisibility(View.VISIBLE);
			h.timeall_tv_daycount.setText(position < uncount ? context.getString(R.string.adapter_untask)
					: schDate.substring(5) + " " + DateUtil.Week(schDate));
		} else {
			h.timeall_ll.setVisibility(View.GONE);
		}

		boolean isEnd = "1".equals(map.get("schIsEnd"));
		// A to-do row is one with display time "0" and postpone "1". It shows the to-do label in
		// place of a time and never shows the postponed tag.
		boolean untask = "0".equals(map.get("schDisplayTime")) && "1".equals(map.get("schIsPostpone"));
		// 时间：待办、全天或 HH:mm（带提前量）
		if (untask) {
			h.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
		} else if ("0".equals(map.get("schDisplayTime"))) {
			h.timeall_tv_time.setText(context.getString(R.string.adapter_allday));
		} else {
			String before = beforeText(map.get("schBeforeTime"));
			// For example, schTime "08:30" with schBeforeTime "60" shows "08:30(-1h)". A lead time
			// not in beforeText's table shows just "08:30".
			h.timeall_tv_time.setText(before.isEmpty() ? map.get("schTime") : map.get("schTime") + "(" + before + ")");
		}
		h.timeall_tv_shun.setVisibility(!untask && "1".equals(map.get("schIsPostpone")) ? View.VISIBLE : View.GONE);
		h.timeall_tv_shun.setText(context.getString(R.string.adapter_shun));
		h.timeall_tv_shun.setBackgroundResource(isEnd ? R.drawable.tv_kuang_before : R.drawable.tv_kuang_aftertime);

		// 内容："#%" 开头的清单记事去掉标记；结束的划线变灰
		String content = map.get("schContent");
		// The length check leaves content that is exactly "#%" unchanged.
		if (content.length() > 2 && content.startsWith("#%")) {
			content = content.substring(2);
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		String remark11 = map.get("schRemark11");
		// A missing or empty value means no colour. Colour spans are added only to rows that are
		// not ended, and indexes above 2 also get white text.
		int colorIndex = remark11 == null || remark11.isEmpty() ? 0 : Integer.parseInt(remark11);
		if (!isEnd && colorIndex > 0) {
			builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(colorss[colorIndex])), 0,
					content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			if (colorIndex > 2) {
				builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		h.timeall_tv_content.setText(builder);
		// setFlags replaces all paint flags. So the other branch has to reset to ANTI_ALIAS_FLAG
		// alone to clear a strike-through left on a recycled view.
		if (isEnd) {
			h.timeall_tv_content.setTextColor(Color.parseColor("#7F7F7F"));
			h.timeall_tv_time.setTextColor(Color.parseColor("#7F7F7F"));
			h.timeall_tv_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			h.timeall_tv_content.setTextColor(Color.BLACK);
			h.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			h.timeall_tv_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			// 已过时间的未结束记事时间标红
			Date date = DateUtil.parseDateTime(schDate + " " + map.get("schTime"));
			// Only timed rows that are not ended can turn red. If the date and time don't parse to
			// a date, the normal colour stays.
			if (!untask && date != null && date.getTime() < System.currentTimeMillis()) {
				h.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.bg_red));
			}
		}
		// Done after the listeners are set. setChecked doesn't fire an OnClickListener, so binding
		// sends no message.
		h.select_cb.setChecked(isEnd);

		// 分类名（"未分类" 不显示）
		h.personstate_tv.setVisibility(View.GONE);
		String colorType = map.get("schColorType");
		if (colorType != null && !colorType.isEmpty() && !"0".equals(colorType)) {
			// Each bind with a category makes one database lookup. A category whose text is empty
			// or the "未分类" label stays hidden.
			Map<String, String> tag = App.getDBcApplication().QueryTagNameData(Integer.parseInt(colorType));
			if (!tag.get("ctgText").isEmpty() && !"未分类".equals(tag.get("ctgText"))) {
				h.personstate_tv.setText(tag.get("ctgText"));
				h.personstate_tv.setVisibility(View.VISIBLE);
			}
		}
		// Both this and the sender label are set in both cases, so a recycled row never keeps a
		// previous row's state.
		h.important_icon.setVisibility("1".equals(map.get("schIsImportant")) ? View.VISIBLE : View.GONE);
		// 好友发来的记事显示 "@名字"
		String recommendName = map.get("schcRecommendName");
		if (recommendName != null && !recommendName.isEmpty()) {
			h.comename_tv.setText("@" + recommendName);
			h.comename_tv.setVisibility(View.VISIBLE);
		} else {
			h.comename_tv.setVisibility(View.GONE);
		}
	}

	/** 提前提醒的分钟数写成简短后缀，如 60 → "-1h"；其他值不显示 */
	private static String beforeText(String minutes) {
		// A null lead time, like any value not listed, gives "", which the caller reads as "no
		// suffix".
		if (minutes == null) {
			return "";
		}
		switch (minutes) {
			case "5": return "-5";
			case "15": return "-15";
			case "30": return "-30";
			case "60": return "-1h";
			case "120": return "-2h";
			case "1440": return "-1d";
			case "2880": return "-2d";
			case "4320": return "-3d";
			case "7200": return "-5d";
			case "10080": return "-1w";
			case "21600": return "-3w";
			default: return "";
		}
	}

	/**
	 * Looks up each child view once per inflated row, so binding does no view searches.
	 */
	class Holder extends RecyclerView.ViewHolder {
		SwipeLinearLayout sch_sl;
		LinearLayout timeall_ll;
		TextView timeall_tv_daycount;
		LinearLayout timeall_rela_right;
		TextView timeall_tv_time;
		TextView timeall_tv_shun;
		TextView timeall_tv_content;
		TextView personstate_tv;
		TextView tv_delete;
		TextView comename_tv;
		CheckBox select_cb;
		LinearLayout select_cb_ll;
		ImageView important_icon;

		Holder(View view) {
			super(view);
			sch_sl = (SwipeLinearLayout) view.findViewById(R.id.sch_sl);
			timeall_ll = (LinearLayout) view.findViewById(R.id.timeall_ll);
			timeall_tv_daycount = (TextView) view.findViewById(R.id.timeall_tv_daycount);
			timeall_rela_right = (LinearLayout) view.findViewById(R.id.timeall_rela_right);
			timeall_tv_time = (TextView) view.findViewById(R.id.timeall_tv_time);
			timeall_tv_shun = (TextView) view.findViewById(R.id.timeall_tv_shun);
			timeall_tv_content = (TextView) view.findViewById(R.id.timeall_tv_content);
			personstate_tv = (TextView) view.findViewById(R.id.personstate_tv);
			tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			comename_tv = (TextView) view.findViewById(R.id.comename_tv);
			select_cb = (CheckBox) view.findViewById(R.id.select_cb);
			select_cb_ll = (LinearLayout) view.findViewById(R.id.select_cb_ll);
			important_icon = (ImageView) view.findViewById(R.id.important_icon);
		}
	}
}
