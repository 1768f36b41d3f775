/*
 * Lets the user choose one of three privacy levels and save it to the server. Tapping a row checks
 * only that row's checkbox and records its code in value ("0", "1" or "2"). Submit runs
 * chageAsyncTask, which sends the code to the "updateUserInfo" web service and shows the server's
 * desc message. On state 0 it writes a refresh flag to shared preferences and closes the screen.
 * The starting selection comes from the "securityName" intent extra.
 */
package com.lorberia.schedule;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityActivity extends BaseActivity implements View.OnClickListener{

	private CheckBox security_noneLock_cb,security_lock_cb,security_secret_cb;
	private RelativeLayout security_rela_noneLock,security_rela_lock,security_rela_secret;
	private LinearLayout security_back,security_sub;
	/**
	 * Holds the three checkboxes so changeState can uncheck the others; initData fills it in the
	 * order none, lock, secret.
	 */
	private List<CheckBox> mListView;
	/**
	 * Read from the "userinfoxml" preferences in onCreate; it falls back to "0" when nothing is
	 * stored.
	 */
	private String userid = "0";
	/**
	 * Empty until a row is tapped; submit does nothing while it stays empty.
	 */
	private String value="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.securityactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		
		String securityName = getIntent().getStringExtra("securityName");
		
		// init must run before initData, because initData adds the checkbox fields that init
		// assigns.
		init();
		initData();
		
		// Pre-checking a box here does not set value, so submit does nothing until the user taps a
		// row. A label that matches none of the three leaves every box unchecked.
		if(securityName.equals("未锁定")){
			security_noneLock_cb.setChecked(true);
		}else if(securityName.equals("已锁定(仅相互关注的好友)")){
			security_lock_cb.setChecked(true);
		}else if(securityName.equals("私密")){
			security_secret_cb.setChecked(true);
		}
		
	}
	private void init() {
		security_back=(LinearLayout) findViewById(R.id.security_back);
		security_back.setOnClickListener(this);
		security_sub=(LinearLayout) findViewById(R.id.security_sub);
		security_sub.setOnClickListener(this);
		
		security_rela_noneLock=(RelativeLayout) findViewById(R.id.security_rela_noneLock);
		security_rela_noneLock.setOnClickListener(this);
		security_noneLock_cb=(CheckBox) findViewById(R.id.security_noneLock_cb);
	
		security_rela_lock=(RelativeLayout) findViewById(R.id.security_rela_lock);
		security_rela_lock.setOnClickListener(this);
		security_lock_cb=(CheckBox) findViewById(R.id.security_lock_cb);
		
		security_rela_secret=(RelativeLayout) findViewById(R.id.security_rela_secret);
		security_rela_secret.setOnClickListener(this);
		security_secret_cb=(CheckBox) findViewById(R.id.security_secret_cb);
		  
		mListView = new ArrayList<CheckBox>();
	}
	private void initData() {
		mListView.add(security_noneLock_cb); 
		mListView.add(security_lock_cb);
		mListView.add(security_secret_cb);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_back:
			finish();
			break;
		case R.id.security_sub:
			if(!"".equals(value)){
				// The dialog opened here is closed in onPostExecute, or in onPause if the screen
				// leaves first.
				createDialog("请稍后...");
				new chageAsyncTask().execute();
			}
			break;
		case R.id.security_rela_noneLock:
			changeState(security_noneLock_cb);
			value="0";
			break;
		case R.id.security_rela_lock:
			changeState(security_lock_cb);
			value="1";
			break;
		case R.id.security_rela_secret:
			changeState(security_secret_cb);
			value="2";
			break;
		default:
			break;
		}
	}
	/**
	 * Matches by view id, so exactly one box ends up checked. For example, tapping the lock row
	 * gives none=false, lock=true, secret=false.
	 */
	private void changeState(View view){
		for (int i = 0; i < mListView.size(); i++) {
			if (mListView.get(i).getId()==view.getId()) {
				mListView.get(i).setChecked(true);
			}else{
				mListView.get(i).setChecked(false); 
			}
		}
	}
	// chageAsyncTask异步操作类
	class chageAsyncTask extends AsyncTask<Void, Void, String> {
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				// value is read when the background thread runs, not when submit is tapped.
				jsonObject.put("pubLockFlag",value);
				jsonObject.put("type",1);
				List<String> paramList = new ArrayList<String>();
				// The service takes its parameters in this order: the validation value, the user
				// id, then the JSON payload.
				paramList.add(ParameterUtil.webVali);
				paramList.add(userid);
				paramList.add(jsonObject.toString()); 
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "updateUserInfo",
						paramList,SecurityActivity.this);
				// Any exception leaves result null, and onPostExecute then shows the failure
				// toast.
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result :" + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null && !"".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The desc toast is shown for every parsed reply. Only state 0 saves the flag
					// and closes; any other state keeps the screen open so the user can retry.
					Toast.makeText(SecurityActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					if(jsonObject.getInt("state")==0){
						writeSharePre();
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else{
				Toast.makeText(SecurityActivity.this, "修改安全设置失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(dialog != null){
			dialog.dismiss();
		}
	}
	/**
	 * Stores "Refresh" = "1" in the "Change" preferences. commit writes synchronously, before
	 * finish is called.
	 */
	private void writeSharePre() { 
		//Activity拿到sharedPreferences 
		SharedPreferences sp=this.getSharedPreferences("Change", this.MODE_PRIVATE); 
		//Activity拿到Editor 
		SharedPreferences.Editor e=sp.edit(); 
		//以key-value 的方式保存数据
		e.putString("Refresh", "1"); 
		//提交保存数据 
		e.commit(); 
	}

	
}
