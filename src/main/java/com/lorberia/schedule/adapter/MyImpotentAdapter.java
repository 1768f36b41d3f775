/*
 * Binds notice maps into rows that have a left area, a right area and a hidden panel with finish
 * and delete buttons. Every tap becomes a Message that carries the row's map in obj and a what
 * code. It is posted to the constructor's handler, whose owner performs the action; finish and
 * delete also put the position in arg1. getView also works out the days between the notice date
 * and today, the source and count block for items with a nonzero parentId, and the postpone label.
 * It shows a divider only under the last row.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyImpotentAdapter extends BaseAdapter {
	
	private List<Map<String, String>> mList ;
	
	private Context context ;
	
	/**
	 * Width in pixels given to delete_ll on every bind, so the hidden button panel takes the width
	 * the caller supplies.
	 */
	private int mRightWidth = 0 ;
	
	/**
	 * Receives every click Message; the what codes are interpreted only by its owner.
	 */
	private Handler handler ;
	
	/**
	 * Caches one row's child views on first lookup; stored as the row view's tag.
	 */
	class ViewWapper{
		
		private View view ;
		
		private LinearLayout impotent_ll_left ;
		
		private ImageView impotent_iv_state ;
		
		private TextView impotent_tv_time ;
		
		private TextView impotent_tv_shun ;
		
		private TextView impotent_content ;
		
		private TextView impotent_tv_countday ;
		
		private LinearLayout impotent_linear_com ;
		
		private TextView impotent_tv_isFrom ;
		
		private TextView impotent_tv_count ;
		
		private View impotent_item_line ;
		
		private LinearLayout impotent_ll_right ;
		
		private LinearLayout delete_ll ;
		
		private TextView tv_finish ;
		
		private TextView tv_delete ;
		
		private ViewWapper(View view){
			
			this.view = view ;
		}

		private LinearLayout getImpotentLeft() {
			
			if(null == impotent_ll_left){
				
				impotent_ll_left = (LinearLayout) view.findViewById(R.id.impotent_ll_left);
			}
			return impotent_ll_left;
		}

		private ImageView getImpotentIM() {
			
			if(null == impotent_iv_state){
				
				impotent_iv_state = (ImageView) view.findViewById(R.id.impotent_iv_state);
			}
			return impotent_iv_state;
		}

		private TextView getImpotentTime() {
			
			if(null == impotent_tv_time){
				
				impotent_tv_time = (TextView) view.findViewById(R.id.impotent_tv_time);
			}
			return impotent_tv_time;
		}

		private TextView getImpotentShun() {
			
			if(null == impotent_tv_shun){
				
				impotent_tv_shun = (TextView) view.findViewById(R.id.impotent_tv_shun);
			}
			return impotent_tv_shun;
		}

		private TextView getImpotentContent() {
			
			if(null == impotent_content){
				
				impotent_content = (TextView) view.findViewById(R.id.impotent_content);
			}
			return impotent_content;
		}

		private TextView getImpotentCountDay() {
			
			if(null == impotent_tv_countday){
				
				impotent_tv_countday = (TextView) view.findViewById(R.id.impotent_tv_countday);
			}
			return impotent_tv_countday;
		}

		private LinearLayout getImpotentCom() {
			
			if(null == impotent_linear_com){
				
				impotent_linear_com = (LinearLayout) view.findViewById(R.id.impotent_linear_com);
			}
			return impotent_linear_com;
		}

		private TextView getImpotentIsFrom() {
			
			if(null == impotent_tv_isFrom){
				
				impotent_tv_isFrom = (TextView) view.findViewById(R.id.impotent_tv_isFrom);
			}
			return impotent_tv_isFrom;
		}

		private TextView getImpotentCount() {
			
			if(null == impotent_tv_count){
				
				impotent_tv_count = (TextView) view.findViewById(R.id.impotent_tv_count);
			}
			return impotent_tv_count;
		}
		
		private View getImpotentLine() {
			
			if(null == impotent_item_line){
				
				impotent_item_line = view.findViewById(R.id.impotent_item_line);
			}
			return impotent_item_line;
		}
		
		private LinearLayout getImpotentLLRight(){
			
			if(null == impotent_ll_right){
				
				impotent_ll_right = (LinearLayout) view.findViewById(R.id.impotent_ll_right);
			}
			return impotent_ll_right ;
		}
		
		private LinearLayout getImpotentLLDelete(){
			
			if(null == delete_ll){
				
				delete_ll = (LinearLayout) view.findViewById(R.id.delete_ll);
			}
			return delete_ll ;
		}

		public TextView getTv_finish() {
			
			if(null == tv_finish){
				
				tv_finish = (TextView) view.findViewById(R.id.tv_finish);
			}
			
			return tv_finish;
		}

		public TextView getTv_delete() {
			
			if(null == tv_delete){
				
				tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			}
			
			return tv_delete;
		}
		
		
	}
	
	
	public MyImpotentAdapter(Context context,List<Map<String, String>> mList,Handler handler,int mRightWidth) {
		this.context = context ;
		this.mList = mList ;
		this.handler = handler ;
		this.mRightWidth = mRightWidth ;
	}


	@Override
	public int getCount() {
		
		// A null list is reported as zero rows, so the list view never asks for a row from it.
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
	
		View view = convertView ;
		ViewWapper viewWapper ;
		if(view == null){
			
			view = LayoutInflater.from(context).inflate(R.layout.impotent_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		}else{
			
			viewWapper = (ViewWapper) view.getTag() ;
		}
		final Map<String, String> mMap = mList.get(position);
		LinearLayout impotent_ll_left = viewWapper.getImpotentLeft();//左边区域
		ImageView impotent_iv_state = viewWapper.getImpotentIM();
		TextView impotent_tv_time = viewWapper.getImpotentTime();
		TextView impotent_tv_shun = viewWapper.getImpotentShun();
		TextView impotent_content = viewWapper.getImpotentContent();//内容
		TextView impotent_tv_countday = viewWapper.getImpotentCountDay();
		LinearLayout impotent_linear_com = viewWapper.getImpotentCom();
		TextView impotent_tv_isFrom = viewWapper.getImpotentIsFrom();
		TextView impotent_tv_count = viewWapper.getImpotentCount();
		View impotent_item_line = viewWapper.getImpotentLine();
		LinearLayout impotent_ll_right = viewWapper.getImpotentLLRight() ;
		
		LinearLayout delete_ll = viewWapper.getImpotentLLDelete() ;
		TextView tv_finish = viewWapper.getTv_finish() ;
		TextView tv_delete = viewWapper.getTv_delete() ;
		
		//设置delete_ll宽度
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		delete_ll.setLayoutParams(lp2);
		
		//"设置结束"点击响应
		tv_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Message message = new Message();
				message.obj = mMap ;
				// Finish uses what 4 and delete uses -2, both with the position in arg1 so the
				// owner can locate the item in its list.
				message.what = 4 ;
				message.arg1 = position ;
				handler.sendMessage(message);
			}
		});
		//"删除"点击响应
		tv_delete.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {

		        Message message = new Message();
		        message.obj = mMap ;
		        message.what = -2 ;
		        message.arg1 = position ;
		        handler.sendMessage(message);
		    }
		});
		//点击右边区域打开手风琴隐藏
		impotent_ll_right.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Message message = new Message();
                message.obj = mMap ;
                // The right area and the left click send what 3 and 1 without a position, so the
                // handler has only the map to identify the row.
                message.what = 3 ;
                handler.sendMessage(message);
            }
        });
		//点击左边区域弹出菜单
		impotent_ll_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Message message = new Message();
				message.obj = mMap ;
				message.what = 1 ;
				handler.sendMessage(message);
			}
		});
		//长按弹出策略设置框
		impotent_ll_left.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				Message message = new Message();
				message.obj = mMap ;
				message.what = 2 ;
				handler.sendMessage(message);
				// Returning true consumes the long press, so no ordinary click message (what 1)
				// follows it.
				return true ;
			}
		});
		//colorType=14表示已经完成
		String tempColorType = mMap.get("colorType");
		// The label switches between cancelling and setting the finished state depending on
		// whether colorType is 14.
		if("14".equals(tempColorType)){
			tv_finish.setText("取消结束");
		}else{
			tv_finish.setText("设为结束");
		}
		//teamNoticeReadState=0未读
		String teamNoticeReadState = mMap.get("teamNoticeReadState");
		if("0".equals(teamNoticeReadState)){
			
			impotent_iv_state.setImageResource(R.drawable.icon_important);
		}else {
			impotent_iv_state.setImageResource(R.drawable.icon_important_lan);
		}
		
		//设置距今天数
		String noticeDate = mMap.get("noticeDate");
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dateStr = sdf.parse(noticeDate);
			// Formatting and reparsing today drops its time of day, so both dates are at midnight
			// and their difference is a whole number of days.
			Date dateToday = sdf.parse(sdf.format(new Date()));
			//计算增天数
			int count = (int) Math.round((dateStr.getTime()-dateToday.getTime())/(1000.0*60*60*24));
			impotent_tv_countday.setText(count+"天");
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		
		// noticeDate must be non-null; substring(2) drops its first two characters, so a
		// "yyyy-MM-dd" value shows as "yy-MM-dd" followed by the alarm time.
		impotent_tv_time.setText(noticeDate.substring(2)+" "+mMap.get("alarmClockTime"));
		impotent_content.setText(mMap.get("noticeContent"));
		// Rows with a nonzero parentId show the source and count block; parentId, colorType and
		// locateNoId must be integer strings or parseInt throws.
		if(Integer.parseInt(mMap.get("parentId"))!=0){
			
			impotent_linear_com.setVisibility(View.VISIBLE);
			
			String tType = mMap.get("tType");
			String locateNoId = mMap.get("locateNoId");
			int colorNum = Integer.parseInt(mMap.get("colorType"));
			int locateId = Integer.parseInt(locateNoId);
			int colorComValue ;
			// For tType "1" the finished state comes from colorType, otherwise from locateNoId; in
			// both branches 14 selects gray and anything else blue.
			if("1".equals(tType)){
				//判断是否结束
				if(colorNum == 14){
					
					colorComValue = R.color.gray ;
				}else{
					
					colorComValue = R.color.blue ;
				}
				impotent_tv_isFrom.setTextColor(context.getResources().getColorStateList(colorComValue));
				impotent_tv_isFrom.setText(context.getString(R.string.adapter_issue)+mMap.get("toUserName"));
				
				// 如果任务全部完成就显示完成符号
				String aFinishCount = mMap.get("aFinishCount");
				String allFinishCount = mMap.get("allFinishCount");
				// When all parts are done and the item is not yet finished, an icon replaces the
				// "done/total" text.
				if(aFinishCount.equals(allFinishCount) && colorNum != 14 ){
					
					// The img src is the drawable's resource id written as a decimal string; the
					// ImageGetter parses it back to load the drawable.
					CharSequence charSequenceTemp = Html.fromHtml("<img src='" + R.drawable.icon_finish + "'/>",
							new Html.ImageGetter() {
								
								@Override
								public Drawable getDrawable(String source) {
									
									int id = Integer.parseInt(source);
									Drawable d= context.getResources().getDrawable(id);
									// An Html image span draws its drawable only within its
									// bounds, so they are set to the intrinsic size or the icon
									// would not appear.
									d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
									return d;
								}
							}, null);
					impotent_tv_count.setText(charSequenceTemp);
				}else{
					
					impotent_tv_count.setText(aFinishCount+"/"+allFinishCount);
				}
				
			}else{
				//判断是否结束
				if(locateId == 14){
					
					colorComValue = R.color.gray ;
				}else{
					colorComValue = R.color.blue ;
				}
				impotent_tv_isFrom.setTextColor(context.getResources().getColorStateList(colorComValue));
				impotent_tv_isFrom.setText(context.getString(R.string.adapter_come_from)+mMap.get("toUserName"));
				// In this branch the counts always show as "done/total", with no icon.
				impotent_tv_count.setText(mMap.get("aFinishCount")+"/"+mMap.get("allFinishCount"));
			}
			// The count text uses the same gray or blue as the source text.
			impotent_tv_count.setTextColor(context.getResources().getColorStateList(colorComValue));
		}else{
			
			impotent_linear_com.setVisibility(View.GONE);
		}
		//是否后置，postpone为1时后置
		String postpone = mMap.get("postpone");
		// Only the value "1" shows the postpone label; any other value or a missing key hides it,
		// so a recycled row does not keep it.
		if("1".equals(postpone)){
			
			String sequence = "<font color='#9f9f9f'>"+context.getString(R.string.adapter_shun)+"</font>";
			impotent_tv_shun.setVisibility(View.VISIBLE);
			impotent_tv_shun.setText(Html.fromHtml(sequence));
			impotent_tv_shun.setBackgroundResource(R.drawable.tv_kuang_before);
		}else{
			
			impotent_tv_shun.setVisibility(View.GONE);
		}
		
		// Visibility is set in both branches because a recycled row may carry the line from an
		// earlier last position.
		if(position == mList.size() - 1){
			
			impotent_item_line.setVisibility(View.VISIBLE);
		}else{
			
			impotent_item_line.setVisibility(View.GONE);
		}
		return view ;
	}
	
	
}
