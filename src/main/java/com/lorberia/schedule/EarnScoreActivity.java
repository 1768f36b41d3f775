/*
 * Shows a screen where the user can rate the app in a market app and share a promotional text by
 * Weibo, WeChat, SMS or email, then asks a web service to add score for the stored user id. Rating
 * and each share launch another activity or request, and their returns arrive through
 * onActivityResult or onRestart. Those callbacks start shareAsyncTask with type 18 for rating or
 * 19 for sharing, unless a flag read through getPrivateXml is already set. Weibo posting needs a
 * token in the "access_token" preferences; when it is missing or rejected, clearChagePage blanks
 * it and opens WeiBoActivity, whose returned URL yields a new token that is saved before posting
 * again. The fields content, imageName, bitmap, userid and evaluationPending are shared between
 * the UI thread and the background tasks.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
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
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.List;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnScoreActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
	 * login, rating, SMS and email returns apart.
	 */
	private final static int REQUEST_WEIBO = 1;
	private final static int REQUEST_WEIXIN = 11;
	private final static int REQUEST_SHORTMSG = 10;
	private final static int REQUEST_EMAIL = 12;

	private final static int REQUEST_PINGLUN = 13;
	
	private LinearLayout _linear_back;
	/**
	 * Holds the full-size image for the Weibo multipart upload; sendPic1 loads it lazily from
	 * imageName on first use.
	 */
	private Bitmap bitmap;
	private RelativeLayout rl_Evaluation;
	/**
	 * Sent as "uid" in every score request; stays "0" unless onCreate reads a stored value.
	 */
	private String userid = "0";
	/**
	 * True only between launching the market page and the first return callback, so one rating
	 * trip causes at most one type-18 score request.
	 */
	private boolean evaluationPending = false;

	/**
	 * Text sent by every share channel; sendPic1 may shorten this field to 140 characters, which
	 * then also affects later shares.
	 */
	private String content = "我正在使用一个Android应用：时间表，感觉还不错。你可以安装体验一下，Android版下载地址：http://www.schedule.example "
			+ "iPhone版下载地址：http://itunes.apple.com/us/app/schedule/id000000000?ls=1&mt=8"
			+ " (via 时间表)";
	
	/**
	 * When non-empty, Weibo and WeChat shares attach the image file ParameterUtil.saveDetailPath +
	 * imageName; when empty, they send text only.
	 */
	private String imageName = ""; // 要发的文件



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.earnscoreactivity);
		

		// userid must be set before any shareAsyncTask runs, since the task reads the field when
		// it builds its request.
		userid= this.getPrivateXml("userinfoxml", "userid", "0");

		init();
		initData();
		
	}

	private void init() {
		_linear_back = (LinearLayout) this.findViewById(R.id._linear_back);
		_linear_back.setOnClickListener(this);
		rl_Evaluation = (RelativeLayout) this.findViewById(R.id.rl_Evaluation);
		rl_Evaluation.setOnClickListener(this);
	}

	
	private void initData() {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._linear_back:
			goBack();
			break;
		// If no activity can handle the market URI, startActivityForResult throws before
		// evaluationPending is set, so the flag stays false and a toast is shown instead.
		case R.id.rl_Evaluation: // 评论
			try {
				String mAddress = "market://details?id=" + getPackageName();
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(mAddress));
				startActivityForResult(marketIntent, REQUEST_PINGLUN);
				evaluationPending = true;

			} catch (Exception e) {
				Toast.makeText(this, "您的手机上还没有市场,快去下一个吧", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}

	}

	/**
	 * 手机返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity through goBack and is still passed on to the
		// superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			goBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回初始化
	 */
	private void goBack() {
		finish();
	}

	
	@Override
	protected void onRestart() {
		// Covers returns from the market app that arrive as a restart, not as a result. Clearing
		// evaluationPending first stops onActivityResult from sending a second type-18 request for
		// the same trip.
		super.onRestart();
		//放到最后判断
		String state = this.getPrivateXml("EvaluationXml", "state", "0");
		if (evaluationPending && "0".equals(state)) {
			evaluationPending = false;
			new shareAsyncTask().execute(18);
		}
	}
	
	
	
	/*  分享方法   */
	
	
	/*     ======================= 微信分享  =======================      */

	// IWXAPI 是第三方app和微信通信的openapi接口 
    private static final int THUMB_SIZE = 150;
	/**
	 * Sends content to WeChat; flag true targets the timeline scene and false a single chat. With
	 * an image, it sends a webpage object with a 150x150 thumbnail; without one, it sends a plain
	 * text object.
	 */
	private void postWeixin(IWXAPI api, boolean flag) {

		//图片分享
		if (!"".equals(imageName)) {
			
			String fileName = ParameterUtil.saveDetailPath+imageName;

			// Downsamples while decoding so the thumbnail is built from a small bitmap; a null
			// result (unreadable file) ends in the failure toast.
			Bitmap bmp = decodeFile(fileName, THUMB_SIZE, THUMB_SIZE);
			if (bmp != null) {// 分享
				WXWebpageObject wbo = new WXWebpageObject();

				wbo.webpageUrl = "";
				
				WXMediaMessage msg = new WXMediaMessage(wbo);
				msg.title = "分享时间表地址";
				msg.description = content;

				Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				// The source bitmap is recycled as soon as the scaled copy exists, so only the
				// thumbnail stays in memory.
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Transaction ids are a type prefix plus the current milliseconds, e.g. "img" +
				// 123456 gives "img123456".
				req.transaction = buildTransaction("img");

				req.message = msg;
				req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);

			} else {
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			}

			
		} else {
		
			WXTextObject textObj = new WXTextObject();
			textObj.text = content;
	
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = content;
	
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		
		}
	}
	
	
	/*     ======================= 微博分享  =======================      */

	/**
	 * 带图片发送
	 */
	private String sendPic1() {
		String tip = "";
		SharedPreferences sp = getSharedPreferences("access_token", MODE_PRIVATE);
		HttpPost post = new HttpPost(ParameterUtil.actionUrl_1);
		post.setHeader("Content-Type",
				"multipart/form-data; boundary=7cd4a6d158c");

		ByteArrayOutputStream bos = new ByteArrayOutputStream(3072);
		StringBuilder temp = new StringBuilder();
		temp.append("--").append("7cd4a6d158c").append("\r\n");
		temp.append("content-disposition: form-data; name=\"")
				.append("source").append("\"\r\n\r\n");
		temp.append("YOUR_WEIBO_APP_KEY").append("\r\n");
		temp.append("--").append("7cd4a6d158c").append("\r\n");
		temp.append("content-disposition: form-data; name=\"")
				.append("access_token").append("\"\r\n\r\n");
		temp.append(sp.getString("access_token", "")).append("\r\n");
		temp.append("--").append("7cd4a6d158c").append("\r\n");
		temp.append("content-disposition: form-data; name=\"")
				.append("status").append("\"\r\n\r\n");
		try {

			// Cuts the field itself to its first 140 characters before the hashtag is appended, so
			// the posted status can exceed 140 characters by the hashtag's length.
			if (content.length() > 140) {
				content = content.substring(0, 140);
			}
			
			String contentStr = content;
			contentStr += "  #时间表Android版#";
			
			// The status part is URL-encoded as UTF-8 inside the multipart body; the other part
			// values are written as they are.
			temp.append(URLEncoder.encode(contentStr, "UTF-8"))
					.append("\r\n");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			bos.write(temp.toString().getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		StringBuilder temp1 = new StringBuilder();
		temp1.append("--").append("7cd4a6d158c").append("\r\n");
		temp1.append("Content-Disposition: form-data; name=\"")
				.append("pic").append("\"; filename=\"")
				.append("news_image").append("\"\r\n");
		String filetype = "image/png";
		temp1.append("Content-Type: ").append(filetype).append("\r\n\r\n");
		byte[] res = temp1.toString().getBytes();
		try {
			bos.write(res);

			// Decodes the image at full size only if no bitmap is cached yet; it is then written
			// as JPEG at quality 75 while the part header declares image/png.
			if (bitmap == null && !"".equals(imageName)) {
				String fileName1 = ParameterUtil.saveDetailPath + imageName;
				bitmap = BitmapFactory.decodeFile(fileName1);
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);

			bos.write("\r\n".getBytes());
			bos.write(("\r\n--7cd4a6d158c--").getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		ByteArrayEntity formEntity = new ByteArrayEntity(bos.toByteArray());
		try {
			bos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		post.setEntity(formEntity);
		// 访问网络
		try {
			HttpUriRequest request = post;
			HttpResponse httpResponse = getNewHttpClient()
					.execute(request);
			// The success body is read and discarded, which consumes the response entity.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				EntityUtils.toString(httpResponse.getEntity());
				tip = "发送成功";
			} else {
				String errorBody = EntityUtils.toString(httpResponse
						.getEntity());
				try {
					JSONObject js = new JSONObject(errorBody);
					String error = js.getString("error");

					String error_code = js.getString("error_code");

					// Weibo error codes are matched as strings: 20019 gives the duplicate-post
					// text, 21327/21315 and 21332 also blank the token and reopen login, and any
					// other code shows the server's "error" text. A body that is not JSON is shown
					// as it is.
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
				} catch (JSONException e1) {
					tip = errorBody;
					e1.printStackTrace();
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			tip = "发送失败";
			e.printStackTrace();
		}

		return tip;
	}

	
	/**
	 * Blanks the stored token so the next Weibo click goes to login, then opens WeiBoActivity with
	 * source "2". It is called from background threads in sendPic1 and sendPost, so the launch is
	 * posted to the UI thread.
	 */
	private void clearChagePage() {
		SharedPreferences sp = getSharedPreferences("access_token", MODE_PRIVATE);
		SharedPreferences.Editor ee = sp.edit();
		ee.putString("access_token", "");
		ee.commit();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(EarnScoreActivity.this, WeiBoActivity.class);
				intent.putExtra("source", "2");
				startActivityForResult(intent, REQUEST_WEIBO);
			}
		});
		

	}
	
	
	/**
	 * Posts to Weibo off the UI thread: multipart with an image when imageName is set,
	 * form-encoded text otherwise. Callers must call createDialog first because onPostExecute
	 * dismisses dialog.
	 */
	class AsyncTaskWeiBo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String tip;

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

			//放到最后判断
			String state = getPrivateXml("shareXml", "state", "0");
			if ("0".equals(state)) {
				new shareAsyncTask().execute(19);
			}

			Toast.makeText(EarnScoreActivity.this, result,
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 发微博
	 * 
	 * 
	 */
	private String sendPost() {

		String tip = "";

		SharedPreferences sp = getSharedPreferences("access_token", MODE_PRIVATE);
		HttpPost httpPost = new HttpPost(ParameterUtil.actionUrl); // url为你实际访问的服务器路径
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));
		params.add(new BasicNameValuePair("access_token", sp
				.getString("access_token", "")));
		String contentStr = content;
		contentStr += "  #时间表Android版#";
		params.add(new BasicNameValuePair("status", contentStr));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpResponse = getNewHttpClient().execute(httpPost); // 执行POST方法
			if (httpResponse.getStatusLine().getStatusCode() == 200) // 判断是否请求成功
			{
				EntityUtils.toString(httpResponse.getEntity());
				tip = "发送成功";
			} else {
				String errorBody = EntityUtils.toString(httpResponse
						.getEntity());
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
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			tip = "发送失败";
			e.printStackTrace();
		}

		return tip;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		System.out.println("====requestCode " + requestCode + " resultCode " + resultCode);
		
		// A login return with RESULT_OK carries the callback URL in "oauth_verifier_url". When it
		// holds neither error nor error_code, the token is saved and the post starts at once, so
		// the user does not have to click again.
		if (requestCode == REQUEST_WEIBO) {
			
			if (resultCode == RESULT_OK) {
				
				String url = data.getStringExtra("oauth_verifier_url");

				Bundle values = parseUrl(url);

				String error = values.getString("error");
				String error_code = values.getString("error_code");

				if (error == null && error_code == null) {

					String access_token = values.getString("access_token");

					SharedPreferences sp = getSharedPreferences(
							"access_token", MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("access_token", access_token);
					ed.commit();
					
					//转微博
					createDialog("请稍后...");
					new AsyncTaskWeiBo().execute();

				} else {

					// Error "access_denied" gets its own message; any other failure shows the
					// error_code.
					if (error.equals("access_denied")) {
						Toast.makeText(EarnScoreActivity.this, "用户或授权服务器拒绝授予数据访问权限",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(EarnScoreActivity.this,
								"错误代码：" + error_code + " 请联系时间表维护人员",
								Toast.LENGTH_SHORT).show();
					}

				}

			}

		} else if (requestCode == REQUEST_PINGLUN) {
			//放到最后判断
			String state = this.getPrivateXml("EvaluationXml", "state", "0");
			if (evaluationPending && "0".equals(state)) {
				evaluationPending = false;
				new shareAsyncTask().execute(18);
			}
		} else if (requestCode == REQUEST_SHORTMSG
				|| requestCode == REQUEST_EMAIL) {
			//放到最后判断
			String state = this.getPrivateXml("shareXml", "state", "0");
			if ("0".equals(state)) {
				new shareAsyncTask().execute(19);
			}
		}

		
	}

	
	/**
	 * 解析URL
	 */
	private Bundle parseUrl(String url) {
		String tt = url.replace("weiboconnect", "http");

		try {
			URL u = new URL(tt);
			Bundle b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	/**
	 * Splits on "&" and then "=", decoding both sides. Example: "a=1&b=x%20y" gives {a=1, b="x
	 * y"}. A null string gives an empty Bundle.
	 */
	private Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				params.putString(URLDecoder.decode(v[0]),
						URLDecoder.decode(v[1]));
			}
			return params;
		} else {
			return params;
		}
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Decodes in two passes: first bounds only, then with an integer inSampleSize from the longer
	 * side divided by its target. Example: 1200x800 with WIDTH 150 gives scale 1200/150 = 8.
	 * Square images match neither branch and keep scale 1. RGB_565 uses two bytes per pixel.
	 */
	public Bitmap decodeFile(String path, int WIDTH, int HIGHT) {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();

		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);

		// The new size we want to scale to
		final int REQUIRED_WIDTH = WIDTH;
		final int REQUIRED_HIGHT = HIGHT;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		if (width_tmp > height_tmp) {
			if (width_tmp > REQUIRED_WIDTH) {
				scale = o.outWidth / REQUIRED_WIDTH;
			}
		} else if (width_tmp < height_tmp) {
			if (height_tmp > REQUIRED_HIGHT) {
				scale = o.outHeight / REQUIRED_HIGHT;
			}
		}
		
		// If the bounds pass fails, outWidth and outHeight are not positive sizes, and this reset
		// keeps inSampleSize at least 1 before the second decode.
		if (scale <= 0) {
			scale = 1;
		}

		// Decode with inSampleSize
		o.inSampleSize = scale;
		o.inJustDecodeBounds = false;
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, o);

	}

	/**
	 * Builds a new client on each call with a thread-safe connection manager, HTTP/1.1, UTF-8
	 * content charset, plain sockets on port 80 and the default SSL socket factory on 443. Any
	 * exception during setup falls back to a default client.
	 */
	public HttpClient getNewHttpClient() {
		HttpClient client;
		try {

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			client = new DefaultHttpClient(ccm, params);

			return client;
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	
	/*                        ======================= 下面开始分享菜单 =======================            */
	class MyShareClick implements View.OnClickListener {

		private IWXAPI api;

		private Dialog dialogShare;
		private Button main_bt_weibo,main_bt_weixinfriend,main_bt_weixingroup,main_bt_sms,main_bt_email,main_bt_close;

		public MyShareClick(Dialog dialogShare, View contentView) {

			this.dialogShare = dialogShare;

			// 微信相关 api
			api = WXAPIFactory.createWXAPI(EarnScoreActivity.this,
                    "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");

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
			case R.id.main_bt_weibo:
				SharedPreferences sp = getSharedPreferences("access_token", MODE_PRIVATE);
				String access_token = sp.getString("access_token", "");
				
				// With a stored token and a network, the post starts directly; an empty token
				// sends the user to login, and the post then starts from onActivityResult.
				if (!access_token.equals("")) {
					
					if (ServiceUtil.isNetworkAvailable(EarnScoreActivity.this)) {
						createDialog("请稍后...");
						new AsyncTaskWeiBo().execute();
					} else {
						Toast.makeText(EarnScoreActivity.this, "网络中断，请链接网络",
								Toast.LENGTH_SHORT).show();
					}
					
				} else {
					clearChagePage();
				}
				break;
			case R.id.main_bt_sms:
				// The "smsto:" URI has no recipient, so the SMS app opens with only the body
				// prefilled from content.
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				/* 掉起界面默认内容,给sms_body附默认值 */
				intent.putExtra("sms_body", content);
				startActivityForResult(intent, REQUEST_SHORTMSG);
				
				break;
			case R.id.main_bt_email:
				Intent intentEmail=new Intent(Intent.ACTION_SEND);  
				intentEmail.setType("message/rfc822");  
				String emailSubject = "时间表";  
				intentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);  
				// 内容   
				intentEmail.putExtra(android.content.Intent.EXTRA_TEXT, content);  
				intentEmail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				EarnScoreActivity.this.startActivityForResult(Intent.createChooser(intentEmail,"分享"),REQUEST_EMAIL);
				
				break;
			case R.id.main_bt_weixinfriend:
				postWeixin(api, false);
				break;
			case R.id.main_bt_weixingroup:

				// Timeline sharing is offered only when the installed WeChat reports a supported
				// API level at or above this value; otherwise a toast asks the user to install or
				// update.
				if (api.getWXAppSupportAPI() >= 0x21020001) {
					postWeixin(api, true);
				} else {
					Toast.makeText(EarnScoreActivity.this,
                            "您未安装微信或者微信版本太低,请安装或更新...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			dialogShare.dismiss();
		}
	}

	/**
	 * Calls the "addScoreByType" web service with a JSON string {webVali, uid, type}, where type
	 * 18 means a rating and 19 a share. Any exception returns null, and onPostExecute ignores
	 * null.
	 */
	class shareAsyncTask extends AsyncTask<Object, Void, String> {

		private int type = 18;// 18:分享评论,19:分享

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			// Parses through toString, so callers can pass an Integer such as 18 or 19.
			type = Integer.parseInt(params[0].toString());
			
			try {

				List<String> paramList = new ArrayList<String>();

                JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("type", type);
				paramList.add(jsonObject.toString());

                String strResult = ServiceUtil.getServiceXML(
                        ParameterUtil.webServiceUrl,
                        ParameterUtil.webWs_userInfo, "addScoreByType",
						paramList, EarnScoreActivity.this);
				// JsonFormater.divisionStr turns the raw service reply into the JSON text that
				// onPostExecute parses.
				result = JsonFormater.divisionStr(strResult);

			} catch (java.lang.Exception e) {
				return result;
			} finally {
				SystemOut.println("result " + result);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result != null) {
                JSONObject jb;
				try {
					jb = new JSONObject(result);
					int state = jb.getInt("state");
					// On state 1, a rating award writes "1" to EvaluationXml/state, the flag that
					// onRestart and onActivityResult check, so rating is not rewarded again. Both
					// types set Refresh/RefreshCode to "1".
					if (state == 1) {

						if (type == 18) {
							setPrivateXml("EvaluationXml", "state", "1");
						}

						setPrivateXml("Refresh", "RefreshCode", "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
