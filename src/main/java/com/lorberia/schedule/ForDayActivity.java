/*
 * Activity that lists the schedule entries passed in its Intent and sends them as text through the
 * channel chosen by the source extra. The send button builds the text with buildContent and hands
 * it to send, which branches to WeChat, Sina Weibo, an email chooser, the SMS app or the image
 * export screen. Weibo needs a stored access token. Without one, send opens WeiBoActivity, and
 * onActivityResult parses the returned URL, saves the token and posts. The post runs in
 * WeiBoAsyncTask, which closes the progress dialog and shows the outcome.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.ForDayAdapter;
import com.lorberia.schedule.util.ConfigUtil;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.UploadUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导出日程：列出 ExportActivity 选定日期范围内的日程（按天分组），点“发送”按 source 发出去：
 * 0 微信好友，1 微信朋友圈，2 新浪微博，3 邮件，4 短信，5 生成图片（ImageExportActivity）。
 * 发出的文字是每天一段：“日期 星期”一行，下面每条日程一行“- 时间 内容”。
 */
public class ForDayActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_WEIBO = 1;
	/**
	 * Indexed by source for the page title; a source outside 0..5 leaves the layout's own title.
	 */
	private static final String[] TITLES = { "微信好友", "微信朋友圈", "新浪微博", "邮件", "短信", "图片" };
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1.
	 */
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private LinearLayout forday_ll_back, forday_ll_send;
	private TextView forday_tv_title;
	private ListView forday_lv;

	private int source;
	private List<Map<String, String>> mList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fordayactivity);

		source = getIntent().getIntExtra("source", 0);
		mList = (List<Map<String, String>>) getIntent().getSerializableExtra("mList");
		// A missing extra becomes an empty list so both the adapter and the empty check in onClick
		// work.
		if (mList == null) {
			mList = new ArrayList<Map<String, String>>();
		}

		forday_ll_back = (LinearLayout) findViewById(R.id.forday_ll_back);
		forday_ll_back.setOnClickListener(this);
		forday_ll_send = (LinearLayout) findViewById(R.id.forday_ll_send);
		forday_ll_send.setOnClickListener(this);
		forday_tv_title = (TextView) findViewById(R.id.forday_tv_title);
		if (source >= 0 && source < TITLES.length) {
			forday_tv_title.setText(TITLES[source]);
		}
		forday_lv = (ListView) findViewById(R.id.forday_lv);
		forday_lv.setAdapter(new ForDayAdapter(this, mList));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forday_ll_back:
			finish();
			break;
		case R.id.forday_ll_send:
			// An empty list sends nothing and only shows a hint.
			if (mList.isEmpty()) {
				Toast.makeText(this, "所选日期内没有日程...", Toast.LENGTH_SHORT).show();
				return;
			}
			send(buildContent());
			break;
		default:
			break;
		}
	}

	/** 要发出的文字 */
	private String buildContent() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		StringBuilder sb = new StringBuilder();
		// A date header is written only when the date differs from the previous entry's date, so
		// entries of one day share a header only if they are adjacent in mList.
		String lastDate = null;
		for (Map<String, String> mMap : mList) {
			String date = mMap.get("noticeDate");
			if (date != null && !date.equals(lastDate)) {
				// Puts a blank line between day blocks but not before the first one.
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(date);
				try {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(sdf.parse(date));
					// For a date that falls on a Monday, DAY_OF_WEEK is 2, giving WEEKS[1], "星期一".
					sb.append(" ").append(WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				sb.append("\n");
				lastDate = date;
			}
			sb.append("- ");
			// displayAlarm 为 1 的日程有具体时间
			if ("1".equals(mMap.get("displayAlarm")) && mMap.get("alarmClockTime") != null) {
				sb.append(mMap.get("alarmClockTime")).append(" ");
			}
			// Produces lines such as "- 08:30 content", or "- content" when the entry has no shown
			// time.
			sb.append(mMap.get("noticeContent")).append("\n");
		}
		return sb.toString();
	}

	private void send(String content) {
		switch (source) {
		case 0:
		case 1:
			// Sources 0 and 1 share one path and differ only in the target scene.
			postWeixin(content, source == 1);
			break;
		case 2:
			// An empty token means not yet authorised, so authorisation comes first and posting
			// continues in onActivityResult.
			String token = getSharedPreferences("access_token", MODE_PRIVATE).getString("access_token", "");
			if ("".equals(token)) {
				Intent intent = new Intent(this, WeiBoActivity.class);
				intent.putExtra("source", "2");
				startActivityForResult(intent, REQUEST_WEIBO);
			} else {
				createDialog("请稍后...");
				new WeiBoAsyncTask().execute(token, content);
			}
			break;
		case 3:
			Intent intentEmail = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type steers the chooser toward mail apps.
			intentEmail.setType("message/rfc822");
			intentEmail.putExtra(Intent.EXTRA_SUBJECT, "时间表");
			intentEmail.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(intentEmail, "分享"));
			break;
		case 4:
			// The smsto: URI has no number, so the SMS app opens with the body filled in and the
			// recipient left to the user.
			Intent intentSms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intentSms.putExtra("sms_body", content);
			startActivity(intentSms);
			break;
		case 5:
			Intent intentImg = new Intent(this, ImageExportActivity.class);
			intentImg.putExtra("content", content);
			startActivity(intentImg);
			break;
		default:
			break;
		}
	}

	private void postWeixin(String content, boolean timeline) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Both targets need WeChat installed. The timeline also needs the installed app's reported
		// support level to reach the constant compared here.
		if (!api.isWXAppInstalled() || (timeline && api.getWXAppSupportAPI() < 0x21020001)) {
			Toast.makeText(this, "您未安装微信或者微信版本太低,请安装或更新...", Toast.LENGTH_SHORT).show();
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Builds a distinct transaction string for each request from the current time.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// A false return only means the request was not handed over; the share result itself is
		// not tracked here.
		if (!api.sendReq(req)) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled authorisation and a missing result.
		if (requestCode != REQUEST_WEIBO || resultCode != RESULT_OK || data == null) {
			return;
		}
		// 授权回调地址的 # 后面是 access_token=…&expires_in=…（出错时是 error、error_code）
		Map<String, String> values = new HashMap<String, String>();
		try {
			URL u = new URL(data.getStringExtra("oauth_verifier_url"));
			// The query and the fragment fill the same map, so a key in the fragment overwrites
			// the same key from the query.
			decode(u.getQuery(), values);
			decode(u.getRef(), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String token = values.get("access_token");
		if (token == null || "".equals(token)) {
			Toast.makeText(this, "新浪微博授权失败" + (values.containsKey("error") ? "：" + values.get("error") : ""),
					Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences.Editor ed = getSharedPreferences("access_token", MODE_PRIVATE).edit();
		ed.putString("access_token", token);
		ed.commit();
		createDialog("请稍后...");
		// The text is rebuilt from mList, which has not changed since the click, so it matches
		// what would have been sent.
		new WeiBoAsyncTask().execute(token, buildContent());
	}

	/**
	 * Turns "a=1&b=x%20y" into a=1 and b="x y". Pairs without "=" are skipped, and the split limit
	 * of 2 keeps any further "=" inside the value.
	 */
	private static void decode(String s, Map<String, String> values) {
		if (s == null) {
			return;
		}
		for (String parameter : s.split("&")) {
			String[] v = parameter.split("=", 2);
			if (v.length == 2) {
				try {
					values.put(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 发一条新浪微博（文字最多 140 字） */
	class WeiBoAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String status = params[1];
			// Cut to 140 characters; for example, a 200-character export posts only its first 140.
			if (status.length() > 140) {
				status = status.substring(0, 140);
			}
			ConfigUtil conf = ConfigUtil.getInstance();
			conf.initSinaData();
			Map<String, String> map = new HashMap<String, String>();
			map.put("source", conf.getAppKey());
			map.put("access_token", params[0]);
			map.put("status", status);
			// Returns the raw response body, which onPostExecute parses as JSON.
			return UploadUtil.upload(ParameterUtil.actionUrl, "", "", map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			String tip = "发送失败";
			try {
				// A response with "id" counts as success, and one with "error" shows that message.
				// A null or non-JSON result falls through to the generic failure text.
				JSONObject jo = new JSONObject(result);
				if (jo.has("id")) {
					tip = "发送成功";
				} else if (jo.has("error")) {
					tip = "发送失败：" + jo.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(ForDayActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
	}
}
