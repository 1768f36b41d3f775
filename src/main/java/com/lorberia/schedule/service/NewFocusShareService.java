/*
 * Runs one chain of asynchronous network steps for the shared-channel rows: local image files
 * first, one at a time, then pending repeat rows, then pending schedule rows, and for "upanddown"
 * the two incremental downloads. Each step starts the next from its completion callback, so within
 * one start the steps never overlap. Server replies rewrite local rows through App (id swaps, sync
 * state, deletions) and record each new-id swap in NewFocusShareRiChengActivity.focusSchList. The
 * running counter, shared by all starts, decides when the service stops.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.activity.NewFocusShareRiChengActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NewFocusDeleteSchDataBean;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.bean.NewFocusShareUpImageBackBean;
import com.lorberia.schedule.bean.NewFocusShareUpImageBean;
import com.lorberia.schedule.bean.UpNewFocusShareBackBean;
import com.lorberia.schedule.bean.UpNewFocusShareBean;
import com.lorberia.schedule.constants.FristFragment;
import com.lorberia.schedule.constants.URLConstants;
import com.lorberia.schedule.utils.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 分享频道（NewFocusShareTable）与服务器同步。action "up"：先上传本地图片，再上传新建、修改、删除的
 * 频道日程和重复；"upanddown"：上传后再下载频道数据。做完发 EventBus 消息 FristFragment("2")，
 * 频道日程页据此重新加载。
 */
public class NewFocusShareService extends Service {

	/**
	 * Tag on every Volley request so that onDestroy can cancel all of them at once.
	 */
	private static final String TAG = "newfocusshare";

	private App app;
	private SharedPrefUtil sharedPrefUtil;
	private String userId = "";
	/**
	 * Number of chains still in flight: each accepted start adds one and done() takes one off, so
	 * a second start before the first finishes keeps the service alive.
	 */
	private int running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app = App.getDBcApplication();
		sharedPrefUtil = new SharedPrefUtil(getApplicationContext(), "userFile");
		userId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
		// A restart by the system can pass a null intent, which is treated like a missing action.
		String action = intent == null ? null : intent.getAction();
		if ("".equals(userId) || action == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		running++;
		// Any action other than "upanddown", not only "up", runs the upload without the download.
		upImages("upanddown".equals(action));
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued or in-flight requests are dropped, so their callbacks never run and no
		// FristFragment("2") is posted for them.
		App.getHttpQueues().cancelAll(TAG);
	}

	/**
	 * 附加图片还是本地文件的，一张张上传（新版发现日程图片上传），服务器回 oldPath -> newPath，
	 * 本地行换成服务器上的名字。传完再上传数据。
	 */
	private void upImages(final boolean thenDown) {
		final List<Map<String, String>> rows = app.QueryNewFocusUpData();
		final List<String> files = new ArrayList<String>();
		for (Map<String, String> row : rows) {
			String path = row.get("fstImagePath");
			// Only paths that still name an existing local file are sent, and each path only once,
			// even when several rows share the same image.
			if (!TextUtils.isEmpty(path) && new File(path).isFile() && !files.contains(path)) {
				files.add(path);
			}
		}
		upImage(files, 0, thenDown);
	}

	private void upImage(final List<String> files, final int index, final boolean thenDown) {
		// Recursion over the list index: each image's callback asks for the next index, and once
		// past the end it moves on to the data upload.
		if (index >= files.size()) {
			upData(thenDown);
			return;
		}
		final String path = files.get(index);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", userId);
		params.addBodyParameter("oldPath", path);
		params.addBodyParameter("uploadImage", new File(path));
		new HttpUtils(20000).send(HttpRequest.HttpMethod.POST, URLConstants.新版发现日程图片上传, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							NewFocusShareUpImageBackBean back = new Gson().fromJson(responseInfo.result,
									NewFocusShareUpImageBackBean.class);
							// Each returned pair rewrites every row whose image path is oldPath,
							// so the next sync no longer finds a local file for it.
							if (back != null && back.status == 0 && back.list != null) {
								for (NewFocusShareUpImageBean image : back.list) {
									app.updateNewFocusShareImage(image.oldPath, image.newPath);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						upImage(files, index + 1, thenDown);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// 这张图片留在本地，下次同步再传；数据照常上传
						upImage(files, index + 1, thenDown);
					}
				});
	}

	/**
	 * 上传新建（1）、修改（2）、删除（3）的频道日程（fstType 0，新版发现普通上传）和重复（fstType 1，
	 * 新版发现重复上传）。先传重复，本地重复换成服务器 id 后其子日程的 fstRepeatId 也跟着换。
	 */
	private void upData(final boolean thenDown) {
		// pending(true) is read now, but pending(false) is read only inside the callback, after
		// repeat ids may have changed.
		post(URLConstants.新版发现重复上传, pending(true), new Runnable() {
			@Override
			public void run() {
				// 子日程在重复换 id 之后才取，fstRepeatId 已是服务器 id
				post(URLConstants.新版发现普通上传, pending(false), new Runnable() {
					@Override
					public void run() {
						if (thenDown) {
							downData();
						} else {
							done();
						}
					}
				});
			}
		});
	}

