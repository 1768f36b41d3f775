/*
 * Lets the user choose between two team-receive settings, shown as two checkbox rows, and saves
 * the choice through the user-info web service. onCreate reads the stored user id and the
 * "teamName" extra, and pre-checks the box whose label matches it. Tapping a row goes through
 * changeState, which leaves only that box checked and sets value to "0" or "1". Submit shows a
 * wait dialog and runs chageAsyncTask; on a reply with state 0 it sets the "Refresh" flag in the
 * "Change" preferences and closes the screen.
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

public class ChangeTeamStateActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout security_back;
	private LinearLayout security_sub;
	private RelativeLayout security_rela_noneLock;
	private RelativeLayout security_rela_lock;
	
	private CheckBox security_noneLock_cb;
	private CheckBox security_lock_cb;
	
	/**
	 * Holds the two boxes in a fixed order so changeState can treat them as a single-choice group.
	 */
	private List<CheckBox> mListView;
	
	private String userid = "0";
	
	/**
	 * The setting sent on submit, "0" or "1"; if teamName matches neither label, no box is checked
	 * and value stays "0".
	 */
	private String value = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeteamactivity);
		
		userid = getPrivateXml("userinfoxml", "userid", "0");
		
		// The caller must pass this extra, because the equals checks below dereference it.
		String teamName = getIntent().getStringExtra("teamName");
		
		
		// init must run first: initData adds the boxes that init looks up, and the pre-check below
		// needs them too.
		init();
		initData();
		
		// The box is pre-checked from the label passed in the intent, and value is set to match
		// it, so submit sends the checked setting unless a row tap changes it.
		if(teamName.equals("接收所有人")){
			security_noneLock_cb.setChecked(true);
		}else if(teamName.equals("只接收好友")){
			security_lock_cb.setChecked(true);
			value = "1";
		}
	}

	private void init() {
		security_back = (LinearLayout) findViewById(R.id.security_back);
		security_back.setOnClickListener(this);
		security_sub  = (LinearLayout) findViewById(R.id.security_sub);
		security_sub.setOnClickListener(this);
		
		security_rela_noneLock = (RelativeLayout)findViewById(R.id.security_rela_noneLock);
		security_rela_noneLock.setOnClickListener(this);
		security_noneLock_cb = (CheckBox) findViewById(R.id.security_noneLock_cb);
		
		security_rela_lock = (RelativeLayout)findViewById(R.id.security_rela_lock);
		security_rela_lock.setOnClickListener(this);
		security_lock_cb = (CheckBox) findViewById(R.id.security_lock_cb);
		
		mListView = new ArrayList<CheckBox>();
	}

	private void initData() {
		mListView.add(security_noneLock_cb);
		mListView.add(security_lock_cb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_back:
			finish();
			break;
		case R.id.security_sub:
			if(!"".equals(value)){
				createDialog("请稍后...");
				new chageAsyncTask().execute();
			}
			
			break;
		case R.id.security_rela_noneLock:
			changeState(security_noneLock_cb);
			value = "0";
			break;
		case R.id.security_rela_lock:
			changeState(security_lock_cb);
			value = "1";
			break;
		}
	}

	/**
	 * Matches boxes by view id, so exactly one of the two ends up checked (for example, tapping
	 * the lock row checks security_lock_cb and unchecks security_noneLock_cb); this relies on the
	 * two ids being different.
	 */
	private void changeState(View view){
		for (int i = 0; i < mListView.size(); i++) {
			if(mListView.get(i).getId() == view.getId()){
				mListView.get(i).setChecked(true);
			}else{
				mListView.get(i).setChecked(false);
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(null != dialog){
			dialog.dismiss();
		}
	}

	/**
	 * commit writes synchronously, so the flag is stored before finish() runs in onPostExecute.
	 */
	private void writeSharePre(){
		SharedPreferences sp=getSharedPreferences("Change", MODE_PRIVATE) ; 
		SharedPreferences.Editor editor=sp.edit(); 
		editor.putString("Refresh", "1");
		editor.commit();
	}
	
	class chageAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				// This sends the value of the last row tapped, or of the pre-checked row if no row was tapped.
				jsonObject.put("receiveTeamDataType", value);
				jsonObject.put("type", 1);
				// The service receives positional parameters in this order: validation key, user
				// id, and JSON payload.
				List<String> paramList = new ArrayList<String>() ;
				paramList.add(ParameterUtil.webVali) ;
				paramList.add(userid) ;
				paramList.add(jsonObject.toString()) ;
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo, "updateUserInfo", paramList,ChangeTeamStateActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally {
				// Any exception leaves result null, and onPostExecute then shows the failure
				// toast.
				SystemOut.println("result :" + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(result != null && !"".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(ChangeTeamStateActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					// Only state 0 counts as success; any other state shows the server's desc text
					// but keeps the screen open.
					if(jsonObject.getInt("state") == 0){
						writeSharePre();
						ChangeTeamStateActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(ChangeTeamStateActivity.this, "修改协作设置失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
