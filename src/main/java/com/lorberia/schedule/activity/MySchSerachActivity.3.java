package com.lorberia.schedule.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.CommonViewController.CommonSearchTagAdapter;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MySchSerachActivity extends BaseActivity implements
		View.OnClickListener {
	String userid;
	CommonSearchTagAdapter commonSearchTagAdapter;
	/**
	 * Last search text, reused when the list is reloaded after a change.
	 */
	String mContent = "";

	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	// 更新日程读取状态
	private void updateScheduleRead2(Map<String, String> map, String statusNum,
			String statusBoolean) {
		Map<String, String> mapUpdate = new HashMap<String, String>();
		try {
			String linkId = map.get(statusNum);
			mapUpdate.put(statusNum, linkId);
			mapUpdate.put(statusBoolean, "3");
			App.getDBcApplication().updateScheduleData(mapUpdate,
					"where schID=" + map.get("schID"));
			// The caller's map gets the same values as the stored row, with status "3", so later
			// reads of the map match the database.
			map.put(statusNum, linkId);
			map.put(statusBoolean, "3");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void alertDeleteDialog(final Map<String, String> mMap1,
			final int type, int i) {
		// 删除整个日程------------------------
		String deleteMsg;
		final android.app.AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		// show() must come before setContentView: the AlertDialog installs its own layout when
		// first shown, which would replace a custom view set earlier.
		dialog.show();
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		// 0.92 alpha makes the dialog slightly see-through.
		params.alpha = 0.92f;
		window.setAttributes((android.view.WindowManager.LayoutParams) params);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView tv_sure = (TextView) window.findViewById(R.id.delete_ok);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Only type 0 deletes anything; for other types the confirm button just closes the
				// dialog.
				if (type == 0) {
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap1.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap1.get("schID")), 2);
					final String schID = mMap1.get("schID");

					App.getDBcApplication().deleteScheduleLocalData(schID);
					// schRemark1 must be present, because a missing value throws here. When it is
					// "1" the local row is updated rather than deleted.
					if (mMap1.get("schRemark1").equals("1")) {
						App.getDBcApplication()
								.updateScheduleLocalDataschRemark3(schID);
					} else {
						App.getDBcApplication().deleteScheduleLocalData(schID);
					}

					App.getDBcApplication().deleteSch(Integer.parseInt(schID));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap1.get("schID")), 0);// 更新此id的日程已读标志位
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					// Reloads the list with the current search text, so the deleted item
					// disappears from the results.
					loadData(mContent);
					long nowTime = DateUtil.parseDateTime(
							DateUtil.formatDateTime(new Date())).getTime();
					long futureTime = DateUtil.parseDateTime(
							mMap1.get("schDate") + " " + mMap1.get("schTime"))
							.getTime();
					// nowTime goes through format and parse, so it has the same precision as the
					// stored date and time. Items due now or earlier trigger a second alarm
					// rewrite.
					if (nowTime >= futureTime) {
						QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					}

				}
			}
		});
		TextView tv_cancel = (TextView) window.findViewById(R.id.delete_canel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		TextView mDeletText = (TextView) window.findViewById(R.id.delete_tv1);
		if (type == 0) {
			deleteMsg = "确定要删除此记事吗?";
			mDeletText.setText(deleteMsg);
		} else {
			deleteMsg = "结束今天之前所有未结束的记事?";
			mDeletText.setText(deleteMsg);
		}
	}

	public void updateFrendsPostState(final String cid) {
		String url = "http://203.0.113.10/timetable/appFrends_updateFrendsPostState.do";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					// The response body is ignored, and errors are only logged.
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("TAG", "error:" + error.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uId", userid);
				map.put("cId", cid);
				return map;
			}
		};
		// The tag lets queued requests be cancelled as a group from the request queue.
		stringRequest.setTag("findLyNewNum");
		// 100 s timeout (100000 ms), with Volley's default retry count and backoff multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.queues.add(stringRequest);
	}

	// 结束当前日程
	private void deleteItem(final Map<String, String> standbyMap) {
		String deleteMsg;
		final android.app.AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		dialog.show();
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setAttributes((android.view.WindowManager.LayoutParams) params);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView tv_sure = (TextView) window.findViewById(R.id.delete_ok);
		TextView tv_cancel = (TextView) window.findViewById(R.id.delete_canel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling still redraws the list before closing.
				commonSearchTagAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		TextView mDeletText = (TextView) window.findViewById(R.id.delete_tv1);
		deleteMsg = "确定要结束此日程吗?";
		mDeletText.setText(deleteMsg);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endCalender(standbyMap);
				dialog.dismiss();
			}
		});
	}

}
