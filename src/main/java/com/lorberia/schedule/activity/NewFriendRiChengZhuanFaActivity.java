/*
 * Lets the user forward one schedule entry from a shared channel to a friend, as the nested
 * activity NewFocusShareRiChengZhuanFaActivity. init reads the user id and name from the
 * "userFile" preferences, takes the entry from the intent and, when online, loads the friend list
 * into the ListView. Tapping a friend calls send, which first writes a local sent-message row and
 * then posts the same fields to the server. The server's answer either updates that row with the
 * server id or deletes it. A dialog reports the result and closes the screen only on success.
 */
package com.lorberia.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.FriendsSelectAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.FriendsBackBean;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.bean.SendLiaoTianMessageBackBean;
import com.lorberia.schedule.constants.URLConstants;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发到好友。调用方只用到其中的频道日程转发界面 NewFocusShareRiChengZhuanFaActivity。
 */
public class NewFriendRiChengZhuanFaActivity {

	/**
	 * 把分享频道里的一条日程（extra "bean"，NewFocusShareBean）转发给选中的好友：
	 * 列出好友，点一个即发送（appFrends_addUserFrendsMess.do），成功后 RESULT_OK 返回。
	 */
	public static class NewFocusShareRiChengZhuanFaActivity extends BaseActivity implements View.OnClickListener {
		@ViewResId(id = R.id.top_ll_back)
		private LinearLayout top_ll_back;
		@ViewResId(id = R.id.friends_lv)
		private ListView friends_lv;
		/**
		 * Opened on the "userFile" preferences and used in init to read the current userId and
		 * userName.
		 */
		SharedPrefUtil prefUtil = null;
		Context context;
		FriendsSelectAdapter adapter = null;
		List<FriendsBean> beansList = new ArrayList<FriendsBean>();
		App app;
		/**
		 * Sent as uId when loading friends, as the sender uid in send, and parsed to int for the
		 * local sent-message row.
		 */
		String userId;
		/**
		 * The current user's nickname, sent as cRecommendName with every forwarded entry.
		 */
		String name;
		/**
		 * The entry being forwarded; send reads every field it posts from it, so it must be set
		 * before any friend is tapped.
		 */
		NewFocusShareBean bean = null;

		@Override
		protected void setContentView() {
			setContentView(R.layout.activity_friendsselect);
		}

