package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.ReadTextContentXml;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat","HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    Context context;
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

	int displaytime;
	int postpone;

	int id=0;

    SharedPrefUtil sharedPrefUtil=null;

	List<NoteTitleDetailBean.ListBean> list = new ArrayList<NoteTitleDetailBean.ListBean>();

	boolean isNewList=true;
	// maxTitleId starts as "0" and is passed to every note-detail database call, together with
	// userid and isNewList.
	String maxTitleId="0";
	String userid;


	int onFouns=0;
	String copymessage = "";

	@ViewResId(id = R.id.copy)
	private TextView copy;

	// This is the index of the row the more dialog acts on.
	int moreindex=0;

	// This click handler backs the send-detail dialog. It parses content into date, time and ring
	// fields, shows a countdown, and either opens the editor or saves the item directly.
	class SendMessageDetailOnClick implements View.OnClickListener{
		private TextView time_date;
		private View mainView;
		private TextView year_date;
		private TextView week_date;
		private Dialog dialog;
		private String content;
		private Button suresend_bt;
		private LinearLayout detail_edit;
		private LinearLayout detail_close;
		private TextView shunyan_tv;
		private TextView content_tv;
		private String alamsound;
		private String alamsoundDesc;
		private TextView timebefore_tv;
		Calendar calendar = Calendar.getInstance();
		String today;
		String tomorrow;
		String date;
		Map<Object, Object> map;
		public SendMessageDetailOnClick(Dialog dialog,View mainView,String content) {
			this.mainView=mainView;
			this.dialog=dialog;
			this.content=content;
			initview();
			initdata();
		}
		public void initview() {
			detail_edit = (LinearLayout)mainView.findViewById(R.id.detail_edit);
			detail_edit.setOnClickListener(this);
			detail_close = (LinearLayout)mainView.findViewById(R.id.detail_close);
			detail_close.setOnClickListener(this);
			suresend_bt = (Button) mainView.findViewById(R.id.suresend_bt);
			suresend_bt.setOnClickListener(this);
			time_date = (TextView) mainView.findViewById(R.id.time_date);
			year_date=(TextView) mainView.findViewById(R.id.year_date);
			shunyan_tv=(TextView) mainView.findViewById(R.id.shunyan_tv);
			content_tv=(TextView) mainView.findViewById(R.id.content_tv);
			timebefore_tv=(TextView) mainView.findViewById(R.id.timebefore_tv);
			week_date=(TextView) mainView.findViewById(R.id.week_date);
			map=ReadTextContentXml.ReadWeiXinXml.yuyinSb(context, content);
		}

		public void initdata() {
			// When parsing returns null, none of the dialog fields are filled.
			if(map!=null){
				alamsound=(String) map.get("ringDesc");
				alamsoundDesc=(String) map.get("ringVal");
				content=(String) map.get("value");
				calendar.setTime(new Date());
				today=DateUtil.formatDate(calendar.getTime());
				// Calendar rolls the day over month and year ends, so tomorrow is correct on the
				// last day of a month.
				calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
				tomorrow=DateUtil.formatDate(calendar.getTime());
				content_tv.setText(content);
				date=DateUtil.formatDate(DateUtil.parseDate((String) map.get("date")));
				if(today.equals(date)){
					year_date.setText(date);
				}else if(tomorrow.equals(date)){
					year_date.setText("明天");
				}else{
					year_date.setText(date);
				}
				String time="";
				// When displaytime is 0 the item is all-day, and the countdown uses the user's
				// stored all-day time, "08:30" if none is saved.
				if(displaytime==0){
					time_date.setText("全天");
					time=sharedPrefUtil.getString(context, "userFile", "allTime", "08:30");
				}else{
					time_date.setText((String)map.get("time"));
					time=time_date.getText().toString();
				}
				week_date.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));
				String color = context.getResources().getColor(R.color.mingtian_color)+"";
				String timetext= "<font color='"+color+"'>"+context.getString(R.string.adapter_shun)+"</font>";
				shunyan_tv.setBackgroundResource(R.drawable.tv_kuang_aftertime);
				shunyan_tv.setText(Html.fromHtml(timetext));
				if(postpone==0){
					shunyan_tv.setVisibility(View.GONE);
				}else{
					shunyan_tv.setVisibility(View.VISIBLE);
				}

				// The reminder time is built from the chosen date plus either the stored all-day
				// time or the parsed time. Now is run through the same format and parse, so both
				// values carry the same precision.
				Date remindTimeMd=DateUtil.parseDateTime(date+" "+time);
				Date nowDateY=DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
				// The gap is in seconds and is negative when the reminder has passed. For example,
				// a reminder 2 h 30 min ahead gives diff=9000, so yts=0, hs=2 and ms=30.
				long diff = (remindTimeMd.getTime() - nowDateY.getTime()) / 1000;

				long yts=diff/(24*3600);
				long hs=(diff%(24*3600))/3600;
				long ms=(diff%3600)/60;
				if(today.equals(date)){
					// An all-day item with postpone 1 gets the plain today label and no countdown.
					if(displaytime==0&&postpone==1){
						timebefore_tv.setText("今天");
					}else{
						// This compares calendar days only, with times dropped, to pick the "ago"
						// or "from now" wording. Math.abs below strips the sign of a past gap.
						if(DateUtil.parseDate(DateUtil.formatDate(new Date())).after(DateUtil.parseDate(DateUtil.formatDate(remindTimeMd)))){
							if(Math.abs(hs)>=1){
								timebefore_tv.setText(Math.abs(hs)+"小时前");
							}else{
								timebefore_tv.setText(Math.abs(ms)+"分钟前");
							}
						}else{
							if(Math.abs(hs)>=1){
								timebefore_tv.setText(Math.abs(hs)+"小时后");
							}else{
								timebefore_tv.setText(Math.abs(ms)+"分钟后");
							}
						}
					}
				}else if(tomorrow.equals(date)){
					// For tomorrow, yts reaches 1 only when the reminder is at least 24 h away;
					// otherwise the label falls back to whole hours.
					if(Math.abs(yts)>=1){
						timebefore_tv.setText(Math.abs(yts)+"天后");
					}else{
						timebefore_tv.setText(Math.abs(hs)+"小时后");
					}
				}else{
					// Later dates add one to the whole-day count. For example, a date three days
					// ahead at 08:30, seen at 10:00, is 2 days 22.5 h away, so yts=2 and the label
					// shows 3.
					timebefore_tv.setText(Math.abs(yts)+1+"天后");
				}
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.detail_edit:
					// An empty trimmed text blocks opening the editor.
					if("".equals(content_tv.getText().toString().trim())) {
						Toast.makeText(context, "内容不能为空..", Toast.LENGTH_SHORT).show();
					}else{
						Intent EditIntent=new Intent(context,EditSchActivity.class);
						EditIntent.putExtra("content", content);
						EditIntent.putExtra("displaytime", displaytime+"");
						EditIntent.putExtra("postpone", postpone+"");
						EditIntent.putExtra("ringdesc", alamsoundDesc);
						EditIntent.putExtra("ringcode", alamsound);
						EditIntent.putExtra("date", date);
						EditIntent.putExtra("time", (String)map.get("time"));
						// The result comes back under request code 100.
						startActivityForResult(EditIntent, 100);
						dialog.dismiss();
					}
					break;
				case R.id.detail_close:
					dialog.dismiss();
					break;
				case R.id.suresend_bt:
					try {
						App.getDBcApplication().insertScheduleData(content,
								date,(String)map.get("time"), 1, 0,
								displaytime,postpone,0,0,0,
								DateUtil.formatDateTime(new Date()), "",0,"","",0,"",DateUtil.formatDateTime(new Date()),1,0,0,alamsoundDesc, alamsound,"",0,0,0,"","",0,0,0,0,"",
								"0","0");


						// The alarms are rewritten after the insert so the new item is scheduled.
						// Widgets and the list are then told to refresh.
						QueryAlarmData.writeAlarm(context.getApplicationContext());
						Intent updateIntent =new Intent(
								AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						Bundle extras = new Bundle();
						updateIntent.putExtras(extras);
						sendBroadcast(updateIntent);
						Intent intent = new Intent("com.lcf.android.shuaxin");
						intent.putExtra("data", "success");
						intent.putExtra("index", 1);
						intent.putExtra("what", 2);
						context.sendBroadcast(intent);
						Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();

					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
					break;

			}
		}
	}

	// The share results are received but ignored.
	class newOneCallBack implements PlatformActionListener{
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

		}
		@Override
		public void onError(Platform plat, int action, Throwable t) {

		}
		@Override
		public void onCancel(Platform plat, int action) {

		}

	}

	// This click handler backs the per-row more dialog. Its actions work on copymessage, or, for
	// delete, on the row at moreindex.
	class alterMoreDialogOnClick  implements View.OnClickListener{
		private TextView copy;
		private TextView copy_note;
		private Dialog dialog;
		private View view;
		private TextView db ;
		private TextView tx;
		private TextView yd_note;
		private TextView delete ;
		private TextView canel_tv;
		@SuppressLint("NewApi")
		public alterMoreDialogOnClick(Dialog dialog,View view) {
			this.dialog=dialog;
			this.view=view;
			initview();
		}

		private void initview() {
			copy = (TextView)view.findViewById(R.id.copy);
			copy.setOnClickListener(this);
			db = (TextView)view.findViewById(R.id.db);
			db.setOnClickListener(this);
			tx = (TextView)view.findViewById(R.id.tx);
			tx.setOnClickListener(this);
			yd_note = (TextView)view.findViewById(R.id.yd_note);
			yd_note.setOnClickListener(this);
			copy_note = (TextView)view.findViewById(R.id.copy_note);
			copy_note.setOnClickListener(this);
			delete = (TextView)view.findViewById(R.id.delete);
			delete.setOnClickListener(this);
			canel_tv = (TextView)view.findViewById(R.id.canel_tv);
			canel_tv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.copy:
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.
							CLIPBOARD_SERVICE);
					cmb.setText(copymessage);
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				case R.id.db:
					if(!"".equals(copymessage.trim())){
						// These flags are set before the dialog is built, because initdata reads
						// them to choose the all-day and today labels.
						displaytime = 0;
						postpone = 1;
						sendMessageDialog(copymessage);
					}else{
						Toast.makeText(context, "待办内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.tx:
					if(!"".equals(copymessage.trim())){
						try {
							// This quick reminder is stored for today at the current hour and
							// minute, with a fixed ring description and code.
							App.getDBcApplication().insertScheduleData(copymessage,
									DateUtil.formatDate(new Date()),DateUtil.formatDateTimeHm(new Date()), 1, 0,
									1, 0, 0, 0,0,DateUtil.formatDateTime(new Date()), "", 0, "", "", 0, "",DateUtil.formatDateTime(new Date()), 1, 0, 0, "完成任务",
									"g_88", "",0,0,0,"","",0,0,0,0,"","0","0");
							QueryAlarmData.writeAlarm(context.getApplicationContext());
							Intent updateIntent =new Intent(
									AppWidgetManager.ACTION_APPWIDGET_UPDATE);
							Bundle extras = new Bundle();
							updateIntent.putExtras(extras);
							sendBroadcast(updateIntent);
							Intent intent = new Intent("com.lcf.android.shuaxin");
							intent.putExtra("data", "success");
							intent.putExtra("index", 1);
							intent.putExtra("what", 2);
							context.sendBroadcast(intent);
							Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.yd_note:
					if(!"".equals(copymessage.trim())) {
						Intent it = new Intent(NoteEditActivity.this, NoteListActivity.class);
						it.putExtra("content", copymessage);
						it.putExtra("maxTitleId", maxTitleId);
						// Request codes 605 and 604 let onActivityResult tell this entry from the
						// copy entry below.
						startActivityForResult(it, 605);
					}else{
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.copy_note:
					if(!"".equals(copymessage.trim())) {
						Intent it = new Intent(NoteEditActivity.this, NoteListActivity.class);
						it.putExtra("content", copymessage);
						it.putExtra("maxTitleId", maxTitleId);
						startActivityForResult(it, 604);
					}else{
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.delete:
					// With more than one row the row is removed. The last row is only cleared, so
					// the list always keeps at least one row.
					if(mEditTextList.getChildCount()>1){
						// The database delete reads the id from list before the item is removed.
						// list and the child views are removed at the same index so they stay
						// aligned.
						App.getDBcApplication().deleteNoteDetail(list.get(moreindex).id,maxTitleId,userid,isNewList);
						list.remove(moreindex);
						mEditTextList.removeViewAt(moreindex);
						if(mEditTextList.getChildCount()>0){
							// Survivors are renumbered so that widget indexes stay 0-based and the
							// shown number and stored order id are 1-based.
							for(int i=0;i<mEditTextList.getChildCount();i++){
								((EditTextC)mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
								((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_index)).setText((i + 1) + ". ");
								((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.ckb_select)).setIndex(i);
								((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
								((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_tx)).setIndex(i);
								((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
								App.getDBcApplication().updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,userid,isNewList);
							}
						}
					}else{
						((EditTextC)mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
						// The single remaining row is cleared through onFouns, and its change time
						// is updated in memory and in the database.
						list.get(onFouns).contents="";
						list.get(onFouns).changetime=DateUtil.nowTime();
						App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,
								maxTitleId,userid,"",list.get(onFouns).changetime,isNewList);
					}
					dialog.dismiss();
					break;
				case R.id.canel_tv:
					dialog.dismiss();
					break;
			}
		}
	}



	// This holder class mirrors a response with a status, a message, a download time and a list of
	// num/state entries.
	class ShareBean{

		public Object delList;
		public String downTime;
		public String message;
		public int status;
		public Object tDelList;
		public List<ListBean> list;

		public Object getDelList() {
			return delList;
		}

		public void setDelList(Object delList) {
			this.delList = delList;
		}

		public String getDownTime() {
			return downTime;
		}

		public void setDownTime(String downTime) {
			this.downTime = downTime;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public Object getTDelList() {
			return tDelList;
		}

		public void setTDelList(Object tDelList) {
			this.tDelList = tDelList;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public class ListBean {

			public String num;
			public int state;

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}

			public int getState() {
				return state;
			}

			public void setState(int state) {
				this.state = state;
			}
		}
	}

}
