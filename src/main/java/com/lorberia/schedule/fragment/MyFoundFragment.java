/*
 * Fetches recommended schedule types from a web service, shows them in a pull-to-refresh list and
 * opens a detail screen for a tapped entry. Nothing is built until the fragment is first shown. At
 * that point onHiddenChanged reads the user id, runs init and starts MyFoundAsynTask. The task
 * sends its request in the background, then on the UI thread refills the mList that the adapter
 * shares.
 */
package com.lorberia.schedule.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.MyFoundDetailActivity;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.GalleryAdapters;
import com.lorberia.schedule.adapter.MyFoundAdapter;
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

public class MyFoundFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener, MyFoundAdapter.onItemClickListener {

	private XListView found_list;
	private MyFoundAdapter adapter;
	private List<Map<String, String>> mList;
	private int number;
	private boolean isScrolled = false;
	/**
	 * When this is set, the next time the fragment is shown it reloads once; onHiddenChanged
	 * clears the flag before reloading.
	 */
	private boolean isHomeRefresh;
	private int userid;
	private GalleryAdapters adapterTop;
	private LinearLayout main_dian;
	private boolean isShow;

	public MyFoundFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myfound, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On first show, init must run before loadData, because the task's onPostExecute writes to
		// mList, adapter and found_list, which init creates.
		if (!hidden && !isShow) {
			// Integer.parseInt throws NumberFormatException if the stored user id is not numeric;
			// a missing value falls back to "0", giving 0.
			userid = Integer.parseInt(getPrivateXml("userinfoxml", "userid",
					"0"));
			isShow = true;
			init();
			loadData();
		} else {
			if (isHomeRefresh) {
				if (!hidden) {
					isHomeRefresh = false;
					loadData();
				}
			}
		}
	}

	private void init() {
		View v = getView();
		// The adapter keeps this list instance, so later updates must change it in place rather
		// than assign a new list.
		mList = new ArrayList<Map<String, String>>();
		adapter = new MyFoundAdapter(getActivity(), mList);
		adapter.setOnItemClickListener(this);
		found_list = (XListView) v.findViewById(R.id.found_list);
		found_list.setPullLoadEnable(false);
		found_list.setPullRefreshEnable(true);
		found_list.setXListViewListener(this);
		found_list.setAdapter(adapter);
	}

	private void loadData() {
		createFragDialog("请稍后...");
		new MyFoundAsynTask().execute();
	}

	@Override
	public void loadRefreshData() {
		// This does no loading itself; it only signals the listener with 0 and then with 1.
		refresDataFragmentListener.RefreshDataFragment(0);
		refresDataFragmentListener.RefreshDataFragment(1);
	}

	@Override
	public void loadRefreshDataInother() {

	}

	@Override
	public void homeRefreshData(boolean isRefresh) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        default:
        	    break;
		}
	}

	@Override
	public void onRefresh() {
		new MyFoundAsynTask().execute();
	}

	@Override
	public void onLoadMore() {

	}

	private void onLoad() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");// 设置日期格式
		String date = df.format(new Date());// new Date()为获取当前系统时间
		found_list.stopRefresh();
		found_list.stopLoadMore();
		found_list.setRefreshTime("刚刚" + date);
	}

	class MyFoundAsynTask extends AsyncTask<Object, Void, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(Object... params) {
			String strResult = "";
			List<Map<String, String>> listForum = new ArrayList<Map<String, String>>();
				try {
					// The request is one JSON string carrying the validation value and the user
					// id, passed as the only element of the parameter list.
					JSONObject jobj = new JSONObject();
					jobj.put("webVali", ParameterUtil.webVali);
					jobj.put("uid", userid);

					List<String> data = new ArrayList<String>();
					data.add(jobj.toString());

					strResult = ServiceUtil.getServiceXML(
							ParameterUtil.webServiceUrl,
							ParameterUtil.webWs_timeInfo,
							"getRecommendTimescheduleTypeList", data,
							getActivity());
					// 解析结果
					String s = JsonFormater.divisionStr(strResult);
					JSONObject json1 = new JSONObject(s);
					listForum = JsonFormater.myFoundJsonToList(json1,getActivity());
				} catch (Exception e) {
					strResult = e.getMessage();
				} finally {
					SystemOut.println("strResult:" + strResult);
				}
			return listForum;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			if (dialogFrag != null) {
				dialogFrag.dismiss();
			}
			onLoad();
			try {
				// An exception in doInBackground returns its initial empty list, which passes this
				// check; the toast shows only for a null result.
				if (result != null && !"{}".equals(result)) {
					// Clearing only when the result is non-empty keeps old entries when a fetch
					// yields nothing. With 5 entries shown, a 3-item result leaves 3, and an empty
					// one leaves 5.
					if (result.size() > 0) {
						mList.clear();
					}
					mList.addAll(mList.size(), result);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "获取数据失败...",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(Map<String, String> data) {
		Intent intents = new Intent(getActivity(),MyFoundDetailActivity.class);
		// The cast throws ClassCastException unless the adapter's map is a Serializable
		// implementation, and the detail activity has to read the same "map" extra.
		intents.putExtra("map", (Serializable) data);
		startActivity(intents);
	}

}
