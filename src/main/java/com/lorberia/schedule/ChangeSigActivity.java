/*
 * Edits the user's personal tag text and submits it to the user-info service. onCreate reads the
 * stored user id and pre-fills the field with the personTag extra. The submit tap runs
 * chageAsyncTask when the field is not empty. On state 0 the task sets the refresh flag in the
 * Change preferences and closes the screen.
 */
package com.lorberia.schedule;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeSigActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout sig_back,sig_sub;
	private EditText chage_sig_edit;
	private String userid = "0";
	/**
	 * Holds the initial tag from the intent, copied into the edit box after init has found it.
	 */
	private String personTag = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changesigactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		personTag = getIntent().getStringExtra("personTag");
		init();
		chage_sig_edit.setText(personTag);
	}
	private void init() {
		sig_back = (LinearLayout) findViewById(R.id.sig_back);
		sig_back.setOnClickListener(this);
		sig_sub = (LinearLayout) findViewById(R.id.sig_sub);
		sig_sub.setOnClickListener(this);
		chage_sig_edit = (EditText)findViewById(R.id.chage_sig_edit);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sig_back:
				finish();
				break;
			case R.id.sig_sub:
				// Only an empty field blocks submission; whitespace-only text passes and is sent
				// as typed.
				if (chage_sig_edit.getText().toString().length()>0) {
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
		// Closes the wait dialog when the screen is paused; the dialog is null before the first
		// submit.
		if (dialog != null) dialog.dismiss();
	}
	
	private void writeSharePre(){
        SharedPreferences sp = getSharedPreferences("Change", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("Refresh", "1");
        // commit writes synchronously, so the flag is stored before finish() runs.
        e.commit();
    }
	class chageAsyncTask extends AsyncTask<Void, Void, String>{
        @Override
        protected String doInBackground(Void... params) {
            // Left null by any exception, which onPostExecute reports with its failure toast.
            String result = null;
            try {
                List<String> paramList = new ArrayList<String>();
                // Parameters go as webVali, userid, then the tag text untrimmed, unlike the
                // nickname screen, which trims.
                paramList.add(ParameterUtil.webVali); // 第一个参数
                paramList.add(userid);
                paramList.add(chage_sig_edit.getText().toString());
                String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo, "updatePersontag", paramList, ChangeSigActivity.this);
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
                    Toast.makeText(ChangeSigActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                    // State 0 means success; other states only show the server's desc and keep the
                    // screen open.
                    if (jsonObject.getInt("state") == 0) {
                        writeSharePre();
                        finish();
                    }
                } else {
                    Toast.makeText(ChangeSigActivity.this, "修改密码失败...", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
