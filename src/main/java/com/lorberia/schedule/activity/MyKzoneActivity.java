/*
 * Lists the checklists that one user copied into their space and opens ZoneDetailActivity for a
 * tapped entry. init reads the "userid" and "name" extras, sets the page title, and when the
 * device is online posts the user id to the space-title query. The reply is parsed into
 * ZoneTitleBean and its list replaces titles, which the adapter from setAdapter displays. An item
 * click passes that entry's fields, together with the user id and name, as extras. All requests
 * share one tag, so onDestroy cancels them.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.constants.URLConstants;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个用户的“空间”（extras "userid"、"name"）：列出他复制到空间里的清单（我的空间清单标题查询），
 * 点一个打开 ZoneDetailActivity 看条目。
 */
public class MyKzoneActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.top_ll_back)
	private View top_ll_back;
	@ViewResId(id = R.id.zone_name_tv)
	private TextView zone_name_tv;
	@ViewResId(id = R.id.zone_lv)
	private ListView zone_lv;
	@ViewResId(id = R.id.zone_empty_tv)
	private TextView zone_empty_tv;

	Context context;
	String userid;
	String name;
	/**
	 * Filled in place by loadTitles and shown in order by the adapter.
	 */
	List<ZoneTitleBean.ListBean> titles = new ArrayList<ZoneTitleBean.ListBean>();
	CommonAdapter<ZoneTitleBean.ListBean> adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_mykzone);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		userid = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("userid"));
		name = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("name"));
		// For example, a name "A" gives the title "A的空间".
		zone_name_tv.setText(name + "的空间");
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			loadTitles();
		} else {
			Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		zone_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter shows titles in list order, so position indexes titles directly.
				ZoneTitleBean.ListBean bean = titles.get(position);
				Intent intent = new Intent(context, ZoneDetailActivity.class);
				// Replacing 'T' with a space turns an ISO-style date-time stamp into a readable
				// one; the list rows show the same text.
				intent.putExtra("time", StringUtils.getIsStringEqulesNull(bean.createTime).replace('T', ' '));
				intent.putExtra("name", name);
				intent.putExtra("title", StringUtils.getIsStringEqulesNull(bean.titles));
				intent.putExtra("id", bean.id);
				intent.putExtra("titleId", bean.titleId);
				intent.putExtra("uid", userid);
				// The extra key "stylee" is what the detail page reads; the value is the entry's
				// styles.
				intent.putExtra("stylee", bean.styles);
				intent.putExtra("imageUrl", StringUtils.getIsStringEqulesNull(bean.imgUrl));
				intent.putExtra("path", StringUtils.getIsStringEqulesNull(bean.imgPath));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setAdapter() {
		adapter = new CommonAdapter<ZoneTitleBean.ListBean>(context, titles, R.layout.adapter_mykzone_item) {
			@Override
			public void getViewItem(ViewHolder holder, ZoneTitleBean.ListBean item, int position) {
				TextView title_tv = holder.getView(R.id.title_tv);
				TextView time_tv = holder.getView(R.id.time_tv);
				String t = StringUtils.getIsStringEqulesNull(item.titles);
				// An empty title is shown as a placeholder instead of a blank row.
				title_tv.setText(t.isEmpty() ? "无标题清单" : t);
				time_tv.setText(StringUtils.getIsStringEqulesNull(item.createTime).replace('T', ' '));
			}
		};
		zone_lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_ll_back) {
			finish();
		}
	}

	private void loadTitles() {
		StringRequest request = new StringRequest(Request.Method.POST, URLConstants.我的空间清单标题查询,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Cleared before parsing, so any failed or empty reply leaves the list empty.
				titles.clear();
				if (!TextUtils.isEmpty(response)) {
					try {
						ZoneTitleBean bean = new Gson().fromJson(response, ZoneTitleBean.class);
						// A non-zero status or a null list adds nothing.
						if (bean.status == 0 && bean.list != null) {
							titles.addAll(bean.list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
				// The empty label tracks whether titles has any entries after each reply.
				zone_empty_tv.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// The body is built when Volley asks for it, from the userid read in init.
				map.put("uId", userid);
				return map;
			}
		};
		request.setTag("mykzone");
		// 10-second timeout, one retry, backoff multiplier 1.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		App.getHttpQueues().add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a title query still in flight, so its listener never runs after destroy.
		App.getHttpQueues().cancelAll("mykzone");
	}

	/** 空间里的清单标题（我的空间清单标题查询的回复） */
	public static class ZoneTitleBean {
		/**
		 * 0 means success; any other value is treated as no titles.
		 */
		public int status;
		public List<ListBean> list;

		/**
		 * One space checklist; Gson fills the fields by matching names in the reply JSON.
		 */
		public static class ListBean {
			public int id;
			public int uid;
			/**
			 * titleId is a string while id is an int; both are passed on to the detail page.
			 */
			public String titleId;
			public String titles;
			public String imgPath;
			public String imgUrl;
			public int styles;
			public String createTime;
			public String changeTime;
		}
	}
}
