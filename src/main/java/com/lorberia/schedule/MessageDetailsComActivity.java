/*
 * Shows one shared schedule entry: a background call fetches its detail by the intent's parentId,
 * then fills the date, text, picture, sponsor and two person rows, and starts a paged comment
 * load. Comments accumulate in mListMessage, and notifyDataSetChanged redraws them in full after
 * each page, delete or reload. Bottom-sheet dialogs handle toggling the entry's end state, comment
 * actions, person actions and sharing, each backed by a small listener class. The shares go to
 * WeChat, a microblog endpoint, SMS or email. Network work runs in AsyncTask subclasses whose
 * onPostExecute updates views and fields on the UI thread. After a successful state change the
 * local notice row is rewritten and the detail reloaded.
 */
package com.lorberia.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.MyViewGroup;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the back, load-more, settings, leave-message and share
 * views wired in init(), and onClick dispatches on the view id.
 */
public class MessageDetailsComActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout ll_back;
	private TextView message_ymd;// 年月日

	private LinearLayout message_detail_ll_sponsor;
	private LinearLayout message_detail_ll_head;
	private LinearLayout message_detail_ll_box;
	private LinearLayout message_detail_ll_attention;

	private ImageView message_detail_iv;
	private ProgressBar message_detail_pb;

	private TextView message_tv_detail;// 详情
	private TextView message_tv_begintime;// 开始时间

	private TextView message_detail_leave_count;// 留言数量

	/**
	 * Comment rows accumulated across every loaded page, one map per comment with keys such as id,
	 * uid, con and numRe. Cleared whenever loading restarts from page 1.
	 */
	private List<Map<String, String>> mListMessage;

	private LinearLayout message_ll_leave;// 留言部分

	private LinearLayout detail_later_on;
	private RelativeLayout detail_rela_more;
	private TextView detail_tv_more;
	private ProgressBar detail_progressbar_load;
	/**
	 * 1-based page number sent with the next comment request. Load-more increments it before the
	 * task runs, while detail reloads and onRestart reset it to 1.
	 */
	private int pageIndex = 1;// 当前页数
	/**
	 * Total comment count from the last page response. A successful delete lowers it by one
	 * locally instead of refetching.
	 */
	private int totalCount;// 留言总数量

	private LinearLayout detail_linear_set;// 设置按钮
	private LinearLayout detail_linear_message;// 留言按钮
	private LinearLayout detail_linear_share;// 分享按钮

	/**
	 * Current user id from the userinfoxml preferences, "0" when none is stored. It is compared
	 * with comment authors and the sponsor to decide whether delete is offered.
	 */
	private String userid;
	private String orderId;// 订单编号

	/**
	 * Extras map from the launching intent: parentId keys every server call and orderId keys the
	 * local database row. Several methods and inner classes declare their own mMap, which hides
	 * this field inside them.
	 */
	private Map<String, String> mMap;
	private String noticeDate;// 计划时间
	private String colorType;// 状态
	private String ownColorType;// 未知
	private String senduid;// 发起人id
	private int source;

	private TextView top_right_state;
	/**
	 * Notice text from the detail response. WeChat, microblog, SMS and email sharing all send this
	 * value.
	 */
	private String content;// 内容
	/**
	 * Empty means the entry has no picture, which sends WeChat and microblog sharing down their
	 * text-only branches.
	 */
	private String imageName = "";// 照片
	private String imagePath = "";
	/**
	 * Picture for the microblog upload. sendPic1 decodes it on first need and keeps it for later
	 * uploads.
	 */
	private Bitmap bitmap;
	private String d_topAuth;

	private static final int REQUEST_WEIBO = 0x1;// 发微博

	MyViewGroup myViewSponsorPersonGroup = null;
	/**
	 * One wrap-content params object shared by every person button and by each MyViewGroup added
	 * to the three person rows.
	 */
	LayoutParams params = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	MyViewGroup myViewHeadPersonGroup = null;
	MyViewGroup myViewAttentionPersonGroup = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetailscomactivity);
		// The cast is unchecked, so the extra must be a Serializable Map<String, String> holding
		// parentId and orderId, or later get calls fail.
		mMap = (Map<String, String>) getIntent()
				.getSerializableExtra("mMap");

		userid = getPrivateXml("userinfoxml", "userid", "0");

		// init() must run first, because the task started by initData writes into the views that
		// init() looks up.
		init();
		initData();
	}

	private void init() {
		mListMessage = new ArrayList<Map<String, String>>();

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		message_ymd = (TextView) findViewById(R.id.message_ymd);
		top_right_state = (TextView) findViewById(R.id.top_right_state);

		message_detail_ll_sponsor = (LinearLayout) findViewById(R.id.message_detail_ll_sponsor);
		message_detail_ll_head = (LinearLayout) findViewById(R.id.message_detail_ll_head);
		message_detail_ll_box = (LinearLayout) findViewById(R.id.message_detail_ll_box);
		message_detail_ll_attention = (LinearLayout) findViewById(R.id.message_detail_ll_attention);

		message_detail_iv = (ImageView) findViewById(R.id.message_detail_iv);
		message_detail_pb = (ProgressBar) findViewById(R.id.message_detail_pb);

		message_tv_detail = (TextView) findViewById(R.id.message_tv_detail);
		message_tv_begintime = (TextView) findViewById(R.id.message_tv_begintime);

		message_detail_leave_count = (TextView) findViewById(R.id.message_detail_leave_count);
		message_ll_leave = (LinearLayout) findViewById(R.id.message_ll_leave);

		detail_later_on = (LinearLayout) findViewById(R.id.detail_later_on);
		detail_rela_more = (RelativeLayout) findViewById(R.id.detail_rela_more);
		detail_rela_more.setOnClickListener(this);
		detail_tv_more = (TextView) findViewById(R.id.detail_tv_more);
		detail_progressbar_load = (ProgressBar) findViewById(R.id.detail_progressbar_load);

		detail_linear_set = (LinearLayout) findViewById(R.id.detail_linear_set);
		detail_linear_set.setOnClickListener(this);
		detail_linear_message = (LinearLayout) findViewById(R.id.detail_linear_message);
		detail_linear_message.setOnClickListener(this);
		detail_linear_share = (LinearLayout) findViewById(R.id.detail_linear_share);
		detail_linear_share.setOnClickListener(this);

	}

	/**
	 * 数据初始化
	 */
	private void initData() {

		// The waiting dialog is created before the task starts, and
		// LoadDetailAsyncTask.onPostExecute dismisses the activity's dialog before it looks at the
		// result.
		createDialog("请稍后...");
		new LoadDetailAsyncTask().execute();
	}

	/**
	 * 加载发起人数据
	 */
	private void initSponsorPerson(final String senduid, String person) {
		// Builds a single button for the sponsor inside a fresh MyViewGroup. The sponsor row is
		// cleared first, so repeated detail loads do not stack buttons.
		myViewSponsorPersonGroup = new MyViewGroup(this);
		myViewSponsorPersonGroup.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// The layout listener stays registered but acts only on its first callback, so the
			// height is fixed once from the first measured layout.
			boolean isFirst = true;

			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;
					// Height covers every row: child height times rows, plus one margin per row,
					// plus the first child's top offset. A 40 px button, a 10 px margin, a top of
					// 10 and getRow() returning 1 give row 2 and 40*2 + 10*2 + 10 = 110 px.
					int row = myViewSponsorPersonGroup.getRow() + 1;
					int height = myViewSponsorPersonGroup.getChildAt(0).getHeight() * row
							+ MyViewGroup.getViewMargin() * row + 
							myViewSponsorPersonGroup.getChildAt(0).getTop();
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, height);
					myViewSponsorPersonGroup.setLayoutParams(params);
				}

			}
		});
		message_detail_ll_sponsor.removeAllViews();
		Button button = new Button(this);
		button.setGravity(Gravity.CENTER);
		// The uid travels in the tag, so one listener shape serves every person button: the click
		// reads it back and opens the person dialog.
		button.setTag(senduid);
		button.setTextSize(14);
		button.setTextColor(getResources().getColor(R.color.bulid_text_color_time));
		button.setText(person);
		button.setBackgroundResource(R.drawable.button_shape);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tcUid = v.getTag().toString();
				dialogComPersonClick(tcUid);
			}
		});
		myViewSponsorPersonGroup.addView(button, params);
		message_detail_ll_sponsor.addView(myViewSponsorPersonGroup, params);

	}
	
	/**
	 * 加载任务执行人数据
	 */
	private void initHeadPerson(final JSONArray headArray) {
		// Same pattern as the sponsor row, but with one button per partUsers entry.
		myViewHeadPersonGroup = new MyViewGroup(this);
		myViewHeadPersonGroup.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			boolean isFirst = true;

			@Override
			public void onGlobalLayout() {
				if (isFirst) {


					isFirst = false;
					// An empty array has no child 0, so the height step is skipped and the group
					// keeps the params it was added with.
					if(headArray.length()>0){
						int row = myViewHeadPersonGroup.getRow() + 1;
						int height = myViewHeadPersonGroup.getChildAt(0).getHeight() * row
								+ MyViewGroup.getViewMargin() * row + 
								myViewHeadPersonGroup.getChildAt(0).getTop();
						android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, height);
						myViewHeadPersonGroup.setLayoutParams(params);
					}
				}

			}
		});
		message_detail_ll_head.removeAllViews();
		for (int i = 0; i < headArray.length(); i++) {
			try {
				JSONObject jsonObject = headArray.getJSONObject(i);
				Button button = new Button(this);
				button.setGravity(Gravity.CENTER);
				button.setTag(jsonObject.getString("tcUid"));
				button.setTextSize(14);
				String tcColorType = jsonObject.getString("tcColorType");
				// A tcColorType of "14" picks the close text colour and close background, and any
				// other value gets the normal style, matching how "14" is treated for colorType
				// elsewhere in this class.
				if("14".equals(tcColorType)){
					button.setTextColor(getResources().getColor(R.color.bulid_text_close_color_time));
					button.setBackgroundResource(R.drawable.button_close_shape);
				}else{
					button.setTextColor(getResources().getColor(R.color.bulid_text_color_time));
					button.setBackgroundResource(R.drawable.button_shape);
				}
				button.setText(jsonObject.getString("tcName"));
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String tcUid = v.getTag().toString();
						dialogComPersonClick(tcUid);
					}
				});
				myViewHeadPersonGroup.addView(button, params);

			} catch (JSONException e) {
				// A malformed entry is logged and skipped, and the remaining people are still
				// added.
				e.printStackTrace();
			}
		}
		message_detail_ll_head.addView(myViewHeadPersonGroup, params);

	}

	/**
	 * 加载备注人数据
	 */
	private void initAttentionPerson(final JSONArray attentionArray) {
		myViewAttentionPersonGroup = new MyViewGroup(this);
		myViewAttentionPersonGroup.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			boolean isFirst = true;

			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;
					if(attentionArray.length()>0){
						int row = myViewAttentionPersonGroup.getRow() + 1;
						// Unlike the other two rows, this height also adds the attention row's own
						// top offset.
						int height = myViewAttentionPersonGroup.getChildAt(0).getHeight() * row
								+ MyViewGroup.getViewMargin() * row + 
								myViewAttentionPersonGroup.getChildAt(0).getTop() + 
								message_detail_ll_attention.getTop();
						android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, height);
						myViewAttentionPersonGroup.setLayoutParams(params);
					}

				}

			}
		});
		message_detail_ll_attention.removeAllViews();
		for (int i = 0; i < attentionArray.length(); i++) {
			try {
				JSONObject jsonObject = attentionArray.getJSONObject(i);
				Button button = new Button(this);
				button.setGravity(Gravity.CENTER);
				button.setTag(jsonObject.getString("tcUid"));
				button.setTextSize(14);
				String tcColorType = jsonObject.getString("tcColorType");
				if("14".equals(tcColorType)){
					button.setTextColor(getResources().getColor(R.color.bulid_text_close_color_time));
					button.setBackgroundResource(R.drawable.button_close_shape);
				}else{
					button.setTextColor(getResources().getColor(R.color.bulid_text_color_time));
					button.setBackgroundResource(R.drawable.button_shape);
				}
				button.setText(jsonObject.getString("tcName"));
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String tcUid = v.getTag().toString();
						dialogComPersonClick(tcUid);
					}
				});
				myViewAttentionPersonGroup.addView(button, params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		message_detail_ll_attention.addView(myViewAttentionPersonGroup, params);
	}
	
	/**
	 * Opens the person action sheet for the uid taken from a person button's tag, and
	 * MyDiscussPerson wires its buttons.
	 */
	private void dialogComPersonClick(final String tcUid) {
		final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		// Every dialog in this class uses the same pattern: translucent style, 0.92 alpha,
		// bottom-centre gravity, dismiss on outside touch, width of the display minus 30 px, and a
		// helper object that binds the inflated buttons after show().
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_discuss_person, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);

		params.height = LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The MyDiscussPerson instance is not stored, and it stays reachable through the click
		// listeners it registers on the dialog's buttons.
		new MyDiscussPerson(dialog, more_pop_menu, tcUid);
		
	}

	/**
	 * 评论列表
	 */
	@SuppressLint("InflateParams")
	private void notifyDataSetChanged() {
		// Rebuilds every comment row from mListMessage on each call, so the screen always mirrors
		// the whole list, earlier pages included.
		message_ll_leave.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < mListMessage.size(); i++) {
			View view = inflater.inflate(R.layout.message_layout, null);
			LinearLayout linear_item = (LinearLayout) view
					.findViewById(R.id.message_item_linear);
			TextView tv_name = (TextView) view
					.findViewById(R.id.message_tv_name);
			TextView tv_time = (TextView) view
					.findViewById(R.id.message_tv_time);
			TextView tv_return = (TextView) view
					.findViewById(R.id.message_tv_return);
			TextView tv_content = (TextView) view
					.findViewById(R.id.message_tv_content);
			View view_line = view.findViewById(R.id.message_line);
			Map<String, String> mMap = mListMessage.get(i);
			// The name line is the author's nickname followed by " +" and the num value.
			tv_name.setText(mMap.get("objUserNickName") + " +" + mMap.get("num"));
			tv_time.setText(mMap.get("comTime"));
			tv_content.setText(mMap.get("con"));
			// The reply line appears only when numRe differs from "0", so a missing numRe also
			// shows it.
			if (!"0".equals(mMap.get("numRe"))) {
				tv_return.setVisibility(View.VISIBLE);
				tv_return.setText("回复   " + mMap.get("numReUName") + " +"
						+ mMap.get("numRe"));
			}
			// The row's own map is stored as its tag, so the click handler gets the very object
			// held in mListMessage, which DeleteDiscussAsyncTask later removes from the list.
			linear_item.setTag(mMap);
			linear_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					Map<String, String> mMap = (Map<String, String>) v
							.getTag();
					dialogDiscussClick(mMap);
				}
			});
			message_ll_leave.addView(view);
		}
	}

	/**
	 * 评论点击对话框
	 * 
	 * @param mMap
	 */
	private void dialogDiscussClick(Map<String, String> mMap) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_discuss, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);

		params.height = LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyDiscuss(dialog, more_pop_menu, mMap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.detail_rela_more:// 查看更多
			// The page number rises before the request, and the more text gives way to the spinner
			// until onPostExecute handles the next page.
			pageIndex++;
			detail_tv_more.setVisibility(View.GONE);
			detail_progressbar_load.setVisibility(View.VISIBLE);
			new LoadMessageAsyncTask().execute();
			break;
		case R.id.detail_linear_set:// 协作设置
			// Builds the map for the settings sheet from detail fields. ownColorType, not
			// colorType, decides the toggle label and the value sent.
			if (source != 1) {
				Map<String, String> mcMap = new HashMap<String, String>();
				mcMap.put("noticeDate", noticeDate);
				mcMap.put("colorType", ownColorType);
				mcMap.put("parentId", mMap.get("parentId"));
				mcMap.put("orderId", orderId);
				dialogCollaborationClick(mcMap);
			}
			break;
		case R.id.detail_linear_message:// 留言
			// Leaving a message on the entry passes parentId as dataId, the sponsor's uid as
			// objUid and the notice text as title, and passes source 1 to InfoTrendsActivity.
			Map<String, String> SessionMap = new HashMap<String, String>();
			SessionMap.put(SessionBean.draft, "");
			SessionMap.put(SessionBean.dataId, mMap.get("parentId"));
			SessionMap.put(SessionBean.objUid, senduid);
			SessionMap.put(SessionBean.title, message_tv_detail.getText()
					.toString());
			Intent intent = new Intent(this, InfoTrendsActivity.class);
			intent.putExtra("source", 1);
			intent.putExtra("SessionMap", (Serializable) SessionMap);
			startActivity(intent);
			break;
		case R.id.detail_linear_share:// 分享
			dialogShareClick();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置 对话框
	 * 
	 */
	private void dialogCollaborationClick(Map<String, String> mMap) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_cls_comend_click, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);

		params.height = LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The settings sheet holds the given map and hands it to UploadAsyncTask when the end
		// button is pressed.
		new MyCollaborationClick(dialog, mMap, more_pop_menu);
	}

	/**
	 * 关闭任务反写数据
	 */
	private void writeCloseBase(Map<String, String> mMap,
			String d_aFinishCount, String d_allFinishCount) {

		// Mirrors a server state change into the local notice row for the map's orderId. colorType
		// flips the same way as in the request: "14" becomes "2", and anything else becomes "14".
		Map<String, String> mapClosed = new HashMap<String, String>();
		mapClosed.put("orderId", mMap.get("orderId"));

		mapClosed.put("locateUpdateState", "2");
		mapClosed.put("d_endDate", DateUtil.formatDateTimeSs(new Date()));
		if (mMap.get("colorType").equals("14")) {
			mapClosed.put("colorType", "2");
		} else {
			mapClosed.put("colorType", "14");
		}
		mapClosed.put("aFinishCount", d_aFinishCount);
		mapClosed.put("allFinishCount", d_allFinishCount);
		DBContextApplication dbContextClosed = DBContextApplication
				.getDBcApplication();
		// A null where clause, from a missing or non-numeric orderId, skips the update and shows
		// the same failure toast as a failed update.
		String whereClosed = orderIdWhere(mapClosed.get("orderId"));
		if (whereClosed != null
				&& dbContextClosed.updateLocalNoticeData(mapClosed, whereClosed)) {
			// Only this method and the read-state update in LoadDetailAsyncTask write the Refresh
			// flag, and nothing in this class reads it.
			setPrivateXml("Refresh", "RefreshCode", "1");
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Turns an order id string into a where clause, or returns null when it is null or not a whole
	 * number. The text is trimmed and parsed as a long, so " 42 " gives " where orderId=42" and
	 * "42a" gives null. Only the parsed number ever reaches the clause.
	 */
	private String orderIdWhere(String orderId) {
		if (orderId == null) {
			return null;
		}
		try {
			return " where orderId=" + Long.parseLong(orderId.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// A "1" under LeaveMessage/RefreshCode requests a comment reload when the user comes back.
		// The flag is reset to "0" first, so one request triggers one reload.
		String RefreshCode = getPrivateXml("LeaveMessage", "RefreshCode", "0");
		if ("1".equals(RefreshCode)) {
			setPrivateXml("LeaveMessage", "RefreshCode", "0");
			// The list and the page number are reset together, because keeping the old list would
			// append page 1 after the pages already shown.
			mListMessage.clear();
			pageIndex = 1;
			detail_later_on.setVisibility(View.VISIBLE);
			new LoadMessageAsyncTask().execute();
		}
	}

	/**
	 * 分享点击对话框
	 * 
	 */
	private void dialogShareClick() {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_share_, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);

		params.height = LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyShareClick(dialog, more_pop_menu);
	}

	/**
	 * 微信处理
	 */
	private static final int THUMB_SIZE = 150;

	// 支持分享到朋友圈的最低微信版本
	private static final int TimelineSupportedSdkInt = 0x21020001;

	/**
	 * Sends the entry to WeChat: a friend chat when isTimelineCb is false, the timeline when true.
	 * With a picture it shares a web page link built from the intent's orderId plus a 150x150
	 * thumbnail. Without one it shares content as plain text.
	 */
	private void postWeixin(IWXAPI api, boolean isTimelineCb) {
		if (!"".equals(imageName)) {

			// decodeFile subsamples toward thumbnail size first, so the full picture is never
			// loaded. A missing or unreadable file returns null and ends in the failure toast.
			Bitmap bmp = decodeFile(ParameterUtil.saveDetailPath + imageName,
					THUMB_SIZE, THUMB_SIZE);

			if (bmp == null) {
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			} else {
				// 初始化WXWebpageObject，填写url
				WXWebpageObject wbo = new WXWebpageObject();
				wbo.webpageUrl = "http://www.share.example/jointimetable/Time_tt_getUserInfoByUids.do?tt_opOrderId="
						+ mMap.get("orderId");

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(wbo);
				msg.title = "分享记事";
				msg.description = content;

				// The subsampled bitmap is scaled to exactly 150x150, and the source is then
				// recycled because only the scaled copy is encoded into thumbData.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				// 调用api接口发送数据到微信
				api.sendReq(req);
			}
		} else {
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = content;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = content;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			// 调用api接口发送数据到微信
			api.sendReq(req);

		}

	}

	/**
	 * Returns the type followed by the current milliseconds, or the milliseconds alone for a null
	 * type. For example, "text" at 1234 ms gives "text1234".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Decodes a picture file scaled down toward WIDTH by HIGHT. A first bounds-only pass reads the
	 * size without allocating pixels, and the larger side divided by its limit becomes the sample
	 * size. With limits of 150, a 1200x800 file gives scale 8, a 600x900 file gives 6, and a
	 * picture within the limits keeps 1.
	 */
	public Bitmap decodeFile(String f, int WIDTH, int HIGHT) {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f, o);
		int scale = 1;

		if (o.outWidth > o.outHeight && o.outWidth > WIDTH) {
			scale = (o.outWidth / WIDTH);
		} else if (o.outWidth < o.outHeight && o.outHeight > HIGHT) {
			scale = (o.outHeight / HIGHT);
		}
		// Keeps the sample size at least 1.
		if (scale <= 0) {
			scale = 1;
		}

		o.inSampleSize = scale;
		o.inJustDecodeBounds = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which is enough for a
		// thumbnail.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(f, o);
	}

	// 带图片上传
	private String sendPic1() {
		String tip = "";
		SharedPreferences sp = getSharedPreferences("access_token",
				MODE_PRIVATE);
		// Builds a multipart/form-data body by hand in memory: source, access_token and status
		// text parts, then a pic part with the JPEG bytes. Each part opens with the
		// "--7cd4a6d158c" boundary line, and the body closes with "--7cd4a6d158c--". This runs on
		// the AsyncTaskWeiBo background thread.
		HttpPost post = new HttpPost(ParameterUtil.actionUrl_1);
		post.setHeader("Content-Type",
				"multipart/form-data; boundary=7cd4a6d158c");
		ByteArrayOutputStream bos = new ByteArrayOutputStream(3 * 1024);
		StringBuilder temp = new StringBuilder();

		temp.append("--").append("7cd4a6d158c").append("\r\n");
		temp.append("content-disposition: form-data; name=\"").append("source")
				.append("\"\r\n\r\n");
		temp.append("YOUR_WEIBO_APP_KEY").append("\r\n");
		temp.append("--").append("7cd4a6d158c").append("\r\n");
		temp.append("content-disposition: form-data; name=\"")
				.append("access_token").append("\"\r\n\r\n");
		temp.append(sp.getString("access_token", "")).append("\r\n");
		temp.append("--").append("7cd4a6d158c").append("\r\n");
		temp.append("content-disposition: form-data; name=\"").append("status")
				.append("\"\r\n\r\n");
		try {
			// The status text is cut to its first 140 characters, then the tag suffix is appended
			// and the result is URL-encoded as UTF-8.
			if (content.length() > 140) {
				content = content.substring(0, 140);
			}
			String contentStr = content;
			contentStr += "  #时间表Android版#";
			temp.append(URLEncoder.encode(contentStr, "UTF-8")).append("\r\n");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		try {
			bos.write(temp.toString().getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		StringBuilder temp1 = new StringBuilder();
		temp1.append("--").append("7cd4a6d158c").append("\r\n");
		temp1.append("Content-Disposition: form-data; name=\"").append("pic")
				.append("\"; filename=\"");
		temp1.append("news_image").append("\"\r\n");
		String filetype = "image/png";
		temp1.append("Content-Type: ").append(filetype).append("\r\n\r\n");
		byte[] res = temp1.toString().getBytes();
		try {
			bos.write(res);
			// Uses a bitmap already cached in the field, or else decodes the full picture from
			// saveDetailPath plus imageName. If both fail, the pic part is sent with no bytes.
			if (bitmap == null && !"".equals(imageName)) {

				bitmap = BitmapFactory.decodeFile(ParameterUtil.saveDetailPath
						+ imageName);
			}

			if (bitmap != null) {
				// Compressed at quality 75 straight into the body stream.
				bitmap.compress(CompressFormat.JPEG, 75, bos);
			}
			bos.write("\r\n".getBytes());
			bos.write("\r\n--7cd4a6d158c--".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// The entity is taken from the stream as it stands, so a part that failed to write is
		// simply absent from the body.
		ByteArrayEntity formEntity = new ByteArrayEntity(bos.toByteArray());
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		post.setEntity(formEntity);
		try {
			HttpUriRequest request = post;
			HttpResponse httpResponse = getNewHttpClient().execute(request);
			// Status 200 counts as success, and the body is read and discarded. Any other status
			// is parsed as JSON: error_code 20019 gives the repeat-send tip, while 21327, 21315
			// and 21332 give rebind tips and call clearChagePage. Any other code shows the
			// server's error text, and a body that is not JSON is shown as it is.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				EntityUtils.toString(httpResponse.getEntity());
				tip = "发送成功";
			} else {
				String errorBody = EntityUtils.toString(httpResponse.getEntity());
				try {
					JSONObject js = new JSONObject(errorBody);
					String error = js.getString("error");
					String error_code = js.getString("error_code");
					if (error_code.equals("20019")) {
						tip = "请不要重复发送";
					} else if (error_code.equals("21327")
							|| error_code.equals("21315")) {
						tip = "认证已过期，请进入设置页面重新绑定新浪账号";
						clearChagePage();
					} else if (error_code.equals("21332")) {
						tip = "请进入设置页面重新绑定新浪账号,再发送";
						clearChagePage();
					} else {
						tip = error;
					}
				} catch (JSONException e) {
					tip = errorBody;
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Network exceptions leave tip empty, so the toast in onPostExecute has no text.
		return tip;
	}

	// 不带图片上传
	private String sendPost() {
		// Text-only post: the same three fields as sendPic1, sent as a UTF-8 url-encoded form
		// without the 140-character cut, with the same response handling.
		String tip = "";
		SharedPreferences sp = getSharedPreferences("access_token",
				MODE_PRIVATE);
		HttpPost httpPost = new HttpPost(ParameterUtil.actionUrl);
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));
		params.add(new BasicNameValuePair("access_token", sp.getString(
				"access_token", "")));
		String contentStr = content;
		contentStr += "  #时间表Android版#";
		params.add(new BasicNameValuePair("status", contentStr));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = getNewHttpClient()
					.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				EntityUtils.toString(httpResponse.getEntity());
				tip = "发送成功";
			} else {
				String errorBody = EntityUtils.toString(httpResponse.getEntity());
				try {
					JSONObject js = new JSONObject(errorBody);
					String error = js.getString("error");
					String error_code = js.getString("error_code");
					if (error_code.equals("20019")) {
						tip = "请不要重复发送";
					} else if (error_code.equals("21327")
							|| error_code.equals("21315")) {
						tip = "认证已过期，请进入设置页面重新绑定新浪账号";
						clearChagePage();
					} else if (error_code.equals("21332")) {
						tip = "请进入设置页面重新绑定新浪账号,再发送";
						clearChagePage();
					} else {
						tip = error;
					}
				} catch (JSONException e) {
					tip = errorBody;
					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tip;
	}

	/**
	 * Clears the stored access token, then opens WeiBoActivity for a result with source "1" so an
	 * account can be bound again. sendPic1 and sendPost call this from a background thread, so the
	 * start is posted through runOnUiThread. From the share sheet it already runs on the UI
	 * thread, where runOnUiThread runs it at once.
	 */
	private void clearChagePage() {
		SharedPreferences sp = getSharedPreferences("access_token",
				MODE_PRIVATE);
		Editor ee = sp.edit();
		// commit() writes synchronously, so the token is already empty when the bind screen
		// starts.
		ee.putString("access_token", "");
		ee.commit();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent intent = new Intent(MessageDetailsComActivity.this,
						WeiBoActivity.class);
				intent.putExtra("source", "1");
				startActivityForResult(intent, REQUEST_WEIBO);
			}
		});
	}

	/**
	 * Builds a fresh client on every call, with HTTP/1.1, UTF-8 content charset and a thread-safe
	 * connection manager. It registers http on port 80 and https on 443 with the default SSL
	 * socket factory. Any exception during setup falls back to a plain DefaultHttpClient.
	 */
	public HttpClient getNewHttpClient() {
		DefaultHttpClient client = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		return client;
	}

	/**
	 * Posts to the microblog on a background thread, using the picture upload when imageName is
	 * non-empty. It then dismisses the activity's dialog and toasts the returned tip.
	 */
	class AsyncTaskWeiBo extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String tip = "";
			if (!"".equals(imageName)) {
				tip = sendPic1();
			} else {
				tip = sendPost();
			}

			return tip;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			Toast.makeText(MessageDetailsComActivity.this, result,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the entry detail for the intent's parentId through teamCallDetail. Every exception
	 * is swallowed, which leaves result null.
	 */
	class LoadDetailAsyncTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mMap.get("parentId"));

				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());

				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl, ParameterUtil.webWs_timeInfo, 
						"teamCallDetail", paramList, MessageDetailsComActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			dialog.dismiss();
			// doInBackground swallows every exception and returns null. Null or "{}" closes
			// the progress dialog and shows a failure toast.
			if (result == null || "{}".equals(result)) {
				Toast.makeText(MessageDetailsComActivity.this, "加载失败，请重试...", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A callauth of 0 lets the detail fill in, and any other value shows the no-access
				// toast and closes the screen. With callauth 0 but a state other than 1, nothing
				// on screen changes.
				if(jsonObject.getInt("callauth")==0){
					if (jsonObject.getInt("state") == 1) {
	
						noticeDate = jsonObject.getString("noticeDate");
						message_ymd.setText(noticeDate);
						String displayAlarm = jsonObject.getString("displayAlarm");
						// The alarm time is appended to the date only when displayAlarm is "1".
						if ("1".equals(displayAlarm)) {
							message_ymd.append(" " + jsonObject.getString("alarmClockTime"));
						}
						content = jsonObject.getString("noticeContent");
						message_tv_detail.setText(content);
	
						colorType = jsonObject.getString("colorType");
						if ("14".equals(colorType)) {
							top_right_state.setText("已结束");
						} else {
							top_right_state.setText("未结束");
						}
						String createTime = jsonObject.getString("createTime");
						message_tv_begintime.setText(createTime);
	
						// An empty imageName hides the spinner. Otherwise FileUtils loads the
						// picture into the image view, with the spinner shown while it works.
						imageName = jsonObject.getString("imageName");
	
						if (!"".equals(imageName)) {
							message_detail_pb.setVisibility(View.VISIBLE);
							imagePath = ParameterUtil.saveDetailPath + imageName.substring(imageName.lastIndexOf("/") + 1);
							FileUtils.loadImgInProgress(MessageDetailsComActivity.this, 
									message_detail_pb, message_detail_iv, imageName, 
									ParameterUtil.saveDetailPath);
						} else {
							message_detail_pb.setVisibility(View.GONE);
						}
	
						ownColorType = jsonObject.getString("ownColorType");
						orderId = jsonObject.getString("orderId");
						d_topAuth = jsonObject.getString("d_topAuth");
	
						String userNickName = jsonObject.getString("userNickName");
						senduid = jsonObject.getString("senduid");
						// These steps run in order, and getString or getJSONArray throws
						// JSONException on a missing key, which skips every later step. A response
						// without attentionUsers, for example, leaves comments unloaded and the
						// local row untouched.
						initSponsorPerson(senduid, userNickName);
						
						JSONArray headArray = jsonObject.getJSONArray("partUsers");
						initHeadPerson(headArray);

						JSONArray attentionArray = jsonObject.getJSONArray("attentionUsers");
						initAttentionPerson(attentionArray);
						
						// Comments always restart at page 1 after a detail load, including the
						// reload that UploadAsyncTask triggers.
						mListMessage.clear();
						pageIndex = 1;
						detail_later_on.setVisibility(View.VISIBLE);
						new LoadMessageAsyncTask().execute();

						// Writes teamNoticeReadState "0" and locateUpdateState "2" into the local
						// row keyed by the intent's orderId, and sets the Refresh flag only when
						// that update succeeds.
						Map<String, String> mapIsRead = new HashMap<String, String>();
						mapIsRead.put("orderId", mMap.get("orderId"));
						mapIsRead.put("locateUpdateState", "2");
						mapIsRead.put("teamNoticeReadState", "0");
						DBContextApplication dbContextClosed = DBContextApplication.getDBcApplication();
						String whereIsRead = orderIdWhere(mapIsRead.get("orderId"));
						if (whereIsRead != null && dbContextClosed.updateLocalNoticeData(mapIsRead, whereIsRead)) {
							setPrivateXml("Refresh", "RefreshCode", "1");
						}
					}
				}else {
					Toast.makeText(MessageDetailsComActivity.this, "无法访问...", Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Settings sheet behind the settings button. The end button's label follows the map's
	 * colorType, and pressing it starts UploadAsyncTask with that map. Every button, close
	 * included, dismisses the sheet.
	 */
	class MyCollaborationClick implements OnClickListener {

		private Dialog dialog;
		private Button main_bt_end;
		private Button main_bt_close;

		private Map<String, String> mMap;

		public MyCollaborationClick(Dialog dialog, Map<String, String> mMap,
				View contentView) {
			this.dialog = dialog;
			this.mMap = mMap;

			main_bt_end = (Button) contentView.findViewById(R.id.main_bt_end);
			main_bt_end.setOnClickListener(this);

			main_bt_close = (Button) contentView
					.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);

			if ("14".equals(mMap.get("colorType"))) {
				main_bt_end.setText("设置未结束");
			} else {
				main_bt_end.setText("设置已结束");
			}
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.main_bt_end:
				createDialog("请稍后...");
				new UploadAsyncTask().execute(mMap);
				break;
			default:
				break;
			}
			dialog.dismiss();

		}
	}

	/**
	 * Loads one page of 20 comments for pageIndex and appends them to mListMessage. An exception
	 * in the background leaves result empty, which onPostExecute treats as no further pages.
	 */
	class LoadMessageAsyncTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			String result = "";
			List<String> par = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mMap.get("parentId"));
				jsonObject.put("pageSize", "20");
				jsonObject.put("pageIndex", pageIndex);

				par.add(jsonObject.toString());

				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getTeamInfoComment", par,
						MessageDetailsComActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {

			} finally {
				SystemOut.println("result" + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// A null or empty result hides the load-more row and leaves the placeholder and
				// spinner as they were.
				if (result == null || result.equals("")) {

					detail_rela_more.setVisibility(View.GONE);
					return;
				}
				detail_later_on.setVisibility(View.GONE);
				JSONObject returnJo = new JSONObject(result);
				int totalPage = returnJo.getInt("totalPage");
				totalCount = returnJo.getInt("totalCount");
				message_detail_leave_count.setText(totalCount + "");

				detail_progressbar_load.setVisibility(View.GONE);
				// Load-more stays visible while pages remain: with totalPage 3, pageIndex 2 shows
				// it and pageIndex 3 hides it.
				if (totalPage > pageIndex) {
					detail_tv_more.setVisibility(View.VISIBLE);
				} else {
					detail_tv_more.setVisibility(View.GONE);
				}

				// data holds the comment array as a string, so it is parsed a second time. Each
				// comment must carry all eleven keys copied below. Otherwise the catch hides
				// load-more and toasts the error, and rows appended before the failure stay in the
				// list.
				JSONArray ja = new JSONArray(returnJo.getString("data"));
				for (int i = 0; i < ja.length(); i++) {
					JSONObject tjo = ja.getJSONObject(i);
					Map<String, String> mMap = new HashMap<String, String>();
					mMap.put("id", tjo.getString("id"));
					mMap.put("objUserNickName", tjo.getString("objUserNickName"));
					mMap.put("con", tjo.getString("con"));
					mMap.put("comTime", tjo.getString("comTime"));
					mMap.put("objUid", tjo.getString("objUid"));
					mMap.put("uid", tjo.getString("uid"));
					mMap.put("num", tjo.getString("num"));
					mMap.put("numRe", tjo.getString("numRe"));
					mMap.put("numReUName", tjo.getString("numReUName"));
					mMap.put("type", tjo.getString("type"));
					mMap.put("isSyS", tjo.getString("isSyS"));
					mListMessage.add(mMap);
				}
				notifyDataSetChanged();

			} catch (Exception e) {
				detail_rela_more.setVisibility(View.GONE);
				Toast.makeText(MessageDetailsComActivity.this,
						"获取评论失败,请重试" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Person action sheet: view the profile, or leave a message to tcUid on this entry with the
	 * notice text as title. Every button dismisses the sheet after its action.
	 */
	class MyDiscussPerson implements OnClickListener {

		private Dialog dialog;
		private Button main_bt_leave_message;
		private Button main_bt_person;
		private Button main_bt_close;

		private String tcUid;

		public MyDiscussPerson(Dialog dialog, View contentView, String tcUid) {
			this.dialog = dialog;
			this.tcUid = tcUid;

			main_bt_leave_message = (Button) contentView
					.findViewById(R.id.main_bt_leave_message);
			main_bt_leave_message.setOnClickListener(this);

			main_bt_person = (Button) contentView
					.findViewById(R.id.main_bt_person);
			main_bt_person.setOnClickListener(this);
			

			main_bt_close = (Button) contentView
					.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.main_bt_person:
				Intent intent = new Intent(MessageDetailsComActivity.this,
						PersonalActivity.class);
				intent.putExtra("choiceId", tcUid);
				startActivity(intent);
				break;
			case R.id.main_bt_leave_message:
				Map<String, String> SessionMap = new HashMap<String, String>();
				SessionMap.put(SessionBean.draft, "");
				SessionMap.put(SessionBean.dataId, mMap.get("parentId"));
				SessionMap.put(SessionBean.objUid, tcUid);
				SessionMap.put(SessionBean.title, message_tv_detail.getText().toString());

				Intent intent1 = new Intent(MessageDetailsComActivity.this, InfoTrendsActivity.class);
				intent1.putExtra("SessionMap", (Serializable) SessionMap);
				startActivity(intent1);
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	}

	/**
	 * Comment action sheet for one comment map: reply, delete, copy the text, view the author, or
	 * close.
	 */
	class MyDiscuss implements OnClickListener {

		private Button main_bt_return;
		private Button main_bt_delete;
		private View delete_line;
		private Button main_bt_copy;// 复制
		private Button main_bt_person;
		private Button main_bt_close;
		private Dialog dialog;
		private Map<String, String> map;

		public MyDiscuss(Dialog dialog, View contentView, Map<String, String> mMap) {
			this.dialog = dialog;
			this.map = mMap;

			main_bt_return = (Button) contentView.findViewById(R.id.main_bt_return);
			main_bt_return.setOnClickListener(this);

			main_bt_delete = (Button) contentView.findViewById(R.id.main_bt_delete);
			main_bt_delete.setOnClickListener(this);
			delete_line = contentView.findViewById(R.id.delete_line);
			
			main_bt_copy = (Button) contentView.findViewById(R.id.main_bt_copy);
			main_bt_copy.setOnClickListener(this);
			
			main_bt_person = (Button) contentView.findViewById(R.id.main_bt_person);
			main_bt_person.setOnClickListener(this);

			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);

			// Delete is made visible for a comment whose isSyS is "1" and whose author is the
			// current user, or for any comment when the current user is the sponsor. Otherwise the
			// layout's own visibility stands.
			if("1".equals(map.get("isSyS")) && userid.equals(map.get("uid"))){
				main_bt_delete.setVisibility(View.VISIBLE);
				delete_line.setVisibility(View.VISIBLE);
			}else if (senduid.equals(userid)) {
				main_bt_delete.setVisibility(View.VISIBLE);
				delete_line.setVisibility(View.VISIBLE);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.main_bt_delete:
				createDialog("请稍后...");
				new DeleteDiscussAsyncTask().execute(map);
				break;
			case R.id.main_bt_return:
				Map<String, String> SessionMap = new HashMap<String, String>();
				SessionMap.put(SessionBean.draft, "");
				// A reply sends dataId "0" and addresses the comment's author, unlike the
				// leave-message paths, which pass parentId.
				SessionMap.put(SessionBean.dataId, "0");
				SessionMap.put(SessionBean.objUid, map.get("uid"));
				SessionMap.put(SessionBean.title, "回复评论");

				Intent intent = new Intent(MessageDetailsComActivity.this, InfoTrendsActivity.class);
				intent.putExtra("source", 1);
				intent.putExtra("SessionMap", (Serializable) SessionMap);
				startActivity(intent);
				break;
			case R.id.main_bt_copy:
				// Uses the deprecated android.text ClipboardManager, which takes plain text
				// through setText.
				ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		        clip.setText((map.get("con")));
		        Toast.makeText(MessageDetailsComActivity.this, "复制成功...", Toast.LENGTH_SHORT).show();
				break;
			case R.id.main_bt_person:
				Intent person = new Intent(MessageDetailsComActivity.this, PersonalActivity.class);
				person.putExtra("choiceId", map.get("uid"));
				startActivity(person);
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	}

	/**
	 * Deletes one comment by its id through delTeamInfoComment, then updates the list locally.
	 */
	class DeleteDiscussAsyncTask extends AsyncTask<Object, Void, String> {

		/**
		 * Set in doInBackground and read in onPostExecute. AsyncTask makes field writes from the
		 * background step visible to onPostExecute.
		 */
		private Map<String, String> mMap;
		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(Object... params) {
			String result = "";
			mMap = (Map<String, String>) params[0];
			List<String> par = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("infoId", mMap.get("id"));

				par.add(jsonObject.toString());

				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "delTeamInfoComment", par,
						MessageDetailsComActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {

			} finally {
				SystemOut.println("result" + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null or "{}" result returns without any message, as does a state other than 1
			// below.
			if (result == null || "{}".equals(result))
				return;
			try {
				JSONObject returnJo = new JSONObject(result);
				if (returnJo.getInt("state") == 1) {

					// 本地操作
					mListMessage.remove(mMap);
					// The same map object taken from the row tag has just been removed. The count
					// drops by one and the list is redrawn, with no new request.
					totalCount = totalCount - 1;
					message_detail_leave_count.setText(totalCount + "");
					notifyDataSetChanged();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Share sheet. The WeChat buttons go through postWeixin, and the timeline button first checks
	 * that the installed WeChat reports at least TimelineSupportedSdkInt.
	 */
	class MyShareClick implements OnClickListener {

		private IWXAPI api;
		private Button main_bt_weixinfriend;
		private Button main_bt_weixingroup;
		private Button main_bt_weibo;
		private Button main_bt_sms;
		private Button main_bt_email;
		private Button main_bt_close;
		private Dialog dialog;

		public MyShareClick(Dialog dialog, View contentView) {
			this.dialog = dialog;

			api = WXAPIFactory.createWXAPI(MessageDetailsComActivity.this,
					"YOUR_WX_APP_ID");

			api.registerApp("YOUR_WX_APP_ID");

			main_bt_weixinfriend = (Button) contentView
					.findViewById(R.id.main_bt_weixinfriend);
			main_bt_weixinfriend.setOnClickListener(this);

			main_bt_weixingroup = (Button) contentView
					.findViewById(R.id.main_bt_weixingroup);
			main_bt_weixingroup.setOnClickListener(this);

			main_bt_weibo = (Button) contentView.findViewById(R.id.main_bt_weibo);
			main_bt_weibo.setOnClickListener(this);

			main_bt_sms = (Button) contentView.findViewById(R.id.main_bt_sms);
			main_bt_sms.setOnClickListener(this);

			main_bt_email = (Button) contentView.findViewById(R.id.main_bt_email);
			main_bt_email.setOnClickListener(this);

			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.main_bt_weixinfriend:
				postWeixin(api, false);
				break;
			case R.id.main_bt_weixingroup:
				int wxSdkVersion = api.getWXAppSupportAPI();
				if (wxSdkVersion >= TimelineSupportedSdkInt) {
					postWeixin(api, true);
				} else {
					Toast.makeText(MessageDetailsComActivity.this,
							"微信版本太低，不支持分享朋友圈...", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.main_bt_weibo:
				SharedPreferences sp = getSharedPreferences(
						"access_token", MODE_PRIVATE);
				String access_token_this = sp.getString("access_token", "");
				// With a stored token and a network connection, the post runs in AsyncTaskWeiBo.
				// With no token, the user is sent to bind an account instead.
				if (!access_token_this.equals("")) {
					if (ServiceUtil.isNetworkAvailable(MessageDetailsComActivity.this)) {
						createDialog("请稍后...");
						new AsyncTaskWeiBo().execute();
					} else {
						Toast.makeText(MessageDetailsComActivity.this,
								"网络中断，请链接网络", Toast.LENGTH_SHORT).show();
					}
				} else {
					clearChagePage();
				}

				break;
			case R.id.main_bt_sms:
				// An smsto: URI with no number opens messaging with an empty recipient and the
				// body prefilled.
				Uri smsToUri = Uri.parse("smsto:");

				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

				sendIntent
						.putExtra("sms_body", content + "(Via 时间表)");

				startActivity(sendIntent);

				break;
			case R.id.main_bt_email:

				Intent mailIntent = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				mailIntent.setType("message/rfc822");
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "时间表");
				mailIntent.putExtra(Intent.EXTRA_TEXT, content
						+ "(Via 时间表)");
				mailIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(mailIntent, "分享"));
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	}

	/**
	 * Flips the entry's end state on the server through updateTeamCall. A colorType of "14" in the
	 * map is sent as "2" and any other value as "14", so ownColorType "2" sends "14".
	 */
	class UploadAsyncTask extends AsyncTask<Object, Void, String> {

		private Map<String, String> mMap;

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(Object... params) {

			String result = null;
			mMap = (Map<String, String>) params[0];
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mMap.get("parentId"));
				jsonObject.put("source", "Android");
				jsonObject.put("noticeDate", mMap.get("noticeDate"));
				if (mMap.get("colorType").equals("14")) {
					jsonObject.put("colorType", "2");
				} else {
					jsonObject.put("colorType", "14");
				}

				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());

				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_timeInfo, "updateTeamCall",
						paramList, MessageDetailsComActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {

			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			dialog.dismiss();
			// Null or "{}" leaves both the server state and the local row as they were. The
			// dialog closes and a failure toast is shown.
			if (result == null || "{}".equals(result)) {
				Toast.makeText(MessageDetailsComActivity.this, "操作失败，请重试...", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject.getInt("state") == 1) {
					// On state 1 the detail is reloaded, which opens a new waiting dialog. The
					// local row then gets the same flipped colorType plus the two finish counts
					// from the response.
					initData();
					writeCloseBase(mMap, jsonObject.getString("d_aFinishCount"),
							jsonObject.getString("d_allFinishCount"));
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
