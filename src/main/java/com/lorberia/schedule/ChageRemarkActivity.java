/*
 * Lets the user set a remark name on a group contact and submit it to the web service. onCreate
 * reads the logged-in user id from "userinfoxml" and the contact map passed in the intent extra
 * "mMap", whose "gcid" entry identifies the contact. Submitting a non-empty name shows the base
 * wait dialog and starts RemarkFriendsAsyncTask, which posts the user id, the name and the contact
 * id to "updateGroupConMark". The screen closes when the reply's "state" is 1.
 */
package com.lorberia.schedule;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改备注名称
 */
public class ChageRemarkActivity extends BaseActivity implements View.OnClickListener {
	private Button cremark_back, cremark_sub;
	private EditText cremark_edit;

	/**
	 * Falls back to "0" when no user id has been stored.
	 */
	private String userid = "0";
	private Map<String,String> mMap;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chageremarkactivity);
		userid = this.getPrivateXml("userinfoxml", "userid", "0");
		// The caller must put a serializable Map<String,String> with a "gcid" entry under "mMap";
		// the cast is unchecked.
		mMap=(Map<String,String>)this.getIntent().getSerializableExtra("mMap");		
		init();
	}

	private void init() {
		cremark_back = (Button) findViewById(R.id.cremark_back);
		cremark_back.setOnClickListener(this);

		cremark_sub = (Button) findViewById(R.id.cremark_sub);
		cremark_sub.setOnClickListener(this);

		cremark_edit = (EditText) findViewById(R.id.cremark_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cremark_back:
			this.finish();
			break;
		case R.id.cremark_sub:
			String mark=cremark_edit.getText().toString();
			// Only an exactly empty string is rejected, so a name made only of spaces is still
			// submitted.
			if(!"".equals(mark)){
				// The dialog must exist before the task runs, because onPostExecute dismisses the
				// inherited dialog field.
				this.createDialog("请稍后...");
				new RemarkFriendsAsyncTask().execute(mark);
			}else{
				Toast.makeText(this, "请输入备注名...", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	class RemarkFriendsAsyncTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			String mark=(String)params[0];
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("groupConMark", mark);
				jsonObject.put("gcid", mMap.get("gcid"));
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "updateGroupConMark",
						paramList, ChageRemarkActivity.this);
				// result stays null when the request throws, and onPostExecute treats null as a
				// failure.
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The wait dialog is closed whatever the outcome.
			dialog.dismiss();
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject json = new JSONObject(result);
					int state = json.getInt("state");
					// Any state other than 1 leaves the screen open with no message, and a reply
					// without "state" only logs the JSON error.
					if (state == 1) {
						ChageRemarkActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ChageRemarkActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
