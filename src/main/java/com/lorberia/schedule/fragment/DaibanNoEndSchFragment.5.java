package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 未结束日程
 */

@SuppressLint({"SimpleDateFormat","HandlerLeak"})
public class DaibanNoEndSchFragment extends Fragment{

	MyLinearLayout dataLinear;
	int standard_year;// 当前年
	int standard_month;// 当前月

	String time;

	ArrayList<HashMap<String, String>> data ;

	Context context;
	private SwipeXListViewNoHead important_listview;
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
	// Holds solar-term dates as month*100+day. Index 0 is the February term and 22 and 23 are the
	// January terms, so only indices 0 to 23 are read.
	int[] solartime = new int[25];
	boolean isLeap = false;  //指定的年份是否是闰年,默认为不是
	boolean isRed = false;
	String holiday = "";

	LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams (
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);

	/**
	 * 判断指定日期（月*100+日）是否为节气或节日，并设置 holiday
	 */
	public boolean CalHoliday(int date) {
		// The date is month*100+day, so 315 gives month 3 and day 15.
		int month = date / 100;
		boolean isTerm = false;
		boolean result = true;
		//节气
		switch (month) {
			case 1:
				if (date == solartime[22]) {
					holiday = "小寒";
					isTerm = true;
				} else if (date == solartime[23]) {
					holiday = "大寒";
					isTerm = true;
				}
				break;
			case 2:
				if (date == solartime[0]) {
					holiday = "立春";
					isTerm = true;
				} else if (date == solartime[1]) {
					holiday = "雨水";
					isTerm = true;
				}
				break;
			case 3:
				if (date == solartime[2]) {
					holiday = "惊蛰";
					isTerm = true;
				} else if (date == solartime[3]) {
					holiday = "春分";
					isTerm = true;
				}
				break;
			case 4:
				if (date == solartime[4]) {
					holiday = "清明";
					isTerm = true;
				} else if (date == solartime[5]) {
					holiday = "谷雨";
					isTerm = true;
				}
				break;
			case 5:
				if (date == solartime[6]) {
					holiday = "立夏";
					isTerm = true;
				} else if (date == solartime[7]) {
					holiday = "小满";
					isTerm = true;
				}
				break;
			case 6:
				if (date == solartime[8]) {
					holiday = "芒种";
					isTerm = true;
				} else if (date == solartime[9]) {
					holiday = "夏至";
					isTerm = true;
				}
				break;
			case 7:
				if (date == solartime[10]) {
					holiday = "小暑";
					isTerm = true;
				} else if (date == solartime[11]) {
					holiday = "大暑";
					isTerm = true;
				}
				break;
			case 8:
				if (date == solartime[12]) {
					holiday = "立秋";
					isTerm = true;
				} else if (date == solartime[13]) {
					holiday = "处暑";
					isTerm = true;
				}
				break;
			case 9:
				if (date == solartime[14]) {
					holiday = "白露";
					isTerm = true;
				} else if (date == solartime[15]) {
					holiday = "秋分";
					isTerm = true;
				}
				break;
			case 10:
				if (date == solartime[16]) {
					holiday = "寒露";
					isTerm = true;
				} else if (date == solartime[17]) {
					holiday = "霜降";
					isTerm = true;
				}
				break;
			case 11:
				if (date == solartime[18]) {
					holiday = "立冬";
					isTerm = true;
				} else if (date == solartime[19]) {
					holiday = "小雪";
					isTerm = true;
				}
				break;
			case 12:
				if (date == solartime[20]) {
					holiday = "大雪";
					isTerm = true;
				} else if (date == solartime[21]) {
					holiday = "冬至";
					isTerm = true;
				}
				break;
			default:
				break;
		}
		//公历节日
		switch (date) {
			case 101:
				holiday = "元旦";
				// Only New Year's Day sets isRed, and this method never clears it.
				isRed = true;
				break;
			case 214:
				holiday = "情人节";
				break;
			case 308:
				holiday = "妇女节";
				break;
			case 312:
				holiday = "植树节";
				break;
			case 315:
				holiday = "消费日";
				break;
			case 401:
				holiday = "愚人节";
				break;
			case 501:
				holiday = "劳动节";
				break;
			case 504:
				holiday = "青年节";
				break;
			case 601:
				holiday = "儿童节";
				break;
			case 605:
				holiday = "世界环境日";
				break;
			case 701:
				holiday = "建党节";
				break;
			case 801:
				holiday = "建军节";
				break;
			case 910:
				holiday = "教师节";
				break;
			case 1001:
				holiday = "国庆节";
				break;
			case 1225:
				holiday = "圣诞节";
				break;
			default:
				// With no fixed holiday, the result is whether a term matched. holiday keeps its
				// earlier value when neither matches.
				result = isTerm;
				break;
		}
		return result;
	}


