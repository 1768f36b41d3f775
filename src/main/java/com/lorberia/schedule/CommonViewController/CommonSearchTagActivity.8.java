package com.lorberia.schedule.CommonViewController;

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
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.MyLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener {
	MyLinearLayout dataLinear;
	String time;
	Handler handlerrili;
	/**日历数据*/
	ArrayList<HashMap<String, String>> data;
	/**二十四节气公历时间*/
	int[] solartime=new int[25];
	/**年份*/
	int standard_year;
	/**月份*/
	int standard_month;
	/**闰年*/
	boolean isLeap=false;
	/**是否是红色日期 true为红色 */
	boolean isRed=false;
	/**放假的节日，空为没有节日*/
	String holiday="";
	LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	String Today="";//选中的日期
	Map<Integer,Boolean> map=new HashMap<Integer, Boolean>();
	int indexti=0;
	
	
	/**
	 * 判断是否某一个节日
	 * @param pos
	 * @return
	 */
	public boolean CalHoliday(int pos){
		boolean isHoliday = false;
		// pos is month*100+day, so pos/100 is the month. Here solartime index 0 is the first term
		// of February, and indexes 22 and 23 fall in January. Only indexes 0 to 23 are read.
		switch (pos/100) {
		case 1:
			if(pos==solartime[22]){
				isHoliday = true;
				holiday="小寒";
			}else if (pos==solartime[23]) {
				isHoliday = true;
				holiday="大寒";
			}
			break;
		case 2:
			if(pos==solartime[0]){
				isHoliday = true;
				holiday="立春";
			}else if (pos==solartime[1]) {
				isHoliday = true;
				holiday="雨水";
			}
			break;
		case 3:
			if(pos==solartime[2]){
				isHoliday = true;
				holiday="惊蛰";
			}else if (pos==solartime[3]) {
				isHoliday = true;
				holiday="春分";
			}
			break;
		case 4:
			if(pos==solartime[4]){
				isHoliday = true;
				holiday="清明";
			}else if (pos==solartime[5]) {
				isHoliday = true;
				holiday="谷雨";
			}
			break;
		case 5:
			if(pos==solartime[6]){
				isHoliday = true;
				holiday="立夏";
			}else if (pos==solartime[7]) {
				isHoliday = true;
				holiday="小满";
			}
			break;
		case 6:
			if(pos==solartime[8]){
				isHoliday = true;
				holiday="芒种";
			}else if (pos==solartime[9]) {
				isHoliday = true;
				holiday="夏至";
			}
			break;
		case 7:
			if(pos==solartime[10]){
				isHoliday = true;
				holiday="小暑";
			}else if (pos==solartime[11]) {
				isHoliday = true;
				holiday="大暑";
			}
			break;
		case 8:
			if(pos==solartime[12]){
				isHoliday = true;
				holiday="立秋";
			}else if (pos==solartime[13]) {
				isHoliday = true;
				holiday="处暑";
			}
			break;
		case 9:
			if(pos==solartime[14]){
				isHoliday = true;
				holiday="白露";
			}else if (pos==solartime[15]) {
				isHoliday = true;
				holiday="秋分";
			}
			break;
		case 10:
			if(pos==solartime[16]){
				isHoliday = true;
				holiday="寒露";
			}else if (pos==solartime[17]) {
				isHoliday = true;
				holiday="霜降";
			}
			break;
		case 11:
			if(pos==solartime[18]){
				isHoliday = true;
				holiday="立冬";
			}else if (pos==solartime[19]) {
				isHoliday = true;
				holiday="小雪";
			}
			break;
		case 12:
			if(pos==solartime[20]){
				isHoliday = true;
				holiday="大雪";
			}else if (pos==solartime[21]) {
				isHoliday = true;
				holiday="冬至";
			}
			break;

		default:
			break;
		}
		// This switch runs after the solar-term check, so a fixed festival on the same day
		// replaces the term name in holiday. Only 101 sets isRed, and no branch here clears it.
		switch (pos) {
		case 101:
			isHoliday = true;
			holiday="元旦";
			isRed=true;
			break;
		case 214:
			isHoliday = true;
			holiday="情人节";
			break;
		case 308:
			isHoliday = true;
			holiday="妇女节";
			break;
		case 312:
			isHoliday = true;
			holiday="植树节";
			break;
		case 315:
			isHoliday = true;
			holiday="消费日";
			break;
		case 401:
			isHoliday = true;
			holiday="愚人节";
			break;
		case 501:
			isHoliday = true;
			holiday="劳动节";
			break;
		case 504:
			isHoliday = true;
			holiday="青年节";
			break;
		case 601:
			isHoliday = true;
			holiday="儿童节";
			break;
		case 605:
			isHoliday = true;
			holiday="世界环境日";
			break;
		case 701:
			isHoliday = true;
			holiday="建党节";
			break;
		case 801:
			isHoliday = true;
			holiday="建军节";
			break;
		case 910:
			isHoliday = true;
			holiday="教师节";
			break;
		case 1001:
			isHoliday = true;
			holiday="国庆节";
			break;
		case 1225:
			isHoliday = true;
			holiday="圣诞节";
			break;

		default:
			break;
		}
		return isHoliday;
	}
	
	
	/**
	 * 生成日历每一天
	 */
	public void GenView(){
		// Old rows are cleared so that a redraw does not stack a second grid.
		dataLinear.removeAllViews();
		// Every cell and row shares this one params object, and weight 1 splits the width evenly.
		mLayoutParamss.weight=1;

		LayoutInflater inflater=LayoutInflater.from(this);
		LinearLayout layoutsub=new LinearLayout(this);
		int size=data.size();
		for (int i = 0; i < size; i++) {
			View view=inflater.inflate(R.layout.gritem, null);
			TextView conutText=(TextView) view.findViewById(R.id.time); 
			TextView lunarText=(TextView) view.findViewById(R.id.lunar); 
			TextView fractionText=(TextView) view.findViewById(R.id.fraction);
			LinearLayout bg = (LinearLayout) view.findViewById(R.id.itemroot);
			HashMap<String,String> da=data.get(i);
			// The day before a cell labelled 春节 becomes 除夕. This writes into the shared data map,
			// and it works only when that day is inside data.
			if((i+1)<size&&data.get(i+1).get("lunar").equals("春节"))  {
				da.put("lunar", "除夕");
			}
			String daystr=da.get("day");
			if (da.get("isMonth").equals("1")) { //是否是本月
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				if (da.get("isToday").equals("1")) { //是否是当前日期
					conutText.setTextColor(getResources().getColor(R.color.sunday_txt));
					lunarText.setTextColor(getResources().getColor(R.color.sunday_txt));
				}else {
					bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				}
				if (Today.isEmpty()) {
					if (da.get("isToday").equals("1")){
						conutText.setTextColor(getResources().getColor(R.color.sunday_txt));
						lunarText.setTextColor(getResources().getColor(R.color.sunday_txt));
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity_jintian));
					} else {
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
					}
				}else {
					String s=Today;
					// Today is yyyy-MM-dd, so substring(8) is the two-digit day, for example "05".
					// Only the day is compared, not the year or month.
					if (s.substring(8,s.length()).equals(""+(Integer.parseInt(daystr)>9?daystr:"0"+daystr))){
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity_jintian));
					} else {
						bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
					}
				}
				if (da.get("isHoliday").equals("1")) { //是否是红色节日
					conutText.setTextColor(Color.RED);
				}
				// A key of "1" marks a cell in the current month, and the click listener acts only
				// on those cells.
				bg.setTag(R.id.calendar_index,"1");
			}else { //不是本月
				conutText.setTextColor(getResources().getColor(R.color.othermonth_txt));
				lunarText.setTextColor(getResources().getColor(R.color.othermonth_txt));
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				bg.setTag(R.id.calendar_index, "0");
			}
			/**获取时间*/
			/**如果是本月才能获取*/
			String time=standard_year+"-"+(standard_month>9?standard_month:"0"+standard_month)+"-"+(daystr.length()>1?daystr:"0"+daystr);
			if (da.get("isMonth").equals("1")) {
				// "1" from the holiday table shows 休, "2" shows 班, and anything else leaves the
				// cell blank. Only cells of the current month are looked up.
				if (App.getDBcApplication().queryISNOTHOLIDAY(time).equals("1")) {
					fractionText.setText("休");
					fractionText.setTextColor(getResources().getColor(R.color.sunday_txt));
				}else if (App.getDBcApplication().queryISNOTHOLIDAY(time).equals("2")) {
					fractionText.setText("班");
					fractionText.setTextColor(getResources().getColor(R.color.title0));
				}else {
					fractionText.setText("");
				}
			}
			
			/**是否显示分数*/
			if (!da.get("isMonth").equals("1")) {
				conutText.setVisibility(View.GONE);
				fractionText.setVisibility(View.GONE);
				lunarText.setVisibility(View.GONE);
			}
			conutText.setText(daystr);
			lunarText.setText(da.get("lunar"));

			// The untagged-key value holds the day string that the click listener reads back.
			bg.setTag(daystr);
			
			bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String daystr=v.getTag().toString();//日期
					if ("1".equals(v.getTag(R.id.calendar_index).toString())) {	
						String time=standard_year+"-"+(standard_month>9?standard_month:"0"+standard_month)+"-"+(Integer.parseInt(daystr)>9?daystr:"0"+daystr);
						Message msg = new Message();
						msg.what = 9;
						msg.obj = "\""+time+"\""+"\n设置日期";
						// Today is set before the message is sent, so a redraw marks the newly
						// picked day.
						Today = time;
						handlerrili.sendMessage(msg);
					}
					
				}
			});
			
			// A row is added to dataLinear only when its seventh cell arrives, so data should hold
			// a multiple of seven entries. The i!=0 test always passes here, because i=0 gives
			// (0+1)%7=1.
			if ((i+1)%7!=0) {
				layoutsub.addView(view,mLayoutParamss);
			}else {
			    if (i!=0) {
			    	 layoutsub.addView(view,mLayoutParamss);
			    	 dataLinear.addView(layoutsub,mLayoutParamss);
			    	 layoutsub=new LinearLayout(this);
				}
			}
		}
	  	}
	/**
	 * 判断是星期几
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	private int calWeek(int year, int month,int date) 
	   { 
	     int weekdays = 0; 
	     // January and February count as months 13 and 14 of the year before, so the term
	     // 3*(month+1)/5 follows a year that starts in March.
	     if (month == 1 || month == 2) 
	     { 
	       month += 12; 
	       year--; 
	     } 
	     
	     // The sum mod 7 plus 1 gives 1 for Monday up to 7 for Sunday. The next step turns 7 into
	     // 0, so the result runs from 0 for Sunday to 6 for Saturday.
	     weekdays = (date + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;  
	     if (weekdays == 7) 
	     { 
	       weekdays = 0; 
	     } 
	     return weekdays; 
	   }
	
	
	
	/**
	 * 判断是否是闰年
	 * @param y
	 */
	public void calLeapYear(int y){
		// A century year is a leap year only when it divides by 400, and any other year when it
		// divides by 4.
		if(y%100==0){
			if(y%400==0){
				isLeap=true;
			}else {
				isLeap=false;
			}
		}else {
			if(y%4==0){
				isLeap=true;
			}else {
				isLeap=false;
			}
		}
	}
	/**
	 * 初始化提前时间
	 * @param beforeTexts
	 * @param beforeMapList
	 */
	private void initBeforeDiaLog(TextView beforeTexts, final Map<String, String> beforeMapList, String time) {
		final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog sits at the bottom edge and closes on an outside touch.
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_naozhongtiqian2, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);			
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();

		new MyBeforeOnClick(dialog, view, beforeTexts,beforeMapList, time);
				
	}
	private void initMap(){
		for (int i=1;i<9;i++){
			// Keys run from 1 to 8 and only indexti is true. If indexti is 0 or above 8, every key
			// is false.
			if (i==indexti){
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



	/**
	 * 初始化ViewPager适配器
	 */
	class ViewAdapter extends PagerAdapter {

		private List<View> viewList;

		public ViewAdapter(List<View> viewList) {
			this.viewList = viewList;

		}

		@Override
		public int getCount() {

			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			container.addView(viewList.get(position));
			// The page object is the view itself, which is why isViewFromObject compares by
			// identity.
			return viewList.get(position);
		}
	}
}
