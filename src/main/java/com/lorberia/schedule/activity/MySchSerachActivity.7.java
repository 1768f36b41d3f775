package com.lorberia.schedule.activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.MyLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySchSerachActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Solar-term dates as month*100+day. Index 0 is the first term in February and 22 and 23 fall
	 * in January; index 24 is never read here.
	 */
	int[] solartime = new int[25];


	/**
	 * 公历节日及节气的判断
	 *
	 * @param time
	 *            时间，例：6月18日传入 618
	 * @return 是否为节日或节气
	 */
	public boolean CalHoliday(int time) {
		// holiday is written only on a match, so on a false return it keeps the name from an
		// earlier call.
		boolean isHoliday = false;
		// The hundreds part is the month, e.g. 618 gives month 6 and selects indices 8 and 9.
		switch (time / 100) {
		case 1:
			if (time == solartime[22]) {
				isHoliday = true;
				holiday = "小寒";
			} else if (time == solartime[23]) {
				isHoliday = true;
				holiday = "大寒";
			}
			break;
		case 2:
			if (time == solartime[0]) {
				isHoliday = true;
				holiday = "立春";
			} else if (time == solartime[1]) {
				isHoliday = true;
				holiday = "雨水";
			}
			break;
		case 3:
			if (time == solartime[2]) {
				isHoliday = true;
				holiday = "惊蛰";
			} else if (time == solartime[3]) {
				isHoliday = true;
				holiday = "春分";
			}
			break;
		case 4:
			if (time == solartime[4]) {
				isHoliday = true;
				holiday = "清明";
			} else if (time == solartime[5]) {
				isHoliday = true;
				holiday = "谷雨";
			}
			break;
		case 5:
			if (time == solartime[6]) {
				isHoliday = true;
				holiday = "立夏";
			} else if (time == solartime[7]) {
				isHoliday = true;
				holiday = "小满";
			}
			break;
		case 6:
			if (time == solartime[8]) {
				isHoliday = true;
				holiday = "芒种";
			} else if (time == solartime[9]) {
				isHoliday = true;
				holiday = "夏至";
			}
			break;
		case 7:
			if (time == solartime[10]) {
				isHoliday = true;
				holiday = "小暑";
			} else if (time == solartime[11]) {
				isHoliday = true;
				holiday = "大暑";
			}
			break;
		case 8:
			if (time == solartime[12]) {
				isHoliday = true;
				holiday = "立秋";
			} else if (time == solartime[13]) {
				isHoliday = true;
				holiday = "处暑";
			}
			break;
		case 9:
			if (time == solartime[14]) {
				isHoliday = true;
				holiday = "白露";
			} else if (time == solartime[15]) {
				isHoliday = true;
				holiday = "秋分";
			}
			break;
		case 10:
			if (time == solartime[16]) {
				isHoliday = true;
				holiday = "寒露";
			} else if (time == solartime[17]) {
				isHoliday = true;
				holiday = "霜降";
			}
			break;
		case 11:
			if (time == solartime[18]) {
				isHoliday = true;
				holiday = "立冬";
			} else if (time == solartime[19]) {
				isHoliday = true;
				holiday = "小雪";
			}
			break;
		case 12:
			if (time == solartime[20]) {
				isHoliday = true;
				holiday = "大雪";
			} else if (time == solartime[21]) {
				isHoliday = true;
				holiday = "冬至";
			}
			break;
		}
		// Fixed-date festivals are checked after solar terms, so a date matching both reports the
		// festival name. isRed is only ever set to true here, never reset.
		switch (time) {
		case 101:
			holiday = "元旦";
			isHoliday = true;
			isRed = true;
			break;
		case 214:
			holiday = "情人节";
			isHoliday = true;
			break;
		case 308:
			holiday = "妇女节";
			isHoliday = true;
			break;
		case 312:
			holiday = "植树节";
			isHoliday = true;
			break;
		case 315:
			holiday = "消费日";
			isHoliday = true;
			break;
		case 401:
			holiday = "愚人节";
			isHoliday = true;
			break;
		case 501:
			holiday = "劳动节";
			isHoliday = true;
			break;
		case 504:
			holiday = "青年节";
			isHoliday = true;
			break;
		case 601:
			holiday = "儿童节";
			isHoliday = true;
			break;
		case 605:
			holiday = "世界环境日";
			isHoliday = true;
			break;
		case 701:
			holiday = "建党节";
			isHoliday = true;
			break;
		case 801:
			holiday = "建军节";
			isHoliday = true;
			break;
		case 910:
			holiday = "教师节";
			isHoliday = true;
			break;
		case 1001:
			holiday = "国庆节";
			isHoliday = true;
			break;
		case 1225:
			holiday = "圣诞节";
			isHoliday = true;
			break;
		}
		return isHoliday;
	}

	ArrayList<HashMap<String, String>> data;
	MyLinearLayout dataLinear;

	public void GenView() {

		dataLinear.removeAllViews();
		mLayoutParamss.weight = 1.0f;

		LayoutInflater inflater = LayoutInflater.from(this);
		// 每7天一行
		LinearLayout linearLayout = new LinearLayout(this);
		for (int i = 0, size = data.size(); i < size; i++) {
			View view = inflater.inflate(R.layout.gritem, null);
			TextView items = (TextView) view.findViewById(R.id.time);
			TextView items2 = (TextView) view.findViewById(R.id.lunar);
			TextView items3 = (TextView) view.findViewById(R.id.fraction);
			LinearLayout linear = (LinearLayout) view
					.findViewById(R.id.itemroot);

			HashMap<String, String> map = data.get(i);
			// The day before 春节 is relabelled 除夕; the last entry has no following day to test.
			if ((i + 1) < size && data.get(i + 1).get("lunar").equals("春节")) {
				map.put("lunar", "除夕");
			}
			String day = map.get("day");

			if (map.get("isMonth").equals("1")) {
				linear.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_riliactivity));
				if (map.get("isToday").equals("1")) {
					items.setTextColor(getResources()
							.getColor(R.color.sunday_txt));
					items2.setTextColor(getResources().getColor(
							R.color.sunday_txt));

				} else {
					linear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_riliactivity));
				}
				if (Today.isEmpty()) {
					if (map.get("isToday").equals("1")) {
						items.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						items2.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						linear.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_riliactivity_jintian));
					} else {
						linear.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_riliactivity));
					}
				} else if (Today.substring(8, Today.length()).equals(
						"" + (Integer.parseInt(day) > 9 ? day : "0" + day))) {
					linear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_riliactivity_jintian));
				} else {
					linear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_riliactivity));
				}

				if (map.get("isHoliday").equals("1")) {
					items.setTextColor(Color.RED);
				}
				linear.setTag(R.id.calendar_index, "1");
			} else {
				items.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				items2.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				linear.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_riliactivity));
				linear.setTag(R.id.calendar_index, "0");
			}

			// Builds "yyyy-MM-dd", e.g. year 2015, month 3, day "7" gives "2015-03-07", the key
			// for the workday lookup below.
			String time = standard_year
					+ "-"
					+ (standard_month > 9 ? standard_month : "0"
							+ standard_month) + "-"
					+ (day.length() > 1 ? day : "0" + day);
			if (map.get("isMonth").equals("1")) {
				// "1" marks a day off (休), "2" a working day (班); any other result leaves the
				// badge empty.
				if (App.getDBcApplication().queryISNOTHOLIDAY(time).equals("1")) {
					items3.setText("休");
					items3.setTextColor(getResources()
							.getColor(R.color.sunday_txt));
				} else if (App.getDBcApplication().queryISNOTHOLIDAY(time)
						.equals("2")) {
					items3.setText("班");
					items3.setTextColor(getResources().getColor(R.color.title0));
				} else {
					items3.setText("");
				}

			}
			// Days outside the displayed month keep their cell for layout but show no text.
			if (!map.get("isMonth").equals("1")) {
				items.setVisibility(View.GONE);
				items3.setVisibility(View.GONE);
				items2.setVisibility(View.GONE);
			}

			items.setText(day);
			items2.setText(map.get("lunar"));
			linear.setTag(day);
			linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String day = v.getTag().toString();
					// Cells tagged "0" are outside the displayed month and ignore clicks.
					if (!"1".equals(v.getTag(R.id.calendar_index).toString())) {
						return;
					}
					String todayString = Integer.toString(standard_year)
							+ "-"
							+ (standard_month > 9 ? ("" + standard_month)
									: ("0" + standard_month))
							+ "-"
							+ (Integer.parseInt(day) > 9 ? day : "0" + day);

					Message msg = new Message();
					msg.what = 9;
					msg.obj = "\"" + todayString+ "\"\n设置日期";
					// Today is updated before sending so the next GenView highlights the chosen
					// day.
					Today = todayString;
					handlerrili.sendMessage(msg);
				}
			});
			// Seven cells per row: every seventh cell closes the row and starts a new one, and
			// only completed rows are attached to dataLinear.
			if (((i + 1) % 7) != 0) {
				linearLayout.addView(view, mLayoutParamss);
			} else if (i != 0) {
				linearLayout.addView(view, mLayoutParamss);
				dataLinear.addView(linearLayout, mLayoutParamss);
				linearLayout = new LinearLayout(this);
			}

		}
	}

	/**
	 * 计算月中每一天所对应星期
	 *
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            日
	 * @return week 星期（0 为星期日）
	 */
	private int calWeek(int y, int m, int d) {
		// 1、2月按上一年的13、14月计算
		if (m == 1 || m == 2) {
			m += 12;
			y--;
		}
		// Yields 1 for Monday through 7 for Sunday, then 7 is mapped to 0. Example 2000-01-01:
		// m=13, y=1999, sum 2518, 2518 % 7 = 5, plus 1 gives 6, Saturday.
		int w = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7 + 1;
		return w == 7 ? 0 : w;
	}

	boolean isLeap = false;

	/**
	 * Gregorian rule: century years are leap only when divisible by 400, e.g. 1900 is not and 2000
	 * is. The result goes to isLeap rather than being returned.
	 */
	public void calLeapYear(int year) {
		if (year % 100 == 0)
			if (year % 400 == 0)
				isLeap = true;
			else
				isLeap = false;
		else if (year % 4 == 0)
			isLeap = true;
		else
			isLeap = false;
	}

	int standard_month;
	int standard_year;

	String Today = "";

	boolean isRed = false;

	String holiday = "";




	@Override
	protected void setAdapter() {

	}

	/**
	 * Shows a bottom-anchored dialog that closes on an outside touch and passes it with the target
	 * view, map and text to MyBeforeOnClick.
	 */
	private void initBeforeDiaLog(TextView textViewDetile,Map<String, String> map,String str) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_naozhongtiqian2, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);

		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		new MyBeforeOnClick(dialog, layout, textViewDetile, map, str);

	}

	/**
	 * Pages are supplied by the caller's list; a page object is the View itself, which
	 * isViewFromObject relies on.
	 */
	class ViewAdapter extends PagerAdapter {

		private List<View> viewList;

		public ViewAdapter(List<View> mlist) {
			this.viewList = mlist;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	Handler handlerrili;
	String time;


	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	int indexti = 0;

	LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	/**
	 * 初始化map，仅 indexti 对应项为选中
	 */
	private void initMap() {
		// Keys run from 1 to 8, so indexti 0 leaves every entry false.
		for (int i = 1; i < 9; i++) {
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



}
