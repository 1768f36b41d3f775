/*
 * Asks the web service for a user's experience ranking and shows it as a highlighted number.
 * onCreate reads the user id from the "choiceUid" extra, shows a progress dialog and starts
 * expRankingAsyncTask. The task's background step sends the request, and its post step parses the
 * reply, fills the text and dismisses the dialog. Row taps open PersonalActivity for the tapped
 * entry.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.RankingAdapter;
import com.lorberia.schedule.dulistview.XListView;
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
 * 经验排名界面
 * 
 */
public class ExpRankingActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private TextView tv_ranking;
	private XListView mListView;

	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private RankingAdapter adapter;
	/**
	 * Replaced in onCreate by the extra, which is null when the caller sends none.
	 */
	private String choiceUid = "0";
	private LinearLayout _linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exprankingactivity);

		choiceUid = getIntent().getStringExtra("choiceUid");

		init();
		initData();
	}

	private void init() {
		_linear_back = (LinearLayout) findViewById(R.id._linear_back);
		_linear_back.setOnClickListener(this);

		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
	}

	private void initData() {
		createDialog("正在获取最新统计排名...");
		new expRankingAsyncTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._linear_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	class expRankingAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				List<String> paramList = new ArrayList<String>();
				// The request is a single JSON string carrying the validation value and the user
				// id, passed as the only parameter of getExpRanking.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", choiceUid);
				paramList.add(jsonObject.toString());

				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getExpRanking",
						paramList, ExpRankingActivity.this);

				// On any failure result stays null and onPostExecute tells the user before
				// dismissing the dialog.
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Logs the result, null included, whether or not the call threw.
				SystemOut.println("result " + result);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only state 1 updates the text; any other state leaves it unchanged with no
					// message, and the dialog is still dismissed below.
					if (jsonObject.getInt("state") == 1) {
						// Renders "第 N 位" with the number in red between grey words; rank 12 shows
						// 第 12 位 with 12 in red.
						tv_ranking
								.setText(Html
										.fromHtml("<font color='#bdbdbd'>第</font>&nbsp;<font color='#ff0000'>"
												+ jsonObject.getInt("expRanking")
												+ "</font><font color='#bdbdbd'>&nbsp;位</font>"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ExpRankingActivity.this, "获取统计排名失败", Toast.LENGTH_SHORT).show();
			}
			// Reached on every path through onPostExecute, including a parse failure, so the
			// dialog is closed once the task ends.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions are shifted down by one before indexing mList, and any exception, such as
			// an index out of range, is dropped without feedback.
			Map<String, String> m = mList.get(position - 1);
			Intent intent = new Intent(this, PersonalActivity.class);
			intent.putExtra("choiceId", m.get("uid"));
			startActivity(intent);
		} catch (Exception e) {
		}
	}
}