	/** 待上传的重复（repeats 为 true）或日程，每行为该行各列加上 uId 和 updateState */
	private JSONArray pending(boolean repeats) {
		JSONArray rows = new JSONArray();
		try {
			for (Map<String, String> row : app.QueryNewFocusUpData()) {
				// fstType "1" marks a repeat row and any other value a plain schedule, so each
				// call takes exactly one of the two groups.
				if ("1".equals(row.get("fstType")) != repeats) {
					continue;
				}
				JSONObject item = new JSONObject();
				for (Map.Entry<String, String> e : row.entrySet()) {
					item.put(e.getKey(), e.getValue());
				}
				item.put("uId", userId);
				// The server reads the change kind (1 new, 2 changed, 3 deleted) from updateState,
				// copied from the row's fstUpdateState column.
				item.put("updateState", row.get("fstUpdateState"));
				rows.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** 上传一组数据（data={"timetable":[...]}），按回复改本地行，然后 next；没有数据直接 next */
	private void post(String url, JSONArray rows, final Runnable next) {
		// Runs next on the same thread, so an empty group skips its request without breaking the
		// chain.
		if (rows.length() == 0) {
			next.run();
			return;
		}
		final Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("data", new JSONObject().put("timetable", rows).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("uId", userId);
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					UpNewFocusShareBackBean back = new Gson().fromJson(response, UpNewFocusShareBackBean.class);
					if (back != null && back.status == 0 && back.list != null) {
						for (UpNewFocusShareBean bean : back.list) {
							applyResult(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when the reply fails to parse or has a non-zero status; the rows then
				// stay pending for the next sync.
				next.run();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 没传上去的行保持待上传状态，下次再传
				done();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		request.setTag(TAG);
		// 10-second timeout, one retry, with the same timeout on the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		App.getHttpQueues().add(request);
	}

	/**
	 * 一条上传结果：originalId 为本地 id，id 为服务器 id；dataState 1 新建、2 修改、3 删除；
	 * state 0 成功，1 失败（保持待上传），2 服务器拒绝（-1，不再上传）。
	 */
	private void applyResult(UpNewFocusShareBean bean) {
		// State 1 falls through both branches, so the row is left pending and is sent again next
		// time.
		if (bean.state == 0) {
			if (bean.dataState == 3) {
				app.deleteNewFocusShareRow(bean.originalId);
			} else {
				// Example: originalId -5, id 120, dataState 1 → the row -5 becomes 120,
				// {"-5":"120"} is added to focusSchList, and row 120 is marked synced (0).
				if (bean.dataState == 1 && bean.originalId != bean.id) {
					app.updateNewFocusShareId(bean.originalId, bean.id);
					Map<String, String> pair = new HashMap<String, String>();
					pair.put(String.valueOf(bean.originalId), String.valueOf(bean.id));
					NewFocusShareRiChengActivity.focusSchList.add(pair);
				}
				// Uses the server id, because after the swap above the row no longer has
				// originalId.
				app.updateNewFocusShareState(bean.id, 0);
			}
		} else if (bean.state == 2) {
			// State -1 takes the row out of the pending set, so it is not sent again.
			app.updateNewFocusShareState(bean.originalId, -1);
		}
	}

	/** 频道数据下行：新版发现下行普通、新版发现下行重复，按上次的下行时间取增量（登录时清空，即全部重取） */
	private void downData() {
		down(URLConstants.新版发现下行重复, "downNewFocusShareRepDate", new Runnable() {
			@Override
			public void run() {
				down(URLConstants.新版发现下行普通, "downNewFocusShareSchDate", new Runnable() {
					@Override
					public void run() {
						done();
					}
				});
			}
		});
	}

	private void down(String url, final String timeKey, final Runnable next) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("uId", userId);
		// Each of the two downloads keeps its own last-download time, so repeats and schedules
		// advance independently.
		map.put("downTime", sharedPrefUtil.getString(getApplicationContext(), "userFile", timeKey, "2016-01-01 00:00:00"));
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					DownBackBean back = new Gson().fromJson(response, DownBackBean.class);
					if (back != null && back.status == 0) {
						if (back.list != null) {
							for (NewFocusShareBean bean : back.list) {
								app.saveNewFocusShareData(bean);
							}
						}
						if (back.delList != null) {
							for (NewFocusDeleteSchDataBean del : back.delList) {
								app.deleteNewFocusShareRow(del.dataId);
							}
						}
						if (!TextUtils.isEmpty(back.downTime)) {
							// The time is stored only after the rows are saved, with 'T' replaced
							// by a space so it matches the stored default format.
							sharedPrefUtil.putString(getApplicationContext(), "userFile", timeKey,
									back.downTime.replace('T', ' '));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// As with upload, a bad reply still moves on; the time is not advanced, so the
				// same increment is fetched again.
				next.run();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				done();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		request.setTag(TAG);
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		App.getHttpQueues().add(request);
	}

	private void done() {
		// Posted on every end of a chain, including request failures, so the channel page reloads
		// whatever is now stored.
		EventBus.getDefault().post(new FristFragment("2"));
		// The floor at zero keeps extra done() calls from leaving a negative count that a later
		// start could not lift back to one.
		if (--running <= 0) {
			running = 0;
			stopSelf();
		}
	}

	/** 频道数据下行的回复：list 为频道日程和重复（字段同 NewFocusShareTable 的列），delList 为已删除的 */
	public static class DownBackBean {
		public int status;
		public String message;
		public String downTime;
		public List<NewFocusShareBean> list;
		public List<NewFocusDeleteSchDataBean> delList;
	}
}
