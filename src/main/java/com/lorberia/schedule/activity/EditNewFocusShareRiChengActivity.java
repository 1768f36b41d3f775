/*
 * Edits one existing shared-focus schedule entry that arrives as a serialized NewFocusShareBean,
 * and writes the changes back through the App database methods. init fills the views from the bean
 * and from the static NewFocusShareEditActivity.been. Taps open a clock dialog (MyClick), a
 * reminder grid dialog (MyBeforeOnClick with GridBeforeAdapter) or other activities, and
 * onActivityResult copies their results into fields such as url, imagepath, ringcode and ringdesc.
 * The chosen reminder is held only as the text of tixing_tv and in the shared map of selected grid
 * cells, and saving parses that text back into minutes. When a network connection is present,
 * saving also starts NewFocusShareService with action "up".
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.service.NewFocusShareService;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EditNewFocusShareRiChengActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on them to decide
	 * which result fields to read.
	 */
	private static final int URL_SELECT = 104;
	private static final int TIXING_NAME = 103;
	private static final int CHOOSE_MUSIC = 102;
	private static final int REQUEST_YMD = 101;
	// 时间选择的请求码
	private static final int TIME_CHOOSE = 100;
	@ViewResId(id=R.id.head_title)
	private TextView head_title;
	@ViewResId(id=R.id.middle_tv)
	private TextView middle_tv;
	@ViewResId(id=R.id.rilibianhua_tv)
	private TextView rilibianhua_tv;
	@ViewResId(id=R.id.rili_tv)
	private TextView rili_tv;
	@ViewResId(id=R.id.newbuild_ymd_state)
	private TextView newbuild_ymd_state;
	@ViewResId(id=R.id.timeanniu_imag)
	private ImageView timeanniu_imag;
	@ViewResId(id = R.id.addeverytask_tv)
	private EditText addeverytask_tv;
	/**
	 * Set to this activity in init. The dialogs, the adapter and the dp conversions all use it, so
	 * nothing may run before init.
	 */
	Context mcontext;
	@ViewResId(id=R.id.tixing_tv)
	private TextView tixing_tv;
	@ViewResId(id=R.id.time_rl)
	private RelativeLayout time_rl;
	/**
	 * Views inside the reminder dialog. MyBeforeOnClick.initview looks them up and
	 * GridBeforeAdapter.getView changes their text and visibility, so they stay null until that
	 * dialog has been opened once.
	 */
	private LinearLayout ll;
	private LinearLayout tixing_ll;
	private TextView tixingcishu_tv;
	private TextView tixingcishu_tv1;
	private TextView year_tv1;
	private TextView time_tv1;
	private TextView year_tv;
	private TextView HHmmtime_tv;
	/**
	 * Overwritten by every animTranslate call. Each label keeps its own reference through
	 * setAnimation, so this field only ever holds the most recent animation.
	 */
	private Animation animationTranslate;
	@ViewResId(id=R.id.rili_ll)
	private LinearLayout rili_ll;
	// 开始时间
	@ViewResId(id=R.id.date_ll)
	private LinearLayout date_ll;
	@ViewResId(id = R.id.time_tv)
	private TextView time_tv;
	@ViewResId(id=R.id.qingyingyong_tv)
	private TextView qingyingyong_tv;
	@ViewResId(id=R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;
	@ViewResId(id=R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;
	@ViewResId(id=R.id.top_ll_back)
	private LinearLayout top_ll_back;
	@ViewResId(id=R.id.top_ll_right)
	private RelativeLayout top_ll_right;
	/**
	 * The entry being edited, read from the "bean" extra in init. Its fields are used without a
	 * null check, so the extra is required.
	 */
	NewFocusShareBean bean= null;
	String id;
	// 时间显示
	String ymd =  "";
	// 时间状态
	String ymdState = "" ;
	// 保存点击时间选择之后的提醒时间；
	private int beforeTime = 0;
	// 提醒的时间
	String timeStr = "准时提醒";
	/**
	 * Never reassigned in this class, so it stays 0. initValues and onActivityResult compare
	 * against it as the zero-minute, on-time offset.
	 */
	int timeInt = 0;
	/**
	 * Created in init over the "userFile" preferences. It supplies userId and the allTime default,
	 * and it stores focusUpdateTime when an upload starts.
	 */
	SharedPrefUtil sharedPrefUtil = null;
	public String UserId;
	// 您的提醒时间
	int  setBefore;
	String tagname;
	// 声音名称；
	String lingshengname;
	// 声音code
	String ringcode;
	/**
	 * Attachment values, where an empty string means none. init fills them from the bean, the
	 * URL_SELECT result replaces them, and the save handler derives attachType from which of them
	 * are non-empty.
	 */
	String url = "";
	String imagepath="";
	/**
	 * Ring description shown in morenlingshen_tv and saved with the entry. init and the
	 * CHOOSE_MUSIC result overwrite this default.
	 */
	String ringdesc = "完成任务";
	/**
	 * HH:mm used while the entry is all day. It comes from the allTime preference, which defaults
	 * to 08:58, and GridBeforeAdapter uses it to compute the reminder preview times.
	 */
	String alltime = "";
	// 默认提醒方式
	int isAlarm = 3;
	/**
	 * Replaced at the end of each label animation, so it only holds the layout of the label that
	 * finished last.
	 */
	private RelativeLayout.LayoutParams params;
	/**
	 * Application object whose methods update, delete and insert the entry when it is saved.
	 */
	App app = App.getDBcApplication();
	int coclor = 0;
	int timestr = 0;
	int ctgId ;
	/**
	 * Selection state of the reminder grid, keyed by cell position. Position 0 is the on-time cell
	 * and positions 1 to 8 are the offsets. initdata, initMap, initMap1 and the cell clicks write
	 * it, and getView reads it to colour cells and count how many are selected.
	 */
	Map<Integer,Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Grid position that matches the current reminder text. initdata sets it and initMap reads it
	 * when the adapter is built. If the text matches no label, the previous value is kept.
	 */
	int index = 0;
	int beforetime;
	GridBeforeAdapter  adapter = null;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addnewfocussharericheng);
	}

	/**
	 * Fills every view from the bean: date and relative-day label, content, reminder text and
	 * isAlarm, time or all day, ring, and attachment label. setBefore must be read before
	 * initValues uses it. The texts written here are the ones the save handler later parses back.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		mcontext = EditNewFocusShareRiChengActivity.this;

		sharedPrefUtil = new SharedPrefUtil(mcontext, "userFile");
		params = new RelativeLayout.LayoutParams(0, 0);
		bean = (NewFocusShareBean) getIntent().getSerializableExtra("bean");
		// The title and, on save, the parent id both come from the static
		// NewFocusShareEditActivity.been, so that object must already be set when this activity
		// starts.
		middle_tv.setText(NewFocusShareEditActivity.been.name);
		UserId = sharedPrefUtil.getString(mcontext, "userFile", "userId", "");
		setBefore = bean.fstBeforeTime;
		ringdesc = bean.fstRingDesc;
		url = StringUtils.getIsStringEqulesNull(bean.fstWebUR);
		imagepath = StringUtils.getIsStringEqulesNull(bean.fstImagePath);
		// 获取到设置默认人日程时间 alltime
		alltime = sharedPrefUtil.getString(mcontext, "userFile", "allTime", "08:58");
		// 获取到日程 的声音；
		ringcode = bean.fstRingCode;
		// 获取到日程展示的状态；
		timestr = bean.fstDisplayTime;

		// The date is passed through a parse and format round trip. selectDateView later splits
		// this text on "-" into year, month and day, so it must keep that three-part form.
		rilibianhua_tv.setText(DateUtil.formatDate(DateUtil.parseDate(bean.fstDate)));
		// Both instants are at midnight, so dividing the millisecond gap by 86,400,000 gives whole
		// days; a positive value means the entry lies in the past. For an entry two days ahead,
		// dayDiff is -2 and the label reads "2天后".
		int dayDiff = (int) Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()
				- DateUtil.parseDate(rilibianhua_tv.getText().toString()).getTime()) / (1000.0 * 60 * 60 * 24));
		String dayState = dayDiff == 0 ? "今天" : dayDiff == 1 ? "昨天" : dayDiff > 0 ? dayDiff + "天前"
				: dayDiff == -1 ? "明天" : Math.abs(dayDiff) + "天后";
		newbuild_ymd_state.setText(dayState + "  " + CharacterUtil.getWeekOfDate(this, DateUtil.parseDate(bean.fstDate)));
		addeverytask_tv.setText(bean.fstContent);
		// Puts the cursor after the existing content. This requires fstContent to be non-null.
		addeverytask_tv.setSelection(bean.fstContent.length());
		String	timestrtemp = "";
		// Turns the stored minutes into the label used by the grid. For example, 60 gives "1小时"
		// and 10080 gives "1周". Any other value leaves the text empty.
		if(setBefore == 0){
			timestrtemp = "准时提醒";
		} else if (setBefore == 5) {
			timestrtemp = "5分钟";
		} else if (setBefore == 15) {
			timestrtemp = "15分钟";
		} else if (setBefore == 30) {
			timestrtemp = "30分钟";
		} else if (setBefore == 60) {
			timestrtemp = "1小时";
		} else if (setBefore == 120) {
			timestrtemp = "2小时";
		} else if (setBefore == 1440) {
			timestrtemp = "1天";
		} else if (setBefore == 2880) {
			timestrtemp = "2天";
		} else if (setBefore == 10080) {
			timestrtemp = "1周";
		}
		initValues();
		// An offset of 0 gives isAlarm 1 and the bare on-time label. Any other offset gives
		// isAlarm 3 and adds the 提前 prefix, which matches the strings the save handler compares
		// against.
		if(setBefore==0){
			// 单一的提醒时间；
			tixing_tv.setText(timestrtemp);
			isAlarm = 1;
		}else{
			isAlarm = 3;
			tixing_tv.setText("提前"+timestrtemp);
		}
		// fstDisplayTime 0 marks an all-day entry. The save handler detects all day from this
		// label text rather than from timestr.
		if (timestr == 0){
			time_tv.setText("全天");
		} else {
			time_tv.setText(bean.fstTime);
		}
		// 设置默认参数；
		morenlingshen_tv.setText(ringdesc);

		// The label shows which attachments exist: none, URL, image, or both. The same check is
		// repeated when the URL_SELECT result returns.
		if ( "".equals(url) && "".equals(imagepath)){
			qingyingyong_tv.setText("附加信息");
		} else {
			if (!"".equals(url) && !"".equals(imagepath)){
				qingyingyong_tv.setText("附加信息     URL+图片");
			} else if(!"".equals(url) && "".equals(imagepath)){
				qingyingyong_tv.setText("附加信息     URL");
			} else if("".equals(url) && !"".equals(imagepath)) {
				qingyingyong_tv.setText("附加信息     图片");
			}
		}
	}

	@Override
	protected void setListener() {
		// Several views share each picker. The date row, the date text and the calendar row all
		// advance the date, and the time text, the button and the row all open the clock.
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
		rili_tv.setOnClickListener(this);
		rilibianhua_tv.setOnClickListener(this);
		date_ll.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		timeanniu_imag.setOnClickListener(this);
		lingsheng_ll.setOnClickListener(this);
		tixing_tv.setOnClickListener(this);
		rili_ll.setOnClickListener(this);
		qingyingyong_tv.setOnClickListener(this);
		time_rl.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {

	}

	@Override
	public void onClick(View v) {
		// The save case writes the entry, may start an upload, and then closes the activity. The
		// other cases open pickers whose results return through onActivityResult.
		switch (v.getId()) {
		case R.id.top_ll_back:
			finish();
			break;
		// 保存日程，有网络时上传
		case R.id.top_ll_right:
			String repTitle = addeverytask_tv.getText().toString();
			String repTime = "";
			// 附加信息类型：1 URL，2 图片，3 URL+图片
			int attachType = 0;
			// attachType follows the same four-way split as the label: 0 means none, 1 URL only, 2
			// image only, 3 both.
			if(!"".equals(url) && !"".equals(imagepath)){
				attachType = 3;
			}else if("".equals(url) && !"".equals(imagepath)){
				attachType = 2;
			}else if(!"".equals(url) && "".equals(imagepath)){
				attachType = 1;
			}else{
				attachType = 0;
			}
			// Turns the reminder label back into minutes. timeStr holds the on-time label, so that
			// label gives 0, 提前1小时 gives 60 and 提前1天 gives 60×24 = 1440. Text that matches none of
			// the labels leaves 0.
			String timeSet = tixing_tv.getText().toString();
			int beforeinttemp  = 0;
			if ( (timeStr).equals(timeSet)) {
				beforeinttemp = 0;
			} else if("提前5分钟".equals(timeSet)){
				beforeinttemp = 5;
			} else if("提前15分钟".equals(timeSet)){
				beforeinttemp = 15;
			}
			else if("提前30分钟".equals(timeSet)){
				beforeinttemp = 30;
			}
			else if("提前1小时".equals(timeSet)){
				beforeinttemp = 60;
			}
			else if("提前2小时".equals(timeSet)){
				beforeinttemp = 120;
			}
			else if("提前1天".equals(timeSet)){
				beforeinttemp = 60*24;
			}
			else if("提前2天".equals(timeSet)){
				beforeinttemp = 60*24*2;
			}
			else if("提前1周".equals(timeSet)){
				beforeinttemp = 60*24*7;
			}
			int timeAllstr = 0;
			// An all-day entry stores the current HH:mm as repTime with flag 0. A timed entry
			// stores the shown time with flag 1.
			if ("全天".equals(time_tv.getText().toString())) {
				repTime = DateUtil.formatDateTimeHm(new Date());
				timeAllstr = 0;
			} else {
				repTime = time_tv.getText().toString();
				timeAllstr = 1;
			}
			
			// createTime and modifyTime are formatted from the same Date, so they are equal.
			Date date = new Date();
			String createTime = DateUtil.formatDateTimeSs(date);
			String modifyTime = DateUtil.formatDateTimeSs(date);
			// When fstRepeatId is non-zero and fstRepeatLink is 1, the entry is replaced rather
			// than updated. The repeat record is adjusted first, then the old row is deleted with
			// mode 5, and then a new row is inserted with the edited values.
			if (bean.fstRepeatId != 0 && bean.fstRepeatLink == 1) {
				// getNextChildTime takes the repeat type, time and parameter, and returns the next
				// time the repeat rule would create.
				Map<String,String> param = new HashMap<String,String>();
				param.put("fstRepType", bean.fstRepType+"");
				param.put("fstTime", bean.fstTime);
				param.put("fstParameter", bean.fstParameter);
				// 取出子数据是否与父数据相等 ；
				if (NewFocusShareEditActivity.getNextChildTime(param).repNextCreatedTime.equals(bean.fstRepeatDate)) {
					app.updateNewFocusShareRepeatData(NewFocusShareEditActivity.been.id,bean.fstRepeatId,bean.fstRepDateOne,bean.fstRepeatDate,bean.fstRepStateOne,1);
				} else {
					app.updateNewFocusShareRepeatData(NewFocusShareEditActivity.been.id,bean.fstRepeatId,bean.fstRepeatDate,bean.fstRepDateTwo,1,bean.fstRepStateTwo);
				}
				// The delete runs before the insert. The insert copies most values from the bean;
				// only the offset, isAlarm, all-day flag, attachType, title, date, time, ring,
				// url, imagepath and timestamps come from this screen.
				app.deleteNewFocusShareData(5, NewFocusShareEditActivity.been.id, bean.fstSchID, bean.fstRepeatId, "");
				// 添加本地数据；
				app.insertNewFocusData(
						Integer.valueOf(NewFocusShareEditActivity.been.id),
						Integer.valueOf(0),
						Integer.valueOf(beforeinttemp),
						Integer.valueOf(isAlarm),
						Integer.valueOf(timeAllstr),
						Integer.valueOf(bean.fstColorType),
						Integer.valueOf(bean.fstIsPostpone),
						Integer.valueOf(bean.fstIsImportant),
						Integer.valueOf(bean.fstIsEnd),
						Integer.valueOf(bean.fstSourceType),
						Integer.valueOf(0),
						Integer.valueOf(bean.fstOpenState),
						Integer.valueOf(0),
						Integer.valueOf(bean.fstRecommendId),
						Integer.valueOf(bean.fstIsRead),
						Integer.valueOf(bean.fstAID),
						Integer.valueOf(bean.fstIsPuase),
						Integer.valueOf(bean.fstRepStateOne),
						Integer.valueOf(bean.fstRepStateTwo),
						Integer.valueOf(bean.fstRepInStable),
						Integer.valueOf(bean.fstPostState),
						Integer.valueOf(0),
						Integer.valueOf(attachType),
						Integer.valueOf(1),
						bean.fstParameter,
						repTitle,
						rilibianhua_tv.getText().toString(),
						repTime,
						ringcode,
						ringdesc,
						bean.fstTags,
						bean.fstSourceDesc,
						bean.fstSourceDescSpare,
						"",
						"",
						bean.fstRpNextCreatedTime,
						bean.fstRepLastCreatedTime,
						bean.fstRepInitialCreatedTime,
						bean.fstRepDateOne,
						bean.fstRepDateTwo,
						bean.fstRecommendName,
						url,
						imagepath,
						"",
						modifyTime,
						createTime,
						bean.fstReamrk1,
						bean.fstReamrk2,
						bean.fstReamrk3,
						bean.fstReamrk4,
						bean.fstReamrk5);
			} else {
				// Both branches store the attachment type computed above. Negative schedule ids pass
				// 1 as the last flag, other ids pass 2.
				if (bean.fstSchID < 0) {
					app.updateNewFocusFromIntenetData(
							Integer.valueOf(NewFocusShareEditActivity.been.id),
							Integer.valueOf(bean.fstSchID),
							Integer.valueOf(0),
							Integer.valueOf(beforeinttemp),
							Integer.valueOf(isAlarm),
							Integer.valueOf(timeAllstr),
							Integer.valueOf(bean.fstColorType),
							Integer.valueOf(bean.fstIsPostpone),
							Integer.valueOf(bean.fstIsImportant),
							Integer.valueOf(bean.fstIsEnd),   
							Integer.valueOf(bean.fstSourceType),
							Integer.valueOf(0),
							Integer.valueOf(bean.fstOpenState),
							Integer.valueOf(0),
							Integer.valueOf(bean.fstRecommendId),
							Integer.valueOf(bean.fstIsRead),
							Integer.valueOf(bean.fstAID),
							Integer.valueOf(bean.fstIsPuase),
							Integer.valueOf(bean.fstRepStateOne),
							Integer.valueOf(bean.fstRepStateTwo),
							Integer.valueOf(bean.fstRepInStable),
							Integer.valueOf(bean.fstPostState),
							Integer.valueOf(0),
							Integer.valueOf(attachType),
							Integer.valueOf(1),
							bean.fstParameter,
							repTitle,
							rilibianhua_tv.getText().toString(),
							repTime,
							ringcode,
							ringdesc,
							bean.fstTags,
							bean.fstSourceDesc,
							bean.fstSourceDescSpare,
							"",
							"",
							bean.fstRpNextCreatedTime,
							bean.fstRepLastCreatedTime,
							bean.fstRepInitialCreatedTime,
							bean.fstRepDateOne,
							bean.fstRepDateTwo,
							bean.fstRecommendName,
							url,
							imagepath,
							"",
							modifyTime,
							createTime,
							bean.fstReamrk1,
							bean.fstReamrk2,
							bean.fstReamrk3,
							bean.fstReamrk4,
							bean.fstReamrk5
							);
				} else {
					app.updateNewFocusFromIntenetData(
							Integer.valueOf(NewFocusShareEditActivity.been.id),
							Integer.valueOf(bean.fstSchID),
							Integer.valueOf(0),
							Integer.valueOf(beforeinttemp),
							Integer.valueOf(isAlarm),
							Integer.valueOf(timeAllstr),
							Integer.valueOf(bean.fstColorType),
							Integer.valueOf(bean.fstIsPostpone),
							Integer.valueOf(bean.fstIsImportant),
							Integer.valueOf(bean.fstIsEnd),   
							Integer.valueOf(bean.fstSourceType),
							Integer.valueOf(0),
							Integer.valueOf(bean.fstOpenState),
							Integer.valueOf(0),
							Integer.valueOf(bean.fstRecommendId),
							Integer.valueOf(bean.fstIsRead),
							Integer.valueOf(bean.fstAID),
							Integer.valueOf(bean.fstIsPuase),
							Integer.valueOf(bean.fstRepStateOne),
							Integer.valueOf(bean.fstRepStateTwo),
							Integer.valueOf(bean.fstRepInStable),
							Integer.valueOf(bean.fstPostState),
							Integer.valueOf(0),
							Integer.valueOf(attachType),
							Integer.valueOf(2),
							bean.fstParameter,
							repTitle,
							rilibianhua_tv.getText().toString(),
							repTime,
							ringcode,
							ringdesc,
							bean.fstTags,
							bean.fstSourceDesc,
							bean.fstSourceDescSpare,
							"",
							"",
							bean.fstRpNextCreatedTime,
							bean.fstRepLastCreatedTime,
							bean.fstRepInitialCreatedTime,
							bean.fstRepDateOne,
							bean.fstRepDateTwo,
							bean.fstRecommendName,
							url,
							imagepath,
							"",
							modifyTime,
							createTime,
							bean.fstReamrk1,
							bean.fstReamrk2,
							bean.fstReamrk3,
							bean.fstReamrk4,
							bean.fstReamrk5
							);
				}
			}
			// 有网络时上传；
			if (NetUtil.getConnectState(mcontext)!= NetUtil.NetWorkState.NONE) {
				// upload records focusUpdateTime before it starts the service. Without a
				// connection, this save only changes the local database.
				this.upload();
			}
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The soft keyboard is toggled off before finish. Saving always closes the activity,
			// whether or not an upload started.
			finish();
			break;
		case R.id.timeanniu_imag:
			selectTimeView();
			break;
		// 点击选择时间
		case R.id.time_tv:
			selectTimeView();
			break;
		case R.id.rilibianhua_tv:
			selectDateView();
			break;
		// Opens the calendar picker with source 2 and the shown date. The chosen date returns
		// under REQUEST_YMD.
		case R.id.rili_tv:
			Intent dateIntent = new Intent(EditNewFocusShareRiChengActivity.this, DateCalendarActivity.class);
			dateIntent.putExtra("sourse", 2);
			dateIntent.putExtra("dateTime", rilibianhua_tv.getText().toString());
			startActivityForResult(dateIntent,REQUEST_YMD);
			break;
		// The ring picker returns lingshengname and code, which replace ringdesc and ringcode.
		case R.id.lingsheng_ll:
			startActivityForResult(new Intent(mcontext,LingShengActivity.class), CHOOSE_MUSIC);
			break;
		// The attachment editor receives the current url and imagepath with isedit 2. Its result
		// replaces both values.
		case R.id.qingyingyong_tv:
			Intent intent = new Intent(mcontext,AddSchWebUrlAndImageActivity.class);
			intent.putExtra("weburl", url);
			intent.putExtra("imagepath", imagepath);
			intent.putExtra("isedit", 2);
			startActivityForResult(intent, URL_SELECT);
			break;
		// Opens the reminder grid dialog. That dialog writes tixing_tv and isAlarm directly.
		case R.id.tixing_tv:
			initBeforeDiaLog();
			break;
		case R.id.date_ll:
			selectDateView();
			break;
		case R.id.time_rl:
			selectTimeView();
			break;
		case R.id.rili_ll:
			selectDateView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rounds the shown time up to the next five-minute step, then opens the clock. For example,
	 * 10:07 gives b = 1 and c = 10, so the time becomes 10:10. At 10:57, c is 60, so the hour
	 * advances to 11:00. At 23:57 the time wraps to 00:00 without changing the date.
	 */
	private void selectTimeView() {
		// 选择时间时若为全天，则跳转到选择时间界面时时间设置为当前系统时间
		if ("全天".equals(time_tv.getText().toString())) {
			time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
		}
		// The branch depends only on whether id equals the empty string. The second branch takes
		// its minutes from the current system time instead of from time_tv.
		if (!"".equals(id)) {
			// A minute value already on a five-minute step is left unchanged.
			int a = Integer.parseInt(time_tv.getText().toString().split(":")[1]) % 5;
			if (a == 0) {

			} else {
				int b = Integer.parseInt(time_tv.getText().toString().split(":")[1]) / 5;
				int c = 5 * (b + 1);
				if (c == 60) {
					if (Integer.parseInt(time_tv.getText().toString().split(":")[0]) == 23) {
						time_tv.setText("00" + ":" + "00");
					} else {
						// The incremented hour is zero-padded, so 08:58 becomes "09:00".
						int h = Integer.parseInt(time_tv.getText().toString().split(":")[0]) + 1;
						time_tv.setText((h < 10 ? "0" + h : "" + h) + ":" + "00");
					}
				} else {
					time_tv.setText(time_tv.getText().toString().split(":")[0] + ":"
							+ (c < 10 ? "0" + c : "" + c));
				}
			}
		} else {
			// The second space-separated part of formatDateTime must begin with HH:mm, because
			// both its minutes and the whole part are used directly.
			String timeArry[] = DateUtil.formatDateTime(new Date()).split(" ");
			int a = Integer.parseInt(timeArry[1].split(":")[1]) % 5;
			if (a == 0) {
				time_tv.setText(timeArry[1]);
			} else {
				int b = Integer.parseInt(timeArry[1].split(":")[1]) / 5;
				int c = 5 * (b + 1);
				if (c == 60) {
					if (Integer.parseInt(time_tv.getText().toString().split(":")[0]) == 23) {
						time_tv.setText("00" + ":" + "00");
					} else {
						int h = Integer.parseInt(time_tv.getText().toString().split(":")[0]) + 1;
						time_tv.setText((h < 10 ? "0" + h : "" + h) + ":" + "00");
					}
				} else {
					time_tv.setText(time_tv.getText().toString().split(":")[0] + ":"
							+ (c < 10 ? "0" + c : "" + c));
				}
			}

		}
		// The clock dialog reads time_tv when it is built, so the rounding above must happen
		// first.
		initDiaLog();
	}
	
	/**
	 * Moves the shown date forward by one day, recomputes the relative-day label, and swaps both
	 * texts in once the fade-out ends. Setting day + 1 lets Calendar carry the overflow into the
	 * month and year: day 31 of month 12 becomes day 1 of month 1 of the next year.
	 */
	private void selectDateView() {
		Calendar c = Calendar.getInstance();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_top);
		String date[] = rilibianhua_tv.getText().toString().split("-");
		c.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]) + 1);
		String month = "";
		// Month and day are zero-padded so the new text has the same dash-separated form the next
		// call splits.
		if (c.get(Calendar.MONTH) + 1 < 10) {
			month = "0" + (c.get(Calendar.MONTH) + 1);
		} else {
			month = "" + (c.get(Calendar.MONTH) + 1);
		}
		String day = "";
		if(c.get(Calendar.DAY_OF_MONTH) < 10){
			day = "0"+c.get(Calendar.DAY_OF_MONTH);
		}else{
			day = ""+c.get(Calendar.DAY_OF_MONTH);
		}
		ymd = c.get(Calendar.YEAR) + "-" + month + "-" + day;
		Date date1 = DateUtil.parseDate(ymd);
		Date date2 = DateUtil.parseDate(DateUtil.formatDate(new Date()));
		// Both dates are parsed at midnight, so rounding to 86,400,000 ms gives whole days. A
		// positive value means the new date is in the past: 2 gives "2天前", -1 gives "明天".
		int x = (int) Math.round((date2.getTime() - date1.getTime()) / (1000.0 * 60 * 60 * 24));
		if (x > 0) {
			if (x == 1) {
				ymdState = "昨天" + "  ";
			} else {
				ymdState = "" + x + "天前" + "  ";
			}
		} else if (x == 0) {
			ymdState = "今天" + "  ";
		} else {
			if (Math.abs(x) == 1) {
				ymdState = "明天" + "  ";
			} else {
				ymdState = "" + Math.abs(x) + "天后" + "  ";
			}
		}
		// The weekday is taken from the advanced Calendar, so it matches the new date, not the one
		// still on screen.
		ymdState = ymdState + CharacterUtil.getWeekOfDate(this, c.getTime());
		newbuild_ymd_state.setText(ymdState);
		// Both views run the same fade_top animation. The listener fires when that shared
		// animation ends.
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The date text changes only here, after the fade-out. Until then, rilibianhua_tv
				// still shows the old date.
				rilibianhua_tv.setText(ymd);
				newbuild_ymd_state.setText(ymdState);
				rilibianhua_tv.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.fade_in));
				newbuild_ymd_state.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.fade_in));
			}
		});
		rilibianhua_tv.startAnimation(anim);
		newbuild_ymd_state.startAnimation(anim);
	}
	
	/**
	 * Grid position that initValues derives from setBefore. GridBeforeAdapter declares its own
	 * lastIndex, which hides this one inside the adapter.
	 */
	private int lastIndex ;
	/**
	 * Maps the stored minutes to a grid position: 0 gives 0, 5 gives 1, 60 gives 4, 10080 gives 8.
	 * A value not in the list keeps the previous index.
	 */
	private void initValues(){
		if(setBefore == timeInt ){
			lastIndex = 0;
		}else if(setBefore == 5 ){
			lastIndex = 1;
		}else if(setBefore == 15 ){
			lastIndex = 2;
		}else if(setBefore == 30 ){
			lastIndex = 3;
		} else if (setBefore == 60) { 
			lastIndex = 4;
		} else if (setBefore == 120) {
			lastIndex = 5;
		} else if (setBefore == 1440) {
			lastIndex = 6;
		} else if (setBefore == 2880) {
			lastIndex = 7;
		} else if (setBefore == 10080) {
			lastIndex = 8;
		}

	}
	/**
	 * Shows the reminder dialog at the bottom of the screen. Creating MyBeforeOnClick fills the
	 * grid, and building its adapter resets map through initMap.
	 */
	private void initBeforeDiaLog() {
		final Dialog dialog = new Dialog(mcontext,R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View contentView = LayoutInflater.from(mcontext).inflate(R.layout.dialog_naozhongtiqian, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyBeforeOnClick(dialog,contentView);
	}
	
	/**
	 * Marks only the cell at index as selected among positions 1 to 8. Position 0 keeps whatever
	 * initdata put there.
	 */
	private void initMap(){
		for (int i = 1; i < 9; i++) {
			if (i == index) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}
		}
	}
	
	/**
	 * Clears positions 1 to 8 but leaves position 0, so choosing a new offset does not change the
	 * on-time cell.
	 */
	private void initMap1(){
		for (int i = 1; i < 9; i++) {
			map.put(i, false);
		}
	}


	/**
	 * Builds a square clock dialog as wide as the screen at 0.8 alpha. MyClick then lays out the
	 * hour and minute labels inside it.
	 */
	private void initDiaLog() {
		final Dialog dialog = new Dialog(mcontext,R.style.dialog_clock_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		lp.height = getWindowManager().getDefaultDisplay().getWidth();
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		new MyClick(dialog, contentView);

	}
	
	/**
	 * Clock-face time picker. Hour labels sit on an inner circle and minute labels on an outer
	 * one, with an AM/PM toggle and an all-day button. Every tap rebuilds the time in calendar
	 * from chooseHour, chooseMinute and grState, then writes HH:mm to time_tv and to the dialog's
	 * own clock text.
	 */
	class MyClick implements View.OnClickListener {
		private Dialog dialog;
		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private TextView tv_clock_state;
		private LinearLayout ll_clock;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private Calendar calendar;
		// 小时
		private int hours = 12;
		// 分钟
		private int minutes = 0;
		private int width;
		/**
		 * The circle centre in pixels. It comes from the screen width because the dialog is that
		 * wide, less 16dp; Y is raised by a further half of 40dp.
		 */
		private int centerX;
		private int centerY;
		private String chooseHour;
		private String chooseMinute;
		// 上午下午标识符
		private int grState;
		/**
		 * Child index of the minute label that is currently highlighted. chageMinutes clears this
		 * label before highlighting the new one.
		 */
		private int lastMinutes;


		/**
		 * An all-day entry starts the clock from the allTime preference; otherwise the clock
		 * starts from time_tv. calendar must be set before the label builders read it, and grState
		 * is read from calendar afterwards.
		 */
		private MyClick(Dialog dialog, View view) {
			this.dialog = dialog;
			calendar = Calendar.getInstance();
			String[] times;
			if ("全天".equals(time_tv.getText().toString())) {
				times = sharedPrefUtil.getString(mcontext,
						"userFile", "allTime", "08:58").split(":");
			} else {
				times = time_tv.getText().toString().split(":");
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			dialog_tv_state.setOnClickListener(this);
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);
			width = getWindowManager().getDefaultDisplay().getWidth();
			int dimens = Utils.dipTopx(mcontext, 40) / 2;
			centerX = width / 2 - Utils.dipTopx(mcontext, 16);
			centerY = width / 2 - Utils.dipTopx(mcontext, 16) - dimens;
			initclockValue();
			initHour();
			initMinutes();
			grState = calendar.get(Calendar.AM_PM);
			if (grState == Calendar.AM) {
				dialog_tv_state.setText("上午");
			} else {
				dialog_tv_state.setText("下午");
			}
		}
		
		/**
		 * Shows time_tv exactly as it is. The constructor does not rewrite that text, even when it
		 * is the all-day label.
		 */
		private void initclockValue() {
			tv_clock_time.setText(time_tv.getText().toString());
		}

		/**
		 * Places 12 labels on a 90dp circle, each i × 30° clockwise from the top: cos gives the
		 * upward offset and sin the rightward one. For i = 3, sin is 1 and cos is 0, so label 03
		 * sits 90dp right of the centre. hours counts down with i, so each label's text matches
		 * its tag.
		 */
		private void initHour() {
			int c = calendar.get(Calendar.HOUR);
			// Calendar.HOUR is 0 at noon and at midnight, so 0 is treated as 12 and the 12 label
			// is highlighted.
			if (c == 0) {
				c = 12;
			}
			int beyondMargin = Utils.dipTopx(mcontext,90);
			for (int i = 12; i >= 1; i--,hours--) {
				int tMarginTop = (int) (beyondMargin * Math.cos(Math.PI / 6f * i));
				int tMarginLeft = (int) (beyondMargin * Math.sin(Math.PI / 6f * i));
				int startX = centerX + tMarginLeft;
				int startY = centerY - tMarginTop;
				String text = (hours < 10 ? "0" + hours : "" + hours);
				final TextView grid_tv = new TextView(mcontext);
				grid_tv.setText(text);
				grid_tv.setTextColor(Color.WHITE);
				grid_tv.setTextSize(18);
				grid_tv.setGravity(Gravity.CENTER);
				grid_tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				grid_tv.setTag(i);
				grid_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						// % 12 turns tag 12 back into HOUR 0, and AM_PM then decides between 00
						// and 12. Tag 12 with PM gives HOUR_OF_DAY 12. chooseMinute is already set
						// by initMinutes.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"+ calendar.get(Calendar.HOUR_OF_DAY): ""+ calendar.get(Calendar.HOUR_OF_DAY);
						String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"+ calendar.get(Calendar.MINUTE): ""+ calendar.get(Calendar.MINUTE);
						time_tv.setText(hour + ":" + minute);
						tv_clock_time.setText(hour + ":" + minute);

					}
				});
				// Highlights the current hour and sets chooseHour to its zero-padded text, for
				// example "09", which later taps parse.
				if (c == i) {
					chooseHour = text;
					grid_tv.setTextColor(Color.WHITE);
					grid_tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					grid_tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(grid_tv);
				grid_tv.setAnimation(animTranslate(centerX, centerY, startX, startY, grid_tv, 200));
			}
		}

        /**
         * Floors the minute to a five-minute step, so exactly one of the twelve labels 00 to 55
         * matches; 37 becomes 35. The labels sit on a 140dp circle, and each tag is the label's
         * own text, so a tap parses the minute straight from it.
         */
        private void initMinutes() {
			int c = calendar.get(Calendar.MINUTE);
			if (c % 5 != 0) {
				c = c / 5 * 5;
			}
			int beyondMargin = Utils.dipTopx(mcontext,140);
			for (int i = 0; i < 12; i++, minutes++) {
				int tMarginTop = (int) (beyondMargin * Math.cos(Math.PI / 6 * i));
				int tMarginLeft = (int) (beyondMargin * Math.sin(Math.PI / 6 * i));
				int startX = centerX + tMarginLeft;
				int startY = centerY - tMarginTop;
				String text = (minutes * 5 < 10 ? "0" + minutes * 5 : ""+ minutes * 5);
				TextView grid_tv = new TextView(mcontext);
				grid_tv.setText(text);
				grid_tv.setTextColor(Color.WHITE);
				grid_tv.setTextSize(18);
				grid_tv.setGravity(Gravity.CENTER);
				grid_tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				grid_tv.setTag(text);
				grid_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// minute / 5 equals the child index, because the labels were added in
						// order from 00 to 55. For example, 35 gives child 7.
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						// chooseHour was set in initHour or by an hour tap, so changing the minute
						// keeps the chosen hour.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE,Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"+ calendar.get(Calendar.HOUR_OF_DAY): ""+ calendar.get(Calendar.HOUR_OF_DAY);
						String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"+ calendar.get(Calendar.MINUTE): ""+ calendar.get(Calendar.MINUTE);
						time_tv.setText(hour + ":" + minute);
						tv_clock_time.setText(hour + ":" + minute);
					}
				});
				if (c == Integer.parseInt(text)) {
					lastMinutes = i;
					chooseMinute = text;
					grid_tv.setTextColor(Color.WHITE);
					grid_tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					grid_tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(grid_tv);
				grid_tv.setAnimation(animTranslate(centerX, centerY, startX,
								startY, grid_tv, 200));
			}
		}

		/**
		 * Walks every hour label and highlights only the one whose tag equals e. The tags are the
		 * Integer positions set in initHour.
		 */
		private void chageHour(int e) {
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				if (e == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);

				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * Changes only two children: it clears the one at lastMinutes and highlights the one at s.
		 * This relies on lastMinutes being the label that is currently highlighted.
		 */
		private void chageMinutes(int s) {
			((TextView) rela_minutes.getChildAt(lastMinutes)).setBackgroundDrawable(null);
			((TextView) rela_minutes.getChildAt(s)).setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		/**
		 * The AM/PM label flips the half of the day. The all-day label sets 全天 and closes the
		 * dialog. The clock row opens ChooseTimeActivity, whose result returns under TIME_CHOOSE.
		 * Any other view closes the dialog.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_tv_state:
				// HOUR and MINUTE are set again from the chosen labels before AM_PM flips, so
				// 09:35 in the morning becomes 21:35.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == Calendar.AM) {
					dialog_tv_state.setText("下午");
					grState = Calendar.PM;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == Calendar.PM) {
					dialog_tv_state.setText("上午");
					grState = Calendar.AM;
					calendar.set(Calendar.AM_PM, grState);
				}
				Animation scalein = AnimationUtils.loadAnimation(mcontext, R.anim.scale_in);
				dialog_tv_state.startAnimation(scalein);
				String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
						+ calendar.get(Calendar.HOUR_OF_DAY) : ""
						+ calendar.get(Calendar.HOUR_OF_DAY);
				String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"
						+ calendar.get(Calendar.MINUTE) : ""
						+ calendar.get(Calendar.MINUTE);
				time_tv.setText(hour + ":" + minute);
				tv_clock_time.setText(hour + ":" + minute);
				break;
			case R.id.tv_clock_state:
				time_tv.setText("全天");
				dialog.dismiss();
				break;
			case R.id.ll_clock:
				Intent timeIntent = new Intent(mcontext, ChooseTimeActivity.class);
				timeIntent.putExtra("source", 0);
				timeIntent.putExtra("beforeTime", beforeTime);
				timeIntent.putExtra("timeSet", time_tv.getText().toString());
				startActivityForResult(timeIntent, TIME_CHOOSE);
				dialog.dismiss();
				break;
			default:
				dialog.dismiss();
				break;
			}
		}
	}
	
	/**
	 * Each label moves from the centre to its circle position for the given duration. At the end
	 * it is placed there by margins.
	 */
	protected Animation animTranslate(float fdurx, float fdury, final int tMarginLeft, final int tMarginTop, final TextView grid_tv,
			final long during) {
		// Each label starts at the parent's top-left corner with no margins, so these translation
		// deltas equal absolute positions. The end listener then fixes the label in place with
		// margins and clears the animation, so it stays where it landed.
		animationTranslate = new TranslateAnimation(fdurx, tMarginLeft, fdury, tMarginTop);
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(tMarginLeft, tMarginTop, 0, 0);
				grid_tv.setLayoutParams(params);
				grid_tv.setPadding(12, 7, 12, 7);
				grid_tv.clearAnimation();
			}
		});
		animationTranslate.setDuration(during);
		return animationTranslate;
	}
	
	/**
	 * Sets up the reminder dialog. It finds the dialog's views and stores them in the activity
	 * fields, loads the before_time array, and builds GridBeforeAdapter with the cell matching the
	 * current reminder text selected. Grid taps are handled inside the adapter; this listener only
	 * serves the close button.
	 */
	class MyBeforeOnClick implements View.OnClickListener{
		private Dialog dialog;
		private View view;
		int height;
		private LinearLayout detail_close;
		private String[] befStrings;
		private GridView before_gridview;
		boolean beforeFag;
		public MyBeforeOnClick(Dialog dialog, View contentView) {
			this.dialog = dialog;
			this.view = contentView;
			initview();
			initdata();
		}

		private void initview(){
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			ll = (LinearLayout)view.findViewById(R.id.ll);
			tixingcishu_tv =(TextView) view.findViewById(R.id.tixingcishu_tv);
			year_tv = (TextView) view.findViewById(R.id.year_tv);
			HHmmtime_tv = (TextView) view.findViewById(R.id.time_tv);
			tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
			tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
			year_tv1 = (TextView)view.findViewById(R.id.year_tv1);
			time_tv1 = (TextView)view.findViewById(R.id.time_tv1);
			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			// Each grid cell is 100dp tall. getView applies this height as its layout height.
			height = Utils.dipTopx(mcontext, 100);
			// getView expects each entry to be either the on-time label or a number and a unit
			// joined by "-", such as "5-分钟".
			befStrings = mcontext.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");
			detail_close.setOnClickListener(this);
		}
		
		/**
		 * Maps the reminder text to a grid position from 0 to 8 and marks that position in map.
		 * The two branches differ only in position 0: the first always selects it, the second
		 * selects it when isAlarm is 1 or 3. The adapter constructor then resets positions 1 to 8
		 * from index.
		 */
		private void initdata(){
			if("".equals(id) || id == null){
				map.put(0, true);
				if(tixing_tv.getText().toString().equals("准时提醒")){
					index = 0;
				}else if(tixing_tv.getText().toString().equals("提前5分钟")){
					index = 1;
				}else if(tixing_tv.getText().toString().equals("提前15分钟")){
					index = 2;
				}else if(tixing_tv.getText().toString().equals("提前30分钟")){
					index = 3;
				}else if(tixing_tv.getText().toString().equals("提前1小时")){
					index = 4;
				}else if(tixing_tv.getText().toString().equals("提前2小时")){
					index = 5;
				}else if(tixing_tv.getText().toString().equals("提前1天")){
					index = 6;
				}else if(tixing_tv.getText().toString().equals("提前2天")){
					index = 7;
				}else if(tixing_tv.getText().toString().equals("提前1周")){
					index = 8;
				}
				map.put(index, true);
				adapter = new GridBeforeAdapter(mcontext, befStrings, height, index);
				before_gridview.setAdapter(adapter);
			}else if(id != null){
				if(1 == isAlarm || 3 == isAlarm){
					map.put(0, true);
				}else{
					map.put(0, false);
				}
				if(tixing_tv.getText().toString().equals("准时提醒")){
					index = 0;
				}else if(tixing_tv.getText().toString().equals("提前5分钟")){
					index = 1;
				}else if(tixing_tv.getText().toString().equals("提前15分钟")){
					index = 2;
				}else if(tixing_tv.getText().toString().equals("提前30分钟")){
					index = 3;
				}else if(tixing_tv.getText().toString().equals("提前1小时")){
					index = 4;
				}else if(tixing_tv.getText().toString().equals("提前2小时")){
					index = 5;
				}else if(tixing_tv.getText().toString().equals("提前1天")){
					index = 6;
				}else if(tixing_tv.getText().toString().equals("提前2天")){
					index = 7;
				}else if(tixing_tv.getText().toString().equals("提前1周")){
					index = 8;
				}
				map.put(index, true);
				adapter = new GridBeforeAdapter(mcontext, befStrings, height, index);
				before_gridview.setAdapter(adapter);
				
			}
		}

		@Override
		public void onClick(View v) {
			final TranslateAnimation anim = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
			final TranslateAnimation anim1 = new TranslateAnimation(view.getWidth(), 0, 0, 0);
			anim.setDuration(400);
			anim1.setDuration(400);
			// Only the close button is handled here. It dismisses the dialog and leaves tixing_tv
			// as getView last set it.
			switch (v.getId()) {
				case R.id.detail_close:
					dialog.dismiss();
					break;
			}
			
		}
		
	}
	
	/**
	 * Renders the reminder choices and applies the selection. Each getView call reads map, colours
	 * its cell, counts the selected positions and, from that count, updates tixing_tv, isAlarm and
	 * the preview rows. These updates run for every cell drawn, each time notifyDataSetChanged
	 * redraws the grid.
	 */
	public class GridBeforeAdapter extends BaseAdapter{
		private Context context;
		private String []beforeTime;
		private int height;
		/**
		 * Position of the last tapped offset cell. The constructor sets it to the initially
		 * selected index.
		 */
		private int lastIndex;
		String defaultBefore = "准时提醒";
		public GridBeforeAdapter(Context context,String []befstr,int height,int lastinndex) {
			this.context = context;
			this.beforeTime = befstr;
			this.height = height;
			this.lastIndex = lastinndex;
			// Building the adapter resets positions 1 to 8 so that only lastinndex is selected.
			initMap();
		}
		
		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public String[] getBeforeTime() {
			return beforeTime;
		}
		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row and its cached ViewWapper, so each cell is inflated only
			// once.
			View view = convertView;
			ViewWapper wapper = null;
			if(view == null){
				view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
				wapper = new ViewWapper(view);
				view.setTag(wapper);
			}else{
				wapper  = (ViewWapper) view.getTag();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			final LinearLayout before_ll = wapper.getBeforLL();
			before_ll.setLayoutParams(params);
			final TextView before_tv = wapper.getBeforTime();
			final TextView before_state = wapper.getBeforState();
			String str = beforeTime[position];
			// The on-time cell shows its whole label in smaller text. Other entries are split at
			// "-", so "5-分钟" shows "5" with "分钟" under it.
			if(str.equals(defaultBefore)){
				before_tv.setText(str);
				before_tv.setTextSize(15);
			}else{
				before_tv.setText(str.split("-")[0]);
				before_state.setText(str.split("-")[1]);
			}
			before_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position 0 toggles on its own. Tapping the last tapped offset toggles that
					// offset; tapping any other offset clears 1 to 8 first. So at most one offset
					// plus the on-time cell can be selected: with 30 minutes selected, tapping 1
					// hour leaves only position 4 among the offsets.
					if(position == 0){
						if(map.get(0)){
							map.put(position, false);
						}else{
							map.put(position, true);
						}
					}else{
						if(position == lastIndex){
							if(map.get(position)){
								map.put(position, false);
							}else{
								map.put(position, true);
							}
						}else{
							initMap1();
							map.put(position, true);
						}
						lastIndex = position;
					}
					// adapter is the activity's field, which initdata set to this same adapter, so
					// the whole grid redraws.
					adapter.notifyDataSetChanged();
				}
			});
			// Selected cells get a white text colour on a highlight colour, with a separate
			// highlight colour for the on-time cell. Unselected cells use the plain colours.
			if(position == 0){
				if(map.get(position)){
					before_ll.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					before_tv.setTextColor(getResources().getColor(R.color.white));
				}else{
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			}else{
				if(map.get(position)){
					before_ll.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
					before_tv.setTextColor(getResources().getColor(R.color.white));
					before_state.setTextColor(getResources().getColor(R.color.white));
				}else{
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			}
			// map must hold a key for every array position: initdata and initMap supply keys 0 to
			// 8. Where a position is unselected, tixing_ll is hidden here, but the count branches
			// below decide its final visibility.
			int count  = 0;
			for (int i = 0; i < beforeTime.length; i++) {
				if(map.get(i)){
					count++;
				}else{
					tixing_ll.setVisibility(View.GONE);
				}
			}
			if (defaultBefore.equals(str)) {
			} else if ("5-分钟".equals(str)) {
			} else if ("15-分钟".equals(str)) {
			} else if ("30-分钟".equals(str)) {
			} else if ("1-小时".equals(str)) {
			} else if ("2-小时".equals(str)) {
			} else if ("1-天".equals(str)) {
			} else if ("2-天".equals(str)) {
			} else if ("1-周".equals(str)) {
			}
			
			// The local alltime hides the field: it is the shown time, or the preference default
			// while the entry is all day.
			String alltime;
			if ("全天".equals(time_tv.getText().toString())) {
				alltime = EditNewFocusShareRiChengActivity.this.alltime;
			} else {
				alltime = time_tv.getText().toString();
			}
			// With one selection, the on-time cell gives isAlarm 1 and previews the event date and
			// time. A single offset gives isAlarm 2, sets the matching 提前 label, and previews the
			// unshifted event time.
			if(count == 1){
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				if(map.get(0)){
					tixing_tv.setText(defaultBefore);
					isAlarm = 1;
					String ymd = DateUtil.formatDate(DateUtil.parseDate(rilibianhua_tv.getText().toString()));
					year_tv.setText(ymd);
					HHmmtime_tv.setText(alltime);
				}else if (map.get(position)){
					isAlarm = 2;
					if ("5-分钟".equals(str)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(str)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(str)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(str)) {
						tixing_tv.setText("提前1小时");
					}else if ("2-小时".equals(str)) {
						tixing_tv.setText("提前2小时");
					}else if ("1-天".equals(str)) {
						tixing_tv.setText("提前1天");
					}else if ("2-天".equals(str)) {
						tixing_tv.setText("提前2天");
					}else if ("1-周".equals(str)) {
						tixing_tv.setText("提前1周");
					}
					// formatDateTime must yield the date, a space and then HH:mm, because
					// characters 0 to 10 are taken as the date and 11 to 16 as the time.
					String ymd = DateUtil.formatDateTime(
							DateUtil.parseDateTime(rilibianhua_tv.getText().toString() + " " + alltime)
							);
					year_tv.setText(ymd.substring(0, 10));
					HHmmtime_tv.setText(ymd.substring(11, 16));
				}
			}else if(count == 2){
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;
				if(map.get(position)){
					if ("5-分钟".equals(str)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(str)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(str)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(str)) {
						tixing_tv.setText("提前1小时");
					}else if ("2-小时".equals(str)) {
						tixing_tv.setText("提前2小时");
					}else if ("1-天".equals(str)) {
						tixing_tv.setText("提前1天");
					}else if ("2-天".equals(str)) {
						tixing_tv.setText("提前2天");
					}else if ("1-周".equals(str)) {
						tixing_tv.setText("提前1周");
					}
					int beforeTime = 0;
					if(!defaultBefore.equals(str)){
						if ("5-分钟".equals(str)) {
							beforeTime = 5;
						} else if ("15-分钟".equals(str)) {
							beforeTime = 15;
						} else if ("30-分钟".equals(str)) {
							beforeTime = 30;
						} else if ("1-小时".equals(str)) {
							beforeTime = 60;
						}else if ("2-小时".equals(str)) {
							beforeTime = 120;
						}else if ("1-天".equals(str)) {
							beforeTime = 1440;
						}else if ("2-天".equals(str)) {
							beforeTime = 2880;
						}else if ("1-周".equals(str)) {
							beforeTime = 10080;
							
						}
					}
					if(beforeTime != 0){
						String ymd = DateUtil.formatDateTime(
								DateUtil.parseDateTime(rilibianhua_tv.getText().toString() + " " + alltime));
						String ymdChoose1 = DateUtil.formatDateTime(new Date(DateUtil.parseDateTime(ymd).getTime()- beforeTime*60*1000));
						year_tv.setText(ymdChoose1.substring(0, 10));
						HHmmtime_tv.setText(ymdChoose1.substring(11, 16));
						year_tv1.setText(ymd.substring(0,10));
						time_tv1.setText(ymd.substring(11, 16));
					}
				}
				
			}else {
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(defaultBefore);
			}
			return view;
		}
		
		/**
		 * Holds a row's child views, looking each one up the first time it is requested and
		 * caching it after that.
		 */
		class ViewWapper{
			private View view;
			private TextView before_tv;
			private TextView before_state;
			private LinearLayout before_ll;
			
			private ViewWapper(View view){
				this.view = view;
			}
			
			private LinearLayout getBeforLL(){
				if(before_ll == null){
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
				}
				return before_ll;
			}
			
			private TextView getBeforTime(){
				if(before_tv == null){
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				}
				return before_tv;
			}
			
			private TextView getBeforState(){
				if(before_state == null){
					before_state = (TextView) view.findViewById(R.id.before_state);
				}
				return before_state;
			}
			
		}
		
	}
	
	/**
	 * 下伸页面的返回；
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Copies each picker's result into the views and fields. A result other than RESULT_OK
		// changes nothing. When the result is RESULT_OK, data is used without a null check.
		super.onActivityResult(requestCode, resultCode, data);
		// 返回页面之后需要把页面的时间重新装载；
		if (requestCode == TIME_CHOOSE) {
			if (resultCode == RESULT_OK) {
				String timeSet = data.getStringExtra("timeSet");
				// If the extra is missing, 5 is used. The value is passed back to
				// ChooseTimeActivity the next time the clock row is tapped.
				beforeTime = data.getIntExtra("beforeTime", 5);
				time_tv.setText(timeSet);
				// 存储时间设置 全天或有时间
				String timeStr = time_tv.getText().toString();
				if ("全天".equals(timeStr)) {
					// timestr records all day or timed. The save handler decides this from the
					// time_tv text instead.
					timestr = 0;
				} else {
					timestr = 1;
				}
				if (beforeTime == timeInt) {
					
				} else if (beforeTime == 5) {
					
				} else if (beforeTime == 10) {

				} else if (beforeTime == 15) {
					
				} else if (beforeTime == 30) {

				} else if (beforeTime == 45) {

				} else if (beforeTime == 60) {

				} else if (beforeTime == 120) {

				} else if (beforeTime == 1440) {
					
				}
			}
		} else if (requestCode == REQUEST_YMD) {
			if (resultCode == RESULT_OK) {
				// Computes the relative-day label the same way as init, except that two days ahead
				// reads 后天 and no spaces come before the weekday.
				String dateTime = data.getStringExtra("dateTime");
				rilibianhua_tv.setText(dateTime);
				Date date1 = DateUtil.parseDate(dateTime);
				Date date2 = DateUtil.parseDate(DateUtil.formatDate(new Date()));
				int x = (int) Math.round((date2.getTime() - date1.getTime()) / (1000.0 * 60 * 60 * 24));
				String ymdState = "";
				if (x > 0) {
					if (x == 1) {
						ymdState = "昨天";
					} else {
						ymdState = "" + x + "天前";
					}
				} else if (x == 0) {
					ymdState = "今天";
				} else {
					if (Math.abs(x) == 1) {
						ymdState = "明天";
					} else if(Math.abs(x) == 2){
						ymdState = "后天";
					} else{
						ymdState = "" + Math.abs(x) + "天后";
					}
				}
				ymdState = ymdState + CharacterUtil.getWeekOfDate(mcontext, DateUtil.parseDate(dateTime));
				newbuild_ymd_state.setText(ymdState);
				
			}
		} else if (CHOOSE_MUSIC == requestCode) {
			if (resultCode == RESULT_OK) {
				// The ring name is shown and saved as ringdesc, and its code is saved as ringcode.
				String data2 = data.getStringExtra("lingshengname");
				ringcode = data.getStringExtra("code");
				ringdesc = data2;
				morenlingshen_tv.setText(data2);
			}
		}else if(TIXING_NAME == requestCode){
			if (resultCode == RESULT_OK) {
				// The returned name replaces the entry text, and the cursor moves to its end.
				String data1 = data.getStringExtra("name");
				addeverytask_tv.setText(data1);
				addeverytask_tv.setSelection(data1.length());
			}
		}else if(URL_SELECT == requestCode){
			if (resultCode == RESULT_OK) {
				// Both values are replaced, and the attachment label is rebuilt with the same
				// four-way split that the save handler uses.
				url = data.getStringExtra("url");
				imagepath = data.getStringExtra("imagepath");
				if ( !"".equals(url) && !"".equals(imagepath)){
					qingyingyong_tv.setText("附加信息     URL+图片");
				} else if(!"".equals(url) && "".equals(imagepath)){
					qingyingyong_tv.setText("附加信息     URL");
				} else if("".equals(url) && !"".equals(imagepath)) {
					qingyingyong_tv.setText("附加信息     图片");
				}else{
					qingyingyong_tv.setText("附加信息");
				}
				
			}
		}
	}
	/**
	 * Stores the request time as focusUpdateTime, then starts NewFocusShareService by explicit
	 * package with action "up". Any network transfer happens in that service, not in this
	 * activity.
	 */
	private void upload() {
		sharedPrefUtil.putString(mcontext, "userFile", "focusUpdateTime", DateUtil.formatDateTimeSs(new Date()));
		Intent intent = new Intent(mcontext, NewFocusShareService.class);
		intent.setPackage(getPackageName());
		intent.setAction("up");
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
