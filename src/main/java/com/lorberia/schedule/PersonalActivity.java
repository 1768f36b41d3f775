/*
 * Shows another user's profile, selected by the choiceId extra, and offers to leave them a
 * message, open their ranking, or add them as a friend. onCreate opens a progress dialog and
 * starts PersonAsyncTask, which queries getUserInfoUsersTotal for choiceId and fills in the
 * avatar, nickname and points. The nickname is stored in choiceName and reused as the title of the
 * message session, so that field stays empty until the query succeeds. Adding a friend goes
 * through addFriend and AddGroupsAsyncTask, which reports the outcome with a toast.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 * 
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Id of the logged-in user, the sender of the friend request, with "0" as the default passed
	 * when reading it.
	 */
	private String userid = "0";
	/**
	 * Replaced in onCreate by the Intent extra, which is null when the extra is absent.
	 */
	private String choiceId = ""; //查询用户ID
	/**
	 * Set only when PersonAsyncTask succeeds; it is not read from the Intent.
	 */
	private String choiceName = ""; //查询用户名称
	private LinearLayout newperson_ll_back; //返回
	private ImageView newperson_iv_head; //用户头像
	private TextView newperson_tv_name; //用户名称
	private LinearLayout newperson_ll_leavemessage; //留言按钮
	private LinearLayout newperson_ll_allscore; //积分按钮
	private TextView newperson_tv_allscore; //积分
	private LinearLayout newperson_ll_addfriend; //加为好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newpersonalactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		choiceId = getIntent().getStringExtra("choiceId");
		init();
		createDialog("请稍后...");
		// The progress dialog stays open until PersonAsyncTask handles its reply.
		new PersonAsyncTask().execute();
	}
	
	private void init() {
		newperson_ll_back = (LinearLayout) findViewById(R.id.newperson_ll_back);
		newperson_ll_back.setOnClickListener(this);
		
		newperson_iv_head = (ImageView) findViewById(R.id.newperson_iv_head);
		newperson_tv_name = (TextView) findViewById(R.id.newperson_tv_name);
		newperson_ll_leavemessage = (LinearLayout) findViewById(R.id.newperson_ll_leavemessage);
		newperson_ll_leavemessage.setOnClickListener(this);
		newperson_ll_allscore = (LinearLayout) findViewById(R.id.newperson_ll_allscore);
		newperson_ll_allscore.setOnClickListener(this);
		newperson_tv_allscore = (TextView) findViewById(R.id.newperson_tv_allscore);
		newperson_ll_addfriend = (LinearLayout) findViewById(R.id.newperson_ll_addfriend);
		newperson_ll_addfriend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newperson_ll_allscore://积分
			Intent intent = new Intent(PersonalActivity.this,ExpRankingActivity.class);
			intent.putExtra("choiceUid", choiceId);
			startActivity(intent);
			break;
		case R.id.newperson_ll_leavemessage://留言
			// Describes a new session: empty draft, dataId "0", the viewed user as target and
			// their nickname as title. HashMap is Serializable, which is why the cast for putExtra
			// holds.
			Map<String,String> SessionMap = new HashMap<String, String>();
			SessionMap.put(SessionBean.draft,"");
			SessionMap.put(SessionBean.dataId,"0");
			SessionMap.put(SessionBean.objUid,choiceId);
			// Still the empty string if the profile has not loaded yet.
			SessionMap.put(SessionBean.title,choiceName);
			Intent intent2 = new Intent(PersonalActivity.this,InfoTrendsActivity.class);
			intent2.putExtra("SessionMap", (Serializable) SessionMap);
			startActivity(intent2);
			break;
		case R.id.newperson_ll_addfriend://添加好友
			addFriend(choiceId);
			break;
		case R.id.newperson_ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加好友
	 * @param chooseId
	 */
	private void addFriend(String chooseId) {
		// Both arrays are turned into text before the task runs, for example chooseId "42" gives
		// ["0"] and ["42"].
		JSONArray jsonArrayGid = new JSONArray();
		JSONArray jsonArrayUser = new JSONArray();
		jsonArrayGid.put("0");
		jsonArrayUser.put(chooseId);
		createDialog("请稍后...");
		new AddGroupsAsyncTask().execute(jsonArrayGid.toString(),jsonArrayUser.toString());
	}

	/**
	 * 添加好友
	 */
	class AddGroupsAsyncTask extends AsyncTask<Object, Void, String> {
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			// Both arrive as JSON text and are put as strings, so the request carries them as
			// string fields, not nested arrays.
			String jsonArrayGid = (String)params[0];
			String jsonArrayUser = (String)params[1];
			List<String> paramList = new ArrayList<String>();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("type", "0");
				jsonObject.put("parGidJa", jsonArrayGid);
				jsonObject.put("parUserJa", jsonArrayUser);
				paramList.add(jsonObject.toString());
				// Calls addGroupCon; any exception returns null, which onPostExecute reports as a
				// failure.
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"addGroupCon",paramList, PersonalActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				return result;
			} finally {
				SystemOut.println("result "+ result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null or "{}" result closes the dialog and shows a failure toast.
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						Toast.makeText(PersonalActivity.this,"加好友成功.", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(PersonalActivity.this,"加好友失败.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(PersonalActivity.this,"加好友失败.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 查询用户
	 */
	class PersonAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				// uid here is the viewed user's id, not the logged-in userid.
				jsonObject.put("uid", choiceId);
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"getUserInfoUsersTotal",paramList, PersonalActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				return result;
			} finally {
				SystemOut.println("result "+ result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Guarded, unlike the other tasks, before dialog is dismissed.
			if(dialog != null){
				dialog.dismiss();
			}
			if (result != null && !"{}".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") == 1) {
						String headImg = jsonObject.getString("headImg");
						choiceName = jsonObject.getString("nickName");
						// getInt throws when a field is missing or not numeric, which skips the
						// whole screen update below.
						int allIntegral = jsonObject.getInt("allIntegral");
						int userExp = jsonObject.getInt("userExp");
						FileUtils.loadRoundHeadImg(PersonalActivity.this,ParameterUtil.userHeadImg,newperson_iv_head,headImg);
						//初始界面显示
						newperson_tv_name.setText(choiceName);
						// Concatenating with "" passes text; TextView.setText with an int argument
						// would treat it as a resource id.
						newperson_tv_allscore.setText(""+allIntegral);
					}else{
						// For any state other than 1, the server's desc text is shown as the
						// message.
						String desc = jsonObject.getString("desc");
						Toast.makeText(PersonalActivity.this,desc, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(PersonalActivity.this,"数据查询失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
