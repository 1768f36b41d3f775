/*
 * Renders a list of string maps as rows that show each map's "key" value, and in editor mode lets
 * the user open a row for editing or delete it through a two-step confirm. The editor flag and
 * source are set from outside after construction and are read again at click time. A confirmed
 * delete posts the removed map to the supplied Handler. When source is "1" it also marks the tag
 * as deleted in the local database, clears notices tagged only with it, and sets a refresh flag in
 * shared preferences. The DragListView state is switched off while a confirm button is showing and
 * back on once it is hidden.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.ComLangActivity;
import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.R;
import com.lorberia.schedule.util.DragListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragListAdapter extends ArrayAdapter<Map<String, String>> {

	/**
	 * Used to start the edit screen, load the slide-in animation and open shared preferences.
	 */
	private Context context;

	/**
	 * This is the same list handed to the superclass, so deleted rows are removed from it directly
	 * and the whole list is passed to the edit screen.
	 */
	private List<Map<String, String>> objects; //listview datas

	/**
	 * Switched off while a delete confirmation is open and switched back on when the confirmation
	 * is cancelled or confirmed.
	 */
	private DragListView dragListView;

	/**
	 * Read in getView to choose which controls are visible, so a change shows up only once rows
	 * are bound again.
	 */
	private boolean isEditor; // true for editor

	/**
	 * May be null; when it is set, each confirmed delete sends it one Message whose obj is the
	 * removed map.
	 */
	private Handler handler;

	/**
	 * Forwarded to the edit screen and compared with "1" to decide whether a delete also updates
	 * the local database.
	 */
	private String source = ""; // come from where (empty or 1)

	public DragListAdapter(Context context,
			List<Map<String, String>> objects,
			DragListView dragListView,
			Handler handler) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, objects);
		this.objects = objects;
		this.dragListView = dragListView;
		this.context = context;
		this.handler = handler;
	}

	public void setisEditor(boolean ise) {

		isEditor = ise;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Binds one row, reusing the holder tagged on a recycled view, and attaches fresh listeners on
	 * every bind so the captured map and controls match the current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewWapper viewWapper;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.lv_item_menu, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) view.getTag();
		}

		TextView tv_name = viewWapper.getTvName();
		final Map<String, String> mMap = getItem(position);

		// The click handlers parse this tag back to an int to find the row index.
		tv_name.setTag(position);
		tv_name.setText(mMap.get("key"));
		tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position2 = Integer.parseInt(v.getTag().toString());
				// Taps do nothing outside editor mode; the cast to Serializable requires a list
				// type such as ArrayList, or the intent cannot carry it.
				if (isEditor) {
					Intent intent = new Intent(context, ComLangActivity.class);
					intent.putExtra("source", source);
					intent.putExtra("mList", (Serializable) objects);
					intent.putExtra("index", position2);
					context.startActivity(intent);
				}
			}
		});

		final ImageView iv_delete1 = viewWapper.getIvDelete1();
		final ImageView iv_delete2 = viewWapper.getIvDelete2();
		final TextView ib_confirm_delete = viewWapper.getConDelete();
		ib_confirm_delete.setTag(position);
		final ImageView drag_list_item_image = viewWapper.getListItemImg();
		// The first delete icon gives way to the second, hides the drag handle and slides in the
		// confirm button.
		iv_delete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_delete1.setVisibility(View.GONE);
				iv_delete2.setVisibility(View.VISIBLE);
				drag_list_item_image.setVisibility(View.GONE);
				ib_confirm_delete.setVisibility(View.VISIBLE);
				ib_confirm_delete.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.in_from_right));
				dragListView.setState(false);
			}
		});
		// Cancels a pending delete by restoring the normal editor-mode controls.
		iv_delete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_delete1.setVisibility(View.VISIBLE);
				iv_delete2.setVisibility(View.GONE);
				drag_list_item_image.setVisibility(View.VISIBLE);
				ib_confirm_delete.setVisibility(View.GONE);
				dragListView.setState(true);
			}
		});
		ib_confirm_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ib_confirm_delete.setVisibility(View.GONE);
				iv_delete1.setVisibility(View.VISIBLE);
				drag_list_item_image.setVisibility(View.VISIBLE);
				dragListView.setState(true);
				int position2 = Integer.parseInt(v.getTag().toString());
				iv_delete2.setVisibility(View.GONE);
				notifyDataSetChanged();
				if (handler != null) {
					// 删除标签 发送通知DragListView刷新或本应用数据
					Message msg = new Message();
					// The message is built before the list changes, so obj is the row that is
					// about to be removed.
					msg.obj = objects.get(position2);
					handler.sendMessage(msg);
				}
				if ("1".equals(source)) {
					// source为1，则来自本应用
					// 将本地数据库中的标签记录逻辑删除
					String sqlWhere = " where id=" + mMap.get("id");
					DBContextApplication dbContextApplication = DBContextApplication
							.getDBcApplication();
					Map<String, String> mapDelete = new HashMap<String, String>();
					mapDelete.put("locateUpdateState", "3");
					mapDelete.put("id", mMap.get("id"));
					dbContextApplication.updateLocalTags(mapDelete, sqlWhere);
					// 清空本地数据库中标签仅为本标签的记录的标签
					sqlWhere = " where tags='{" + mMap.get("id") + "}'";
					Map<String, String> mapUpdate = new HashMap<String, String>();
					mapUpdate.put("tags", "");
					dbContextApplication.updateLocalNoticeData(mapUpdate,
							sqlWhere);
					SharedPreferences sp = context.getSharedPreferences(
							"newBuild_sp", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("Refresh", "1");// 标记本地删除标签后需要刷新本应用
					// commit writes synchronously, so the flag is stored before the row leaves the
					// list.
					editor.commit();
				}
				// Removal comes last, after the message and database steps have read the row.
				objects.remove(position2);
			}
		});

		// Every control is reset on each bind, so a recycled view never keeps an open confirm
		// button from another position.
		if (isEditor) {
			iv_delete1.setVisibility(View.VISIBLE);
			drag_list_item_image.setVisibility(View.VISIBLE);
			iv_delete2.setVisibility(View.GONE);
			ib_confirm_delete.setVisibility(View.GONE);
		} else {
			iv_delete1.setVisibility(View.GONE);
			iv_delete2.setVisibility(View.GONE);
			ib_confirm_delete.setVisibility(View.GONE);
			drag_list_item_image.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Holds a row's root view and looks up each child only on first request, then reuses it on
	 * later binds of the same view.
	 */
	class ViewWapper {
		private View view;
		private ImageView iv_delete1, iv_delete2;
		private ImageView drag_list_item_image;
		private TextView tv_name, ib_confirm_delete;

		public ViewWapper(View view) {
			this.view = view;
		}

		public ImageView getIvDelete1() {
			if (iv_delete1 == null) {
				iv_delete1 = (ImageView) view.findViewById(R.id.iv_delete1);
			}
			return iv_delete1;
		}

		public ImageView getIvDelete2() {
			if (iv_delete2 == null) {
				iv_delete2 = (ImageView) view.findViewById(R.id.iv_delete2);
			}
			return iv_delete2;
		}

		public TextView getTvName() {
			if (null == tv_name && null == tv_name) {
				tv_name = (TextView) view.findViewById(R.id.tv_name);
			}
			return tv_name;
		}

		public TextView getConDelete() {
			if (ib_confirm_delete == null) {
				ib_confirm_delete = (TextView) view
						.findViewById(R.id.ib_confirm_delete);
			}
			return ib_confirm_delete;
		}

		public ImageView getListItemImg() {
			if (drag_list_item_image == null) {
				drag_list_item_image = (ImageView) view
						.findViewById(R.id.drag_list_item_image);
			}
			return drag_list_item_image;
		}

	}

}
