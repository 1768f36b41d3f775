/*
 * Binds a list of schedule rows, each a string map, into list items that group rows under date
 * headers for today, tomorrow and other days. Each item shows the time with its reminder lead, a
 * relative-time label, lunar text, a repeat or recommender label and status badges. One row also
 * carries an expander for rows beyond the week. getView does all the work: each time row 0 is
 * bound it re-queries the out-of-week rows and recounts the list into section sizes, and later
 * rows use those sizes to place the date header and the expander. Taps go through setOnclick as
 * Messages to the caller's Handler, while the completion box and the expander also update the row
 * map or a stored flag locally. setData swaps the row list and setNewState replaces the new-marker
 * data, and both trigger a redraw.
 */
package com.lorberia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.my160920.SwipeLayout;
import com.lorberia.schedule.my160920.bean.LyNewNumBean;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every row map must hold schDate, schBeforeTime, schOpenState, schcRecommendId and schAID as
 * usable strings: getView dereferences or parses them without checks, so a missing or non-numeric
 * value throws while the row is being bound.
 */
public class MyScheduleNewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> mList;
	/**
	 * Receives every forwarded tap through sendMessage, so the receiver runs after the click
	 * listener has returned, on the thread of the handler's looper.
	 */
	private Handler handler;
	/**
	 * Section sizes: uncount for today's rows with schDisplayTime "0" and schIsPostpone "1",
	 * todaycount for the rest of today, then tomorrow, in-week and out-of-week rows. The
	 * constructor seeds them; each bind of row 0 recomputes them, and later rows use whatever the
	 * last recount left to place the header and the expander.
	 */
	int uncount = 0, todaycount = 0, tomorrowcount = 0, inweekcount = 0, outweekcount = 0;
	/**
	 * localpath picks the tint of the header's weekday and lunar text: "0" gives grey #7F7F7F, any
	 * other non-empty value white, and an empty string the white colour resource. outweekfag "1"
	 * keeps the expander hidden on every row.
	 */
	String localpath = "0", outweekfag = "0";
	int width = 0;
	/**
	 * Bound to the "userFile" preferences; only the expander tap writes through it.
	 */
	SharedPrefUtil sharedPrefUtil = null;
	/**
	 * Starts empty and is replaced by the query made when row 0 binds; if that query throws, the
	 * previous list stays, so outweekcount keeps the last successful size.
	 */
	List<Map<String, String>> outweekList = null;
	/**
	 * Adapter-owned copy filled by setNewState; it decides whether a recommended row shows the
	 * new-dot image.
	 */
	private List<LyNewNumBean.ListBean> listBeanList;


	private String S4 = "GT-I9500";

	/**
	 * The row list is kept by reference, so changes the caller makes to it show on the next
	 * redraw. The count arguments only matter until row 0 is first bound and recounts them.
	 */
	public MyScheduleNewAdapter(Context context, List<Map<String, String>> list, Handler handler, int uncount, int today, int tomorrow, int inweek, int outweek, String localpath, String outweekfag, int width) {
		this.listBeanList = new ArrayList<>();
		this.context = context;
		this.mList = list;
		this.handler = handler;
		this.uncount = uncount;
		this.todaycount = today;
		this.tomorrowcount = tomorrow;
		this.inweekcount = inweek;
		this.outweekcount = outweek;
		this.localpath = localpath;
		this.outweekfag = outweekfag;
		this.width = width;
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		outweekList = new ArrayList<Map<String, String>>();

	}

	/**
	 * Packs one tap into a pooled Message: what is the action code, arg1 the row position, arg2
	 * the completion flag and obj the row map itself. Codes used here are 0 for the right-hand
	 * panel, 4 for the date header, 3 for delete, 2 for the completion box (arg2 0 when it ends up
	 * checked, 1 when unchecked) and 5 for the beyond-a-week expander.
	 */
	private void setOnclick(int position, Map<String, String> calendar, int action,
			int isend) {
		Message msg = Message.obtain();
		msg.arg1 = position;
		msg.arg2 = isend;
		msg.obj = calendar;
		msg.what = action;
		handler.sendMessage(msg);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView or getItem for one;
		// getItem itself has no null check.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so after setData the same id may name a different schedule.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// Rows are inflated only when the list offers no recycled view; a reused view keeps every
		// visibility, colour and text set for its previous row, so the binding below has to set
		// each view it depends on along every path.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout params declared on the item's root
			// view, and the ListView applies its own when it adds the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_timeall_item_new, null, false);
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
			// Each newly inflated SwipeLayout is passed to SwipeLayout's static addSwipeView once;
			// recycled views skip this step.
			SwipeLayout.addSwipeView(holder.swipeLayout);
			holder.top_ll = (LinearLayout) convertView.findViewById(R.id.top_ll);
			holder.timeall_ll = (LinearLayout) convertView.findViewById(R.id.timeall_ll);

			holder.timeall_tv_month = (TextView) convertView.findViewById(R.id.timeall_tv_month);
			holder.timeall_tv_week = (TextView) convertView.findViewById(R.id.timeall_tv_week);
			holder.timeall_tv_daycount = (TextView) convertView.findViewById(R.id.timeall_tv_daycount);
			holder.timeall_rela_right = (LinearLayout) convertView.findViewById(R.id.timeall_rela_right);
			holder.timeall_tv_time = (TextView) convertView.findViewById(R.id.timeall_tv_time);
			holder.timeall_tv_shun = (TextView) convertView.findViewById(R.id.timeall_tv_shun);
			holder.timeall_tv_lastday = (TextView) convertView.findViewById(R.id.timeall_tv_lastday);
			holder.timeall_tv_content = (TextView) convertView.findViewById(R.id.timeall_tv_content);
			holder.personstate_tv = (TextView) convertView.findViewById(R.id.personstate_tv);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.guoqi_img = (ImageView) convertView.findViewById(R.id.guoqi_img);
			holder.comename_tv = (TextView) convertView.findViewById(R.id.comename_tv);
			holder.datebackground_ll = (LinearLayout) convertView.findViewById(R.id.datebackground_ll);
			holder.select_cb = (CheckBox) convertView.findViewById(R.id.select_cb);
			holder.timeall_tv_nongli = (TextView) convertView.findViewById(R.id.timeall_tv_nongli);
			holder.bottom_month = (TextView) convertView.findViewById(R.id.bottom_month);
			holder.bottom_week = (TextView) convertView.findViewById(R.id.bottom_week);
			holder.select_cb_ll = (LinearLayout) convertView.findViewById(R.id.select_cb_ll);
			holder.outweek_ll = (LinearLayout) convertView.findViewById(R.id.outweek_ll);
			holder.outweekcount_tv = (TextView) convertView.findViewById(R.id.outweekcount_tv);
			holder.newcome_ll = (LinearLayout) convertView.findViewById(R.id.newcome_ll);
			holder.newcome_tv = (TextView) convertView.findViewById(R.id.newcome_tv);
			holder.timeall_after = (TextView) convertView.findViewById(R.id.timeall_after);
			holder.new_img = (ImageView) convertView.findViewById(R.id.new_img);
			// The holder rides on the view's tag so reuse skips every findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// map and mMap are the same object as the list entry, so writes through either change the
		// caller's list in place.
		final Map<String, String> map = mList.get(position);
		final Map<String, String> mMap = map;
		// Listeners are replaced on every bind, so a recycled view reports its current position
		// and row rather than those of the row it showed before.
		holder.timeall_rela_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position, mMap, 0, 0);
			}
		});

		holder.timeall_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position, mMap, 4, 0);
			}
		});

		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position, mMap, 3, 0);
			}
		});

		// Tapping the area around the box does not toggle it, so this toggles it first, as a tap on
		// the box does. The handler then reads the new state, sends it and restyles the row. The
		// checked case sends arg2 0 and writes "0" to schIsEnd in the row map. The unchecked case
		// sends 1 and writes "1".
		holder.select_cb_ll.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Log.e("TAG", mMap.get("schIsEnd") + "  list:" + mList.get(position).get("schIsEnd"));
				holder.select_cb.setChecked(!holder.select_cb.isChecked());
				if (holder.select_cb.isChecked()) {// 完成
					setOnclick(position, mMap, 2, 0);
					// mList is read again when the click happens. Until setData swaps the list
					// this is the same map as mMap, so the two puts write one entry; after a swap
					// it is the new list's row at this index.
					mList.get(position).put("schIsEnd", "0");
					mMap.put("schIsEnd", "0");
					if ("1".equals(mMap.get("schIsImportant"))) {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
					} else {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
					}
					holder.timeall_tv_content.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.bottom_month.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.bottom_week.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					// setFlags replaces the whole flag set, so strike-through and anti-aliasing
					// are set together; the other branch clears the strike by setting
					// anti-aliasing alone.
					holder.timeall_tv_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);
				} else { // 未完成
					// The unchecked case mirrors the checked one: normal or important background
					// by schIsImportant, mingtian_color time and date labels, black content and no
					// strike-through.
					setOnclick(position, mMap, 2, 1);
					mList.get(position).put("schIsEnd", "1");
					mMap.put("schIsEnd", "1");
					if ("1".equals(mMap.get("schIsImportant"))) {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
					} else {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
					}
					holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.mingtian_color));
					holder.bottom_month.setTextColor(context.getResources().getColor(R.color.mingtian_color));
					holder.bottom_week.setTextColor(context.getResources().getColor(R.color.mingtian_color));
					holder.timeall_tv_content.setTextColor(Color.BLACK);
					holder.timeall_tv_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				}
			}
		});

		// A CheckBox flips its own state before its click listener runs, so isChecked already
		// returns the new state here, unlike the surrounding area's listener which must flip it by
		// hand.
		holder.select_cb.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Log.e("TAG", mMap.get("schIsEnd") + "  list:" + mList.get(position).get("schIsEnd"));
				if (holder.select_cb.isChecked()) {// 完成
					setOnclick(position, mMap, 2, 0);
					mList.get(position).put("schIsEnd", "0");
					mMap.put("schIsEnd", "0");
					if ("1".equals(mMap.get("schIsImportant"))) {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
					} else {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
					}
					holder.timeall_tv_content.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.bottom_month.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.bottom_week.setTextColor(context.getResources().getColor(R.color.endtextcolor));
					holder.timeall_tv_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);
					holder.select_cb.setChecked(true);
				} else { // 未完成
					setOnclick(position, mMap, 2, 1);
					mList.get(position).put("schIsEnd", "1");
					mMap.put("schIsEnd", "1");
					if ("1".equals(mMap.get("schIsImportant"))) {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
					} else {
						holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
					}
					holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.mingtian_color));
					holder.bottom_month.setTextColor(context.getResources().getColor(R.color.mingtian_color));
					holder.bottom_week.setTextColor(context.getResources().getColor(R.color.mingtian_color));
					holder.timeall_tv_content.setTextColor(Color.BLACK);
					holder.timeall_tv_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					holder.select_cb.setChecked(false);
				}
			}
		});

		// Sends action 5, then stores outWeekfag "1" in the userFile preferences and in
		// outweekfag, so every later bind of this adapter hides the expander; hiding the two views
		// here makes the change show at once without a redraw.
		holder.outweek_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnclick(position, mMap, 5, 0);
				sharedPrefUtil.putString(context, "userFile", "outWeekfag", "1");
				outweekfag = "1";
				holder.outweek_ll.setVisibility(View.GONE);
				holder.outweekcount_tv.setVisibility(View.GONE);
			}
		});

		String schState = map.get("schDisplayTime");
		String schIsPostpone = map.get("schIsPostpone");
		String realTime = map.get("schTime");
		String schIsEnd = map.get("schIsEnd");
		// Integer.parseInt throws NumberFormatException when schBeforeTime is missing or not a
		// plain integer, which aborts the whole bind.
		int schBeforeTime = Integer.parseInt(map.get("schBeforeTime"));
		String isImportant = map.get("schIsImportant");

		// One calendar is stepped forward to give three stamps: now, one day ahead and eight days
		// ahead, because the second step adds seven to the already advanced day. The default
		// lenient calendar carries overflow into the next month, so on a month's last day the
		// first step lands on day 1 of the following month.
		Calendar mCalendar = Calendar.getInstance();

		Date date = new Date();
		mCalendar.setTime(date);
		// Only the first ten characters of these stamps are compared with schDate, so that prefix
		// and schDate must share one date layout for the today and tomorrow tests to match.
		String todaytime = DateUtil.formatDateTime(mCalendar.getTime());

		mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
		String tomorrowtime = DateUtil.formatDateTime(mCalendar.getTime());

		mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + 7);
		String inweektime = DateUtil.formatDateTime(mCalendar.getTime());

		// Binding row 0 refreshes the shared counts; rows bound without a fresh pass through row 0
		// use the older values.
		if (position == 0) {
			try {
				// Only the size of this query's result is used, as the number on the expander. A
				// failed query is just printed and binding continues with the previous list.
				outweekList = App.getDBcApplication().queryAllSchData(5, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (outweekList != null && outweekList.size() > 0) {
				outweekcount = outweekList.size();
			} else {
				outweekcount = 0;
			}

			// The scan puts each row in at most one bucket: a row dated today goes to undo when
			// schDisplayTime is "0" and schIsPostpone is "1", otherwise to today; a row dated
			// tomorrow goes to tomorrow; a later row may go to inweek. Rows dated before today
			// fall in no bucket.
			if (mList != null && mList.size() > 0) {
				int undo = 0, today = 0, tomorrow = 0, inweek = 0;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).get("schDate").equals(todaytime.substring(0, 10))) {
						if ("0".equals(mList.get(i).get("schDisplayTime")) && "1".equals(mList.get(i).get("schIsPostpone"))) {
							undo++;
						} else {
							today++;
						}
					} else if (mList.get(i).get("schDate").equals(tomorrowtime.substring(0, 10))) {
						tomorrow++;
					} else if (DateUtil.parseDate(inweektime.substring(0, 10)).getTime() >= DateUtil.parseDate(mList.get(i).get("schDate"))
							.getTime() && DateUtil.parseDate(mList.get(i).get("schDate")).getTime() > DateUtil.parseDate(tomorrowtime).getTime()) {
						// In-week means the date is no later than the day eight days ahead and
						// later than the value parsed from tomorrowtime. With today on day 10 of a
						// month, rows dated 12 through 18 count and a row on day 19 does not.
						inweek++;
					}
				}
				// The counts change only when the list is non-empty, so an empty list keeps the
				// previous values, while outweekcount above is refreshed either way.
				uncount = undo;
				todaycount = today;
				tomorrowcount = tomorrow;
				inweekcount = inweek;
			}
		}
		Long schDate2 = 0L;
		String schTime = map.get("schDate");
		String schTimeTime = map.get("schTime");

		// schDate and schTime are joined with a space and parsed as one stamp; its millis feed
		// both the relative-time fields and the overdue check.
		Date stringDate = DateUtil.parseDateTime(schTime + " " + schTimeTime);

		schDate2 = stringDate.getTime();

		// Takes the second and third dash-separated fields, so a schDate shaped YYYY-MM-DD shows
		// as MM-DD in the header; a value with fewer than two dashes throws
		// ArrayIndexOutOfBoundsException.
		String substring = schTime.split("-")[1];
		String substring2 = schTime.split("-")[2];
		// This starting value never survives: the switch assigns tian on every case, including the
		// default.
		String tian = "" + context.getResources().getColor(R.color.mingtian_color);
		// Turns the reminder lead in minutes into a short suffix: 5, 15 and 30 stay minute counts,
		// 60 and 120 become hours, 1440 and 2880 days, and 10080 one week. Zero and any unlisted
		// value map to "0", which means no suffix below.
		switch (schBeforeTime) {
			case 0:
				tian = "0";
				break;
			case 5:
				tian = "-5";
				break;
			case 15:
				tian = "-15";
				break;
			case 30:
				tian = "-30";
				break;
			case 60:
				tian = "-" + "1" + "h";
				break;
			case 120:
				tian = "-" + "2" + "h";
				break;
			case 1440:
				tian = "-" + "1" + "d";
				break;
			case 2880:
				tian = "-" + "2" + "d";
				break;
			case 10080:
				tian = "-" + "1" + "w";
				break;

			default:
				tian = "0";
				break;
		}

		// A row whose schIsEnd is "1" uses the grey hex #7F7F7F; every other row gets the decimal
		// integer form of the mingtian_color resource, whichever of the three date tests matches,
		// since all three assign the same value.
		String color = " ";
		String downc = "";
		// selectstate is the background of the postponed marker: tv_kuang_before when schIsEnd is
		// "1", tv_kuang_aftertime otherwise.
		int selectstate = R.drawable.tv_kuang_aftertime;
		if ("1".equals(schIsEnd)) {
			color = "#7F7F7F";
			selectstate = R.drawable.tv_kuang_before;
		} else {
			if (todaytime.substring(0, 10).equals(schTime)) {
				color = context.getResources().getColor(R.color.mingtian_color) + "";
			} else if (tomorrowtime.substring(0, 10).equals(schTime)) {
				color = context.getResources().getColor(R.color.mingtian_color) + "";
			} else {
				color = context.getResources().getColor(R.color.mingtian_color) + "";
			}

		}
		// Builds the HTML for the time label. With schTime "09:30" and a lead of 15 the text reads
		// 09:30(-15); with lead 0 or an unlisted lead only 09:30 appears.
		if (tian.equals("0")) {
			tian = "<font color='" + color + "' size='5px'>" + schTimeTime + "</font>";
		} else {
			tian = "<font color='" + color + "' size='5px'>" + schTimeTime + "(" + tian + ")" + "</font>";
		}

		// quantian is the all-day label and downc the postponed marker text, both wrapped in the
		// same colour as the time label.
		String quantian = "<font color='" + color + "' size='5px'>" + context.getString(R.string.adapter_allday) + "</font>";
		downc = "<font color='" + color + "'>" + context.getString(R.string.adapter_shun) + "</font>";
		holder.timeall_tv_content.setText(map.get("schContent"));

		// Color.parseColor accepts the hex form, which color holds only in this branch; the other
		// branch takes colours from resources and never parses color.
		if ("1".equals(schIsEnd)) {
			holder.timeall_tv_content.setTextColor(Color.parseColor(color));
			holder.timeall_tv_time.setTextColor(Color.parseColor(color));
			holder.bottom_month.setTextColor(Color.parseColor(color));
			holder.bottom_week.setTextColor(Color.parseColor(color));
			holder.timeall_tv_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);

		} else {
			holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			holder.bottom_month.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			holder.bottom_week.setTextColor(context.getResources().getColor(R.color.mingtian_color));
			holder.timeall_tv_content.setTextColor(Color.BLACK);
			holder.timeall_tv_content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		String type = map.get("schOpenState");
		// The state label is hidden on every bind, so the texts set below never show.
		holder.personstate_tv.setVisibility(View.GONE);
		if (type.equals("0")) {
			holder.personstate_tv.setText("");
		} else if (type.equals("1")) {
			holder.personstate_tv.setText("公开");
		} else {
			holder.personstate_tv.setText("");
		}

		// The lunar label comes from the database only for dates before the fixed cutoff in this
		// block; later dates leave it empty. The size test always passes here, since a row from
		// the list is being bound.
		String lunarCalendar = "";
		if (mList.size() > 0) {
			Date dateto = DateUtil.parseDate(map.get("schDate"));
			Date datefrom = DateUtil.parseDate("2017-12-31");
			if (dateto.before(datefrom)) {
				Map<String, String> returnMapLunarCalenderS =
						App.getDBcApplication().queryLunartoSolarList(map.get("schDate"), 0);
				lunarCalendar = returnMapLunarCalenderS.get("lunarCalendar");
			}
		}

		Calendar c = Calendar.getInstance();
		c.setTime(DateUtil.parseDate(map.get("schDate")));
		// 当前时间与提醒时间之差
		Date nowDate = new Date();
		// Now is formatted and parsed back with the same DateUtil pair used for the schedule
		// stamp, so both stamps pass through one format before they are subtracted.
		String nowtime = DateUtil.formatDateTime(nowDate);
		Date nowtime2 = DateUtil.parseDateTime(nowtime);
		// cha is the signed number of seconds from the schedule stamp to now, positive once the
		// stamp has passed. Java's / and % keep the dividend's sign: at 10:00 for a 13:30 row, cha
		// is -12600, toDay 0, houre -3 and minute -30, so the labels below use Math.abs and show 3
		// hours.
		long cha = (nowtime2.getTime() - schDate2) / 1000;
		long toDay = cha / (24 * 60 * 60);
		long houre = (cha % (24 * 60 * 60)) / 3600;
		long minute = (cha % 3600) / 60;

		// 当前日期与提醒日期之差
		long ct = (DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - DateUtil.parseDate(map.get("schDate")).getTime()) / 1000;
		// afterday counts calendar days from today to schDate, negative for future dates. Dividing
		// by 86400.0 and rounding keeps a 23- or 25-hour day across a clock change at one day: a
		// row five days ahead gives ct -432000 and afterday -5.
		long afterday = Math.round(ct / (24.0 * 60 * 60));

		// Row 0 has no row above to compare with, so its header starts visible; the today,
		// tomorrow and other-day cases below set its labels, and a today row with schDisplayTime
		// "0" and schIsPostpone "1" hides it again.
		if (position == 0) {
			holder.timeall_ll.setVisibility(View.VISIBLE);
			if (todaytime.substring(0, 10).equals(map.get("schDate"))) {// 今天
				holder.timeall_after.setVisibility(View.GONE);
				holder.timeall_tv_daycount.setVisibility(View.VISIBLE);
				holder.outweek_ll.setVisibility(View.GONE);
				holder.outweekcount_tv.setVisibility(View.GONE);
				holder.bottom_month.setVisibility(View.GONE);
				holder.bottom_week.setVisibility(View.GONE);

				// Such a row shows the adapter_untask text in normal style and gongkai_txt colour,
				// with no header, countdown, overdue icon or postponed marker.
				if ("0".equals(schState) && "1".equals(schIsPostpone)) {// 不确定时间
					holder.guoqi_img.setVisibility(View.GONE);
					holder.timeall_ll.setVisibility(View.GONE);
					holder.timeall_tv_shun.setVisibility(View.GONE);
					holder.timeall_tv_lastday.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);
					holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
					holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
					holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
				} else {
					holder.timeall_ll.setVisibility(View.VISIBLE);
					holder.timeall_tv_month.setVisibility(View.VISIBLE);
					holder.timeall_tv_week.setVisibility(View.VISIBLE);
					holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
					holder.timeall_tv_nongli.setText(lunarCalendar);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);
					// A today header shows adapter_today on the bg_todaytextview background, next
					// to MM-DD, the weekday and the lunar text.
					holder.timeall_tv_daycount.setText(context.getString(R.string.adapter_today));
					holder.datebackground_ll
							.setBackgroundResource(R.drawable.bg_todaytextview);
					holder.timeall_tv_month.setText(substring + "-" + substring2);
					holder.timeall_tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(map.get("schDate"))));
					holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
					if (!"".equals(localpath)) {
						if ("0".equals(localpath)) {
							holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
							holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
						} else {
							holder.timeall_tv_week.setTextColor(Color.WHITE);
							holder.timeall_tv_nongli.setTextColor(Color.WHITE);
						}
					} else {
						holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
						holder.timeall_tv_nongli.setTextColor(context.getResources().getColor(R.color.white));
					}

					// The countdown prefers whole hours: at 10:00 a 13:30 row shows 3 hours. Under
					// one hour it compares the minute-precision times and, only while the reminder
					// is still ahead, shows the minute count, or an empty text when that count is
					// 0; otherwise the text is not touched here.
					if (Math.abs(houre) >= 1) {
						holder.timeall_tv_lastday.setText(Math.abs(houre) + "小时后");
					} else {
						Date txsj = DateUtil.parseDateTimeHm(realTime);// 提醒时间
						String realnowtime =
								DateUtil.formatDateTimeHm(new Date());
						Date nowd_real_time = DateUtil.parseDateTimeHm(realnowtime);// 当前时间
						if (txsj.getTime() > nowd_real_time.getTime()) {
							if (Math.abs(minute) == 0) {
								holder.timeall_tv_lastday.setText("");
							} else {
								holder.timeall_tv_lastday.setText(Math.abs(minute) + "分钟后");
							}

						}
					}

					// 说明是不确定时间咯
					if ("0".equals(schState)) {
						// Rows with schDisplayTime "0" show neither the countdown nor the overdue
						// icon, and the all-day label takes the place of the time.
						holder.guoqi_img.setVisibility(View.GONE);
						holder.timeall_tv_lastday.setVisibility(View.GONE);
						if ("1".equals(map.get("schIsPostpone"))) {// 不确定时间的日程
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							holder.timeall_ll.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
							holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {// 不确定时间内的全天显示
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
						}
					} else {
						// 不确定时间的日程
						if ("1".equals(map.get("schIsPostpone"))) {// 不确定时间内的顺延显示
							// A timed row with schIsPostpone "1" shows the time plus the postponed
							// marker styled by selectstate; otherwise the marker is hidden and
							// only the time shows.
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
							holder.timeall_tv_shun.setVisibility(View.VISIBLE);
							holder.timeall_tv_shun.setBackgroundResource(selectstate);
							holder.timeall_tv_shun.setText(Html
									.fromHtml(downc));
						} else {
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
						}

						// Overdue test: once the schedule stamp is before now, the countdown is
						// hidden and the overdue icon shows unless schIsEnd is "1"; a stamp still
						// ahead hides the icon and shows the countdown.
						Date dates = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
						if (stringDate.getTime() < dates.getTime()) {
							if ("0".equals(schState)) {
								if ("1".equals(schIsEnd)) {
									holder.guoqi_img.setVisibility(View.GONE);
								} else {
									holder.guoqi_img.setVisibility(View.VISIBLE);
								}
								holder.guoqi_img.setVisibility(View.GONE);
								holder.timeall_tv_lastday.setVisibility(View.GONE);
							} else {
								if ("1".equals(schIsEnd)) {
									holder.guoqi_img.setVisibility(View.GONE);
								} else {
									holder.guoqi_img.setVisibility(View.VISIBLE);
								}
								holder.timeall_tv_lastday.setVisibility(View.GONE);
							}
						} else {
							holder.guoqi_img.setVisibility(View.GONE);
							if ("0".equals(schState)) {
								holder.timeall_tv_lastday.setVisibility(View.GONE);
							} else {
								holder.timeall_tv_lastday.setVisibility(View.VISIBLE);
							}
						}
					}

				}

			} else if (tomorrowtime.substring(0, 10).equals(map.get("schDate"))) {// 明天
				// Tomorrow at row 0: the header shows adapter_tomorrow on bg_tommorowtextview with
				// white day text, and the overdue icon is simply hidden.
				holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
				holder.timeall_after.setVisibility(View.GONE);
				holder.timeall_tv_daycount.setVisibility(View.VISIBLE);
				holder.outweek_ll.setVisibility(View.GONE);
				holder.outweekcount_tv.setVisibility(View.GONE);
				holder.guoqi_img.setVisibility(View.GONE);
				holder.timeall_tv_month.setVisibility(View.VISIBLE);
				holder.timeall_tv_week.setVisibility(View.VISIBLE);
				holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
				holder.timeall_tv_nongli.setText(lunarCalendar);
				holder.bottom_month.setVisibility(View.GONE);
				holder.bottom_week.setVisibility(View.GONE);

				holder.timeall_ll.setVisibility(View.VISIBLE);
				holder.timeall_tv_daycount.setText(context.getString(R.string.adapter_tomorrow));
				holder.timeall_tv_month.setText(substring + "-" + substring2);
				holder.timeall_tv_daycount.setTextColor(Color
						.parseColor("#ffffff"));
				holder.datebackground_ll
						.setBackgroundResource(R.drawable.bg_tommorowtextview);
				holder.timeall_tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(map.get("schDate"))));

				if (!"".equals(localpath)) {
					if ("0".equals(localpath)) {
						holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
						holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
					} else {
						holder.timeall_tv_week.setTextColor(Color.WHITE);
						holder.timeall_tv_nongli.setTextColor(Color.WHITE);
					}
				} else {
					holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
					holder.timeall_tv_nongli.setTextColor(context.getResources().getColor(R.color.white));
				}

				// For a tomorrow row the countdown is in days when at least a full day remains,
				// otherwise in hours: at 20:00, a 09:00 row tomorrow gives cha -46800, toDay 0 and
				// houre -13, shown as 13 hours.
				if (Math.abs(toDay) >= 1) {
					holder.timeall_tv_lastday.setText(Math.abs(toDay) + "天后");
				} else {
					holder.timeall_tv_lastday.setText(Math.abs(houre) + "小时后");
				}

				// 说明是不确定时间咯
				if ("0".equals(schState)) {
					holder.timeall_tv_lastday.setVisibility(View.GONE);
					if ("1".equals(schIsPostpone)) {// 不确定时间的日程
						holder.timeall_tv_lastday.setVisibility(View.GONE);
						holder.timeall_ll.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
						holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {// 不确定时间内的全天显示
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
					}
				} else { // 不是不确定时间的日程
					holder.timeall_tv_lastday.setVisibility(View.VISIBLE);
					if ("1".equals(schIsPostpone)) {// 不确定时间内的顺延显示
						holder.timeall_tv_time.setText(Html
								.fromHtml(tian));// 时间
						holder.timeall_tv_shun.setVisibility(View.VISIBLE);
						holder.timeall_tv_shun.setBackgroundResource(selectstate);
						holder.timeall_tv_shun.setText(Html
								.fromHtml(downc));
					} else {
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(Html
								.fromHtml(tian));// 时间
					}

				}

			} else {// 其他
				// Any other date at row 0 shows the header with a day distance in timeall_after
				// instead of a countdown; timeall_tv_daycount is hidden, so the adapter_outweek
				// text set on it does not show.
				holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
				holder.timeall_tv_lastday.setVisibility(View.GONE);
				holder.timeall_after.setVisibility(View.VISIBLE);

				holder.timeall_tv_daycount.setVisibility(View.GONE);
				holder.outweek_ll.setVisibility(View.GONE);
				holder.outweekcount_tv.setVisibility(View.GONE);
				holder.guoqi_img.setVisibility(View.GONE);
				holder.timeall_ll.setVisibility(View.VISIBLE);
				holder.timeall_tv_month.setVisibility(View.VISIBLE);
				holder.timeall_tv_week.setVisibility(View.VISIBLE);
				holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
				holder.bottom_month.setVisibility(View.GONE);
				holder.bottom_week.setVisibility(View.GONE);

				holder.timeall_tv_daycount.setText(context.getString(R.string.adapter_outweek));
				holder.timeall_tv_month.setText(substring + "-" + substring2);
				holder.timeall_tv_daycount.setTextColor(Color
						.parseColor("#ffffff"));
				holder.datebackground_ll
						.setBackgroundResource(R.drawable.bg_tommorowtextview);
				holder.timeall_tv_week.setText(CharacterUtil
						.getWeekOfDate(context, DateUtil.parseDate(map.get("schDate"))));
				if (!"".equals(localpath)) {
					if ("0".equals(localpath)) {
						holder.timeall_after.setTextColor(Color.parseColor("#7F7F7F"));
						holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
						holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
					} else {
						holder.timeall_tv_nongli.setTextColor(Color.WHITE);
						holder.timeall_after.setTextColor(Color.WHITE);
						holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
					}
				} else {
					holder.timeall_after.setTextColor(Color.WHITE);
					holder.timeall_tv_nongli.setTextColor(Color.WHITE);
					holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
				}

				// afterday is negative for future dates, so Math.abs makes a row five days ahead
				// read 5 with the 天后 suffix; a past date shows its distance the same way.
				holder.timeall_after.setText(Math.abs(afterday) + "天后");

				// 说明是不确定时间咯
				if ("0".equals(schState)) {

					if ("1".equals(schIsPostpone)) {// 不确定时间的日程
						holder.timeall_tv_lastday.setVisibility(View.GONE);
						holder.timeall_ll.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
						holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {// 不确定时间内的全天显示
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
					}
				} else {
					if ("1".equals(schIsPostpone)) {// 不确定时间内的顺延显示
						holder.timeall_tv_time.setText(Html
								.fromHtml(tian));// 时间
						holder.timeall_tv_shun.setVisibility(View.VISIBLE);
						holder.timeall_tv_shun.setBackgroundResource(selectstate);
						holder.timeall_tv_shun.setText(Html
								.fromHtml(downc));
					} else {
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(Html
								.fromHtml(tian));// 时间
					}

				}
			}
		} else {

			// Only the row directly above is compared, so the header is dropped only for
			// consecutive rows that share schDate; the same date reappearing after another date
			// gets its header again.
			if (mList.get(position).get("schDate")
					.equals(mList.get(position - 1).get("schDate"))) {// 同一天

				// Today's rows sharing the date above: undetermined rows get the adapter_untask
				// treatment, and timed rows get the countdown and overdue rules used for row 0.
				if (todaytime.substring(0, 10).equals(mList.get(position).get("schDate"))) {
					// 今天
					holder.timeall_after.setVisibility(View.GONE);
					holder.timeall_tv_daycount.setVisibility(View.VISIBLE);
					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);

					if ("0".equals(schState) && "1".equals(schIsPostpone)) {// 不确定时间
						holder.guoqi_img.setVisibility(View.GONE);
						holder.timeall_ll.setVisibility(View.GONE);
						holder.timeall_tv_lastday.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
						holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
						holder.timeall_tv_shun.setVisibility(View.GONE);
						holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					} else {
						// Only the row at index uncount shows the today header. With uncount 2 the
						// header appears on row 2 and is hidden on later same-day rows; with
						// uncount 0 no row past 0 matches, so only row 0 carries it.
						if (position == uncount) {
							holder.timeall_ll.setVisibility(View.VISIBLE);
						} else {
							holder.timeall_ll.setVisibility(View.GONE);
						}

						holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
						holder.timeall_tv_month.setVisibility(View.VISIBLE);
						holder.timeall_tv_week.setVisibility(View.VISIBLE);
						holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
						holder.timeall_tv_nongli.setText(lunarCalendar);
						holder.timeall_tv_daycount.setText(context.getResources()
								.getString(R.string.adapter_today));
						holder.timeall_tv_daycount.setTextColor(Color
								.parseColor("#ffffff"));
						holder.datebackground_ll
								.setBackgroundResource(R.drawable.bg_todaytextview);
						holder.timeall_tv_month.setText(substring + "-" + substring2);
						holder.timeall_tv_week
								.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(mList.get(position).get("schDate"))));
						if (!"".equals(localpath)) {
							if ("0".equals(localpath)) {
								holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
								holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
							} else {
								holder.timeall_tv_week.setTextColor(Color.WHITE);
								holder.timeall_tv_nongli.setTextColor(Color.WHITE);
							}
						} else {
							holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
							holder.timeall_tv_nongli.setTextColor(context.getResources().getColor(R.color.white));
						}

						if (Math.abs(houre) >= 1) {
							holder.timeall_tv_lastday.setText(Math.abs(houre) + "小时后");
						} else {
							Date txsj = DateUtil.parseDateTimeHm(realTime);// 提醒时间

							Date nowd_real_time = DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date()));// 当前时间
							if (txsj.getTime() > nowd_real_time.getTime()) {
								if (Math.abs(minute) == 0) {
									holder.timeall_tv_lastday.setText("");
								} else {
									holder.timeall_tv_lastday.setText(Math.abs(minute) + "分钟后");
								}
							} else {
								// Unlike the row-0 case, a passed reminder under an hour away gets
								// a minutes-ago label (分钟前), and an empty text at zero minutes.
								if (Math.abs(minute) == 0) {
									holder.timeall_tv_lastday.setText("");
								} else {
									holder.timeall_tv_lastday.setText(Math.abs(minute) + "分钟前");
								}
							}
						}
						// 说明是不确定时间咯
						if ("0".equals(schState)) {
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							holder.guoqi_img.setVisibility(View.GONE);
							if ("1".equals(map.get("schIsPostpone"))) {// 不确定时间的日程
								holder.timeall_tv_lastday.setVisibility(View.GONE);
								holder.timeall_ll.setVisibility(View.GONE);
								holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
								holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
								holder.timeall_tv_shun.setVisibility(View.GONE);
								holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
							} else {// 不确定时间内的全天显示
								holder.timeall_tv_shun.setVisibility(View.GONE);
								holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
							}
						} else {
							// 不确定时间的日程
							if ("1".equals(map.get("schIsPostpone"))) {// 不确定时间内的顺延显示
								holder.timeall_tv_time.setText(Html
										.fromHtml(tian));// 时间
								holder.timeall_tv_shun.setVisibility(View.VISIBLE);
								holder.timeall_tv_shun.setBackgroundResource(selectstate);
								holder.timeall_tv_shun.setText(Html
										.fromHtml(downc));
							} else {
								holder.timeall_tv_shun.setVisibility(View.GONE);
								holder.timeall_tv_time.setText(Html
										.fromHtml(tian));// 时间
							}

							Date dates =
									DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
							// Same overdue rule as row 0: a passed stamp hides the countdown and
							// shows the overdue icon unless schIsEnd is "1".
							if (stringDate.getTime() < dates.getTime()) {
								holder.timeall_tv_lastday.setVisibility(View.GONE);
								if ("1".equals(schIsEnd)) {
									holder.guoqi_img.setVisibility(View.GONE);
								} else {
									holder.guoqi_img.setVisibility(View.VISIBLE);
								}
							} else {
								holder.guoqi_img.setVisibility(View.GONE);
								holder.timeall_tv_lastday.setVisibility(View.VISIBLE);
							}
						}

					}

				} else if (tomorrowtime.substring(0, 10).equals(map
						.get("schDate"))) {
					// 明天
					holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
					// A tomorrow row sharing the date above keeps the header hidden but still
					// shows its own countdown when schDisplayTime is not "0".
					holder.timeall_after.setVisibility(View.GONE);
					holder.timeall_tv_daycount.setVisibility(View.VISIBLE);
					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
					holder.guoqi_img.setVisibility(View.GONE);
					holder.timeall_ll.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);

					if (Math.abs(toDay) >= 1) {
						holder.timeall_tv_lastday.setText(Math.abs(toDay) + "天后");
					} else {
						holder.timeall_tv_lastday.setText(Math.abs(houre) + "小时后");
					}

					// 说明是不确定时间咯
					if ("0".equals(schState)) {
						holder.timeall_tv_lastday.setVisibility(View.GONE);
						if ("1".equals(schIsPostpone)) {// 不确定时间的日程
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							holder.timeall_ll.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
							holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {// 不确定时间内的全天显示
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
						}
					} else {
						holder.timeall_tv_lastday.setVisibility(View.VISIBLE);
						if ("1".equals(schIsPostpone)) {// 不确定时间内的顺延显示
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
							holder.timeall_tv_shun.setVisibility(View.VISIBLE);
							holder.timeall_tv_shun.setBackgroundResource(selectstate);
							holder.timeall_tv_shun.setText(Html
									.fromHtml(downc));
						} else {
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
						}

					}

				} else {

					// A row on another day sharing the date above shows no header and no
					// countdown; because its date equals the previous row's, the check below takes
					// the hiding branch.
					holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
					holder.timeall_tv_lastday.setVisibility(View.GONE);

					holder.timeall_after.setVisibility(View.GONE);

					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
					if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
						holder.timeall_ll.setVisibility(View.GONE);
						holder.timeall_tv_month.setVisibility(View.GONE);
						holder.timeall_tv_week.setVisibility(View.GONE);
						holder.timeall_tv_nongli.setVisibility(View.GONE);
					} else {
						holder.timeall_ll.setVisibility(View.VISIBLE);
						holder.timeall_tv_month.setVisibility(View.VISIBLE);
						holder.timeall_tv_week.setVisibility(View.VISIBLE);
						holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
					}
					holder.guoqi_img.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);

					holder.timeall_tv_daycount.setVisibility(View.GONE);
					holder.timeall_tv_nongli.setText(lunarCalendar);
					holder.timeall_tv_daycount.setText(context.getString(R.string.adapter_outweek));
					holder.timeall_tv_month.setText(substring + "-" + substring2);
					holder.timeall_tv_daycount.setTextColor(Color
							.parseColor("#ffffff"));
					holder.datebackground_ll
							.setBackgroundResource(R.drawable.bg_tommorowtextview);
					holder.timeall_tv_week.setText(CharacterUtil
							.getWeekOfDate(context, DateUtil.parseDate(map.get("schDate"))));

					// Here bottom_week's tint follows localpath first and schIsEnd only when
					// localpath is empty; bottom_week itself was hidden above.
					if (!"".equals(localpath)) {
						if ("0".equals(localpath)) {
							holder.bottom_week.setTextColor(Color.parseColor("#7F7F7F"));
						} else {
							holder.bottom_week.setTextColor(context.getResources()
									.getColor(R.color.mingtian_color));
						}
					} else {
						if ("1".equals(schIsEnd)) {
							holder.bottom_week.setTextColor(Color.parseColor("#7F7F7F"));
						} else {
							holder.bottom_week.setTextColor(context.getResources()
									.getColor(R.color.mingtian_color));
						}

					}

					holder.timeall_after
							.setText(Math.abs(afterday) + "天后");

					// 说明是不确定时间咯
					if ("0".equals(schState)) {

						if ("1".equals(schIsPostpone)) {// 不确定时间的日程
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							holder.timeall_ll.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
							holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {// 不确定时间内的全天显示
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
						}
					} else {
						if ("1".equals(schIsPostpone)) {// 不确定时间内的顺延显示
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
							holder.timeall_tv_shun.setVisibility(View.VISIBLE);
							holder.timeall_tv_shun.setBackgroundResource(selectstate);
							holder.timeall_tv_shun.setText(Html
									.fromHtml(downc));
						} else {
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
						}
					}

				}

			} else {// 不同的天

				// First row of a new date: the header shows, labelled by whether the date is
				// today, tomorrow or another day.
				if (todaytime.substring(0, 10).toString().equals(map
						.get("schDate"))) {// 今天

					holder.timeall_after.setVisibility(View.GONE);
					holder.timeall_tv_daycount.setVisibility(View.VISIBLE);
					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);

					if ("0".equals(schState) && "1".equals(schIsPostpone)) {// 不确定时间

						holder.timeall_tv_lastday.setVisibility(View.GONE);
						holder.timeall_ll.setVisibility(View.GONE);
						holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
						holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
						holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						holder.timeall_tv_shun.setVisibility(View.GONE);

					} else {
						holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
						holder.timeall_ll.setVisibility(View.VISIBLE);
						holder.timeall_tv_nongli.setText(lunarCalendar);
						holder.timeall_tv_daycount.setText(context.getString(R.string.adapter_today));
						holder.timeall_tv_daycount.setTextColor(Color
								.parseColor("#ffffff"));
						holder.datebackground_ll
								.setBackgroundResource(R.drawable.bg_todaytextview);
						holder.timeall_tv_month.setText(substring + "-" + substring2);
						holder.timeall_tv_week.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(map.get("schDate"))));
						if (!"".equals(localpath)) {
							if ("0".equals(localpath)) {
								holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
								holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
							} else {
								holder.timeall_tv_week.setTextColor(Color.WHITE);
								holder.timeall_tv_nongli.setTextColor(Color.WHITE);
							}
						} else {
							holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
							holder.timeall_tv_nongli.setTextColor(context.getResources().getColor(R.color.white));
						}

						// Same countdown rule as the same-day today case, including the
						// minutes-ago label for a passed reminder under an hour.
						if (Math.abs(houre) >= 1) {
							holder.timeall_tv_lastday.setText(Math.abs(houre) + "小时后");
						} else {
							Date txsj =
									DateUtil.parseDateTimeHm(realTime);// 提醒时间

							Date nowd_real_time = DateUtil.parseDateTimeHm(DateUtil
									.formatDateTimeHm(new Date()));// 当前时间
							if (txsj.getTime() > nowd_real_time.getTime()) {
								if (Math.abs(minute) == 0) {
									holder.timeall_tv_lastday.setText("");
								} else {
									holder.timeall_tv_lastday.setText(Math.abs(minute) + "分钟后");
								}
							} else {
								if (Math.abs(minute) == 0) {
									holder.timeall_tv_lastday.setText("");
								} else {
									holder.timeall_tv_lastday.setText(Math.abs(minute) + "分钟前");
								}
							}
						}
						// 说明是不确定时间咯
						if ("0".equals(schState)) {
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							if ("1".equals(map.get("schIsPostpone"))) {// 不确定时间的日程
								holder.timeall_tv_lastday.setVisibility(View.GONE);
								holder.timeall_ll.setVisibility(View.GONE);
								holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
								holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
								holder.timeall_tv_shun.setVisibility(View.GONE);
								holder.timeall_tv_time.setTextColor(context.getResources()
										.getColor(R.color.gongkai_txt));
							} else {// 不确定时间内的全天显示
								holder.timeall_tv_shun.setVisibility(View.GONE);
								holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
							}
						} else {
							// 不确定时间的日程
							if ("1".equals(map.get("schIsPostpone"))) {// 不确定时间内的顺延显示
								holder.timeall_tv_time.setText(Html
										.fromHtml(tian));// 时间
								holder.timeall_tv_shun.setVisibility(View.VISIBLE);
								holder.timeall_tv_shun.setBackgroundResource(selectstate);
								holder.timeall_tv_shun.setText(Html
										.fromHtml(downc));
							} else {
								holder.timeall_tv_shun.setVisibility(View.GONE);
								holder.timeall_tv_time.setText(Html
										.fromHtml(tian));// 时间
							}

							Date dates =
									DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
							if (stringDate.getTime() < dates.getTime()) {
								holder.timeall_tv_lastday.setVisibility(View.GONE);
								if ("1".equals(schIsEnd)) {
									holder.guoqi_img.setVisibility(View.GONE);
								} else {
									holder.guoqi_img.setVisibility(View.VISIBLE);
								}
							} else {
								holder.timeall_tv_lastday.setVisibility(View.VISIBLE);
								holder.guoqi_img.setVisibility(View.GONE);
							}
						}

					}

				} else if (tomorrowtime.substring(0, 10).toString()
						.equals(map.get("schDate"))) {// 明天

					// A new tomorrow header shows adapter_tomorrow on bg_tommorowtextview, with
					// MM-DD, the weekday and the lunar text.
					holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
					holder.timeall_tv_month.setVisibility(View.VISIBLE);
					holder.timeall_tv_week.setVisibility(View.VISIBLE);
					holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
					holder.timeall_after.setVisibility(View.GONE);
					holder.timeall_tv_daycount.setVisibility(View.VISIBLE);
					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);

					holder.guoqi_img.setVisibility(View.GONE);
					holder.timeall_ll.setVisibility(View.VISIBLE);

					holder.timeall_tv_nongli.setText(lunarCalendar);

					holder.timeall_tv_daycount.setText(context.getString(R.string.adapter_tomorrow));
					holder.timeall_tv_month.setText(substring + "-" + substring2);
					holder.timeall_tv_daycount.setTextColor(Color
							.parseColor("#ffffff"));
					holder.datebackground_ll
							.setBackgroundResource(R.drawable.bg_tommorowtextview);
					holder.timeall_tv_week.setText(CharacterUtil.getWeekOfDate
							(context, DateUtil.parseDate(map.get("schDate"))));

					if (!"".equals(localpath)) {
						if ("0".equals(localpath)) {
							holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
							holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
						} else {
							holder.timeall_tv_week.setTextColor(Color.WHITE);
							holder.timeall_tv_nongli.setTextColor(Color.WHITE);
						}
					} else {
						holder.timeall_tv_nongli.setTextColor(context.getResources().getColor(R.color.white));
						holder.timeall_tv_week.setTextColor(context.getResources().getColor(R.color.white));
					}

					if (Math.abs(toDay) >= 1) {
						holder.timeall_tv_lastday.setText(Math.abs(toDay) + "天后");
					} else {
						holder.timeall_tv_lastday.setText(Math.abs(houre) + "小时后");
					}
					// 说明是不确定时间咯
					if ("0".equals(schState)) {
						holder.timeall_tv_lastday.setVisibility(View.GONE);

						if ("1".equals(schIsPostpone)) {// 不确定时间的日程
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							holder.timeall_ll.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
							holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {// 不确定时间内的全天显示
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
						}
					} else {
						holder.timeall_tv_lastday.setVisibility(View.VISIBLE);
						if ("1".equals(schIsPostpone)) {// 不确定时间内的顺延显示
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
							holder.timeall_tv_shun.setVisibility(View.VISIBLE);
							holder.timeall_tv_shun.setBackgroundResource(selectstate);
							holder.timeall_tv_shun.setText(Html
									.fromHtml(downc));
						} else {
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
						}

					}

				} else {

					// A new date other than today or tomorrow: since its date differs from the
					// previous row's, the check below takes the visible branch and the header
					// shows with the distance in timeall_after.
					holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_bold);
					holder.timeall_tv_lastday.setVisibility(View.GONE);
					holder.timeall_tv_daycount.setVisibility(View.GONE);
					if (mList.get(position).get("schDate").equals(mList.get(position - 1).get("schDate"))) {
						holder.timeall_ll.setVisibility(View.GONE);
						holder.timeall_after.setVisibility(View.GONE);
						holder.timeall_tv_month.setVisibility(View.GONE);
						holder.timeall_tv_week.setVisibility(View.GONE);
						holder.timeall_tv_nongli.setVisibility(View.GONE);
					} else {
						holder.timeall_ll.setVisibility(View.VISIBLE);
						holder.timeall_after.setVisibility(View.VISIBLE);
						holder.timeall_tv_month.setVisibility(View.VISIBLE);
						holder.timeall_tv_week.setVisibility(View.VISIBLE);
						holder.timeall_tv_nongli.setVisibility(View.VISIBLE);
					}
					holder.timeall_tv_nongli.setText(lunarCalendar);
					holder.guoqi_img.setVisibility(View.GONE);
					holder.bottom_month.setVisibility(View.GONE);
					holder.bottom_week.setVisibility(View.GONE);

					holder.timeall_tv_daycount.setVisibility(View.GONE);

					holder.timeall_tv_daycount
							.setText(context.getString(R.string.adapter_outweek));
					holder.timeall_tv_month.setText(substring + "-" + substring2);
					holder.timeall_tv_daycount.setTextColor(Color.parseColor("#ffffff"));
					holder.datebackground_ll.setBackgroundResource(R.drawable.bg_tommorowtextview);
					holder.timeall_tv_week.setText(CharacterUtil.getWeekOfDate
							(context, DateUtil.parseDate(map
									.get("schDate"))));

					// Here bottom_week's tint depends on schIsEnd in every localpath case: grey
					// when "1", mingtian_color otherwise.
					if (!"".equals(localpath)) {
						if ("0".equals(localpath)) {
							holder.timeall_tv_week.setTextColor(Color.parseColor("#7F7F7F"));
							holder.timeall_tv_nongli.setTextColor(Color.parseColor("#7F7F7F"));
							if ("1".equals(schIsEnd)) {
								holder.bottom_week.setTextColor(Color.parseColor("#7F7F7F"));
							} else {
								holder.bottom_week.setTextColor(context.getResources()
										.getColor(R.color.mingtian_color));
							}
						} else {
							holder.timeall_tv_week.setTextColor(Color.WHITE);
							holder.timeall_tv_nongli.setTextColor(Color.WHITE);
							if ("1".equals(schIsEnd)) {
								holder.bottom_week.setTextColor(Color.parseColor("#7F7F7F"));
							} else {
								holder.bottom_week.setTextColor(context.getResources()
										.getColor(R.color.mingtian_color));
							}
						}
					} else {
						holder.timeall_tv_week.setTextColor(Color.WHITE);
						holder.timeall_tv_nongli.setTextColor(Color.WHITE);
						if ("1".equals(schIsEnd)) {
							holder.bottom_week.setTextColor(Color.parseColor("#7F7F7F"));
						} else {
							holder.bottom_week.setTextColor(context.getResources()
									.getColor(R.color.mingtian_color));
						}
					}

					// The distance uses afterday in days when the schedule is at least a full day
					// from now, and the hour part of cha when it is less.
					if (Math.abs(toDay) >= 1) {
						holder.timeall_after
								.setText(Math.abs(afterday) + "天后");
					} else {
						holder.timeall_after
								.setText(Math.abs(houre) + "小时后");
					}
					// 说明是不确定时间咯
					if ("0".equals(schState)) {

						if ("1".equals(schIsPostpone)) {// 不确定时间的日程
							holder.timeall_tv_lastday.setVisibility(View.GONE);
							holder.timeall_ll.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(context.getString(R.string.adapter_untask));
							holder.timeall_tv_time.setTextAppearance(context, R.style.text_style_normal);
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						} else {// 不确定时间内的全天显示
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html.fromHtml(quantian)); // 全天
						}
					} else {
						if ("1".equals(schIsPostpone)) {// 不确定时间内的顺延显示
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
							holder.timeall_tv_shun.setVisibility(View.VISIBLE);
							holder.timeall_tv_shun.setBackgroundResource(selectstate);
							holder.timeall_tv_shun.setText(Html
									.fromHtml(downc));
						} else {
							holder.timeall_tv_shun.setVisibility(View.GONE);
							holder.timeall_tv_time.setText(Html
									.fromHtml(tian));// 时间
						}

					}

				}

			}

		}

		// The expander sits on the last in-week row, whose index is the sum of the four counts
		// minus one; when all four are 0 there is no such row and it stays hidden.
		if (uncount == 0 && todaycount == 0 && tomorrowcount == 0 && inweekcount == 0) {
			holder.outweek_ll.setVisibility(View.GONE);
			holder.outweekcount_tv.setVisibility(View.GONE);
		} else {
			// With counts 1, 3, 2 and 4, row 9 gets the expander labelled with outweekcount,
			// unless outweekfag is "1" or the out-of-week query found nothing.
			if (position == uncount + todaycount + tomorrowcount + inweekcount - 1) {
				if ("1".equals(outweekfag)) {
					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
				} else {
					if (outweekcount == 0) {
						holder.outweek_ll.setVisibility(View.GONE);
						holder.outweekcount_tv.setVisibility(View.GONE);
					} else {
						holder.outweek_ll.setVisibility(View.VISIBLE);
						holder.outweekcount_tv.setVisibility(View.VISIBLE);
						holder.outweekcount_tv.setText("一周后(" + outweekcount + ")");
					}

				}
			} else {
				// Other rows are forced hidden only when outweekfag is "1"; otherwise they keep
				// the visibility set by the date branches above.
				if ("1".equals(outweekfag)) {
					holder.outweek_ll.setVisibility(View.GONE);
					holder.outweekcount_tv.setVisibility(View.GONE);
				}
			}
		}

		// The time label gets a 5dp left margin only while bottom_month is visible; Utils.dipTopx
		// turns dp into pixels here and below.
		LinearLayout.LayoutParams inner_linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (holder.bottom_month.getVisibility() == View.VISIBLE) {
			inner_linearParams.setMargins(Utils.dipTopx(context, 5), 0, 0, 0);
			holder.timeall_tv_time.setLayoutParams(inner_linearParams);
		}

		// Top spacing: a row showing its date header gets 16dp above it when uncount is 0 and 30dp
		// otherwise, and a row without a header gets 3dp.
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		outerParams.setMargins(0, Utils.dipTopx(context, 3), 0, 0);
		if (holder.timeall_ll.getVisibility() == View.VISIBLE) {
			if (uncount == 0) {
				llparams.setMargins(0, Utils.dipTopx(context, 16), 0, 0);
				holder.top_ll.setLayoutParams(llparams);
			} else {
				llparams.setMargins(0, Utils.dipTopx(context, 30), 0, 0);
				holder.top_ll.setLayoutParams(llparams);
			}

		} else {
			holder.top_ll.setLayoutParams(outerParams);
		}

		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Completion styling: schIsEnd "1" checks the box and picks the end background by
		// schIsImportant; any other value unchecks it and picks the normal or important
		// background. Either way the label below is a recommender prefix or a repeat type.
		if ("1".equals(schIsEnd)) {// 已完成

			holder.select_cb.setChecked(true);
			if ("1".equals(map.get("schIsImportant"))) {
				holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important_end));
			} else {
				holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_end));
			}

			holder.comename_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));

			// A schcRecommendId other than "0" with a non-empty name marks a recommended row: the
			// content gets the name prefix, the countdown and repeat label are hidden, and the
			// new-dot depends on listBeanList.
			String schcRecommendId = StringUtils.getIsStringEqulesNull(map.get("schcRecommendId"));
			if (!"0".equals(schcRecommendId)) {
				String schcRecommendName = StringUtils.getIsStringEqulesNull(map.get("schcRecommendName"));
				if (!"".equals(schcRecommendName)) {
					boolean isvisible = false;
					// The scan stops at the first entry whose trimmed getCId equals this row's
					// trimmed schID and whose getCount is exactly 1; no match leaves the dot
					// hidden.
					for (int j = 0; j < listBeanList.size(); j++) {
						if (listBeanList.get(j).getCId().trim().equals(mList.get(position).get("schID").trim())
								&& listBeanList.get(j).getCount() == 1) {
							isvisible = true;
							break;
						}
					}
					holder.new_img.setBackground(context.getResources().getDrawable(R.mipmap.icon_diandian));
					holder.new_img.setVisibility(isvisible == true ? View.VISIBLE : View.GONE);
					holder.timeall_tv_lastday.setVisibility(View.GONE);
					// Only the prefix is coloured: for a name "abc" the text becomes "@abc:" plus
					// the content, and the span covers indices 0 to 5, the prefix length.
					String name = "@" + map.get("schcRecommendName") + ":";
					String allname = name + map.get("schContent");
					SpannableStringBuilder builder = new SpannableStringBuilder(allname);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources()
							.getColor(R.color.gongkai_txt));
					builder.setSpan(redSpan, 0, name.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.timeall_tv_content.setText(builder);
					holder.comename_tv.setVisibility(View.GONE);
				} else {
					// A schRepeatID other than "0" shows the repeat type read from the database;
					// the label is hidden when schRepeatLink is "0", and shown with the new-dot
					// hidden otherwise.
					if (!"0".equals(map.get("schRepeatID"))) {
						Map<String, String> stringStringMap =
								App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
						String schRepeatID = stringStringMap.get("type");
						if ("0".equals(map.get("schRepeatLink"))) {
							holder.comename_tv.setVisibility(View.GONE);
						} else {
							holder.comename_tv.setVisibility(View.VISIBLE);
							holder.new_img.setVisibility(View.GONE);
						}

						holder.comename_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
						// Type "1" reads daily, "2" weekly, "3" monthly, "4" or "6" yearly, and
						// any other value, a missing one included, workdays.
						if ("1".equals(schRepeatID)) {
							holder.comename_tv.setText("每天重复");
						} else if ("2".equals(schRepeatID)) {
							holder.comename_tv.setText("每周重复");
						} else if ("3".equals(schRepeatID)) {
							holder.comename_tv.setText("每月重复");
						} else if ("4".equals(schRepeatID)
								|| "6".equals(schRepeatID)) {
							holder.comename_tv.setText("每年重复");
						} else {
							holder.comename_tv.setText("工作日重复");
						}

					} else {
						holder.comename_tv.setVisibility(View.GONE);
					}
				}
			} else {
				// Same repeat label for rows with no recommender; it keeps the gongkai_txt colour
				// set at the start of this branch.
				if (!"0".equals(map.get("schRepeatID"))) {
					Map<String, String> stringStringMap = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
					String schRepeatID = stringStringMap.get("type");
					if ("0".equals(map.get("schRepeatLink"))) {
						holder.comename_tv.setVisibility(View.GONE);
					} else {
						holder.comename_tv.setVisibility(View.VISIBLE);
						holder.new_img.setVisibility(View.GONE);
					}

					if ("1".equals(schRepeatID)) {
						holder.comename_tv.setText("每天重复");
					} else if ("2".equals(schRepeatID)) {
						holder.comename_tv.setText("每周重复");
					} else if ("3".equals(schRepeatID)) {
						holder.comename_tv.setText("每月重复");
					} else if ("4".equals(schRepeatID)
							|| "6".equals(schRepeatID)) {
						holder.comename_tv.setText("每年重复");
					} else {
						holder.comename_tv.setText("工作日重复");
					}
				} else {
					holder.comename_tv.setVisibility(View.GONE);
				}
			}

		} else {// 未完成
			if ("1".equals(isImportant)) {
				holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
			} else {
				holder.timeall_rela_right.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
			}
			holder.select_cb.setChecked(false);

			// Unfinished recommended rows get the same prefix handling, with the prefix in
			// mingtian_color instead of gongkai_txt.
			String schcRecommendId = StringUtils.getIsStringEqulesNull(map.get("schcRecommendId"));
			if (!"0".equals(schcRecommendId)) {
				String schcRecommendName = StringUtils.getIsStringEqulesNull(map.get("schcRecommendName"));
				if (!"".equals(schcRecommendName)) {
					boolean isvisible = false;
					for (int j = 0; j < listBeanList.size(); j++) {
						if (listBeanList.get(j).getCId().trim().equals(mList.get(position).get("schID").trim())
								&& listBeanList.get(j).getCount() == 1) {
							isvisible = true;
							break;
						}
					}
					holder.new_img.setBackground(context.getResources().getDrawable(R.mipmap.icon_diandian));
					holder.new_img.setVisibility(isvisible == true ? View.VISIBLE : View.GONE);
					holder.timeall_tv_lastday.setVisibility(View.GONE);
					String name = "@" + map.get("schcRecommendName") + ":";
					String allname = name + map.get("schContent");
					SpannableStringBuilder builder = new SpannableStringBuilder(allname);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources()
							.getColor(R.color.mingtian_color));
					builder.setSpan(redSpan, 0, name.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.timeall_tv_content.setText(builder);
					holder.comename_tv.setVisibility(View.GONE);
					if ("1".equals(schIsEnd)) {// 已完成
						holder.timeall_tv_content.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
					}
				} else {
					if (!"0".equals(map.get("schRepeatID"))) {
						Map<String, String> stringStringMap =
								App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
						String schRepeatID = stringStringMap.get("type");
						if ("0".equals(map.get("schRepeatLink"))) {
							holder.comename_tv.setVisibility(View.GONE);
						} else {
							holder.comename_tv.setVisibility(View.VISIBLE);
							holder.new_img.setVisibility(View.GONE);
						}

						holder.comename_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));

						if ("1".equals(schRepeatID)) {
							holder.comename_tv.setText("每天重复");
						} else if ("2".equals(schRepeatID)) {
							holder.comename_tv.setText("每周重复");
						} else if ("3".equals(schRepeatID)) {
							holder.comename_tv.setText("每月重复");
						} else if ("4".equals(schRepeatID)
								|| "6".equals(schRepeatID)) {
							holder.comename_tv.setText("每年重复");
						} else {
							holder.comename_tv.setText("工作日重复");
						}
					} else {
						holder.comename_tv.setVisibility(View.GONE);
					}
				}
			} else {
				if (!"0".equals(map.get("schRepeatID"))) {
					Map<String, String> stringStringMap = App.getDBcApplication().queryRepateType(map.get("schRepeatID"));
					String schRepeatID = stringStringMap.get("type");
					if ("0".equals(map.get("schRepeatLink"))) {
						holder.comename_tv.setVisibility(View.GONE);
					} else {
						holder.comename_tv.setVisibility(View.VISIBLE);
						holder.new_img.setVisibility(View.GONE);
					}

					holder.comename_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));

					if ("1".equals(schRepeatID)) {
						holder.comename_tv.setText("每天重复");
					} else if ("2".equals(schRepeatID)) {
						holder.comename_tv.setText("每周重复");
					} else if ("3".equals(schRepeatID)) {
						holder.comename_tv.setText("每月重复");
					} else if ("4".equals(schRepeatID)
							|| "6".equals(schRepeatID)) {
						holder.comename_tv.setText("每年重复");
					} else {
						holder.comename_tv.setText("工作日重复");
					}

					// The row background is set again by importance, the same choice made at the
					// start of this branch.
					if ("1".equals(isImportant)) {
						holder.timeall_rela_right.setBackground(context.getResources()
								.getDrawable(R.drawable.bg_sch_important));
					} else {
						holder.timeall_rela_right.setBackground(context.getResources()
								.getDrawable(R.drawable.bg_sch_normal));
					}
				} else {
					holder.comename_tv.setVisibility(View.GONE);
				}
			}
		}

		// Status badges run last, so they override the new-dot, countdown, overdue icon and repeat
		// label set above. They apply only when schRead is "1": schIsEnd "3" shows 已修改, "0" shows
		// New! and "2" shows 已删除 in the newcome area.
		if ("3".equals(schIsEnd) && "1".equals(map.get("schRead"))) {//是否是修改
			// A calendar recommendation (schcRecommendId above 0 and schAID 0) gets an image on
			// new_img instead of the text badge. Integer.valueOf throws NumberFormatException if
			// either key is missing or not numeric.
			if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {//日历推荐
				holder.new_img.setBackground(context.getResources().getDrawable(R.mipmap.icon_diandian));
				holder.new_img.setVisibility(View.VISIBLE);
				holder.timeall_tv_lastday.setVisibility(View.GONE);
				holder.guoqi_img.setVisibility(View.GONE);
				holder.newcome_ll.setVisibility(View.GONE);
				holder.comename_tv.setVisibility(View.GONE);
			} else {
				holder.newcome_ll.setVisibility(View.VISIBLE);
				holder.newcome_tv.setVisibility(View.VISIBLE);
				holder.newcome_tv.setText("已修改");
				holder.new_img.setVisibility(View.GONE);
			}
		} else if ("0".equals(schIsEnd) && "1".equals(map.get("schRead"))) {//是否是新邀约
			if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {//日历推荐
				// The New! case uses icon_new; the modified and deleted cases use icon_diandian.
				holder.new_img.setBackground(context.getResources().getDrawable(R.mipmap.icon_new));
				holder.new_img.setVisibility(View.VISIBLE);
				holder.timeall_tv_lastday.setVisibility(View.GONE);
				holder.guoqi_img.setVisibility(View.GONE);
				holder.newcome_ll.setVisibility(View.GONE);
				holder.comename_tv.setVisibility(View.GONE);
			} else {
				holder.newcome_ll.setVisibility(View.VISIBLE);
				holder.newcome_tv.setVisibility(View.VISIBLE);
				holder.newcome_tv.setText("New!");
				holder.new_img.setVisibility(View.GONE);
			}
		} else if ("2".equals(schIsEnd) && "1".equals(map.get("schRead"))) {//是否是被删除
			if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {//日历推荐
				holder.new_img.setBackground(context.getResources().getDrawable(R.mipmap.icon_diandian));
				holder.new_img.setVisibility(View.VISIBLE);
				holder.timeall_tv_lastday.setVisibility(View.GONE);
				holder.guoqi_img.setVisibility(View.GONE);
				holder.newcome_ll.setVisibility(View.GONE);
				holder.comename_tv.setVisibility(View.GONE);
			} else {
				holder.newcome_ll.setVisibility(View.VISIBLE);
				holder.newcome_tv.setVisibility(View.VISIBLE);
				holder.newcome_tv.setText("已删除");
				holder.new_img.setVisibility(View.GONE);
			}
		} else {
			// With no badge, new_img is hidden only for rows with schcRecommendId at most 0 and a
			// non-zero schAID; other rows keep what the code above set.
			if (Integer.valueOf(mList.get(position).get("schcRecommendId")) <= 0 && Integer.valueOf(mList.get(position).get("schAID")) != 0) {
				holder.new_img.setVisibility(View.GONE);
			}
			holder.newcome_ll.setVisibility(View.GONE);
			holder.newcome_tv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; one is created per inflation and stored as the
	 * view's tag.
	 */
	class ViewHolder {
		TextView timeall_tv_month, timeall_tv_week, timeall_tv_daycount;
		LinearLayout timeall_rela_right;
		TextView timeall_tv_time;
		TextView timeall_tv_shun;
		TextView timeall_tv_lastday;
		TextView timeall_tv_content;
		TextView personstate_tv;
		TextView tv_delete;
		ImageView guoqi_img;
		TextView comename_tv;
		LinearLayout datebackground_ll;
		CheckBox select_cb;
		TextView timeall_tv_nongli;
		LinearLayout timeall_ll;
		TextView bottom_month, bottom_week;
		LinearLayout select_cb_ll;
		LinearLayout outweek_ll;
		TextView outweekcount_tv;

		LinearLayout newcome_ll;
		TextView newcome_tv;
		TextView timeall_after;
		SwipeLayout swipeLayout;
		ImageView new_img;
		LinearLayout top_ll;
	}

	/**
	 * Replaces the row list by reference and redraws; the next bind of row 0 recounts the sections
	 * from it, and null makes getCount return 0.
	 */
	public void setData(List<Map<String, String>> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the argument do not
	 * reach it, then redraws so each new-dot is rechecked. A null argument throws from addAll
	 * after the old entries are cleared.
	 */
	public void setNewState(List<LyNewNumBean.ListBean> listBeenList) {
		listBeanList.clear();
		listBeanList.addAll(listBeenList);
		notifyDataSetChanged();
	}

	// 根据textView，文字大小和TextView宽度计算高度
	private int measureTextViewHeight(String text, int textSize, int width) {
		// Measures on a TextView that is never attached: textSize is in pixels, the width is an
		// upper bound (AT_MOST) and the height is unbounded, so the result is the wrapped text's
		// height in pixels.
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthMeasureSpec, heightMeasureSpec);
		return textView.getMeasuredHeight();
	}

}
