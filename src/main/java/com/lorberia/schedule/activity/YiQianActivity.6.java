package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class YiQianActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewResId(id = R.id.yiqian_listview)
	private SwipeXListViewNoHead yiqian_listview;
	/********** 数据资源 *******************/
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	YiQianAdapter adapter = null;
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();

	Context context;
	// 定义数据结构的变量
	ArrayList<HashMap<String, String>> data;
	// 定义动态显示布局
	MyLinearLayout dataLinear;
	// 重绘日历天数的处理
	Handler handlerrili;
	// 标准的农历字符
	String time;
	// 标准的年
	int standard_year;
	// 标准的月
	int standard_month;

	// 农历二十四节气数据表
	int[] solartime = new int[25];
	// 判断当前的年月日是否为闰年
	boolean isLeap = false;
	// 判断是否是节日，如公历节日，春节
	boolean isRed = false;
	// 节日名
	String holiday = "";

	LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	// 选中的日期
	String Today = "";
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	int indexti = 0;

	// 计算是否节假日
	public boolean CalHoliday(int days) {
		boolean isHoliday = false;
		// 计算节气
		switch (days / 100) {
		// January holds the last two solar terms, indexes 22 and 23. February starts at index 0.
		case 1:
			// 小寒
			if (days == solartime[22]) {
				isHoliday = true;
				holiday = "小寒";
			} else if (days == solartime[23]) {
				// 大寒
				isHoliday = true;
				holiday = "大寒";
			}
			break;
		case 2:
			// 立春
			if (days == solartime[0]) {
				isHoliday = true;
				holiday = "立春";
			} else if (days == solartime[1]) {
				// 雨水
				isHoliday = true;
				holiday = "雨水";
			}
			break;
		case 3:
			// 惊蛰
			if (days == solartime[2]) {
				isHoliday = true;
				holiday = "惊蛰";
				// 春分
			} else if (days == solartime[3]) {
				isHoliday = true;
				holiday = "春分";
			}
			break;
		case 4:
			// 清明
			if (days == solartime[4]) {
				isHoliday = true;
				holiday = "清明";
				// 谷雨
			} else if (days == solartime[5]) {
				isHoliday = true;
				holiday = "谷雨";
			}
			break;
		case 5:
			// 立夏
			if (days == solartime[6]) {
				isHoliday = true;
				holiday = "立夏";
				// 小满
			} else if (days == solartime[7]) {
				isHoliday = true;
				holiday = "小满";
			}
			break;
		case 6:
			// 芒种
			if (days == solartime[8]) {
				isHoliday = true;
				holiday = "芒种";
				// 夏至
			} else if (days == solartime[9]) {
				isHoliday = true;
				holiday = "夏至";
			}
			break;
		case 7:
			// 小暑
			if (days == solartime[10]) {
				isHoliday = true;
				holiday = "小暑";
				// 大暑
			} else if (days == solartime[11]) {
				isHoliday = true;
				holiday = "大暑";
			}
			break;
		case 8:
			// 立秋
			if (days == solartime[12]) {
				isHoliday = true;
				holiday = "立秋";
				// 处暑
			} else if (days == solartime[13]) {
				isHoliday = true;
				holiday = "处暑";
			}
			break;
		case 9:
			// 白露
			if (days == solartime[14]) {
				isHoliday = true;
				holiday = "白露";
				// 秋分
			} else if (days == solartime[15]) {
				isHoliday = true;
				holiday = "秋分";
			}
			break;
		case 10:
			// 寒露
			if (days == solartime[16]) {
				isHoliday = true;
				holiday = "寒露";
				// 霜降
			} else if (days == solartime[17]) {
				isHoliday = true;
				holiday = "霜降";
			}
			break;
		case 11:
			// 立冬
			if (days == solartime[18]) {
				isHoliday = true;
				holiday = "立冬";
				// 小雪
			} else if (days == solartime[19]) {
				isHoliday = true;
				holiday = "小雪";
			}
			break;
		case 12:
			// 大雪
			if (days == solartime[20]) {
				isHoliday = true;
				holiday = "大雪";
				// 冬至
			} else if (days == solartime[21]) {
				isHoliday = true;
				holiday = "冬至";
			}
			break;
		}

		// 计算公历节日
		switch (days) {
		case 101:
			isHoliday = true;
			holiday = "元旦";
			// This is the only place isRed is set, and this method never resets it.
			isRed = true;
			break;
		case 214:
			isHoliday = true;
			holiday = "情人节";
			break;
		case 308:
			isHoliday = true;
			holiday = "妇女节";
			break;
		case 312:
			isHoliday = true;
			holiday = "植树节";
			break;
		case 315:
			isHoliday = true;
			holiday = "消费日";
			break;
		case 401:
			isHoliday = true;
			holiday = "愚人节";
			break;
		case 501:
			isHoliday = true;
			holiday = "劳动节";
			break;
		case 504:
			isHoliday = true;
			holiday = "青年节";
			break;
		case 601:
			isHoliday = true;
			holiday = "儿童节";
			break;
		case 605:
			isHoliday = true;
			holiday = "世界环境日";
			break;
		case 701:
			isHoliday = true;
			holiday = "建党节";
			break;
		case 801:
			isHoliday = true;
			holiday = "建军节";
			break;
		case 910:
			isHoliday = true;
			holiday = "教师节";
			break;
		case 1001:
			isHoliday = true;
			holiday = "国庆节";
			break;
		case 1225:
			isHoliday = true;
			holiday = "圣诞节";
			break;

		}
		return isHoliday;
	}

	// 生成日历的天数视图
	public void GenView() {
		dataLinear.removeAllViews();
		// With weight 1 and FILL_PARENT, every cell and every row takes an equal share of the
		// space.
		mLayoutParamss.weight = 1;
		// 定义布局装载
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout childlinear = new LinearLayout(context);
		int length = data.size();
		String rc = "";
		for (int i = 0; i < length; i++) {
			View view = inflater.inflate(R.layout.gritem, null);
			TextView time_tv = (TextView) view.findViewById(R.id.time);
			TextView lunar_tv = (TextView) view.findViewById(R.id.lunar);
			TextView fractionView = (TextView) view
					.findViewById(R.id.fraction);
			LinearLayout back_Linear = (LinearLayout) view
					.findViewById(R.id.itemroot);
			Map<String, String> item = data.get(i);
			// The cell before one labelled 春节 is renamed 除夕 in the shared data map. The last cell
			// has no successor, so it is never renamed.
			if ((i + 1) < length
					&& data.get(i + 1).get("lunar").equals("春节")) {
				item.put("lunar", "除夕");
			}
			rc = item.get("day");
			// 将非当月的天数用灰色字显示，当日用红色显示
			if (item.get("isMonth").equals("1")) {
				// 当前月的日子，背景整体淡蓝色背景
				back_Linear
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bg_riliactivity));
				if (item.get("isToday").equals("1")) {
					// 当日用红色字显示
					time_tv.setTextColor(getResources().getColor(
							R.color.sunday_txt));
					// 农历也用红色字显示
					lunar_tv.setTextColor(getResources().getColor(
							R.color.sunday_txt));
				} else {
					// 显示淡蓝色背景的方格
					back_Linear
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_riliactivity));
				}
				// With no date chosen, today's cell is highlighted. Once a date is chosen, only
				// the chosen day is highlighted.
				if (Today.isEmpty()) {
					if (item.get("isToday").equals("1")) {
						// 当日用红色字显示
						time_tv.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						// 农历也用红色字显示
						lunar_tv.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity_jintian));
					} else {
						// 显示淡蓝色背景的方格
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity));
					}
				} else {

					// Today has the form yyyy-MM-dd, so substring(8) is the two-digit day, and rc
					// is zero-padded before the comparison.
					String Today_1 = Today.substring(8, Today.length());
					if (Today_1.equals(""
							+ ((Integer.parseInt(rc) > 9) ? rc : ("0" + rc)))) {
						// 选中的日期用高亮背景
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity_jintian));
					} else {
						// 显示淡蓝色背景的方格
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity));
					}
				}
				// 如果是节假日，将天字用红字表示
				if (item.get("isHoliday").equals("1")) {
					// 将天字用红字表示
					time_tv.setTextColor(Color.RED);
				}
				// 标记为当月日期，可点击
				back_Linear.setTag(R.id.calendar_index, "1");

			} else {
				// 不是当月的日子用灰色
				time_tv.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				lunar_tv.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				// 显示白色背景的方格
				back_Linear.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_riliactivity));
				// Cells from other months are tagged 0 and the click handler ignores them.
				back_Linear.setTag(R.id.calendar_index, "0");
			}

			// The year and month come from the shown month. That is correct only for cells of that
			// month, which is why the lookup below is limited to them.
			String time2 = standard_year
					+ "-"
					+ ((standard_month > 9) ? standard_month : ("0"
							+ standard_month))
					+ "-"
					+ ((rc.length() > 1) ? rc : ("0" + rc));
			if (item.get("isMonth").equals("1")) {
				// The query returns 1 for a day off (休) and 2 for a working day (班). Any other
				// value leaves the mark blank.
				if (App.getDBcApplication().queryISNOTHOLIDAY(time2)
						.equals("1")) {
					fractionView.setText("休");
					fractionView.setTextColor(getResources().getColor(
							R.color.sunday_txt));
				} else if (App.getDBcApplication().queryISNOTHOLIDAY(time2)
						.equals("2")) {
					fractionView.setText("班");
					fractionView.setTextColor(getResources().getColor(
							R.color.title0));
				} else {
					fractionView.setText("");
				}

			}
			time_tv.setText(rc);
			lunar_tv.setText(item.get("lunar"));
			// 点击天事件，获取点击天的时间
			back_Linear.setTag(rc);
			back_Linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String am = v.getTag().toString();
					// 当月的才可以选，
					if ("1".equals(v.getTag(R.id.calendar_index).toString())) {
						String mMonth = standard_month > 9 ? "" + standard_month
								: "0" + standard_month;
						String mToday = standard_year + "-" + mMonth + "-"
								+ ((Integer.parseInt(am) > 9) ? am : ("0" + am));
						Message message = new Message();
						// Message 9 carries the quoted date followed by a newline and a label.
						message.what = 9;
						message.obj = "\"" + mToday + "\"\n设置日期";
						// Today is set before the message is sent, so the handler and the next
						// redraw see the new selection.
						Today = mToday;
						handlerrili.sendMessage(message);
					}
				}
			});
			// 每7天换一行
			if ((i + 1) % 7 == 0) {
				if (i != 0) {
					childlinear.addView(view, mLayoutParamss);
					dataLinear.addView(childlinear, mLayoutParamss);
					childlinear = new LinearLayout(context);
				}
			} else {
				childlinear.addView(view, mLayoutParamss);
			}
		}

	}

	// 计算星期
	private int calWeek(int nowyear, int nowmonth, int dayofmonth) {
		int y = 0;
		int m = 0;
		int d = 0;
		int thisdayofweek = 0;
		if (nowmonth == 1 || nowmonth == 2) {
			nowyear -= 1;
			nowmonth += 12;
		}
		m = nowmonth;
		y = nowyear;
		d = dayofmonth;
		/* 基姆拉尔森公式，结果中0表示星期日 */
		thisdayofweek = d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400;
		// The raw % 7 gives 0 for Monday through 6 for Sunday. Adding 1 and mapping 7 to 0 gives a
		// result from 0 to 6 where 0 is Sunday and 1 to 6 are Monday to Saturday.
		thisdayofweek = thisdayofweek % 7 + 1;
		thisdayofweek = (thisdayofweek == 7) ? 0 : thisdayofweek;
		return thisdayofweek;
	}

	// 计算该年是否为闰年
	public void calLeapYear(int year) {
		// Century years are leap only if divisible by 400: 1900 is not, 2000 is. The result goes
		// into isLeap; nothing is returned.
		if (year % 100 == 0) {
			if (year % 400 == 0)
				isLeap = true;
			else
				isLeap = false;
		} else {
			if ((year % 4) == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		}
	}

	/********************** 数据 ******************/

	// 设置提前的弹出框
	private void initBeforeDiaLog(final TextView view, Map<String, String> map) {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// The dialog sits at the bottom of the screen and is made as wide as the display.
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		win.setAttributes(params);
		View mView = LayoutInflater.from(context).inflate(
				R.layout.dialog_naozhongtiqian2, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(mView);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth();

		dialog.show();
		new MyBeforeOnClick(dialog, mView, view, map);
	}

	private void initMap() {
		for (int i = 1; i < 9; i++) {
			// Keys run from 1 to 8. Only the key equal to indexti is true, so an indexti of 0
			// leaves all keys false, the same as initMap1.
			if (i == indexti) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}

		}
	}

	private void initMap1() {
		for (int i = 1; i < 9; i++) {
			map.put(i, false);

		}
	}

	// 更新数据,需要进行重复计算
	private void updateRepSchUpdate(Map<String, String> item, String string,
			String schIsNeedSave) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			yiqian_listview.hiddenRight();
			// 切换状态值
			if ("0".equals(item.get(string))) {
				map.put(string, "1");
			} else {
				map.put(string, "0");
			}
			// schIsNeedSave is set to "1" on both branches.
			if (!"0".equals(map.get("schAID"))) {
				// 需要对数据进行同步
				map.put(schIsNeedSave, "1");
			} else {
				map.put(schIsNeedSave, "1");
			}
			// 按ID更新
			App.getDBcApplication().updateScheduleData(map,
					"where schID=" + item.get("schID"));
			// The in-memory item changes only after the database write returns.
			item.put(string, map.get(string));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void updateFocusStateSch(Map<String, String> time, String focusState) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put(focusState, "1");
			// 按ID更新
			App.getDBcApplication().updateSchFocusState(map,
					"where schID=" + time.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 提醒是否重要,是否需要同步
	private void updateSchedule(Map<String, String> map, String string,
			String schIsNeedSave) {
		Map<String, String> map2 = new HashMap<String, String>();
		yiqian_listview.hiddenRight();
		// 切换状态值
		if ("0".equals(map.get(string))) {
			map2.put(string, "1");
		} else {
			map2.put(string, "0");
		}
		// The row is marked with schIsNeedSave 2 after a toggle.
		map2.put(schIsNeedSave, "2");
		// 按ID更新
		App.getDBcApplication().updateScheduleData(map2,
				"where schID=" + map.get("schID"));
		map.put(string, map2.get(string));
		// 刷新首页数据
		mList.clear();
		loadData();
		adapter.notifyDataSetChanged();

	}

	// 是否结束,如果这个事情是重复的事儿，需要对重复表内的子任务进行设置
	private void updateScheduleIsEnd(Map<String, String> map, String string,
			String schIsNeedSave) {
		// For schRepeatLink 1 or 3, the child tasks in the repeat table are ended first.
		if ("1".equals(map.get("schRepeatLink"))
				|| "3".equals(map.get("schRepeatLink"))) {
			repeatSetChildEndUtils.setParentStateIsEnd(map);
		}
		Map<String, String> map2 = new HashMap<String, String>();
		yiqian_listview.hiddenRight();
		// 切换状态值
		if ("0".equals(map.get(string))) {
			map2.put(string, "1");
		} else {
			map2.put(string, "0");
		}
		// Linked repeat rows get schIsNeedSave 0; all other rows get 2.
		if ("1".equals(map.get("schRepeatLink"))
				|| "3".equals(map.get("schRepeatLink"))) {
			map2.put(schIsNeedSave, "0");
		} else {
			map2.put(schIsNeedSave, "2");
		}
		// 按ID更新
		App.getDBcApplication().updateScheduleData(map2,
				"where schID=" + map.get("schID"));
		map.put(string, map2.get(string));
		// 刷新首页数据
		mList.clear();
		loadData();
		adapter.notifyDataSetChanged();
	}

	// 更新数据,只更新父类的数据静默更新
	private void updateSchClock(Map<String, String> map, String string) {
		try {
			Map<String, String> map2 = new HashMap<String, String>();
			// 根据类型取对应的状态字段
			String isNormally = "";
			// Only isEnd and postpone map to a status column. The value is copied from the item,
			// not toggled.
			if (string.equals("isEnd")) {
				isNormally = "schIsEnd";
			} else if (string.equals("postpone")) {
				isNormally = "schIsPostpone";
			}
			if ("1".equals(map.get(isNormally))) {
				map2.put(string, "1");
			} else {
				map2.put(string, "0");
			}
			App.getDBcApplication().updateSchIsEnd(map2,
					"where schID=" + map.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 返回界面时刷新数据
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新首页数据
		mList.clear();
		loadData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	class MyGeneralDetailOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View mianView;

		int position;

		Calendar calendar = Calendar.getInstance();
		String today, tomorrow;
		private Map<String, String> mMap;
		private TextView timebefore_tv;
		private LinearLayout detail_close;
		private LinearLayout detail;
		private TextView after_autopostone, after_onehour, after_oneday,
				after_oneweek, after_onemonth, after_nextweekfirstday,
				after_today, after_tommrow;
		private LinearLayout setting, after;
		private TextView detail_after, detail_more;
		private LinearLayout more_openstate;
		private TextView more_openstate_tv;
		private TextView more_zhuanfasjb, more_zhuanfawx, more_setdaiban,
				more_shitingmusic, more_delete;
		private TextView detail_important;
		private View after_today_view, after_tommrow_view, after_onehour_view,
				after_oneday_view, after_oneweek_view, after_onemonth_view,
				after_nextweekfirstday_view;
		private LinearLayout detail_zhuanfa, detail_edit_ll;
		private TextView detail_date, detail_year_date, detail_tv_shun,
				detail_time_date, detail_content;
		private int setType = 0, closeType = 0;
	}

}
