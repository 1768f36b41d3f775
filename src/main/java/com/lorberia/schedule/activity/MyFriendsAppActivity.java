/*
 * Shows friend requests for the stored user: first the requests other users sent to this user,
 * which can be accepted or ignored, then the requests this user sent, which can be deleted. load
 * posts the user id, refills toMe and rows from the reply and refreshes the list. Each row's
 * buttons call change, which posts the user and friend ids to the matching endpoint and, on status
 * 0, sets the result to OK and reloads. Every request goes through post with one tag, so onDestroy
 * can cancel pending requests. load's reply calls the adapter, so the adapter built in setAdapter
 * must exist by then.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.bean.MyFriendsBackBean;
import com.lorberia.schedule.circleview.CircularImage;
import com.lorberia.schedule.constants.URLConstants;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友申请：别人加我的（可同意、忽略）和我发出的（可删除）。有改动时 RESULT_OK 返回，好友页据此刷新。
 */
public class MyFriendsAppActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.top_ll_back)
	private View top_ll_back;
	@ViewResId(id = R.id.app_lv)
	private ListView app_lv;
	@ViewResId(id = R.id.app_empty_tv)
	private TextView app_empty_tv;

	Context context;
	/**
	 * Empty string when no userId is stored; it is posted as is.
	 */
	String userId;
	/** 别人加我的 */
	List<FriendsBean> toMe = new ArrayList<FriendsBean>();
	/** 全部行：先别人加我的，再我发出的 */
	List<FriendsBean> rows = new ArrayList<FriendsBean>();
	/**
	 * Adapter over rows; rows is changed in place and then notifyDataSetChanged is called.
	 */
	CommonAdapter<FriendsBean> adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_myfriendsapp);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		userId = new SharedPrefUtil(context, "userFile").getString(context, "userFile", "userId", "");
		// With no network, no request is sent and the list stays empty.
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			load();
		} else {
			Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
		adapter = new CommonAdapter<FriendsBean>(context, rows, R.layout.adapter_myfriendsapp_item) {
			@Override
			public void getViewItem(ViewHolder holder, final FriendsBean item, int position) {
				CircularImage photo = holder.getView(R.id.friend_photo);
				TextView name = holder.getView(R.id.friend_name);
				TextView state = holder.getView(R.id.state_tv);
				TextView agree = holder.getView(R.id.agree_tv);
				TextView ignore = holder.getView(R.id.ignore_tv);
				name.setText(item.uName == null ? "" : item.uName);
				ImageLoader.getInstance().displayImage(URLConstants.HOST + "/TbDU_showImage.htm?imageName="
						+ (item.titleImg == null ? "" : item.titleImg) + "&imageType=2&imageSizeType=3", photo, base_options);
				// The same objects are added to toMe and to rows, so contains finds every incoming
				// row; outgoing rows come only from sqFrend.
				final boolean incoming = toMe.contains(item);
				state.setText(incoming ? "请求加你为好友" : "等待对方验证");
				// Outgoing rows hide the accept button and relabel the other button as delete.
				agree.setVisibility(incoming ? View.VISIBLE : View.GONE);
				ignore.setText(incoming ? "忽略" : "删除");
				// Listeners are set again on every bind because a row view can be bound to a
				// different item.
				agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						change(URLConstants.确认好友申请, item, "已添加");
					}
				});
				ignore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The endpoint and the toast text both follow incoming: ignore for
						// received requests, delete for sent ones.
						change(incoming ? URLConstants.忽略好友申请 : URLConstants.删除申请好友, item, incoming ? "已忽略" : "已删除");
					}
				});
			}
		};
		app_lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_ll_back) {
			finish();
		}
	}

	private void load() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uId", userId);
		post(URLConstants.好友申请和被申请, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Both lists are cleared before parsing, so an empty, unparsable or failed reply
				// shows an empty list.
				toMe.clear();
				rows.clear();
				if (!TextUtils.isEmpty(response)) {
					try {
						MyFriendsBackBean bean = new Gson().fromJson(response, MyFriendsBackBean.class);
						// A non-zero status leaves both lists empty.
						if (bean.status == 0) {
							if (bean.bsqFriend != null) {
								// Received requests are added before sent ones, which puts them at
								// the top of rows.
								toMe.addAll(bean.bsqFriend);
								rows.addAll(bean.bsqFriend);
							}
							if (bean.sqFrend != null) {
								rows.addAll(bean.sqFrend);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
				// The empty label is shown exactly when rows has no entries after this reply.
				app_empty_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 同意、忽略或删除一条申请，成功后重新加载 */
	private void change(String url, FriendsBean item, final String done) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uId", userId);
		// The friend id is taken from the row's bean.
		map.put("fId", String.valueOf(item.fId));
		post(url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyFriendsBackBean bean = null;
				try {
					bean = new Gson().fromJson(response, MyFriendsBackBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse error or a non-zero status shows a failure toast and does not reload.
				if (bean == null || bean.status != 0) {
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, done, Toast.LENGTH_SHORT).show();
				// RESULT_OK is set once any change succeeds and stays set even if a later change
				// fails.
				setResult(RESULT_OK);
				load();
			}
		});
	}

	/**
	 * Shared by load and change, so every request gets the same error toast, tag and retry policy.
	 */
	private void post(String url, final Map<String, String> map, Response.Listener<String> listener) {
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// The caller's map becomes the POST form body.
				return map;
			}
		};
		request.setTag("friendsapp");
		// 10-second timeout, one retry, backoff multiplier 1.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		App.getHttpQueues().add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag means Volley skips the listeners of requests still pending, so no
		// callback touches this destroyed activity.
		App.getHttpQueues().cancelAll("friendsapp");
	}
}
