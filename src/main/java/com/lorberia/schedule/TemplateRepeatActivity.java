/*
 * Shows a list of recommended schedule templates fetched from a web service for the stored user
 * id, opens a tapped template's details, and starts an email draft for proposing a template.
 * onCreate reads the user id, init wires the views and binds the adapter to the shared mList, and
 * initData shows a wait dialog and starts MyFoundAsynTask. The task calls the service off the main
 * thread; its onPostExecute then dismisses that dialog and refills mList, which both the adapter
 * and onItemClick read.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.adapter.MyFoundAdapterRepeat;
import com.lorberia.schedule.dulistview.XListView;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//使用重复的模板
public class TemplateRepeatActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private LinearLayout _linear_back,ll_provide_template;
	private XListView repeat_found_list;
	private List<Map<String, String>> mList;
	private MyFoundAdapterRepeat adapter;
	
	private int userid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_repeat_activity);
		// A non-numeric stored value makes parseInt throw here; the default "0" parses to 0.
		userid=Integer.parseInt(getPrivateXml("userinfoxml", "userid", "0"));
		init();
		initData();
	}

	private void init() {
		_linear_back=(LinearLayout)findViewById(R.id._linear_back);
		_linear_back.setOnClickListener(this);
		
		ll_provide_template=(LinearLayout)findViewById(R.id.ll_provide_template);
		ll_provide_template.setOnClickListener(this);
		
		mList= new ArrayList<Map<String,String>>();
		adapter=new MyFoundAdapterRepeat(this, mList);
		repeat_found_list=(XListView)findViewById(R.id.repeat_found_list);
		repeat_found_list.setOnItemClickListener(this);
		// Pull-to-load and pull-to-refresh are both off, so the empty onRefresh and onLoadMore are
		// never triggered by a pull.
		repeat_found_list.setPullLoadEnable(false);
		repeat_found_list.setPullRefreshEnable(false);
		repeat_found_list.setXListViewListener(this);
		repeat_found_list.setAdapter(adapter);
	}

	private void initData() {
		createDialog("请稍后...");
		new MyFoundAsynTask().execute();
	}
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position runs one ahead of the mList index, so tapping the row at position 1
		// opens mList.get(0).
		Map<String, String> map=mList.get(arg2-1); 
		// Only entries whose key_id is exactly "0" are not opened; an entry with no key_id still
		// opens, because "0".equals(null) is false.
		if(!"0".equals(map.get("key_id"))){
			Intent intent;
			intent=new Intent(this, MyFoundDetailActivity.class);
			intent.putExtra("map", (Serializable)map);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id._linear_back:
				finish();
				break;
			case R.id.ll_provide_template:
				String str="";
				try{
					// Builds the signature appended to the mail body from the user id, nickname,
					// device model and app version; if any part throws, the body stays empty.
					str="\n\n\n——来自"+userid+getPrivateXml("userinfoxml", "usernickname", "")+"-Android "+Build.MODEL+"_"+this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
				}catch(Exception e){
					
				}
				// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
				// addresses.
				Intent data=new Intent(Intent.ACTION_SENDTO); 
				data.setData(Uri.parse("mailto:templates@schedule.example")); 
				data.putExtra(Intent.EXTRA_SUBJECT, "时间表推荐模板"); 
				data.putExtra(Intent.EXTRA_TEXT, str); 
				startActivity(data); 
				break;
		  }
	}
	
	/**
	 * Ends any refresh or load-more animation and stamps the list header with the current time.
	 */
	private void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = formatter.format(new Date());
		repeat_found_list.stopRefresh();
		repeat_found_list.stopLoadMore();
		repeat_found_list.setRefreshTime("刚刚"+date);
	}
	/*类线程类*/
	class MyFoundAsynTask extends AsyncTask<Object, Void, List<Map<String, String>>>{
		@Override
		protected List<Map<String, String>> doInBackground(Object... arg0) {
			String strResult="";
			try{
				 JSONObject jsonObject = new JSONObject();
			     jsonObject.put("webVali", ParameterUtil.webVali);
			     
			     jsonObject.put("uid", userid);
			     jsonObject.put("getType", 1);
			     List<String> paramList = new ArrayList<String>();
			     paramList.add(jsonObject.toString());
			     strResult=ServiceUtil.getServiceXML(
			    		 ParameterUtil.webServiceUrl,
			    		 ParameterUtil.webWs_timeInfo,
			    		 "getRecommendTimescheduleList", paramList,TemplateRepeatActivity.this);
			     String analyResult=JsonFormater.divisionStr(strResult);
			     JSONObject json=new JSONObject(analyResult);
			     return JsonFormater.myFoundJsonToList(json.getJSONArray("data"),TemplateRepeatActivity.this);
			}catch(Exception e){
				strResult=e.getMessage();
			}finally{
				SystemOut.println("strResult:"+strResult);
			}
			return null;
		}
		@Override
		protected void onPostExecute(List<Map<String,String>> result) {
			super.onPostExecute(result);
			if(dialog!=null){
				dialog.dismiss();
			}
			onLoad();
			try{
				if(result!=null&&!"{}".equals(result)){
					// A non-empty result replaces the old rows, while an empty list keeps the
					// existing rows and shows no toast.
					if(result.size()>0){
						mList.clear();
					
					}
					mList.addAll(mList.size(), result);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(TemplateRepeatActivity.this, "获取数据失败...", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
