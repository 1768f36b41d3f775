/*
 * Edits one profile text field (nickname, mobile number or email, chosen by the source extra) and
 * submits it to the user-info service. onCreate picks the title and the service method name from
 * source and pre-fills the field with the userName extra. The submit tap runs chageAsyncTask,
 * which posts the trimmed text. On state 0 the task stores an edited email locally, sets the
 * refresh flag and closes the screen.
 */
package com.lorberia.schedule;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout chage_back,chage_sub;
	private EditText chage_edit;
	private String source;
	private TextView setup_title;
	private String userid = "0";
	/**
	 * Set in onCreate to "updateName" for source "0", "updateMobile" for "1" and "updateEmail" for
	 * "2"; it names the remote method the task calls.
	 */
	private String methodName;
	private String userName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chagenameactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		source = getIntent().getStringExtra("source");
		userName = getIntent().getStringExtra("userName");
		init();
		// One layout serves all three edits; only the title and methodName differ.
		if ("0".equals(source)) {
			setup_title.setText("修改昵称");
			methodName = "updateName";
		} else if ("1".equals(source)) {
			setup_title.setText("修改手机号");
			methodName = "updateMobile";
		} else if ("2".equals(source)) {
			setup_title.setText("修改邮箱");
			methodName = "updateEmail";
		}
		chage_edit.setText(userName);
	}
	
	private void init() {
		chage_back = (LinearLayout) findViewById(R.id.chage_back);
		chage_back.setOnClickListener(this);
		setup_title = (TextView) findViewById(R.id.setup_title);
		chage_sub = (LinearLayout) findViewById(R.id.chage_sub);
		chage_sub.setOnClickListener(this);
		chage_edit = (EditText)findViewById(R.id.chage_edit);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chage_back:
			finish();
			break;
			
		case R.id.chage_sub:
			// The length test uses the untrimmed text, while the task sends it trimmed. For
			// example, "  Li " passes the test and is sent as "Li".
			if (chage_edit.getText().toString().length()>0) {
				createDialog("请稍后...");
				new chageAsyncTask().execute();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the wait dialog when the screen is paused; the null check covers a pause
		// before any submit.
		if (dialog != null) dialog.dismiss();
	}
	
	/**
	 * Sets Refresh="1" in the private Change preferences with a blocking commit, so the flag is
	 * written before finish() runs.
	 */
	private void writeSharePre(){
        SharedPreferences sp = getSharedPreferences("Change", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("Refresh", "1");
        e.commit();
    }
	
	class chageAsyncTask extends AsyncTask<Void, Void, String>{
        @Override
        protected String doInBackground(Void... params) {
            // Stays null if anything in the try throws, which onPostExecute turns into the failure
            // toast.
            String result = null;
            try {
                // Parameters go in the order webVali, userid, trimmed field text; methodName
                // selects which field the server updates.
                List<String> paramList = new ArrayList<String>();
                paramList.add(ParameterUtil.webVali); // 第一个参数
                paramList.add(userid);
                paramList.add(chage_edit.getText().toString().trim());
                String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,methodName, paramList, ChangeNameActivity.this);
                result = JsonFormater.divisionStr(strResult);
            } catch (Exception e) {
                
            }finally {
                SystemOut.println("result :" + result);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                if (result != null && !("".equals(result))) {
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(ChangeNameActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                    // State 0 is success here; any other state shows only the server's desc and
                    // keeps the screen open.
                    if (jsonObject.getInt("state") == 0) {
                    	// Only an email edit is mirrored into userinfoxml; ChangePassActivity's
                    	// password-recovery task reads this "email" key.
                    	if ("2".equals(source)) setPrivateXml("userinfoxml", "email", chage_edit.getText().toString());
                    	writeSharePre();
                        finish();
                    }
                } else {
                    Toast.makeText(ChangeNameActivity.this, "修改昵称失败...", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
