/*
 * Activity that loads the entries of one recommended type from the web service and lets the user
 * copy the chosen ones into the local database. onCreate reads the type map from the Intent and
 * the stored user id, sets up the list, and starts MyFoundDetailAsynTask, whose result replaces
 * the contents of mList. The adapter receives mList and the handler, and the handler refreshes the
 * list on message what=1. The add button runs addChosen, which inserts each entry whose isChoice
 * is "1" as a note or as a repeat depending on key_type, then rewrites the alarms and flags the
 * home page for refresh.
 */
package com.lorberia.schedule;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.MyFoundDetailAdapter;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.dulistview.XListView;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的发现：一个推荐类型（Intent 的 "map"，来自发现列表 / 重复模板列表）的日程详情。
 * key_type "0" 为一次性日程（按日期分组），"1" 为周期日程（按重复类型分组）。
 * 点右边选中几条（只有一条时默认选中），“添加”把选中的加到自己这里：周期日程成为重复提醒（生活和重复），一次性的成为记事。
 */
public class MyFoundDetailActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private LinearLayout _linear_back;
	private TextView myfounddetail_tv_title;
	private XListView myfounddetail_list;
	private MyFoundDetailAdapter adapter;
	/**
	 * Shared with the adapter, and cleared and refilled in place so the adapter keeps the same
	 * list object.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

	private Map<String, String> map;
	private String key_type;
	private int userid;

	/** what=1：列表里的选中状态改了，刷新列表 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfounddetailactivity);
		map = (Map<String, String>) getIntent().getSerializableExtra("map");
		// "0" means one-off entries. Any other value is treated as repeating entries both when
		// loading and in addChosen.
		key_type = map.get("key_type");
		// Falls back to user id 0 when none is stored.
		userid = Integer.parseInt(getPrivateXml("userinfoxml", "userid", "0"));
		init();
		initData();
	}

	private void init() {
		_linear_back = (LinearLayout) findViewById(R.id._linear_back);
		_linear_back.setOnClickListener(this);
		findViewById(R.id.myfounddetail_add_ll).setOnClickListener(this);
		myfounddetail_tv_title = (TextView) findViewById(R.id.myfounddetail_tv_title);
		myfounddetail_tv_title.setText(map.get("key_name"));

		adapter = new MyFoundDetailAdapter(this, mList, handler, key_type);
		myfounddetail_list = (XListView) findViewById(R.id.myfounddetail_list);
		// Pull actions are turned off, which is why onRefresh and onLoadMore are left empty.
		myfounddetail_list.setPullLoadEnable(false);
		myfounddetail_list.setPullRefreshEnable(false);
		myfounddetail_list.setXListViewListener(this);
		myfounddetail_list.setAdapter(adapter);
	}

	private void initData() {
		createDialog("请稍后...");
		new MyFoundDetailAsynTask().execute();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id._linear_back:
				finish();
				break;
			case R.id.myfounddetail_add_ll:
				addChosen();
				break;
			default:
				break;
		}
	}

	/** 选中的日程按推荐的时间、铃声、提前时间加入本地（要上传），然后重写闹钟，回主页时刷新 */
	private void addChosen() {
		DBContextApplication db = DBContextApplication.getDBcApplication();
		String now = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		int added = 0;
		for (Map<String, String> m : mList) {
			// Skips every entry whose isChoice is not exactly "1".
			if (!"1".equals(m.get("isChoice"))) {
				continue;
			}
			// parseInt turns missing or malformed numbers into 0.
			int beforTime = parseInt(m.get("beforTime"));
			int displayAlarm = parseInt(m.get("d_displayAlarm"));
			boolean ok;
			if ("0".equals(key_type)) {
				// A one-off entry keeps its own date and time, and placeDate fills both date
				// positions, as noticeDate does in NewBuildActivity.save.
				ok = db.addLocalNoticeData(m.get("placeTime"), m.get("d_cdAlarmSound"), m.get("d_cdAlarmSoundDesc"),
						beforTime, "", 0, displayAlarm, 1, "", "", "", parseInt(m.get("d_isNeedPush")), m.get("content"),
						m.get("placeDate"), 0, userid, "", 1, 0, "", m.get("placeDate"), 0, 0, "", 0, 0, 0, 0, 0, 0);
			} else {
				// dataType is passed through as the repeat kind; only 2 triggers the weekday
				// conversion below.
				int dataType = parseInt(m.get("dataType"));
				// 每周：placeDate 是星期几（周一 1 … 周日 7）
				int week = 0;
				Date date = DateTimeHelper.parseDate(m.get("placeDate"));
				if (dataType == 2 && date != null) {
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					// Converts Calendar's Sunday=1..Saturday=7 numbering to Monday=1..Sunday=7:
					// Monday (2) gives 1, Saturday (7) gives 6 and Sunday gives 7. An unparsable
					// placeDate leaves week at 0.
					week = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
				}
				ok = db.addLocalRepeatANoticeData(m.get("d_cdAlarmSound"), m.get("d_cdAlarmSoundDesc"), beforTime,
						m.get("content"), now, dataType, m.get("placeDate"), displayAlarm, 1, "", 1, 0,
						m.get("placeTime"), now, userid, 1, week, 0, 0);
			}
			if (ok) {
				added++;
			}
		}
		// Covers both cases: nothing chosen, and every insert failing. Either way no alarms are
		// rewritten and the page stays open.
		if (added == 0) {
			Toast.makeText(this, "请选择要添加的日程", Toast.LENGTH_SHORT).show();
			return;
		}
		// Alarms are rewritten once, after all the inserts.
		WriteAlarmClock.writeAlarm(this);
		setPrivateXml("Refresh", "RefreshCode", "1");
		Toast.makeText(this, "已添加" + added + "条", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * A null, blank or non-numeric string gives 0, because the exception from trim or parseInt is
	 * caught.
	 */
	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/* 取这个推荐类型的日程 */
	class MyFoundDetailAsynTask extends AsyncTask<Object, Void, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(Object... arg0) {
			String strResult = "";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("typeId", map.get("key_id"));
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo,
						"getRecommendTimescheduleDetailList", paramList, MyFoundDetailActivity.this);
				String analyResult = JsonFormater.divisionStr(strResult);
				// 一次性日程按日期分组（"0"），周期日程按重复类型分组
				return JsonFormater.myFoundDetailJsonToList(analyResult, MyFoundDetailActivity.this,
						"0".equals(key_type) ? "0" : "1");
			} catch (Exception e) {
				// Any failure, whether network or parsing, ends with null, which onPostExecute
				// reports as a load failure; the message is only logged.
				strResult = e.getMessage();
			} finally {
				SystemOut.println("strResult:" + strResult);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			// On failure the previous list contents are kept.
			if (result != null) {
				mList.clear();
				mList.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(MyFoundDetailActivity.this, "获取数据失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
