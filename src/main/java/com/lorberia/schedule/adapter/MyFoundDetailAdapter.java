/*
 * Binds schedule entries, each a string map, to list rows showing an optional date header, a time
 * line, content text, a days-remaining label and a selection circle. The key_type given at
 * construction picks the row layout: "0" shows the upcoming-item block with week, year and day
 * count, "1" shows the repeat block and formats the time by the row's dataType. Tapping a row's
 * right area flips its isChoice flag directly in the shared map and sends message what=1 to the
 * caller's handler. Child views are found once per row through a lazily filling holder kept in the
 * row tag.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.util.List;
import java.util.Map;

public class MyFoundDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> mList;
	private String key_type;
	
	/**
	 * Receives a message with what=1 after each selection toggle; it must be non-null because
	 * onClick sends to it unconditionally.
	 */
	private Handler handler;

//	0 创建 一次性发生
//	1 创建 周期发生
	public MyFoundDetailAdapter(Context context, List<Map<String, String>> mList,
			Handler handler,String key_type) {
		this.context = context;
		this.mList = mList;
		this.handler = handler;
		this.key_type = key_type;
	}

	public int getCount() {
		// A null list reports zero rows, so no row is requested from getItem or getView.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewWapper viewWapper = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.myfounddetail_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}
		LinearLayout timeall_ll=viewWapper.getTimeAllLL();
		TextView timeall_tv_month=viewWapper.getTimeAllTvMonth();
		TextView timeall_tv_year=viewWapper.getTimeAllTvYear();
		TextView timeall_tv_day=viewWapper.getTimeAllTvDay();
		TextView timeall_tv_week=viewWapper.getTimeAllTvWeek();
		TextView timeall_tv_daycount=viewWapper.getTimeAllTvDayCount();
		TextView timeall_tv_time=viewWapper.getTimeAllTvTime();
		TextView timeall_tv_content=viewWapper.getTimeAllTvContent();
		LinearLayout timeall_ll_right=viewWapper.getTimeAllLinearRight();
		View timeall_line_horizontal=viewWapper.getTimeAllLineHorizontal();
		View timeall_line_horizontal_bottom=viewWapper.getTimeAllLineHbottom();
		LinearLayout ll_repeat=viewWapper.getLl_repeat();
		ImageView ivChoice=viewWapper.getIv_choice();
		TextView timeall_tv_type=viewWapper.getTimeall_tv_type();
		LinearLayout ll_jinqi=viewWapper.getLl_jinqi();
		
		Map<String, String> mMap = mList.get(position);
		// Both the header block and its bottom line are set in each branch so a recycled row does
		// not keep the previous row's visibility.
		if("1".equals(mMap.get("isShowDate"))){
			timeall_ll.setVisibility(View.VISIBLE);
			timeall_line_horizontal_bottom.setVisibility(View.VISIBLE);
		}else{
			timeall_ll.setVisibility(View.GONE);
			timeall_line_horizontal_bottom.setVisibility(View.GONE);
		}
		String key=mMap.get("placeDate");
		// placeDate must be yyyy-MM-dd; parsing the month drops its leading zero ("03" shows as
		// "3") while the day keeps it ("08" stays "08"). A missing key, fewer than three parts or
		// a non-numeric month throws.
		String[] ymd=key.split("-");
		timeall_tv_year.setText(ymd[0]);
		timeall_tv_month.setText(String.valueOf(Integer.parseInt(ymd[1])));
		timeall_tv_day.setText(ymd[2]);
		
		// A key_type other than "0" or "1" skips both branches, leaving the time text and block
		// visibility from whatever row this view showed before.
		if("0".equals(key_type)){
			ll_jinqi.setVisibility(View.VISIBLE);
			ll_repeat.setVisibility(View.GONE);
			
			timeall_tv_week.setVisibility(View.VISIBLE);
			timeall_tv_year.setVisibility(View.VISIBLE);
			timeall_tv_daycount.setVisibility(View.VISIBLE);
			timeall_tv_time.setText(mMap.get("placeTime"));
		}else if("1".equals(key_type)){
			ll_jinqi.setVisibility(View.GONE);
			ll_repeat.setVisibility(View.VISIBLE);

			timeall_tv_week.setVisibility(View.GONE);
			timeall_tv_year.setVisibility(View.GONE);
			timeall_tv_daycount.setVisibility(View.GONE);
			timeall_tv_type.setText(mMap.get("repeatDesc"));
			// dataType picks the repeat unit: day shows only the time, week prefixes the week
			// value, month prefixes the day number, year prefixes month and day; unknown types
			// fall back to the time alone.
			if("1".equals(mMap.get("dataType"))){//天
				timeall_tv_time.setText(mMap.get("placeTime"));
			}else if("2".equals(mMap.get("dataType"))){//星期
				timeall_tv_time.setText(mMap.get("week")+" "+mMap.get("placeTime"));
			}else if("3".equals(mMap.get("dataType"))){//月
				// For a day part "08" this yields "08" plus the R.string.d suffix, a space and
				// placeTime.
				timeall_tv_time.setText(ymd[2]+context.getString(R.string.d)+" "+mMap.get("placeTime"));
			}else if("4".equals(mMap.get("dataType"))){//年
				// Uses the raw month part here, so "03" keeps its leading zero, unlike the header
				// month.
				timeall_tv_time.setText(ymd[1]+context.getString(R.string.m)+ymd[2]+context.getString(R.string.d)+" "+mMap.get("placeTime"));
			}else{
				timeall_tv_time.setText(mMap.get("placeTime"));
			}
		}
		// The else branch matters for recycling: a view that last showed the final row would
		// otherwise keep its separator.
		if(position==mList.size()-1){
			//最后一条，显示分割线
			timeall_line_horizontal.setVisibility(View.VISIBLE);
		}else{
			timeall_line_horizontal.setVisibility(View.GONE);
		}
		/** 选择项*/
		if("1".equals(mMap.get("isChoice"))){
			ivChoice.setImageResource(R.drawable.icon_quan1);
		}else{
			ivChoice.setImageResource(R.drawable.icon_quan);
		}

		// The row map itself is stored as the tag, so the click handler reads the map of the row
		// the view currently shows and its edit changes the adapter's own data.
		timeall_ll_right.setTag(mMap);
		// A new listener is attached on every bind, replacing the one a recycled view carried.
		timeall_ll_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Map<String, String> map = (Map<String, String>) view.getTag();
				// Any value other than "1", including a missing key, counts as unselected and
				// becomes "1".
				if("1".equals(map.get("isChoice"))){
					map.put("isChoice", "0");
				}else{
					map.put("isChoice", "1");
				}
				//修改界面
				Message message=new Message();
				message.what=1;
				handler.sendMessage(message);
			}
		});
		// Set for every row, even when key_type "1" hides the week view.
		timeall_tv_week.setText(mMap.get("week"));
		//1、非重复
		if("0".equals(mMap.get("day"))){
			timeall_tv_daycount.setText(Html.fromHtml("<font color='#089ccf'>"+context.getString(R.string.today)+"</font>"));
		}else if("1".equals(mMap.get("day"))){//2、非重复
			timeall_tv_daycount.setText(Html.fromHtml("<font color='#089ccf'>"+context.getString(R.string.tomorrow)+"</font>"));
		}else{//3、非重复
			timeall_tv_daycount.setText(Html.fromHtml(context.getString(R.string.haiyou_)+"<font color='#089ccf'>"+mMap.get("day")+"</font>"+context.getString(R.string.day_)));
		}
		timeall_tv_content.setText(mMap.get("content"));
		return view;
	}

	class ViewWapper {
		private View view;
		private LinearLayout timeall_ll;
		private TextView timeall_tv_month,timeall_tv_year,timeall_tv_day,timeall_tv_week,timeall_tv_daycount;
		private TextView timeall_tv_time;
		private TextView timeall_tv_type;
		private TextView timeall_tv_content;
		private LinearLayout timeall_ll_right,ll_repeat,ll_jinqi;
		private View timeall_line_horizontal,timeall_line_horizontal_bottom;
		//选择
		private ImageView iv_choice;
		
		

		private ViewWapper(View view) {
			this.view = view;
		}
		private LinearLayout getTimeAllLL(){
			if(timeall_ll==null){
				timeall_ll=(LinearLayout)view.findViewById(R.id.timeall_ll);
			}
			return timeall_ll;
		}
		private TextView getTimeAllTvWeek() {
			if (timeall_tv_week == null) {
				timeall_tv_week = (TextView) view.findViewById(R.id.timeall_tv_week);
			}
			return timeall_tv_week;
		}
		private TextView getTimeAllTvYear() {
			if (timeall_tv_year == null) {
				timeall_tv_year = (TextView) view.findViewById(R.id.timeall_tv_year);
			}
			return timeall_tv_year;
		}
		private TextView getTimeAllTvDay() {
			if (timeall_tv_day == null) {
				timeall_tv_day = (TextView) view.findViewById(R.id.timeall_tv_day);
			}
			return timeall_tv_day;
		}
		private TextView getTimeAllTvMonth() {
			if (timeall_tv_month == null) {
				timeall_tv_month = (TextView) view.findViewById(R.id.timeall_tv_month);
			}
			return timeall_tv_month;
		}
		private TextView getTimeAllTvDayCount() {
			if (timeall_tv_daycount == null) {
				timeall_tv_daycount = (TextView) view.findViewById(R.id.timeall_tv_daycount);
			}
			return timeall_tv_daycount;
		}
		private TextView getTimeAllTvTime() {
			if (timeall_tv_time == null) {
				timeall_tv_time = (TextView) view.findViewById(R.id.timeall_tv_time);
			}
			return timeall_tv_time;
		}
		private TextView getTimeAllTvContent() {
			if (timeall_tv_content == null) {
				timeall_tv_content = (TextView) view.findViewById(R.id.timeall_tv_content);
			}
			return timeall_tv_content;
		}
		private LinearLayout getTimeAllLinearRight(){
			if(timeall_ll_right==null){
				timeall_ll_right=(LinearLayout)view.findViewById(R.id.timeall_ll_right);
			}
			return timeall_ll_right;
		}
		private View getTimeAllLineHorizontal(){
			if(timeall_line_horizontal==null){
				timeall_line_horizontal=view.findViewById(R.id.timeall_line_horizontal);
			}
			return timeall_line_horizontal;
		}
		private View getTimeAllLineHbottom(){
			if(timeall_line_horizontal_bottom==null){
				timeall_line_horizontal_bottom=view.findViewById(R.id.timeall_line_horizontal_bottom);
			}
			return timeall_line_horizontal_bottom;
		}
		public ImageView getIv_choice() {
			if (iv_choice == null) {
				iv_choice = (ImageView) view.findViewById(R.id.iv_choice);
			}
			return iv_choice;
		}
		public LinearLayout getLl_jinqi() {
			if (ll_jinqi == null) {
				ll_jinqi = (LinearLayout) view.findViewById(R.id.ll_jinqi);
			}
			return ll_jinqi;
		}
		public LinearLayout getLl_repeat() {
			if (ll_repeat == null) {
				ll_repeat = (LinearLayout) view.findViewById(R.id.ll_repeat);
			}
			return ll_repeat;
		}
		public TextView getTimeall_tv_type() {
			if (timeall_tv_type == null) {
				timeall_tv_type = (TextView) view.findViewById(R.id.timeall_tv_type);
			}
			return timeall_tv_type;
		}
		
	}
}
