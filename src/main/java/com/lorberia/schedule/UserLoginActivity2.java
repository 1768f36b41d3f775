/*
 * Runs the login screen. The user picks email/phone or nickname mode, enters credentials, and
 * LoginAsyncTask posts them as JSON to the user web service, then opens either a first-run guide
 * or the main flow. Weibo and WeChat sign-ins join the same path: each fills the shared uaccount,
 * name, pwd and type fields with an external id and calls login(), which starts the same task. The
 * task reads those fields on a background thread, so they must be set before execute. WeChat
 * results are picked up 1.5 s after onRestart from values held by DBContextApplication.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorberia.schedule.sina.AccessTokenKeeper;
import com.lorberia.schedule.sina.LoginLinearLayout;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.MyKeyboardListener;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the mode tabs and buttons, and its own touch listener
 * for the scroll view, which passes touches to mGesture.
 */
public class UserLoginActivity2 extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    private MyKeyboardListener userlogin_board;
    private ScrollView login_sl;
    
	private LinearLayout  login_ll_other;
	private LinearLayout  userlogin_ll_email, userlogin_ll_nicheng;
	private TextView userlogin_tv_email, userlogin_tv_nicheng;
	private EditText userlogin_et_person_name, userlogin_et_person_password;
	private TextView  userlogin_tv_login, userlogin_tv_register, userlogin_tv_forget_password;
	private LinearLayout ll_weixin;
	/**
	 * Built in onCreate before init() runs, because init() hands it to the Weibo login button.
	 */
	private WeiboAuth.AuthInfo authInfo = null;
	private LoginLinearLayout login_button_default;
	/**
	 * Holds the type value in force when the Weibo button was tapped, so onCancel and
	 * onWeiboException can put type back after a failed authorization.
	 */
	private String tempType = "1";
	/**
	 * The value sent as "type" in the login request: "1" email/phone, "2" nickname, "10" Weibo,
	 * "11" WeChat.
	 */
	private String type = "1";
	/**
	 * Remembers the tab the user picked, so a manual login can reset type after an external
	 * sign-in has changed it to "10" or "11".
	 */
	private String selectType = "1";
	/**
	 * Shared with LoginAsyncTask. name is only set by the Weibo and WeChat paths; the manual path
	 * leaves it as it is.
	 */
	private String uaccount = "", name = "",  pwd = "";
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userloginactivity4);

		// The redirect address and the comma-separated permission scope list go to the Weibo SDK
		// together with the app key.
		authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.schedule.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		//登陆微信授权
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Registers the app id with the WeChat client, so that the later api.sendReq authorization
		// request in onClick is accepted.
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		init();
	}
	
	/**
	 * Created in init(); onRestart uses it to delay the WeChat login check.
	 */
	private Handler handler;
	private void init() {
		handler = new Handler();
		
	    userlogin_board = (MyKeyboardListener) this.findViewById(R.id.userlogin_board);
	    userlogin_board.setOnKeyboardStateChangedListener(new MyKeyboardListener.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
            }
	    });
		
	    login_sl = (ScrollView) this.findViewById(R.id.login_sl);
	    // Touches on the scroll view go to onTouch, which feeds them to mGesture. mGesture is
	    // assigned at the end of init(), before any touch can arrive.
	    login_sl.setOnTouchListener(this);
		login_ll_other = (LinearLayout) this.findViewById(R.id.login_ll_other);
		
		userlogin_ll_email = (LinearLayout) this.findViewById(R.id.userlogin_ll_email);
		userlogin_ll_email.setOnClickListener(this);
		
		userlogin_tv_email = (TextView) this.findViewById(R.id.userlogin_tv_email);
		userlogin_ll_nicheng = (LinearLayout) this.findViewById(R.id.userlogin_ll_nicheng);
		userlogin_ll_nicheng.setOnClickListener(this);
		userlogin_tv_nicheng = (TextView) this.findViewById(R.id.userlogin_tv_nicheng);
		
		userlogin_et_person_name =  (EditText) this.findViewById(R.id.userlogin_et_person_name);
		userlogin_et_person_password =  (EditText) this.findViewById(R.id.userlogin_et_person_password);
		
		userlogin_tv_login = (TextView) this.findViewById(R.id.userlogin_tv_login);
		userlogin_tv_login.setOnClickListener(this);
		
		userlogin_tv_register = (TextView) this.findViewById(R.id.userlogin_tv_register);
		userlogin_tv_register.setOnClickListener(this);
		
		userlogin_tv_forget_password = (TextView) this.findViewById(R.id.userlogin_tv_forget_password);
		userlogin_tv_forget_password.setOnClickListener(this);
		
        ll_weixin = (LinearLayout) this.findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
		
        //新浪微博授权
		login_button_default = (LoginLinearLayout) this
				.findViewById(R.id.login_button_default);
		// AuthListener receives the authorization outcome. The external click listener runs on
		// each tap, so the button that was tapped is known when onActivityResult arrives.
		login_button_default.setWeiboAuthInfo(authInfo, new AuthListener());
		login_button_default.setExternalOnClickListener(mButtonClickListener);
		
		mGesture =   new  GestureDetector( this , new  MyGestureListener());  
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs sets both type and selectType, highlights the chosen tab and greys the
		// other, and changes the account hint.
		case R.id.userlogin_ll_email:
			type = "1";
			selectType = type;
			userlogin_ll_email.setBackgroundColor(Color.parseColor("#afb8c3"));
			userlogin_tv_email.setTextColor(Color.WHITE);
			userlogin_ll_nicheng.setBackgroundColor(Color.TRANSPARENT);
			userlogin_tv_nicheng.setTextColor(Color.parseColor("#b9b9b9"));		
			userlogin_et_person_name.setHint("请输入邮箱/手机号");
			break;
		case R.id.userlogin_ll_nicheng:
			type = "2";
			selectType = type;
			userlogin_ll_email.setBackgroundColor(Color.TRANSPARENT);
			userlogin_tv_email.setTextColor(Color.parseColor("#b9b9b9"));
			userlogin_ll_nicheng.setBackgroundColor(Color.parseColor("#afb8c3"));
			userlogin_tv_nicheng.setTextColor(Color.WHITE);
			userlogin_et_person_name.setHint("请输入昵称");
			break;
		// Resets type from selectType, so a "10" or "11" left over from a Weibo or WeChat attempt
		// is not sent with typed credentials. Each empty check breaks out of the switch before any
		// dialog or task starts.
		case R.id.userlogin_tv_login:
			type = selectType;
			uaccount = userlogin_et_person_name.getText().toString().trim();
			pwd = userlogin_et_person_password.getText().toString().trim();
			if("".equals(uaccount)){
				Toast.makeText(UserLoginActivity2.this, "请输入账号...", Toast.LENGTH_SHORT).show();
				break;
			} 
			if("".equals(pwd)){
				Toast.makeText(UserLoginActivity2.this, "请输入密码...", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!"".equals(uaccount)&&!"".equals(pwd)){
			 createDialog("请稍后...");
			}
			// Starts the network login. The dialog created just above is dismissed in the task's
			// onPostExecute.
			new LoginAsyncTask().execute();
			break;
		case R.id.userlogin_tv_register:
			Intent intent = new Intent(UserLoginActivity2.this, RegisterActivity.class);
			startActivity(intent);
			// Finishing keeps this screen off the back stack once the user goes to registration.
			finish();
			break;
		case R.id.userlogin_tv_forget_password:
		    Intent intent_findPass= new Intent(UserLoginActivity2.this, FindPassWordActivity.class);
		    startActivity(intent_findPass);
		break;
		case R.id.ll_weixin:
		    // When WeChat is missing, the app store page for it is opened instead. The catch
		    // handles a device with no app that can open market: links.
		    if (!api.isWXAppInstalled()) {
		        Toast.makeText(UserLoginActivity2.this,
		                "您还没安装微信呢!是否下一个?", Toast.LENGTH_SHORT).show();
	            String mAddress = "market://details?id=com.tencent.mm";
	            Intent marketIntent = new Intent("android.intent.action.VIEW");
	            marketIntent.setData(Uri.parse(mAddress));
	            try {
	                startActivity(marketIntent);
	            } catch (Exception e) {
	                Toast.makeText(UserLoginActivity2.this,
	                        "您的手机上还没有市场,快去下一个吧", Toast.LENGTH_SHORT).show();
	            }
	            break;
            }
		    // Asks the WeChat client for user-info scope. The reply does not come back to this
		    // activity; runnable reads the resulting unionid and nickname from
		    // DBContextApplication after the activity restarts.
		    SendAuth.Req req = new SendAuth.Req();
		    req.scope = "snsapi_userinfo";
		    req.state = "wechat_sdk_" + getPackageName() + "_wdt";
		    api.sendReq(req);
		    
		    
		break;
		default:
			break;
		}
	}
	/**
	 * The entry point for external sign-ins, which set uaccount and pwd themselves. If either is
	 * empty it only shows a toast, and the dialog the caller opened stays up.
	 */
	private void login() {
		if(!"".equals(uaccount)&&!"".equals(pwd)){
			 new LoginAsyncTask().execute();
		}else{
			Toast.makeText(UserLoginActivity2.this, "请完整输入...", Toast.LENGTH_SHORT).show();
		}
	}
	private void initComPerson() {
		String userid = getPrivateXml("userinfoxml", "userid", "0");
		
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mgUserId", userid);
			jsonObject.put("mgUserName", "　我　");
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setPrivateXml("personNUM", "personNUM", jsonArray.toString());
	}

	/**
	 * Forwards the result to the Weibo button that was tapped so its authorization flow can
	 * finish. Before any tap mCurrentClickedButton is null and the result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mCurrentClickedButton != null
				&& mCurrentClickedButton instanceof LoginLinearLayout) {
			mCurrentClickedButton.onActivityResult(
					requestCode, resultCode, data);
		}
	}

	private LoginLinearLayout mCurrentClickedButton;
	/**
	 * Runs before the Weibo button's own handling. It saves type into tempType and records the
	 * view only when that view is a Button.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				tempType = type; 
				mCurrentClickedButton = (LoginLinearLayout) v;
			}
		}
	};
	
	
	
	/**
	 * 微博认证授权回调类。授权成功后保存 Token 并获取新浪用户信息。
	 */
	private class AuthListener implements WeiboAuthListener {

		/**
		 * A token that is missing or no longer valid ends the flow silently. A valid one is saved,
		 * a progress dialog is shown, and the Weibo profile is fetched with the token and uid.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (mAccessToken != null && mAccessToken.isSessionValid()) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String date = sdf.format(new Date(mAccessToken
						.getExpiresTime()));
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(getApplicationContext(),
						mAccessToken);
				createDialog("请稍后...");
				new getSinaUserInfoAsyncTask().execute(mAccessToken.getToken(), mAccessToken.getUid());
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Restores the type that was in force before the Weibo tap, so a later manual login is
			// not tagged "10".
			type = tempType;
			Toast.makeText(UserLoginActivity2.this,
					"新浪微博授权异常: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			type = tempType;
			Toast.makeText(UserLoginActivity2.this, "取消授权",
					Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * Builds one JSON string with webVali, credentials, type, codeType "1" and the JPush device id
	 * prefixed with "@", and sends it as the only parameter of tt_loginUser. Any exception leaves
	 * result null, which onPostExecute reports as a failed login.
	 */
	class LoginAsyncTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				List<String> paramList = new ArrayList<String>();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uaccount",uaccount);
				jsonObject.put("uname", name);
				jsonObject.put("upwd", pwd);
				jsonObject.put("type", type);
				jsonObject.put("deviceToken", "@"+JPushInterface.getUdid(getApplicationContext()));
				jsonObject.put("codeType", "1");
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "tt_loginUser", paramList,UserLoginActivity2.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {e.printStackTrace();}finally{
				SystemOut.println("result "+result);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(dialog != null){
				dialog.dismiss();
			}
			if(result != null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("state");
					if(state == 1){
						ServiceUtil.setNewVersion(UserLoginActivity2.this);
						String userid = jsonObject.getString("uid");
						String email = jsonObject.getString("email");
						String userName = jsonObject.getString("nickname");
						String isFirstReg = jsonObject.getString("isFirstReg");
						// loginUser gets the text currently in the two input boxes, not the
						// uaccount and pwd values that were sent, together with the profile fields
						// from the reply.
						loginUser(userid, userlogin_et_person_name.getText().toString().trim(), userlogin_et_person_password.getText().toString().trim(), 
								     		userName, jsonObject.getString("userheadimg"),email);
						Intent intent = null;
						// isFirstReg "1" sends a new account to the guide. Any other value opens
						// DownOrUpActivity with isFrom and type both "0" and seeds the "我" contact
						// list first. A state other than 1 shows the server's "desc" text.
						if("1".equals(isFirstReg)){
							intent = new Intent(UserLoginActivity2.this, GuideOneActivity.class);
						}else{
							intent = new Intent(UserLoginActivity2.this, DownOrUpActivity.class);
							intent.putExtra("isFrom", "0");
							intent.putExtra("type", "0");
							initComPerson();//登录成功时，初始化“我”的信息
						}
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						finish();
					}else{
						Toast.makeText(UserLoginActivity2.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UserLoginActivity2.this, "登录失败...", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(UserLoginActivity2.this, "登录失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 获取用户信息新浪
	 *
	 */
	class getSinaUserInfoAsyncTask extends AsyncTask<Object, Void, String>{
		
		/**
		 * Filled from params in doInBackground: index 0 is the access token and index 1 is the
		 * Weibo uid, as passed by AuthListener.onComplete.
		 */
		private String access_token = "";
		private String uid = "";
		
		@Override
		protected String doInBackground(Object... params) {
			access_token = params[0].toString();
			uid = params[1].toString();
			// Fetches the Weibo profile with a GET to users/show. A null result from divisionStr
			// leads to the failure toast in onPostExecute.
			String strResult =	UploadUtil.get("https://api.weibo.com/2/users/show.json?access_token="+access_token+"&uid="+uid);
			String result = JsonFormater.divisionStr(strResult);
			SystemOut.println("====result "+result);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				try {
					JSONObject jo = new JSONObject(result);
					String id = jo.getString("id");
					// Maps the Weibo profile onto a login. Account and password are both the Weibo
					// id, so id 123 sends uaccount "123" and pwd "123" with type "10". The dialog
					// from onComplete stays open until LoginAsyncTask dismisses it.
					type = "10";
					uaccount = id;
					name = jo.getString("screen_name");
					pwd = id;
					login();
				} catch (Exception e) {
					if(dialog != null){
						dialog.dismiss();
					}
					SystemOut.println("===="+"e "+e.getMessage());
				}
			}else{
				if(dialog != null){
					dialog.dismiss();
				}
				Toast.makeText(UserLoginActivity2.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	/**
	 * 获取用户信息
	 */
	class WinxinTokenAsyncTask extends AsyncTask<Object, Void, String>{
		
		/**
		 * Filled from params[0] and params[1] in doInBackground, with the same layout as
		 * getSinaUserInfoAsyncTask.
		 */
		private String access_token = "";
		private String uid = "";
		
		@Override
		protected String doInBackground(Object... params) {
			access_token = params[0].toString();
			uid = params[1].toString();
			String strResult =	UploadUtil.get("https://api.weibo.com/2/users/show.json?access_token="+access_token+"&uid="+uid);
			String result = JsonFormater.divisionStr(strResult);
			SystemOut.println("====result "+result);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				try {
					JSONObject jo = new JSONObject(result);
					String id = jo.getString("id");
					type = "10";
					// Unlike the Weibo task, this one prefixes the account and appends the id to
					// the name: id 123 and screen_name "abc" give uaccount "sina_123", name
					// "abc123" and pwd "123".
					uaccount = "sina_"+id;
					name = jo.getString("screen_name")+id;
					pwd = id;
					login();
				} catch (Exception e) {
				    if(dialog != null){
				        dialog.dismiss();
				    }
					SystemOut.println("===="+"e "+e.getMessage());
				}
			}else{
				if(dialog != null){
					dialog.dismiss();
				}
				Toast.makeText(UserLoginActivity2.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	/**
	 * A vertical fling counts only when it travels more than 120 px and its vertical speed is
	 * above 200 px/s.
	 */
	private final static int  FLING_MIN_DISTANCE = 120;    
	private final static int FLING_MIN_VELOCITY = 200;    
	private GestureDetector mGesture;


	 class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	    	@SuppressWarnings("unused")
			@Override 
	    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  float velocityY) {    
	    		// The detector can pass a null start event, so the distance test is skipped in
	    		// that case.
	    		if(e1 == null || e2 ==null){    
	    			return  false ; 
	    			}     
	    		if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && 
	    			Math. abs(velocityY) > FLING_MIN_VELOCITY) {    
	    			}
	    		else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && 
	    			Math. abs(velocityY) > FLING_MIN_VELOCITY) {    
	    			}
	    		// Returns false in every case, so the fling is never reported as consumed.
	    		return false ;    
	    	}    
	 	}


	 /**
	  * Runs only while the panel is visible. GONE is set in onAnimationEnd so the scale-out
	  * finishes before the layout collapses.
	  */
	 private void animOut() {
	        if (login_ll_other.getVisibility() == View.VISIBLE) {
	            Animation animations = AnimationUtils.loadAnimation(
	                this, R.anim.scale_anim_out);
	            animations.setAnimationListener(new Animation.AnimationListener() {
	                @Override
	                public void onAnimationStart(Animation animation) {
	                }
	                @Override
	                public void onAnimationRepeat(Animation animation) {
	                }
	                @Override
	                public void onAnimationEnd(Animation animation) {
	                    login_ll_other.setVisibility(View.GONE);
	                }
	            });
	            login_ll_other.startAnimation(animations);
	        }
	    }

	    /**
	     * The panel is made VISIBLE before the animation starts, because a GONE view does not show
	     * the scale-in.
	     */
	    private void animIn() {  
	        if (login_ll_other.getVisibility() == View.GONE) {
	                login_ll_other.setVisibility(View.VISIBLE);
	                    Animation animations = AnimationUtils.loadAnimation(
	                            this, R.anim.scale_anim_in);
	                    animations.setAnimationListener(new Animation.AnimationListener() {
	                        @Override
	                        public void onAnimationStart(Animation animation) {
	                        }
	                        @Override
	                        public void onAnimationRepeat(Animation animation) {
	                        }
	                        @Override
	                        public void onAnimationEnd(Animation animation) {
	                            login_ll_other.setVisibility(View.VISIBLE);
	                        }
	                    });
	                    login_ll_other.startAnimation(animations);
	                }
	    }
	    
	    @Override
	    protected void onRestart() {
	            super.onRestart();
	        // Each restart, including the return from WeChat authorization, schedules the WeChat
	        // login check 1500 ms later.
	        handler.postDelayed(runnable, 1500);
	    }
	    
	    // 微信授权返回后，用保存的 unionid 和昵称登录
	    private Runnable runnable = new Runnable() {
	 	   // Logs in only when both unionid and nickname are non-null. It sends type "11" with the
	 	   // unionid as both account and password, e.g. unionid "u1" gives uaccount "u1" and pwd
	 	   // "u1".
	 	   public void run() {
	 	    	DBContextApplication dbcApplication  = DBContextApplication.getDBcApplication();
	 	    	String unionid = dbcApplication.getUnionid();
	 	    	String nickname = dbcApplication.getNickname();
	             if(unionid!=null&&nickname!=null){
	            	 createDialog("请稍后...");
	            	 type = "11";
			         uaccount = unionid;
			         name = nickname;
			         pwd = unionid;
			         login();
	             }
	 	   }
	 	};




		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns the detector's result, so a false lets the scroll view go on handling the
			// touch.
			return mGesture.onTouchEvent(event);  
		}
}
