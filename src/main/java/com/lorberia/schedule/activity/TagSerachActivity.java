/*
 * Builds a grid of search shortcuts and sends the chosen one to a search screen. init fills three
 * parallel lists: four fixed filters first, then one cell per tag whose description parses as an
 * integer. The grid adapter shows labels, and a tap sends the same index's label, type and
 * description as extras. The search button instead sends the trimmed text to MySchSerachActivity.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorberia.schedule.CommonViewController.CommonSearchTagActivity;
import com.lorberia.schedule.CommonViewController.SearchType;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页（日程页顶部菜单的“搜索”）：输入文字搜日程（MySchSerachActivity，空内容由它处理），
 * 或点一个筛选（重要、待办、来自别人、到期日）或分类标签，打开 CommonSearchTagActivity。
 */
public class TagSerachActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.top_ll_back)
	private View top_ll_back;
	@ViewResId(id = R.id.search_et)
	private EditText search_et;
	@ViewResId(id = R.id.search_tv)
	private TextView search_tv;
	@ViewResId(id = R.id.tag_gv)
	private GridView tag_gv;

	Context context;
	/** 格子：前四个是固定筛选，后面是分类 */
	List<String> labels = new ArrayList<String>();
	/**
	 * labels, types and descs always grow together through add(), so one grid position indexes all
	 * three.
	 */
	List<Integer> types = new ArrayList<Integer>();
	List<Integer> descs = new ArrayList<Integer>();

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_tagserach);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		// The type is sent as the enum's ordinal, so the receiver must read it back in the same
		// SearchType order. Reordering the enum would change what each cell searches.
		add("重要", SearchType.IMPORT.ordinal(), 0);
		add("待办", SearchType.DAIBAN.ordinal(), 0);
		add("来自别人", SearchType.RENWU.ordinal(), 0);
		add("到期日", SearchType.DAOQIRI.ordinal(), 0);
		List<TagCommandBean> tags = new ArrayList<TagCommandBean>();
		// Tags from QueryTagData(-3) come first, then those from QueryTagData(0), and the grid
		// keeps that order.
		tags.addAll(App.getDBcApplication().QueryTagData(-3));
		tags.addAll(App.getDBcApplication().QueryTagData(0));
		for (TagCommandBean tag : tags) {
			int desc;
			// A tag whose ctgDesc is not an integer (null, empty or text) gets no cell.
			try {
				desc = Integer.parseInt(tag.ctgDesc);
			} catch (NumberFormatException e) {
				continue;
			}
			// 分类搜索：类型不是上面四种之一时按 search_desc（分类编号）查
			add(tag.ctgText, SearchType.WORK.ordinal(), desc);
		}
	}

	/**
	 * The single place that appends to the lists, keeping all three the same length.
	 */
	private void add(String label, int type, int desc) {
		labels.add(label);
		types.add(type);
		descs.add(desc);
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		search_tv.setOnClickListener(this);
		tag_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for all three lists because the adapter's count is
				// labels.size().
				Intent intent = new Intent(context, CommonSearchTagActivity.class);
				intent.putExtra("search_title", labels.get(position));
				intent.putExtra("search_type", types.get(position));
				intent.putExtra("search_desc", descs.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setAdapter() {
		tag_gv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return labels.size();
			}

			@Override
			public Object getItem(int position) {
				return labels.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell only has its text replaced, since the layout is the same for
				// every position.
				View view = convertView != null ? convertView
						: LayoutInflater.from(context).inflate(R.layout.top_textview, parent, false);
				((TextView) view.findViewById(R.id.top_tv)).setText(labels.get(position));
				return view;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_ll_back:
				finish();
				break;
			case R.id.search_tv:
				Intent intent = new Intent(context, MySchSerachActivity.class);
				// The trimmed text is sent even when empty, and the target screen decides what to
				// do with it.
				intent.putExtra("content", search_et.getText().toString().trim());
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
