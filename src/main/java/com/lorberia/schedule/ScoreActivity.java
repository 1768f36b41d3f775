/*
 * Shows a user's points history in two pull-to-refresh lists, income and spending, above which
 * sits a seven-dot sign-in row. Every load runs through LoadScoreAsyncTask. It posts a JSON
 * request to the getUsersTotalList service for the tab that was active when the task was created.
 * It then appends the parsed rows to that tab's list, or rolls back that tab's page counter on
 * failure. While isFirst is "0", each response is also passed to onProgressUpdate, and a state-1
 * answer redraws the dot row through initPoint and sets isFirst to "1". The radio group swaps the
 * visible list and loads a tab only when its list is still empty.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.IncomeAdapter;
import com.lorberia.schedule.adapter.PayAdapter;
import com.lorberia.schedule.dulistview.XListView;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分
 * 
 */
public class ScoreActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout 	score_ll_back;							//返回
	private LinearLayout 	score_ll_set;							//积分规则
	/**
	 * Text under the dot row; once the row is laid out, its left padding is set to the first dot's
	 * left edge.
	 */
	private TextView		score_tv_desc;
	/**
	 * Container that receives the connecting line drawn behind the dots.
	 */
	private RelativeLayout  score_rl;
	private LinearLayout	score_ll_point;							//签到成功显示的提示点
	private RadioGroup 		score_rg_group;							//分组
	private RadioButton 	score_rb_income;						//收入类型
	private RadioButton 	score_rb_pay;							//支出类型
	private XListView 		score_income_xlistview;					//收入列表
	private XListView 		score_pay_xlistview;					//支出列表
	private IncomeAdapter	incomeAdapter;
	private PayAdapter		payAdapter;
	
	/**
	 * Backing lists shared with the adapters; they are only cleared and appended in place, never
	 * replaced, so the adapters keep working on the same objects.
	 */
	private List<Map<String, String>> mIncomeList;					//收入列表
	private List<Map<String, String>> mPayList;						//支出列表
	
	// 获取用户ID
	private String userid = "0";
	/**
	 * One-based page counters, one per tab: reset to 1 on refresh, raised on load-more, and
	 * stepped back when a load fails so the same page is requested again.
	 */
	private int pageIncomeIndex = 1;
	private int pagePayIndex = 1;
	
	/**
	 * Read when each LoadScoreAsyncTask is constructed, so it must be set before the task is
	 * created.
	 */
	private String inExType = "1"; // 1为收入 0为支出
	
	/**
	 * Becomes "1" after a response with state 1 has drawn the dot row; while it is "0", every
	 * response is also handed to onProgressUpdate.
	 */
	private String isFirst = "0"; // 第一次加载数据
	
	/**
	 * Null when the intent carries no such extra; the task falls back to userid when this is null
	 * or empty.
	 */
	private String choiceUid = "";	// 选择进入的用户id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		
		choiceUid = getIntent().getStringExtra("choiceUid");
		
		init();
		// Draws seven grey placeholder dots with no labels before any data arrives; award day 0
		// matches no cell because cells are numbered 1 to 7.
		initPoint(0, 0, 0, "", "");
		createDialog("请稍候...");
		// The first load is for the income tab, since inExType starts as "1".
		new LoadScoreAsyncTask().execute();
	}
	
	/**
	 * UI初始化
	 */
	private void init() {
		
		mIncomeList = new ArrayList<Map<String, String>>();
		mPayList = new ArrayList<Map<String, String>>();
		incomeAdapter = new IncomeAdapter(ScoreActivity.this, mIncomeList);
		payAdapter = new PayAdapter(ScoreActivity.this, mPayList);
		
		score_ll_back = (LinearLayout) findViewById(R.id.score_ll_back);		
		score_ll_back.setOnClickListener(this);
		score_ll_set = (LinearLayout) findViewById(R.id.score_ll_set);		
		score_ll_set.setOnClickListener(this);
		score_tv_desc = (TextView) findViewById(R.id.score_tv_desc);
		score_rl = (RelativeLayout) findViewById(R.id.score_rl);
		score_ll_point = (LinearLayout) findViewById(R.id.score_ll_point);
		score_rg_group = (RadioGroup) findViewById(R.id.score_rg_group);
		score_rg_group.setOnCheckedChangeListener(this);
		score_rb_income = (RadioButton) findViewById(R.id.score_rb_income);
		score_rb_pay = (RadioButton) findViewById(R.id.score_rb_pay);
		
		score_income_xlistview = (XListView) findViewById(R.id.score_income_xlistview);
		score_income_xlistview.setPullLoadEnable(true);
		score_income_xlistview.setXListViewListener(this);
		score_income_xlistview.setAdapter(incomeAdapter);
		
		score_pay_xlistview = (XListView) findViewById(R.id.score_pay_xlistview);
		score_pay_xlistview.setPullLoadEnable(true);
		score_pay_xlistview.setXListViewListener(this);
		score_pay_xlistview.setAdapter(payAdapter);
	}
	
	/**
	 * 初始化签到点击线
	 * @param openCount			签到点数
	 * @param awardDay1			发送奖励时间1
	 * @param awardDay2			发送奖励时间2
	 * @param awardDay1Desc		发送奖励的奖励说明1
	 * @param awardDay2Desc		发送奖励的奖励说明2
	 */
	private void initPoint(int openCount, final int awardDay1, final int awardDay2, String awardDay1Desc, String awardDay2Desc) {
		
		// Each of the seven cells gets weight 1, so the dots are spread evenly across
		// score_ll_point.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT, 1);
		RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsImg.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsTv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Example: openCount 3, awardDay1 3, awardDay2 7 gives days 1 and 2 icon_dian1, day 3
		// icon_dian2, days 4 to 7 icon_dian3, with labels under days 3 and 7. An award day past
		// openCount keeps the icon_dian3 dot but still gets its label, and if both award days are
		// equal, the first one's description wins through the else-if.
		for (int i = 1; i <= 7; i++) {
			RelativeLayout layout = new RelativeLayout(ScoreActivity.this);
			ImageView imageView = new ImageView(ScoreActivity.this);
			
			if (i <= openCount) {
				imageView.setImageResource(R.drawable.icon_dian1);
				if (i == awardDay1) {
					imageView.setImageResource(R.drawable.icon_dian2);
				} else if (i == awardDay2) {
					imageView.setImageResource(R.drawable.icon_dian2);
				}
			} else {
				imageView.setImageResource(R.drawable.icon_dian3);
			}
			layout.addView(imageView, paramsImg);
			
			if (i == awardDay1) {
				TextView textView = new TextView(ScoreActivity.this);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.parseColor("#c0c0c0"));
				textView.setText(awardDay1Desc);
				textView.setTextSize(10);
				layout.addView(textView, paramsTv);
			} else if (i == awardDay2) {
				TextView textView = new TextView(ScoreActivity.this);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.parseColor("#c0c0c0"));
				textView.setText(awardDay2Desc);
				textView.setTextSize(10);
				layout.addView(textView, paramsTv);
			}
			score_ll_point.addView(layout, params);
		}
		
		// The line needs measured positions, so it is computed after layout. The listener's own
		// flag limits the work to its first callback, and every initPoint call registers a fresh
		// listener with its own flag.
		score_ll_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean isFirst = true;
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;
					// 计算线长度
					ImageView iv_left = (ImageView) ((RelativeLayout)score_ll_point.getChildAt(0)).getChildAt(0);
					int left = iv_left.getLeft();
					ImageView iv_right = (ImageView) ((RelativeLayout)score_ll_point.getChildAt(6)).getChildAt(0);
					int right = iv_right.getRight();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 2);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.leftMargin = left;
					params.rightMargin = right;
					
					View view = new View(ScoreActivity.this);
					view.setBackgroundColor(Color.parseColor("#0c97d2"));
					// Inserted at index 0 so it is drawn beneath the other children of score_rl.
					score_rl.addView(view, 0, params);
					score_tv_desc.setPadding(left, 0, 0, 0);
				}
			}
		});
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Only the visible tab's counter is reset; the new task picks up that tab through
		// inExType.
		if (score_rb_income.isChecked()) {
			pageIncomeIndex = 1;
		} else if (score_rb_pay.isChecked()) {
			pagePayIndex = 1;
		}
		new LoadScoreAsyncTask().execute();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (score_rb_income.isChecked()) {
			pageIncomeIndex++;
		} else if (score_rb_pay.isChecked()) {
			pagePayIndex++;
		}
		// On failure, onPostExecute steps the counter back. For example, a failed page 3 leaves
		// pageIncomeIndex at 2, so the next load-more asks for 3 again.
		new LoadScoreAsyncTask().execute();
	}
	
	/**
	 * 加载以更新
	 */
	private void onLoad(XListView xListView) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		// Both pull states are ended because this runs after either a refresh or a load-more.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚" + date);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.score_ll_back:
				finish();
				break;
			
			case R.id.score_ll_set:	// 积分规则
				Intent intent = new Intent(ScoreActivity.this, ScoreRuleActivity.class);
				startActivity(intent);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 收入、支出选择
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.score_rb_income) {
			score_income_xlistview.setVisibility(View.VISIBLE);
			score_pay_xlistview.setVisibility(View.GONE);
			// Set before the task below is created, so its loadType points at this tab.
			inExType = "1";
			score_rb_income.setTextColor(Color.WHITE);
			score_rb_pay.setTextColor(Color.parseColor("#0c97d2"));
			// A tab is fetched only while its list is empty; switching back to a filled tab shows
			// the rows already held.
			if (mIncomeList.size() == 0) {
				createDialog("请稍候...");
				new LoadScoreAsyncTask().execute();
			}
		} else if (checkedId == R.id.score_rb_pay) {
			score_income_xlistview.setVisibility(View.GONE);
			score_pay_xlistview.setVisibility(View.VISIBLE);
			inExType = "0";
			score_rb_income.setTextColor(Color.parseColor("#0c97d2"));
			score_rb_pay.setTextColor(Color.WHITE);
			if (mPayList.size() == 0) {
				createDialog("请稍候...");
				new LoadScoreAsyncTask().execute();
			}
		}
	}
	
	class LoadScoreAsyncTask extends AsyncTask<Void, Object, List<Map<String, String>>> {

		/**
		 * Snapshot of the tab at construction, so a tab switch while the request runs does not
		 * send the result to the other list.
		 */
		private final String loadType = inExType;

		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			String result = null;
			List<Map<String, String>> mList = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				// A user chosen on another screen takes precedence over the signed-in user.
				if (choiceUid == null || "".equals(choiceUid)) {
					jsonObject.put("uid", userid);
				} else {
					jsonObject.put("uid", choiceUid);
				}
				// The page number sent follows the tab this task was started for, so it matches
				// the list that onPostExecute fills.
				if("1".equals(loadType)){
					jsonObject.put("pageIndex", "" + pageIncomeIndex);
				}else if("0".equals(loadType)){
					jsonObject.put("pageIndex", "" + pagePayIndex);
				}
				jsonObject.put("pageSize", 20);
				jsonObject.put("inExType", loadType);
				jsonObject.put("isFirst", isFirst);
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo, "getUsersTotalList", paramList, ScoreActivity.this);
				result = JsonFormater.divisionStr(strResult);
				mList = JsonFormater.scoreJsonToList(result);
				
				// 是否是第一次加载签到
				if ("0".equals(isFirst)) {
					// Hands the raw JSON to onProgressUpdate on the UI thread, where the dot row
					// is redrawn.
					publishProgress(result);
				}
			}catch(Exception e){
				// Returns whatever mList holds; a failure before it is assigned gives null, which
				// onPostExecute treats as a failed load.
				return mList;
			}finally {
				SystemOut.println("result " + result);
			}
			return mList;
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			
			String json = (String) values[0];
			if (json != null && !"{}".equals(json)) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("state") == 1) {	// 显示签到时间
						// Set on the UI thread; later tasks read it when building their request
						// and when deciding whether to publish progress.
						isFirst = "1";
						int openCount = jsonObject.getInt("openCount");
						int awardDay1 = jsonObject.getInt("awardDay1");
						int awardDay2 = jsonObject.getInt("awardDay2");
						String awardDay1Desc = jsonObject.getString("awardDay1Desc");
						String awardDay2Desc = jsonObject.getString("awardDay2Desc");
						
						// Old cells are removed first because initPoint appends seven new ones.
						score_ll_point.removeAllViews();
						initPoint(openCount, awardDay1, awardDay2, awardDay1Desc, awardDay2Desc);
						
					} else {
						Toast.makeText(ScoreActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ScoreActivity.this, "数据查询失败...", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result != null) {
				if ("1".equals(loadType)) {
					// Page 1 replaces the list; later pages are appended after the rows already
					// shown.
					if (pageIncomeIndex == 1) {
						mIncomeList.clear();
					}
					mIncomeList.addAll(mIncomeList.size(), result);
					incomeAdapter.notifyDataSetChanged();
					onLoad(score_income_xlistview);
				} else if ("0".equals(loadType)) {
					if (pagePayIndex == 1) {
						mPayList.clear();
					}
					mPayList.addAll(mPayList.size(), result);
					payAdapter.notifyDataSetChanged();
					onLoad(score_pay_xlistview);
				}
			} else {
				Toast.makeText(ScoreActivity.this, "数据查询失败...", Toast.LENGTH_SHORT).show();
				if ("1".equals(loadType)) {
					// The counter is never taken below 1, so a failed refresh stays on page 1.
					if (pageIncomeIndex > 1) {
						pageIncomeIndex--;
					}
					onLoad(score_income_xlistview);
				} else if ("0".equals(loadType)) {
					if (pagePayIndex > 1) {
						pagePayIndex--;
					}
					onLoad(score_pay_xlistview);
				}
			}
		}
	}	
	
}
