/*
 * Lists the important days stored in the local "plan" database, lets the user pick some, and adds
 * each newly picked one as a repeating notice. Each list row is a string map shared by the
 * adapter, the click handler and the insert loop. In it, "isACheck" = "1" means a repeat entry
 * with the same name already exists, and "isCheck" = "1" means the row is selected. Saving runs on
 * an AsyncTask. If every insert succeeds, it sets the refresh flag and closes the screen.
 */
package com.lorberia.schedule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.ImportHolidayAdapter;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportHolidayActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private LinearLayout _linear_back,ll_save;
	private ListView lv_holiday;

	private ImportHolidayAdapter adapter;
	/**
	 * Rows in ImportHolidayTable order; list positions match adapter positions, which onItemClick
	 * relies on.
	 */
	private List<Map<String, String>> mList;

	private String userId = "0";
	/**
	 * Acts as a re-entry guard: it is 1 while a save task is running and is reset in
	 * onPostExecute.
	 */
	private int saveCount = 0;
	private int tpDataType = 10;

	/**
	 * Set for each selected row just before insertInto, which reads it through the field.
	 */
	private String key_tpDate = "";
	private String key_tpTime = "00:00";
	private int postpone = 0;
	private int tpDisplayAlarm = 1; // 是否提醒 0 不提醒，1提醒
	private String tpLastDate = ""; // 结束时间
	private int tpOpenState = 1;
	private int key_tpIsRemind = 0;
	private String alarmSound = "locateMLBQ.ogg"; // 声音名称
	private String alarmSoundDesc = "马林巴琴"; // 声音描述名称
	private int beforTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importholidayactivity);

		// Replaced from the private preferences, with "7" as the default; insertInto parses it as
		// an integer, so a value that is not a number makes the insert throw.
		userId = getPrivateXml("userinfoxml", "userid", "7");

		init();
		initData();
	}

	private void init() {

		mList = new ArrayList<Map<String,String>>();
		adapter = new ImportHolidayAdapter(this, mList);
		_linear_back = (LinearLayout) findViewById(R.id._linear_back);
		_linear_back.setOnClickListener(this);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_save.setOnClickListener(this);
		lv_holiday = (ListView) findViewById(R.id.lv_holiday);
		lv_holiday.setOnItemClickListener(this);
		lv_holiday.setAdapter(adapter);

	}

	/**
	 * 加载 value <= 26 的重要日列表，已设置为重复日程的项目标记为已选
	 */
	private void initData() {
		try {
			SQLiteDatabase sql = openOrCreateDatabase("plan", MODE_PRIVATE, null);
			// Only rows with value up to 26 are loaded, in ascending value order.
			Cursor cursor = sql.rawQuery("select * from ImportHolidayTable where value <= 26 order by value asc ", null);
			List<Map<String,String>> listRepeat = DBContextApplication.getDBcApplication().getRepeatHoliday();
			while(cursor.moveToNext()){
				Map<String,String> mMap = new HashMap<String,String>();
				mMap.put("holidayName", cursor.getString(cursor.getColumnIndex("holidayName")));
				mMap.put("dateDesc", cursor.getString(cursor.getColumnIndex("dateDesc")));
				mMap.put("holidayType", String.valueOf(cursor.getInt(cursor.getColumnIndex("holidayType"))));
				mMap.put("holidayDate", cursor.getString(cursor.getColumnIndex("holidayDate")));
				mMap.put("value", String.valueOf(cursor.getInt(cursor.getColumnIndex("value"))));
				mMap.put("lunarDate", cursor.getString(cursor.getColumnIndex("lunarDate")));
				mMap.put("holidayDesc", cursor.getString(cursor.getColumnIndex("holidayDesc")));
				mMap.put("isCheck", "0");
				mMap.put("isACheck", "0");
				//判断该名字是否已经为重复日程
				for(Map<String,String> map:listRepeat){
					//去掉内容中“[”及其后面的部分再比较名称
					String hName = map.get("key_tpContent");
					// Repeat entries may carry a suffix starting with "["; only the text before it
					// is compared with the holiday name.
					if(hName.contains("[")){
						hName = hName.substring(0, hName.indexOf("["));
					}
					// A match marks the row as both imported and selected, so it shows as checked
					// but cannot be toggled or inserted again.
					if(cursor.getString(cursor.getColumnIndex("holidayName")).equals(hName)){
						mMap.put("isACheck", "1");
						mMap.put("isCheck", "1");
					}
				}
				mList.add(mMap);
			}
			adapter.notifyDataSetChanged();
			cursor.close();
			sql.close();
		} catch (Exception e) {
			SystemOut.println("获取重要日列表失败!"+e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_save:
			// A second tap while a save is running only shows a message; it does not start another
			// task.
			if(saveCount == 0){
				saveCount ++;
				createDialog("请稍后...");
				new addDataAsyncTask().execute();
			}else{
				Toast.makeText(this, "饭还是要一口一口吃哟~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id._linear_back:
			finish();
			break;
		default:
			break;
		}
	}

	class addDataAsyncTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Stays null; any exception from insertIntoData is swallowed, so onPostExecute runs
			// the same way whether the save succeeded or not.
			String result = null;
			try {
				insertIntoData();
			} catch (Exception e) {
			} finally{
				SystemOut.println("result "+result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Re-enables saving and closes the progress dialog opened in onClick.
			saveCount = 0;
			if(dialog != null){
				dialog.dismiss();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Map<String,String> mMap = mList.get(arg2);
		// Rows that are already imported ignore taps; other rows flip "isCheck" between "0" and
		// "1".
		if(mMap.get("isACheck").equals("0")){//如果该项目没有被设置为重复日程
			if(mMap.get("isCheck").equals("0")){//如果该选项没有被点击过
				 mMap.put("isCheck", "1");
			}else if(mMap.get("isCheck").equals("1")){//如果该选项已经点击过
				mMap.put("isCheck", "0");
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void insertIntoData(){
		Map<String,String> map;
		// One timestamp is taken for the whole batch and passed as both time arguments of every
		// insert.
		String da = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		int b = 0;
		for(int i=0;i<mList.size();i++){
			map = mList.get(i);
			if(map.get("isACheck").equals("0") && map.get("isCheck").equals("1")){//未导入过且已选中
				Calendar cal = Calendar.getInstance();
				// Keeps the stored month and day, but replaces the first four characters of
				// holidayDate with the current year.
				key_tpDate = cal.get(Calendar.YEAR)+map.get("holidayDate").substring(4);
				// Each failed insert adds 1, so b counts the failures.
				b += insertInto(map.get("holidayName"),da,Integer.parseInt(map.get("holidayType")));
			}
		}
		// If any insert fails, the screen stays open and no refresh flag is set, even though the
		// successful inserts are kept.
		if(b > 0){
			// 在后台线程中调用，提示需回到主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ImportHolidayActivity.this, "添加失败...", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			// 设置刷新标识
			refreshActivity();
		}
	}

	private int insertInto(String con, String da, int buildType) {
		// Maps the boolean result to 0 on success and 1 on failure. key_tpDate is passed in both
		// date positions, and da in both timestamp positions.
		return (DBContextApplication.getDBcApplication().addLocalRepeatANoticeData(alarmSound, alarmSoundDesc, beforTime, con, da, tpDataType, key_tpDate, tpDisplayAlarm, key_tpIsRemind, key_tpDate, tpOpenState, postpone, key_tpTime, da, Integer.parseInt(userId), 1, 0, buildType, 0))?0:1;
	}


	/*
	 * 设置刷新标识后关闭页面
	 * */
	private void refreshActivity() {
		// Stores "1" under RefreshCode before closing the screen.
		setPrivateXml("Refresh","RefreshCode","1");
		finish();
	}
}
