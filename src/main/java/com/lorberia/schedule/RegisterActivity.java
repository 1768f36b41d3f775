/*
 * Registers a new account from an email and a password. onClick first checks the input locally:
 * both fields must be non-empty after trimming, the password must be at least six characters and
 * the email must match a pattern. It then shows a wait dialog and starts RegisteredAsyncTask. The
 * task builds a JSON request, sends it to "tt_addUser" through ServiceUtil.getServiceXML and
 * extracts the reply with JsonFormater.divisionStr. onPostExecute dismisses the dialog and
 * branches on "regState": 0 stores the user, seeds a default member list and opens
 * GuideOneActivity; 1 or 2 reports an existing user; any other value shows the server's "desc".
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout register_ll_back;// 返回键
	private TextView register_tv_login;// 注册
	private EditText register_et_person_name;// 邮箱账号
	private EditText register_et_person_password;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity);
		init();
	}

	private void init() {
		register_ll_back = (LinearLayout) findViewById(R.id.register_ll_back);
		register_ll_back.setOnClickListener(this);
		register_et_person_name = (EditText) findViewById(R.id.register_et_person_name);
		register_et_person_password = (EditText) findViewById(R.id.register_et_person_password);
		register_tv_login = (TextView) findViewById(R.id.register_tv_login);
		register_tv_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back explicitly opens UserLoginActivity2 instead of just finishing.
		case R.id.register_ll_back:// 返回键
			Intent intent = new Intent(RegisterActivity.this,
					UserLoginActivity2.class);
			startActivity(intent);
			finish();
			break;
		case R.id.register_tv_login:// 注册
			String email_account = this.register_et_person_name.getText()
					.toString().trim();
			String email_password = this.register_et_person_password.getText()
					.toString().trim();
			if (!"".equals(email_account) && !"".equals(email_password)) {
				if (email_password.length() >= 6) {
					if (isEmail(email_account)) {
						// createDialog must run before the task starts, because onPostExecute
						// calls dialog.dismiss unconditionally.
						createDialog("请稍后...");
						new RegisteredAsyncTask().execute();
					} else {
						Toast.makeText(RegisterActivity.this, "邮箱格式错误...",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "密码长度不够...",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RegisterActivity.this, "请完整输入...",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 正则判断邮箱
	 */
	private boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 默认成员myself
	 */
	private void initComPerson() {
		// Falls back to "0" when the key is absent; onPostExecute calls this only after loginUser.
		String userid = getPrivateXml("userinfoxml", "userid", "0");
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mgUserId", userid);
			// The name is padded with full-width spaces on both sides.
			jsonObject.put("mgUserName", "　我　");
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the whole stored "personNUM" value with a one-entry array.
		setPrivateXml("personNUM", "personNUM", jsonArray.toString());
	}

	/**
	 * 注册AsyncTask
	 */
	class RegisteredAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Stays null if any step throws, and onPostExecute treats null as failure.
			String result = null;
			try {
				List<String> paramList = new ArrayList<String>();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("type", "1");
				jsonObject.put("kind", "Android");
				// uname and uaccount both take the email field, read here with trim.
				jsonObject.put("uname", register_et_person_name.getText()
						.toString().trim());// 昵称
				jsonObject.put("uaccount", register_et_person_name.getText()
						.toString().trim());// 邮箱
				jsonObject.put("upwd", register_et_person_password.getText()
						.toString().trim());// 密码
				// The device id is sent with a leading "@".
				jsonObject.put("deviceToken",
						"@" + JPushInterface.getUdid(getApplicationContext()));
				// The whole request goes to the service as a single string parameter.
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "tt_addUser", paramList,
						RegisterActivity.this);
				// This extracted string is what onPostExecute parses as a JSON object.
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				// 请求失败时返回当前结果
			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (null != result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt throws JSONException if "regState" is missing; the catch below only
					// prints it, so the user sees no toast.
					if (jsonObject.getInt("regState") == 0) {
						ServiceUtil.setNewVersion(RegisterActivity.this);
						String userid = jsonObject.getString("uid");
						String userName = jsonObject.getString("nickname");
						String email = jsonObject.getString("email");
						// 添加用户信息
						loginUser(userid, register_et_person_name.getText()
								.toString().trim(), "", userName, jsonObject
								.getString("userheadimg"), email);
						Intent intent = new Intent(RegisterActivity.this,
								GuideOneActivity.class);
						startActivity(intent);
						// The default member list is written before the transition and finish.
						initComPerson();
						// overridePendingTransition has to follow startActivity directly to
						// animate that launch.
						RegisterActivity.this.overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
						finish();

					} else if (jsonObject.getInt("regState") == 1
							|| jsonObject.getInt("regState") == 2) {
						Toast.makeText(RegisterActivity.this, "该用户已存在...",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegisterActivity.this,
								jsonObject.getString("desc"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Reached when the request threw or produced nothing, leaving result null.
				Toast.makeText(RegisterActivity.this, "登录失败...",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
