/*
 * Creates one schedule entry in the share channel held by NewFocusShareEditActivity.been. The
 * screen's state lives in the text views and in the fields beforeTime, ringcode, ringdesc, url and
 * imagepath. onActivityResult writes the picker screens' results back into them. save reads them
 * all, inserts one row with App.insertNewFocusData, starts the upload service only when a network
 * is present, and finishes with RESULT_OK.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.service.NewFocusShareService;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 在当前分享频道（NewFocusShareEditActivity.been）里新建一条日程。布局与编辑界面
 * EditNewFocusShareRiChengActivity 相同；保存时写入本地 NewFocusShareTable（待上传），
 * 有网络时启动 NewFocusShareService 上传，然后 RESULT_OK 返回。内容为空不保存。
 */
public class AddNewFocusShareRiChengActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult matches results by these request codes.
	 */
	private static final int TIME_CHOOSE = 100;
	private static final int REQUEST_YMD = 101;
	private static final int CHOOSE_MUSIC = 102;
	private static final int URL_SELECT = 104;

	@ViewResId(id = R.id.middle_tv)
	private TextView middle_tv;
	@ViewResId(id = R.id.rilibianhua_tv)
	private TextView rilibianhua_tv;
	@ViewResId(id = R.id.rili_tv)
	private TextView rili_tv;
	@ViewResId(id = R.id.newbuild_ymd_state)
	private TextView newbuild_ymd_state;
	@ViewResId(id = R.id.timeanniu_imag)
	private ImageView timeanniu_imag;
	@ViewResId(id = R.id.addeverytask_tv)
	private EditText addeverytask_tv;
	@ViewResId(id = R.id.tixing_tv)
	private TextView tixing_tv;
	@ViewResId(id = R.id.time_rl)
	private RelativeLayout time_rl;
	@ViewResId(id = R.id.rili_ll)
	private LinearLayout rili_ll;
	@ViewResId(id = R.id.date_ll)
	private LinearLayout date_ll;
	@ViewResId(id = R.id.time_tv)
	private TextView time_tv;
	@ViewResId(id = R.id.qingyingyong_tv)
	private TextView qingyingyong_tv;
	@ViewResId(id = R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;
	@ViewResId(id = R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;
	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;
	@ViewResId(id = R.id.top_ll_right)
	private RelativeLayout top_ll_right;

	Context context;
	SharedPrefUtil sharedPrefUtil;
	App app = App.getDBcApplication();
	/** 提前提醒的分钟数 */
	int beforeTime = 0;
	/**
	 * Start from the userFile preferences musicDesc and musicCode, and are replaced by the ring
	 * chooser.
	 */
	String ringcode;
	String ringdesc;
	/**
	 * An empty string means "none", both for attachType in save and for the label in
	 * onActivityResult.
	 */
	String url = "";
	String imagepath = "";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addnewfocussharericheng);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
		ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
		// NewFocusShareEditActivity.been must already be set when this screen starts; its name
		// becomes the title.
		middle_tv.setText(NewFocusShareEditActivity.been.name);
		// 默认今天、全天
		showDate(DateUtil.formatDate(new Date()));
		// This exact text also tells save that the entry is all-day.
		time_tv.setText("全天");
		tixing_tv.setText(beforeLabel(beforeTime));
		morenlingshen_tv.setText(ringdesc);
		qingyingyong_tv.setText("附加信息");
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
		rili_tv.setOnClickListener(this);
		rilibianhua_tv.setOnClickListener(this);
		date_ll.setOnClickListener(this);
		rili_ll.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		time_rl.setOnClickListener(this);
		timeanniu_imag.setOnClickListener(this);
		tixing_tv.setOnClickListener(this);
		lingsheng_ll.setOnClickListener(this);
		qingyingyong_tv.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_ll_back:
				finish();
				break;
			case R.id.top_ll_right:
				save();
				break;
			case R.id.rili_tv:
				// The calendar screen opens on the shown date and answers with "dateTime".
				Intent dateIntent = new Intent(context, DateCalendarActivity.class);
				dateIntent.putExtra("sourse", 2);
				dateIntent.putExtra("dateTime", rilibianhua_tv.getText().toString());
				startActivityForResult(dateIntent, REQUEST_YMD);
				break;
			case R.id.rilibianhua_tv:
			case R.id.date_ll:
			case R.id.rili_ll:
				// 点日期往后推一天
				Calendar c = Calendar.getInstance();
				// The shown text must be in the form DateUtil.parseDate reads; Calendar.add
				// carries over month and year ends.
				c.setTime(DateUtil.parseDate(rilibianhua_tv.getText().toString()));
				c.add(Calendar.DATE, 1);
				showDate(DateUtil.formatDate(c.getTime()));
				break;
			case R.id.time_tv:
			case R.id.time_rl:
			case R.id.timeanniu_imag:
			case R.id.tixing_tv:
				// All four views open the same chooser, which returns both the time text (or 全天)
				// and beforeTime.
				Intent intent = new Intent(context, ChooseTimeActivity.class);
				intent.putExtra("source", 0);
				intent.putExtra("beforeTime", beforeTime);
				intent.putExtra("timeSet", time_tv.getText().toString());
				startActivityForResult(intent, TIME_CHOOSE);
				break;
			case R.id.lingsheng_ll:
				startActivityForResult(new Intent(context, LingShengActivity.class), CHOOSE_MUSIC);
				break;
			case R.id.qingyingyong_tv:
				// The chooser returns "url" and "imagepath".
				Intent urlIntent = new Intent(context, AddSchWebUrlAndImageActivity.class);
				urlIntent.putExtra("weburl", url);
				urlIntent.putExtra("imagepath", imagepath);
				urlIntent.putExtra("isedit", 1);
				startActivityForResult(urlIntent, URL_SELECT);
				break;
			default:
				break;
		}
	}

	/** 显示日期和它相对今天的说法（今天、明天、N天后、昨天、N天前）及星期 */
	private void showDate(String ymd) {
		rilibianhua_tv.setText(ymd);
		Date date = DateUtil.parseDate(ymd);
		Date today = DateUtil.parseDate(DateUtil.formatDate(new Date()));
		// Both dates come from formatted day strings, so the time of day is dropped. Math.round
		// lets a 23- or 25-hour day across a clock change still count as one day; a 2-day gap
		// reads 2天后 and -3 reads 3天前.
		int x = (int) Math.round((date.getTime() - today.getTime()) / (1000.0 * 60 * 60 * 24));
		String state;
		if (x == 0) {
			state = "今天";
		} else if (x == 1) {
			state = "明天";
		} else if (x == -1) {
			state = "昨天";
		} else if (x > 0) {
			state = x + "天后";
		} else {
			state = (-x) + "天前";
		}
		newbuild_ymd_state.setText(state + "  " + CharacterUtil.getWeekOfDate(this, date));
	}

	/**
	 * Picks the largest unit that divides evenly: 10080 minutes a week, 1440 a day, 60 an hour. So
	 * 2880 gives 提前2天, 10080 gives 提前1周 and 90 gives 提前90分钟.
	 */
	private static String beforeLabel(int minutes) {
		if (minutes <= 0) {
			return "准时提醒";
		} else if (minutes % 10080 == 0) {
			return "提前" + minutes / 10080 + "周";
		} else if (minutes % 1440 == 0) {
			return "提前" + minutes / 1440 + "天";
		} else if (minutes % 60 == 0) {
			return "提前" + minutes / 60 + "小时";
		}
		return "提前" + minutes + "分钟";
	}

	private void save() {
		// Trimming rejects whitespace-only content.
		String content = addeverytask_tv.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(context, "内容不可以为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// 附加信息类型：0 无，1 URL，2 图片，3 URL+图片
		int attachType = ("".equals(url) ? 0 : 1) + ("".equals(imagepath) ? 0 : 2);
		boolean allDay = "全天".equals(time_tv.getText().toString());
		// 全天的日程也记下一个时间，fstDisplayTime 0 表示全天
		String time = allDay ? DateUtil.formatDateTimeHm(new Date()) : time_tv.getText().toString();
		int isAlarm = beforeTime == 0 ? 1 : 3;
		String now = DateUtil.formatDateTimeSs(new Date());
		// been.id must be a numeric string for Integer.valueOf. The display-time argument is 0 for
		// all-day and 1 otherwise.
		app.insertNewFocusData(Integer.valueOf(NewFocusShareEditActivity.been.id), 0, beforeTime, isAlarm,
				allDay ? 0 : 1, 0, 0, 0, 0, 0,
				Integer.valueOf(0), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				attachType, 1, "", content, rilibianhua_tv.getText().toString(), time, ringcode, ringdesc,
				"", "", "", "", "", "", "", "", "", "", "", url, imagepath, "", now, now, "", "", "", "", "");
		// Without a network only the local insert happens. With one, focusUpdateTime is recorded
		// before the service is asked to upload.
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			sharedPrefUtil.putString(context, "userFile", "focusUpdateTime", DateUtil.formatDateTimeSs(new Date()));
			Intent intent = new Intent(context, NewFocusShareService.class);
			// setPackage restricts the intent to this app's own service.
			intent.setPackage(getPackageName());
			intent.setAction("up");
			startService(intent);
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				addeverytask_tv.getWindowToken(), 0);
		// RESULT_OK is returned whether or not an upload was started.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser leaves every field as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TIME_CHOOSE) {
			// The time text and the lead time come back together, and the label is rebuilt from
			// the new minutes.
			time_tv.setText(data.getStringExtra("timeSet"));
			beforeTime = data.getIntExtra("beforeTime", 0);
			tixing_tv.setText(beforeLabel(beforeTime));
		} else if (requestCode == REQUEST_YMD) {
			showDate(data.getStringExtra("dateTime"));
		} else if (requestCode == CHOOSE_MUSIC) {
			ringdesc = data.getStringExtra("lingshengname");
			ringcode = data.getStringExtra("code");
			morenlingshen_tv.setText(ringdesc);
		} else if (requestCode == URL_SELECT) {
			url = data.getStringExtra("url");
			imagepath = data.getStringExtra("imagepath");
			// The label names whichever of the URL and the image are non-empty.
			if (!"".equals(url) && !"".equals(imagepath)) {
				qingyingyong_tv.setText("附加信息     URL+图片");
			} else if (!"".equals(url)) {
				qingyingyong_tv.setText("附加信息     URL");
			} else if (!"".equals(imagepath)) {
				qingyingyong_tv.setText("附加信息     图片");
			} else {
				qingyingyong_tv.setText("附加信息");
			}
		}
	}
}