		@Override
		protected void init(Bundle savedInstanceState) {
			context = this;
			app = App.getDBcApplication();
			prefUtil = new SharedPrefUtil(context, "userFile");
			userId = prefUtil.getString(context, "userFile", "userId", "");
			name = prefUtil.getString(context, "userFile", "userName", "");
			bean = (NewFocusShareBean) getIntent().getSerializableExtra("bean");
			// With no connection nothing is requested and the list stays empty, so there is
			// nothing to tap.
			if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
				loadFriends();
			} else {
				Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void setListener() {
			top_ll_back.setOnClickListener(this);
			friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The friend is read from the adapter at the tapped position, so it is always
					// one of the rows last loaded into beansList.
					send((FriendsBean) friends_lv.getAdapter().getItem(position));
				}
			});
		}

		@Override
		protected void setAdapter() {
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.top_ll_back) {
				finish();
			}
		}

		private void loadFriends() {
			// GET request with the user id in the query string; the answer is parsed as
			// FriendsBackBean.
			StringRequest request = new StringRequest(Request.Method.GET,
					URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do?uId=" + userId, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// An empty body is ignored silently, with no toast.
					if (TextUtils.isEmpty(response)) {
						return;
					}
					try {
						FriendsBackBean backBean = new Gson().fromJson(response, FriendsBackBean.class);
						// Only status 0 with a non-empty tbUserFriendsApp list fills the list; an
						// empty list or any other status shows the "no friends" toast instead.
						if (backBean.status == 0 && backBean.tbUserFriendsApp != null && backBean.tbUserFriendsApp.size() > 0) {
							// The list is cleared and refilled in place because the adapter holds
							// this same List object; the adapter is created on the first load and
							// only notified after that.
							beansList.clear();
							beansList.addAll(backBean.tbUserFriendsApp);
							if (adapter == null) {
								adapter = new FriendsSelectAdapter(context, beansList, R.layout.adapter_friendsselect);
								friends_lv.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(context, "没有好友，赶紧添加几个吧！", Toast.LENGTH_SHORT).show();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "加载好友失败！", Toast.LENGTH_SHORT).show();
				}
			});
			// Tag "down" lets onDestroy cancel this request together with the one from send.
			request.setTag("down");
			// 10-second timeout, one retry, backoff multiplier 1.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
			App.getHttpQueues().add(request);
		}

		/** 发给 friend：先记在本地发送表，服务器收下后记下服务器 id，失败则删掉本地这条 */
		private void send(FriendsBean friend) {
			if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
				Toast.makeText(context, "请检查网络..", Toast.LENGTH_SHORT).show();
				return;
			}
			// Final so the anonymous request's getParams can return it; Volley then sends these
			// keys as the POST form body.
			final Map<String, String> map = new HashMap<String, String>();
			map.put("tbuserFrendsMessage.uid", userId);
			map.put("tbuserFrendsMessage.cpId", String.valueOf(friend.fId));
			map.put("tbuserFrendsMessage.messge", bean.fstContent);
			map.put("tbuserFrendsMessage.status", "0");
			map.put("tbuserFrendsMessage.cIsAlarm", String.valueOf(bean.fstIsAlarm));
			map.put("tbuserFrendsMessage.cdate", bean.fstDate);
			map.put("tbuserFrendsMessage.ctime", bean.fstTime);
			map.put("tbuserFrendsMessage.cRecommendName", name);
			map.put("tbuserFrendsMessage.cAlarmSound", bean.fstRingCode);
			map.put("tbuserFrendsMessage.cAlarmSoundDesc", bean.fstRingDesc);
			map.put("tbuserFrendsMessage.repType", String.valueOf(bean.fstRepType));
			map.put("tbuserFrendsMessage.repTypeParameter", bean.fstParameter);
			map.put("tbuserFrendsMessage.cPostpone", String.valueOf(bean.fstIsPostpone));
			map.put("tbuserFrendsMessage.cTags", bean.fstTags);
			map.put("tbuserFrendsMessage.cType", String.valueOf(bean.fstSourceType));
			map.put("tbuserFrendsMessage.cTypeDesc", bean.fstSourceDesc);
			map.put("tbuserFrendsMessage.cTypeSpare", bean.fstSourceDescSpare);
			map.put("tbuserFrendsMessage.cOpenstate", String.valueOf(bean.fstOpenState));
			map.put("tbuserFrendsMessage.cLightAppId", "");
			map.put("tbuserFrendsMessage.repcolortype", String.valueOf(bean.fstColorType));
			// The start date is the entry's own fstDate, the same value sent as cdate.
			map.put("tbuserFrendsMessage.repstartdate", bean.fstDate);
			map.put("tbuserFrendsMessage.repnextcreatedtime", bean.fstRpNextCreatedTime);
			map.put("tbuserFrendsMessage.replastcreatedtime", bean.fstRepLastCreatedTime);
			map.put("tbuserFrendsMessage.repdisplaytime", String.valueOf(bean.fstDisplayTime));
			map.put("tbuserFrendsMessage.repinitialcreatedtime", bean.fstRepInitialCreatedTime);
			map.put("tbuserFrendsMessage.aType", String.valueOf(bean.fstAType));
			map.put("tbuserFrendsMessage.webUrl", bean.fstWebUR);
			map.put("tbuserFrendsMessage.imgPath", bean.fstImagePath);
			map.put("tbuserFrendsMessage.repInSTable", String.valueOf(bean.fstRepInStable));
			// The local row is written before the request goes out, so each response path below
			// must either update it or delete it.
			app.insertMFMessageSendData(Integer.parseInt(userId), friend.fId, bean.fstIsAlarm, bean.fstOpenState, 0,
					bean.fstColorType, bean.fstDisplayTime, bean.fstBeforeTime, bean.fstSourceType, bean.fstRepType,
					bean.fstParameter, bean.fstContent, bean.fstCreateTime, bean.fstDate, bean.fstTime, bean.fstSourceDesc,
					bean.fstSourceDescSpare, bean.fstTags, bean.fstRingDesc, bean.fstRingCode, bean.fstDate,
					bean.fstRepInitialCreatedTime, bean.fstRepLastCreatedTime, bean.fstRpNextCreatedTime, 2,
					bean.fstAType, bean.fstWebUR, bean.fstImagePath, bean.fstRepInStable);
			StringRequest request = new StringRequest(Request.Method.POST, URLConstants.HOST + "/appFrends_addUserFrendsMess.do",
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (TextUtils.isEmpty(response)) {
						// An empty body counts as failure, like a non-zero status, a JSON error or
						// a network error: each of these paths calls deleteMFMessageSendData and
						// shows the failure dialog without closing.
						app.deleteMFMessageSendData();
						alert("转发失败！", false);
						return;
					}
					try {
						SendLiaoTianMessageBackBean backBean = new Gson().fromJson(response, SendLiaoTianMessageBackBean.class);
						if (backBean.status == 0) {
							// The server id from the response is handed to
							// updateMFMessageSendData; RESULT_OK is set before the dialog so the
							// caller sees it once the screen closes.
							app.updateMFMessageSendData(backBean.id);
							setResult(RESULT_OK);
							alert("转发成功！", true);
						} else {
							app.deleteMFMessageSendData();
							alert("转发失败！", false);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						app.deleteMFMessageSendData();
						alert("转发失败！", false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					app.deleteMFMessageSendData();
					alert("转发失败！", false);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					return map;
				}
			};
			request.setTag("down");
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
			App.getHttpQueues().add(request);
		}

		/**
		 * Shows a one-button message dialog; when close is true, tapping OK also finishes the
		 * activity, which is used only after a successful send.
		 */
		private void alert(String text, final boolean close) {
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			// The dialog is shown first, and only then is its window styled and its content
			// replaced with dialog_alert_ok.
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams atts = window.getAttributes();
			// The window is made slightly see-through (alpha 0.92) and centred.
			atts.alpha = 0.92f;
			atts.gravity = Gravity.CENTER;
			window.setAttributes(atts);
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.dialog_alert_ok);
			TextView ok = (TextView) window.findViewById(R.id.delete_ok);
			TextView message = (TextView) window.findViewById(R.id.delete_message);
			message.setText(text);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					if (close) {
						finish();
					}
				}
			});
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Cancels both the friend load and any pending send, so no callback runs against a
			// closed screen.
			App.getHttpQueues().cancelAll("down");
		}
	}
}