	/**
	 * 日历绘制
	 *
	 *
	 * */
	public void GenView(){

		dataLinear.removeAllViews();
		mLayoutParamss.weight =1;

		LayoutInflater inflater =LayoutInflater.from(context);

		LinearLayout rlTempRow = new LinearLayout(context);


		int size = data.size();
		for (int i = 0; i < size; i++) {

			View mView = inflater.inflate(R.layout.gritem, null);


			TextView time = (TextView)mView
					.findViewById(R.id.time);


			TextView lunar = (TextView)mView
					.findViewById(R.id.lunar);

			TextView fraction = (TextView)mView
					.findViewById(R.id.fraction);


			LinearLayout itemroot =  (LinearLayout)mView
					.findViewById(R.id.itemroot);


			HashMap<String, String> mM = data.get(i);

			// If the next cell is Spring Festival, this cell is relabelled as its eve. The entry
			// in data itself is changed. The last cell has no next cell, so it is never
			// relabelled.
			if (i+1<size){
				String str = data.get(i + 1).get("lunar");
				if (str.equals("春节")){
					mM.put("lunar", "除夕");
				}
			}

			//是否为当月日期
			if (mM.get("isMonth").equals("1")) {
				itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));

				//是否为今天
				if (mM.get("isToday").equals("1")) {
					time.setTextColor(getResources().getColor(R.color.sunday_txt));
					lunar.setTextColor(getResources().getColor(R.color.sunday_txt));

					itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity_jintian));

				}else {
					itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));

				}
				// Cells fill seven columns. A remainder of 1 is the first column and 0 is the
				// seventh, which the comment below treats as Sunday and Saturday.
				int week_num = (i+1) % 7;
				//星期日和星期六
				if (week_num == 1 || week_num == 0) {
					time.setTextColor(Color.rgb(50, 79, 133));
				}
				//节日
				if (mM.get("isHoliday").equals("1")) {
					time.setTextColor(Color.RED);
				}
				// The click listener reads this tag. Only "1" cells react to clicks.
				itemroot.setTag(R.id.calendar_index, "1");//标志


			} else {
				//非当月日期
				time.setTextColor(getResources().getColor(R.color.othermonth_txt));
				lunar.setTextColor(getResources().getColor(R.color.othermonth_txt));
				itemroot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));

				itemroot.setTag(R.id.calendar_index,"0");//标志
			}


			String day = mM.get("day");
			fraction.setText(mM.get("fraction"));
			time.setText(day);
			lunar.setText(mM.get("lunar"));
			// The day text becomes the default tag. The click handler parses it as the day number.
			itemroot.setTag(day);//每个内容的不同Tag
			itemroot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String tag = view.getTag().toString();
					//判断是否为这个月中的日期
					String index = view.getTag(R.id.calendar_index).toString();
					if ("1".equals(index)) {
						// Month and day are zero-padded. Month 3 with tag "7" gives "-03-07".
						String mTime = Integer.toString(standard_year) + "-"
								+ (standard_month > 9 ?  standard_month : "0" + standard_month)
								+ "-" + (Integer.parseInt(tag) > 9 ? tag : "0" + tag);
						Message msg = new Message();
						msg.what = 9;
						msg.obj = mTime + "\n" + "更换日期";
						// handlerrili must be assigned before any current-month cell is clicked.
						handlerrili.sendMessage(msg);
					}
				}

			});


			// A row is added to dataLinear only when its seventh cell arrives. A new row then
			// starts.
			if ((i + 1) % 7 != 0) {

				rlTempRow.addView(mView, mLayoutParamss);

			} else {

				if (i != 0) {
					rlTempRow.addView(mView, mLayoutParamss);

					dataLinear.addView(rlTempRow, mLayoutParamss);
					rlTempRow = new LinearLayout(context);
				}

			}
		}
	}


	/****
	 * 计算指定日期是星期几，星期日返回 0
	 *****/
	private int calWeek(int year, int m, int day) {
		// January and February count as months 13 and 14 of the previous year, as the formula
		// needs.
		if (m == 1 || m == 2) {
			m += 12;
			year--;
		}

		// Before the +1 the sum mod 7 runs from 0 for Monday to 6 for Sunday. Adding 1 gives 1 to
		// 7, and Sunday's 7 is then mapped to 0.
		int week = (day + 2 * m + 3 * (m + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
		return week == 7 ? 0 : week;
	}



	/***
	 *
	 * 判断当前年份是否是闰年
	 *
	 * ***/
	public void calLeapYear(int year) {
		// Gregorian rule: 1900 is not a leap year and 2000 is. The result goes into isLeap rather
		// than being returned.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		} else if (year % 4 == 0) {
			isLeap = true;
		} else {
			isLeap = false;
		}

	}

	Handler handlerrili ;

	/*
	* 待办点击弹出框设置
	*
	* ************/

	private void initBeforeDiaLog(TextView mTv ,  Map<String, String> mapItem){

		// 创建自定义样式dialog
		Dialog dialog = new Dialog(context,R.style.dialog_translucent);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams lpp = window.getAttributes();

		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		window.setAttributes(lpp);

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.dialog_naozhongtiqian, null);//dialog布局



		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		lpp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog is 30 pixels narrower than the default display.
		lpp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-30;

		dialog.show();
		new MyBeforeOnClick(dialog,view,mTv,mapItem);
	}

	int indexti = 0;
	Map<Integer ,Boolean> map = new HashMap<>();

	// Keys run from 1 to 8. Only the key equal to indexti is true, so an indexti of 0 leaves all
	// of them false.
	private void initMap(){
		for (int i =1;i<9;i++){
			if (i == indexti){
				map.put(i,true);
			}else {
				map.put(i,false);
			}
		}
	}
	private void initMap1(){
		for (int i=1;i<9;i++){
			map.put(i,false);
		}
	}

	// Flips type between "0" and "1". Any value other than "0", null included, becomes "0".
	private void updateRepSchUpdate(Map<String, String> map ,String type ,String type2) {
		try {

			Map<String, String> updateMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			if ("0".equals(map.get(type))) {
				updateMap.put(type, "1");

			}else {
				updateMap.put(type, "0");

			}

			// Both branches store "1", so type2 is always written as "1".
			if (!"0".equals(updateMap.get("schAID"))) {
				updateMap.put(type2, "1");
			}else {
				updateMap.put(type2, "1");
			}

			App.getDBcApplication().updateScheduleData(updateMap, "where schID="+map.get("schID"));
			// The caller's map is updated after the database write so the list shows the new
			// value.
			map.put(type, updateMap.get(type));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}


	}

	/**
	 * 更新日程关注状态
	 * @param map
	 */
	private void updateFocusStateSch(Map<String, String> map ,String type) {
		// This only ever writes "1". It cannot clear the state.
		try {
			Map<String, String> updateMap = new HashMap<String, String>();
			updateMap.put(type, "1");
			App.getDBcApplication().updateSchFocusState(updateMap, "where schID="+map.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新日程信息
	 * @param map
	 */
	private void updateSchedule(Map<String, String> map ,String type ,String type2) {
		Map<String, String> updateMap = new HashMap<String, String>();
		important_listview.hiddenRight();
		if ("0".equals(map.get(type))) {
			updateMap.put(type, "1");
		}else {
			updateMap.put(type, "0");
		}

		// type2 is always set to "2" here.
		updateMap.put(type2, "2");

		App.getDBcApplication().updateScheduleData(updateMap, "where schID="+map.get("schID"));
		map.put(type, updateMap.get(type));
	}

	/**
	 * 更新日程信息
	 * @param map
	 */
	private void updateScheduleIsEnd(Map<String, String> map ,String type ,String type2) {

		try {

			// For schRepeatLink 1 or 3, the parent is marked first, and type2 is then written as
			// "0" instead of "2".
			if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
				repeatSetChildEndUtils.setParentStateIsEnd(map);
			}

			Map<String, String> updateMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			if ("0".equals(map.get(type))) {
				updateMap.put(type, "1");

			}else {
				updateMap.put(type, "0");

			}

			if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
				updateMap.put(type2, "0");
			}else
			{
				updateMap.put(type2, "2");
			}

			App.getDBcApplication().updateScheduleData(updateMap, "where schID="+map.get("schID"));
			map.put(type, updateMap.get(type));

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 更新闹钟
	 * @param map
	 */
	private void updateSchClock(Map<String, String> map ,String type) {

		try {
			String choices = "";
			Map<String, String> updateMap = new HashMap<String, String>();
			// Only "isEnd" and "postpone" choose a source field. For any other type choices stays
			// empty, and the lookup decides what is written.
			if (type.equals("isEnd")) {
				choices = "schIsEnd";
			}else if (type.equals("postpone")) {
				choices = "schIsPostpone";
			}

			// "1" turns the setting on. Anything else, null included, writes "0".
			if ("1".equals(map.get(choices))) {
				updateMap.put(type, "1");//开启

			}else {
				updateMap.put(type, "0");//关闭
			}


			App.getDBcApplication().updateSchIsEnd(updateMap, "where schID="+map.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	class MyGeneralDetailOnClick implements View.OnClickListener{



		private Dialog dialog;
		private LinearLayout detail,after,setting;
		private LinearLayout detail_close;
		private TextView timebefore_tv;
		private TextView detail_after;
		private TextView detail_more;
		private TextView more_shitingmusic,more_delete;
		private TextView detail_date,detail_tv_shun,detail_time_date,detail_year_date,detail_content;

		private TextView detail_important;

        private LinearLayout detail_zhuanfa;
        private TextView more_zhuanfasjb;
        private TextView more_zhuanfawx;
        private TextView more_setdaiban;
        private LinearLayout detail_edit_ll;

		private Map<String, String> mMap ;
		private int setType = 0;
		private int closeType = 0;
		Calendar calendar = Calendar.getInstance();

		String today;
		String tomorrow;
		int position;
		private View mianView;

		private TextView after_autopostone;
		private TextView after_onehour;
		private TextView after_oneday;
		private TextView after_oneweek;
		private TextView after_onemonth;
		private TextView after_nextweekfirstday;
		private TextView after_today;
		private TextView after_tommrow;
		private TextView more_openstate_tv;
		private View after_today_view,after_tommrow_view,after_onehour_view,after_oneday_view,after_oneweek_view,after_onemonth_view,after_nextweekfirstday_view;
		private LinearLayout more_openstate;

	}

}
