/*
 * Lists the cities of the province passed in the "mMap" extra, read from the local SQLite database
 * "plan", and saves the tapped city as the user's current place through the user-info service.
 * initData fills the list that CitysAdapter shows, with each row holding a city name and key. A
 * tap builds a "province-city" label and runs chageAsyncTask with that label and the city key. On
 * a reply with state 0, the task sets the "Refresh" flag in the "Change" preferences, stores the
 * key under "code" in "city_code", and closes the screen. Both the back button and the back key
 * reopen PlaceProvinceActivity.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.adapter.CitysAdapter;
import com.lorberia.schedule.entity.Table_Citys;
import com.lorberia.schedule.entity.Table_Provinces;
import com.lorberia.schedule.util.CornerListView;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CitysActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private LinearLayout placeprov_back;
	private CornerListView placeCorner;
	/**
	 * Backing list shared with the adapter; rows are added in place, then notifyDataSetChanged
	 * redraws the list.
	 */
	private List<Map<String, String>> mList;
	/**
	 * Province entry from the intent; it must hold Table_Provinces.id for the query and
	 * provinces_name for the label.
	 */
	private Map<String, String> mMap;
	
	private CitysAdapter adapter;
	private String userid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placeprovinceactivity);
		
		userid = getPrivateXml("userinfoxml", "userid", "0");
		
		mMap = (Map<String, String>) getIntent().getSerializableExtra("mMap");
		
		// init must come before initData, because initData appends to mList and notifies the
		// adapter that init creates.
		init();
		initData();
	}

	private void init() {
		placeprov_back = (LinearLayout)findViewById(R.id.placeprov_back);
		placeprov_back.setOnClickListener(this);
		
		placeCorner = (CornerListView) findViewById(R.id.placeCorner);
		placeCorner.setOnItemClickListener(this);
		placeCorner.setCacheColorHint(Color.TRANSPARENT);
		
		mList = new ArrayList<Map<String,String>>();
		
		adapter = new CitysAdapter(CitysActivity.this, mList);
		placeCorner.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.placeprov_back:
			Intent intent = new Intent(this,PlaceProvinceActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void initData(){
		SQLiteDatabase sql = openOrCreateDatabase("plan", MODE_PRIVATE, null);
		// Selects the rows whose Table_Citys.id column equals the province's id, bound as a query
		// argument.
		Cursor cursor = sql.rawQuery("select * from "+Table_Citys.TABLE +" where " + Table_Citys.id + " =?",new String[]{mMap.get(Table_Provinces.id)});
		while (cursor.moveToNext()) {
			// This local map shadows the field of the same name, so the province map is left
			// untouched here.
			Map<String,String> mMap = new HashMap<String, String>();
			String city_name = cursor.getString(cursor.getColumnIndex(Table_Citys.city_name));
			String city_key = cursor.getString(cursor.getColumnIndex(Table_Citys.city_key));
			
			mMap.put(Table_Citys.city_name, city_name);
			mMap.put(Table_Citys.city_key, city_key);
			
			mList.add(mMap);
		}
		// The cursor and database are closed before the adapter refreshes, since the rows are
		// already copied into maps.
		cursor.close();
		sql.close();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String,String> map = mList.get(position);
		
		// The label joins province and city with a hyphen; for example, province "P" and city "C"
		// give "P-C".
		String place = mMap.get(Table_Provinces.provinces_name)+"-"+map.get(Table_Citys.city_name);
		createDialog("请稍后...");
		
		// Argument order matters, because doInBackground reads the label from params[0] and the
		// key from params[1].
		new chageAsyncTask().execute(place,map.get(Table_Citys.city_key));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the province picker instead of simply returning to the previous screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this,PlaceProvinceActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(null != dialog){
			dialog.dismiss();
		}
	}
	
	private void writeSharePre(){
		SharedPreferences sp=getSharedPreferences("Change", MODE_PRIVATE) ; 
		SharedPreferences.Editor editor=sp.edit(); 
		editor.putString("Refresh", "1");
		editor.commit();
	}
	
	class chageAsyncTask extends AsyncTask<Object, Void, String> {
		/**
		 * Kept on the task so onPostExecute can store the same key after a successful update.
		 */
		String citys_key = "";
		@Override
		protected String doInBackground(Object... params) {
			String place = (String) params[0];
			citys_key = (String) params[1];
			
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("curPlace", place);
				jsonObject.put("curPlacePoint", citys_key);
				List<String> paramList = new ArrayList<String>() ;
				paramList.add(ParameterUtil.webVali) ;
				paramList.add(userid) ;
				paramList.add(jsonObject.toString()) ;
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo, "updateUserInfo", paramList,CitysActivity.this);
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
			if(result != null && !"".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("state") == 0){
					Toast.makeText(CitysActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
						writeSharePre();
						//城市Key值暂存
						SharedPreferences sp=getSharedPreferences("city_code", MODE_PRIVATE) ; 
						SharedPreferences.Editor editor=sp.edit(); 
						// Saved only after the server reports state 0, so a failed update keeps
						// the previously stored code.
						editor.putString("code", citys_key);
						editor.commit();
						
					CitysActivity.this.finish();
					}else{
						Toast.makeText(CitysActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(CitysActivity.this, "修改所在城市失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
