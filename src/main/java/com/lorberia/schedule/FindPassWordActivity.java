/*
 * Sends a password-recovery request for an email address the user types in. A tap on the submit
 * label trims the input, checks that it is non-empty and passes isEmail, shows a wait dialog and
 * starts FindPassWordAsyncTask. The task posts the address to the server in the background. Back
 * on the UI thread it dismisses the dialog and maps the reply's "state" to a toast, closing the
 * screen only on success.
 */
package com.lorberia.schedule;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassWordActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout findpasssword_ll_back;// 顶部返回按钮
	private EditText findpassword_et_person_name;// 邮箱
	private TextView findpassword_tv_login;// 找回密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpasswordactivity);
		init();
	}

	/**
	 * 找到所有的控件
	 */
	private void init() {
		//顶部
		findpasssword_ll_back = (LinearLayout) findViewById(R.id.findpasssword_ll_back);
		findpasssword_ll_back.setOnClickListener(this);
		//其他
		findpassword_et_person_name = (EditText) findViewById(R.id.findpassword_et_person_name);
		findpassword_tv_login = (TextView) findViewById(R.id.findpassword_tv_login);
		findpassword_tv_login.setOnClickListener(this);
	}

	/**
	 * 当有控件被点击的时候，这里会走的方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpasssword_ll_back: //顶部返回按钮
			finish();
			break;
		case R.id.findpassword_tv_login: //找回密码
			// Because of the trim, input made only of spaces counts as empty and gets the
			// "incomplete" toast.
			String yongHuMing =findpassword_et_person_name.getText().toString().trim();
			//判断邮箱是否为空
			if(!"".equals(yongHuMing)){
				//判断邮箱格式是否正确
				if(isEmail(yongHuMing)){
					// The dialog is shown before the task starts, so onPostExecute has one to
					// dismiss on every outcome.
					createDialog("请稍后...");
					new FindPassWordAsyncTask().execute();
				}else{//邮箱格式不正确
					Toast.makeText(this, "邮箱格式错误...", Toast.LENGTH_SHORT).show();
				}
			}else{//邮箱为空
				Toast.makeText(this, "请完整输入...", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * 判断邮箱地址是否合法
	 * @param email 
	 * @return true代表合法 false 代表不合法
	 */
	private boolean isEmail(String email){
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p=Pattern.compile(str);
		Matcher m=p.matcher(email);
		return m.matches();
	}
	
	
	
	/***************** 找回密码接口 *****************/
	class FindPassWordAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> mMap = new HashMap<String, String>();
			// The address is read from the EditText again here rather than reused from onClick,
			// and it is trimmed the same way.
			mMap.put("email",findpassword_et_person_name.getText().toString().trim());
			String strResult = UploadUtil.upload(ParameterUtil.webServiceUrl
					+ "Time_subFindPwd.htm", "", "", mMap);
			// JsonFormater.divisionStr turns the raw reply into the JSON text that onPostExecute
			// parses. A null result is treated as a network failure.
			String result = JsonFormater.divisionStr(strResult);
			SystemOut.println("result " + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				try {
					JSONObject jobject = new JSONObject(result);
					// getInt throws JSONException when "state" is missing or not numeric, which
					// leads to the catch below and its generic failure toast.
					int state = jobject.getInt("state");
					if (state == 1) {//成功
						// Only state 1 closes the screen. State 2 and any other value keep it
						// open, so the user can try again.
						finish();
						Toast.makeText(FindPassWordActivity.this, "找回密码成功...", Toast.LENGTH_SHORT).show();
					}else if(2==state){//邮件发送失败
						Toast.makeText(FindPassWordActivity.this, "邮件发送失败...", Toast.LENGTH_SHORT).show();
					}else{//找回密码失败
						Toast.makeText(FindPassWordActivity.this, "找回密码失败...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FindPassWordActivity.this, "找回密码失败...", Toast.LENGTH_SHORT).show();
				}
			} else {//请求网络失败
				Toast.makeText(FindPassWordActivity.this, "找回密码失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	

}
