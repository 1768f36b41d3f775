package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.Utils;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class DaibanNoEndSchFragment extends Fragment {

	private LinearLayout ll;
	private TextView tixingcishu_tv, year_tv, HHmmtime_tv;
	Context context;
	private LinearLayout tixing_ll;
	private TextView tixingcishu_tv1, year_tv1, time_tv1;
	String curDate = "";
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	// 对话框提醒效果
	int indexti = 0;
	GridBeforeAdapter adapterti = null;
	int isAlarm = 0;

	// Handles the advance-reminder dialog: fills its views, preselects the grid entry for the
	// current label and closes it on detail_close.
	class MyBeforeOnClick implements View.OnClickListener {
		private Dialog dialog;
		private LinearLayout detail_close;
		private View view;
		private GridView before_gridview;
		private String[] befStrings;
		private TextView tixing_tv;
		int height;
		Map<String, String> mMap;
		boolean beforeFag;

		/**
		 * Views must be found before initdata runs, since it uses before_gridview, befStrings and
		 * height; the fragment's context must already be set or initview fails on it.
		 */
		public MyBeforeOnClick(Dialog dialog, View v, TextView tixing_tv,
							   Map<String, String> schDailogMap) {
			this.dialog = dialog;
			this.view = v;
			this.mMap = schDailogMap;
			this.tixing_tv = tixing_tv;

			initview();
			initdata();
		}

		// 初始化控件
		private void initview() {
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			// These assign the fragment's own fields, so each new dialog replaces the views held
			// by the previous one.
			ll = (LinearLayout) view.findViewById(R.id.dialogwithsets_ll);
			tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
			year_tv = (TextView) view.findViewById(R.id.year_tv);
			HHmmtime_tv = (TextView) view.findViewById(R.id.HHmmtime_tv);
			tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
			tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
			year_tv1 = (TextView) view.findViewById(R.id.year_tv1);
			time_tv1 = (TextView) view.findViewById(R.id.time_tv1);

			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			// 100dp in pixels, e.g. 200px at density 2.0, passed to the adapter as the item
			// height.
			height = Utils.dipTopx(context, 100);
			befStrings = context.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");

			detail_close.setOnClickListener(this);

		}

		private void initdata() {
			// The empty check comes first because "".equals(null) is false, so a null schID falls
			// through to the null test; either case is handled as a new schedule.
			if ("".equals(mMap.get("schID")) || mMap.get("schID") == null) {

				// A new schedule always keeps slot 0 (on-time reminder) selected, whatever else is
				// chosen.
				map.put(0, true);
				if (tixing_tv.getText().toString().equals("准时提醒")) {
					// The label text picks the grid index 0..8; a combined "准时提醒\n..." label maps
					// to the index of its second option. An unmatched label leaves indexti at its
					// previous value, since it is a fragment field.
					indexti = 0;
				} else if (tixing_tv.getText().toString().equals("提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString().equals("提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString().equals("提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString().equals("提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString().equals("提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString().equals("提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString().equals("提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString().equals("提前1周")) {
					indexti = 8;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}
				// map is never cleared here, so entries set by an earlier opening of the dialog
				// stay true.
				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(context, befStrings, height,
						indexti, tixing_tv, mMap);
				before_gridview.setAdapter(adapterti);
			} else {// 编辑日程时处理的事件
				// When editing, slot 0 stays selected only for isAlarm 1 or 3; any other value
				// clears it.
				if (1 != isAlarm && 3 != isAlarm) {
					map.put(0, false);
				} else {
					map.put(0, true);
				}
				if (tixing_tv.getText().toString().equals("准时提醒")) {
					indexti = 0;
				} else if (tixing_tv.getText().toString().equals("提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString().equals("提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString().equals("提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString().equals("提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString().equals("提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString().equals("提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString().equals("提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString().equals("提前1周")) {
					indexti = 8;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (tixing_tv.getText().toString()
						.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}

				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(context, befStrings, height,
						indexti, tixing_tv, mMap);
				before_gridview.setAdapter(adapterti);

			}
		}

		@Override
		public void onClick(View v) {

			Animation leftToRight = new TranslateAnimation(-view.getWidth(), 0, 0,
					0);
			Animation rightToleft = new TranslateAnimation(view.getWidth(), 0, 0,
					0);
			leftToRight.setDuration(400);

			rightToleft.setDuration(400);

			switch (v.getId()) {
				case R.id.detail_close:
					dialog.dismiss();
					break;
				default:
					break;
			}

		}
	}

	class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread, so the view updates here happen after the empty background step.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			GenData(true, curDate);
			GenView();

		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

	}

}
