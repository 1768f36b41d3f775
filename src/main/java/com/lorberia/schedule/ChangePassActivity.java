/*
 * Handles two password actions. Submitting the form requires all three fields to be filled and the
 * two new entries to match; chageAsyncTask then posts the old and new passwords to tt_updatePwd
 * and reacts to the state code. Tapping the recovery row opens a confirm dialog whose OK button
 * starts FindPassWordAcyncTask. That task sends the stored email to a recovery URL and reports the
 * outcome by state. Both tasks open the inherited wait dialog before starting and dismiss it in
 * onPostExecute.
 */
package com.lorberia.schedule;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout chage_back,chage_sub,change_ll_password; 
	private EditText change_old_pass,change_new_pass,change_again_pass;
	/**
	 * Taken from the userid intent extra, not from preferences as the other edit screens do, and
	 * sent as uid.
	 */
	private String userid = "";
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassactivity);
		userid = getIntent().getStringExtra("userid");
		init();
	}
	
	private void init() {
	    change_ll_password = (LinearLayout) findViewById(R.id.change_ll_password);
	    change_ll_password.setOnClickListener(this);
		chage_back = (LinearLayout) findViewById(R.id.chage_back);
		chage_back.setOnClickListener(this);
		chage_sub = (LinearLayout) findViewById(R.id.chage_sub);
		chage_sub.setOnClickListener(this);
		change_old_pass = (EditText)findViewById(R.id.change_old_pass);
		change_new_pass = (EditText)findViewById(R.id.change_new_pass);
		change_again_pass = (EditText)findViewById(R.id.change_again_pass);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chage_back:
			finish();
			break;
			
		case R.id.chage_sub:
			// An empty field makes the tap do nothing, with no message. The match check compares
			// the untrimmed text, while the task sends trimmed values.
			if (change_old_pass.getText().toString().length()>0 && change_new_pass.getText().toString().length()>0 && change_again_pass.getText().toString().length()>0 ) {
				if (change_new_pass.getText().toString().equals(change_again_pass.getText().toString())) {
					createDialog("请稍后...");
					new chageAsyncTask().execute();
				} else {
					Toast.makeText(this, "两次输入密码不匹配...", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			
	       case R.id.change_ll_password:
	            findPassWordDialog();
	            break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a custom confirm dialog on top of a plain AlertDialog, reusing the alertdeletedialog
	 * layout with its own title and text.
	 */
	private void findPassWordDialog() {

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        // show() comes first so the dialog's window exists; the content view set afterwards
        // replaces the default dialog content.
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // An alpha of 0.92 draws the dialog slightly translucent.
        params.alpha = 0.92f;
        window.setAttributes(params);
        window.setContentView(R.layout.alertdeletedialog);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog is closed before the wait dialog opens, so only one of them
                // is on screen while the request runs.
                builder.cancel();
                createDialog("请稍后...");

                new FindPassWordAcyncTask().execute();

            }
        });
        TextView delete_canel = (TextView) window
                .findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        TextView delete_tv = (TextView) window.findViewById(R.id.delete_tv);
        delete_tv.setText("找回密码的链接将发送到您绑定的邮箱?");
        TextView delete_tv_title = (TextView) window
                .findViewById(R.id.delete_tv_title);
        delete_tv_title.setVisibility(View.VISIBLE);
        delete_tv_title.setText("找回密码");
    }
	
	class FindPassWordAcyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Reads the email that ChangeNameActivity saves after a successful email edit,
            // defaulting to an empty string.
            String email = getPrivateXml("userinfoxml", "email", "");
            // Encode the address so characters such as '+' or '&' survive the query string
            if (email != null) {
                try {
                    email = URLEncoder.encode(email, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String strResult = UploadUtil
                    .upload(ParameterUtil.webServiceUrl
                            + "Time_subFindPwd.htm?email=" + email
                            , "", "", null);
            String result = JsonFormater.divisionStr(strResult);
            SystemOut.println("result " + result);
            return result;
        }
        
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // A "{}" reply counts as failure. Otherwise state 1 means the mail was sent, 0
                // means the account does not exist and 2 means a failure; any other state shows
                // nothing.
                if (!("{}".equals(result))) {
                    JSONObject jsonObject = new JSONObject(result);
                   if (jsonObject.getInt("state") == 1) {
                       Toast.makeText(ChangePassActivity.this, "邮件已发", Toast.LENGTH_SHORT).show();
                   }else if (jsonObject.getInt("state") == 0) {
                       Toast.makeText(ChangePassActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
                   }else if (jsonObject.getInt("state") == 2) {
                       Toast.makeText(ChangePassActivity.this, "失败", Toast.LENGTH_SHORT).show();
                   }
                } else {
                    Toast.makeText(ChangePassActivity.this, "找回密码失败...", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Replies that are not JSON or lack state end up here and only print a stack
                // trace.
                e.printStackTrace();
            }
        }
    }
	
	class chageAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				List<String> paramList = new ArrayList<String>();
				// Unlike the profile edits, this method takes a single JSON parameter that carries
				// webVali, uid and both passwords.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("oldPwd", change_old_pass.getText().toString().trim());
				jsonObject.put("newPwd", change_new_pass.getText().toString().trim());
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"tt_updatePwd", paramList, ChangePassActivity.this);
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
					Toast.makeText(ChangePassActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					// Success is state 1 for this call, not 0 as in the profile edits. State 2
					// adds an old-password-wrong toast after desc, and other states add a generic
					// failure toast.
					if (jsonObject.getInt("state") == 1) {
						finish();
					} else if (jsonObject.getInt("state") == 2) {
						Toast.makeText(ChangePassActivity.this, "原密码错误...", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChangePassActivity.this, "修改密码失败...", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ChangePassActivity.this, "修改密码失败...", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
