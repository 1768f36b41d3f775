/*
 * Fills a grid of entry tiles from a list of string maps and turns a tap on a tile into a screen
 * launch or an action. getView inflates or recycles a tile and sizes it to itemHeight. It shows
 * either a packaged drawable or a loaded image, and stores the tile's map as the tag of its
 * clickable layout. onClick reads that map back to choose between a web page and one of the
 * numbered screens; type 4 opens a bottom dialog whose buttons MyTimeClick wires to start
 * DownOrUpActivity. The context must be an Activity, and a MainActivity wherever the badge or type
 * 6 runs.
 */
package com.lorberia.schedule.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.DownOrUpActivity;
import com.lorberia.schedule.EarnScoreActivity;
import com.lorberia.schedule.ExportActivity;
import com.lorberia.schedule.FriendsListActivity;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.MemoActivity;
import com.lorberia.schedule.ProgramSetUpActivity;
import com.lorberia.schedule.R;
import com.lorberia.schedule.RuMenZnActivity;
import com.lorberia.schedule.SessionActivity;
import com.lorberia.schedule.activity.WebViewActivity;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.ParameterUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GridAdapter extends BaseAdapter implements View.OnClickListener {

	private List<Map<String, String>> mList;

	private Context context;

	private LayoutInflater inflater;

	private int itemHeight;
	
	/**
	 * Mode flag; the first tile shows the unread count badge only when this is 0.
	 */
	private int type;

	public GridAdapter(Context context, List<Map<String, String>> mList, int itemHeight, int type) {
		this.context = context;
		this.mList = mList;
		this.itemHeight = itemHeight;
		this.type = type;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewWapper viewWapper = null;

		if (v == null) {
			inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.grid_item, null);
			viewWapper = new ViewWapper(v);
			// The holder rides on the view tag, so a recycled convertView reuses its cached child
			// lookups instead of searching by id again.
			v.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) v.getTag();
		}

		LinearLayout grid_item_ll = viewWapper.getGridItemLL();
		
		// The tile's parent in grid_item is a RelativeLayout, so its params are cast to that type;
		// every tile is forced to full width and to itemHeight pixels tall.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grid_item_ll.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = itemHeight;
		grid_item_ll.setLayoutParams(params);

		ImageView grid_item_iv = viewWapper.getGridItemIv();
		TextView grid_item_tv = viewWapper.getGridItemTv();
		TextView grid_item_tv_count = viewWapper.getGridItemTvCount();

		Map<String, String> mMap = mList.get(position);

		// getIdentifier returns 0 when this package has no drawable named by the "image" value.
		int identifierId = context.getResources().getIdentifier(mMap.get("image"), "drawable", context.getPackageName());

		// With no packaged drawable, the value is handed together with ParameterUtil.userHeadImg
		// to FileUtils.loadMyFragmentImg, and the icon is fixed to a 25dp square converted to
		// pixels.
		if (identifierId == 0) {

			int wh = FileUtils.dip2px(context, 25);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(wh, wh);
			grid_item_iv.setLayoutParams(params2);

			FileUtils.loadMyFragmentImg(context, ParameterUtil.userHeadImg, grid_item_iv, mMap.get("image"));

		} else {
			// A packaged drawable keeps its own size; new params are set on every bind because a
			// recycled tile may still carry the 25dp square.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			grid_item_iv.setLayoutParams(params2);
			grid_item_iv.setImageResource(identifierId);
		}

		// The row map travels on the tag to onClick, which casts it back to read url,
		// androidDownLoadUrl, name and type.
		grid_item_ll.setTag(mMap);

		grid_item_tv.setText(mMap.get("name"));

		grid_item_ll.setOnClickListener(this);
		
		// Only tile 0 in mode 0 shows the count stored under "message"/"count" in MainActivity's
		// private preferences, and a value of "0" (also the default) hides it. The other branches
		// set GONE explicitly so a recycled tile never keeps an old badge.
		if(position == 0 && type == 0){
			String count = ((MainActivity) context).getPrivateXml("message", "count", "0");
			if(!"0".equals(count)){
				grid_item_tv_count.setText(count);
				grid_item_tv_count.setVisibility(View.VISIBLE);
			}else{
				grid_item_tv_count.setVisibility(View.GONE);
			}
		}else{
			grid_item_tv_count.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Both url and androidDownLoadUrl are compared against "", so a missing (null) value counts as
	 * non-empty in every test below.
	 */
	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, String> mMap = (Map<String, String>) v.getTag();

		String url = mMap.get("url");
		String downLoad = mMap.get("androidDownLoadUrl");

		Intent intent = null;

		// With the download empty and the url set, the page opens. With both empty or both set,
		// control falls to the numbered switch. With the download set and the url empty, nothing
		// happens. For example, url "" and download "" reaches the switch.
		if ("".equals(downLoad) && !"".equals(url)) { // 打开网页
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", mMap.get("name"));
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if ("".equals(downLoad) || (!"".equals(url))) {
		
			// "type" must hold an integer string, or parseInt throws NumberFormatException;
			// numbers outside 0 to 8 reach default and do nothing. This local shadows the
			// adapter's type field.
			int type = Integer.parseInt(mMap.get("type"));
			
			switch (type) {
			case 0: // 会话
				intent = new Intent(context, SessionActivity.class);
				context.startActivity(intent);
				break;
			case 1: // 备忘录
				intent = new Intent(context, MemoActivity.class);
				context.startActivity(intent);
				break;
			case 2: // 设置
				intent = new Intent(context, ProgramSetUpActivity.class);
				context.startActivity(intent);
				break;
			case 3:
				intent = new Intent(context, FriendsListActivity.class);
				context.startActivity(intent);
				break;
			case 4:
				dialogShowData();
				break;
			case 5:
				intent = new Intent(context, ExportActivity.class);
				context.startActivity(intent);
				break;
			case 6: // 兑换积分
				// The user id comes from the "userinfoxml" preferences and defaults to "0"; a
				// fresh random UUID is sent as the time parameter, so each tap builds a different
				// URL.
				String userid = ((MainActivity) context).getPrivateXml("userinfoxml", "userid", "0");
				String uuid = UUID.randomUUID().toString();
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", "兑换积分");
				intent.putExtra("url", ParameterUtil.webServiceUrl + "Time_getSubScoreLogin.htm?"
						+ "uid=" + userid +"&wv=YOUR_WV_TOKEN&time=" + uuid);
				context.startActivity(intent);
				break;
			case 7:
				intent = new Intent(context, RuMenZnActivity.class);
				context.startActivity(intent);
				break;
			case 8: // 赚取积分
				intent = new Intent(context, EarnScoreActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * Holds one tile's root view and looks up each child by id on first request, caching it for
	 * later binds.
	 */
	class ViewWapper {

		private View view;
		private LinearLayout grid_item_ll;
		private ImageView grid_item_iv;
		private TextView grid_item_tv;
		private TextView grid_item_tv_count;

		private LinearLayout getGridItemLL() {
			if (grid_item_ll == null) {
				grid_item_ll = (LinearLayout) view.findViewById(R.id.grid_item_ll);
			}
			return grid_item_ll;
		}

		private ImageView getGridItemIv() {
			if (grid_item_iv == null) {
				grid_item_iv = (ImageView) view.findViewById(R.id.grid_item_iv);
			}
			return grid_item_iv;
		}

		private TextView getGridItemTv() {
			if (grid_item_tv == null) {
				grid_item_tv = (TextView) view.findViewById(R.id.grid_item_tv);
			}
			return grid_item_tv;
		}
		
		private TextView getGridItemTvCount() {
			if (grid_item_tv_count == null) {
				grid_item_tv_count = (TextView) view.findViewById(R.id.grid_item_tv_count);
			}
			return grid_item_tv_count;
		}

		private ViewWapper(View view) {
			this.view = view;
		}

	}
	
	/**
	 * Shows the data dialog at the bottom of the screen at 0.92 alpha, closing on an outside
	 * touch; the requested width is the display width minus 30 pixels, which requires the context
	 * to be an Activity.
	 */
	private void dialogShowData() {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		LayoutInflater inflater = LayoutInflater.from(context);
		View more_pop_menu = inflater.inflate(R.layout.dialog_cls_data,
				null);

		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(more_pop_menu);

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		params.width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth() - 30;

		dialog.show();

		// The listener is not stored here; the three buttons keep it reachable through their click
		// listeners.
		new MyTimeClick(dialog, more_pop_menu);
	}
	
	/**
	 * Handles the dialog's close, download and upload buttons, and dismisses the dialog after any
	 * click.
	 */
	class MyTimeClick implements View.OnClickListener {

		private boolean buttonState;
		private Dialog dialog;

		private Button main_bt_down;
		private Button main_bt_upload;
		private Button main_bt_close;

		public MyTimeClick(final Dialog dialog, View more_pop_menu) {
			this.dialog = dialog;

			main_bt_down = (Button) more_pop_menu.findViewById(R.id.main_bt_down);
			main_bt_down.setOnClickListener(this);

			main_bt_upload = (Button) more_pop_menu.findViewById(R.id.main_bt_upload);
			main_bt_upload.setOnClickListener(this);

			main_bt_close = (Button) more_pop_menu.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// type stays "" for an unrecognised id, and in that case DownOrUpActivity still starts
			// with an empty type.
			String type = "";

			// Close sets buttonState, which skips the launch below; download sends type "0" and
			// upload "1", both with isFrom "1".
			switch (v.getId()) {
			case R.id.main_bt_close:
				buttonState = true;
				break;
			case R.id.main_bt_down:
				type = "0";
				break;
			case R.id.main_bt_upload:
				type = "1";
				break;
			default:
				break;
			}

			if (!buttonState) {
				Intent intent = new Intent(context, DownOrUpActivity.class);
				intent.putExtra("isFrom", "1");
				intent.putExtra("type", type);
				((Activity) context).startActivity(intent);
			}

			dialog.dismiss();
		}
	}

}
