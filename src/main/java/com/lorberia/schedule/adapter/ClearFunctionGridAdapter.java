/*
 * Grid adapter that shows an image and a name for each map in the list. Tapping a cell opens
 * WebViewActivity with that entry's name as the title and its URL as the url extra. Images are
 * loaded through FileUtils.loadRoundHeadImg using the ParameterUtil.userHeadImg path. ViewWapper
 * caches each cell's child views on the cell's tag.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.WebViewActivity;
import com.lorberia.schedule.entity.ClearFunctionBean;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.ParameterUtil;

import java.util.List;
import java.util.Map;

public class ClearFunctionGridAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Map<String, String>> mList;
	private LayoutInflater inflater;

	public ClearFunctionGridAdapter(Context context, List<Map<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	public int getCount() {
		// A null list shows as an empty grid instead of failing.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewWapper viewWapper = null;
		if (null == view) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.clearfunction_item, null);

			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);

		} else {
			viewWapper = (ViewWapper) view.getTag();
		}

		Map<String, String> map = mList.get(i);

		String key_clearImage = map.get(ClearFunctionBean.key_clearImage);
		// A missing image key gives null. That passes this check and is handed to the loader. For
		// "", the recycled image view is cleared.
		if (!"".equals(key_clearImage)) {
			// 加载logo图片，传参userheadimage自定义的缓存路径
			FileUtils.loadRoundHeadImg(context, ParameterUtil.userHeadImg, viewWapper.getGridItemIv(), key_clearImage);
		} else {
			viewWapper.getGridItemIv().setImageDrawable(null);
		}
		viewWapper.getGridItemTv().setText(map.get(ClearFunctionBean.key_clearName));

		// The map is put on the clickable layout on every bind and read back from the tag at click
		// time. A recycled cell therefore opens the entry it now shows, not the one it was first
		// built for.
		viewWapper.getLl_item().setTag(map);
		viewWapper.getLl_item().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either extra is null when the map lacks the name or URL key.
				Map<String, String> map = (Map<String, String>) v.getTag();
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", map.get(ClearFunctionBean.key_clearName));
				intent.putExtra("url", map.get(ClearFunctionBean.key_clearUrl));
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each getter runs findViewById only on first use and keeps the result for later binds of the
	 * same cell.
	 */
	class ViewWapper {
		private View view;
		private ImageView grid_item_iv;
		private TextView grid_item_tv;
		private LinearLayout ll_item;

		private ViewWapper(View view) {
			this.view = view;
		}

		public LinearLayout getLl_item() {
			if (null == ll_item) {
				ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			}
			return ll_item;
		}

		private ImageView getGridItemIv() {
			if (null == grid_item_iv) {
				grid_item_iv = (ImageView) view.findViewById(R.id.ItemImage);
			}
			return grid_item_iv;
		}

		private TextView getGridItemTv() {
			if (null == grid_item_tv) {
				grid_item_tv = (TextView) view.findViewById(R.id.ItemText);
			}
			return grid_item_tv;
		}
	}

}
