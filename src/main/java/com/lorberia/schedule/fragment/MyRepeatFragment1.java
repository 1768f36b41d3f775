/*
 * Shows repeating entries in a swipeable list split into five fixed data-type groups, with dialogs
 * to create, edit, pause, star and delete them. Setup is lazy: the first time the fragment stops
 * being hidden, init binds the list and adapter to mRepeatList, then loadData queries
 * DBContextApplication, groups and pads the rows with initData and createData, and appends them to
 * that list. The adapter reports row actions as messages to handler, which opens the delete or
 * action dialog or the editor. The refresh and delete paths clear mRepeatList before calling
 * loadData, because loadData only appends.
 */
package com.lorberia.schedule.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.ImportHolidayActivity;
import com.lorberia.schedule.NewRepeatBuildActivity;
import com.lorberia.schedule.R;
import com.lorberia.schedule.TemplateRepeatActivity;
import com.lorberia.schedule.adapter.MyRepeatAdapter;
import com.lorberia.schedule.swipexlistview.SwipeXListView;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.widget.WidgetService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活和重复
  */
public class MyRepeatFragment1 extends BaseFragment implements OnClickListener {
	
	private MyRepeatAdapter adapter;
	private SwipeXListView myrepeat_listview;
	/**
	 * Scratch buffer that initData reuses and replaces for each group it builds.
	 */
	private List<Map<String, String>> mList;
	/**
	 * Fixed group order: types 1 to 4, then 10 last; rows of any other type are left out by
	 * initData.
	 */
	private String[] dataType = { "1", "2", "3", "4", "10" };
	private List<Map<String, String>> mRepeatList = null;
	private LinearLayout repeat_add_linear;
	/**
	 * Filter argument passed to getLocalRepeatANoticeData on every load.
	 */
	private String chooseType = "0";
	/**
	 * Set on first showing so that init runs only once.
	 */
	private boolean isShow;
	private boolean isHomeRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_myrepeat1, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On first showing, init must run before loadData, since loadData uses the adapter that
		// init creates.
		if (!hidden && !isShow) {
			isShow = true;
			init();
			loadData();
		} else if (isHomeRefresh && !hidden) {
			// Later showings reload only when isHomeRefresh is set, and the flag is cleared so
			// that one request gives one reload.
			isHomeRefresh = false;
			loadData();
		}
	}

	/**
	 * Finds the views, creates the adapter over mRepeatList with handler as its callback, passes
	 * setSource(1) and the right-view width as given, and turns off pull-to-load and
	 * pull-to-refresh.
	 */
	private void init() {
		View view = getView();
		mRepeatList = new ArrayList<Map<String, String>>();
		repeat_add_linear = (LinearLayout) view.findViewById(R.id.repeat_add_linear);
		repeat_add_linear.setOnClickListener(this);
		myrepeat_listview = (SwipeXListView) view.findViewById(R.id.myrepeat_listview);
		myrepeat_listview.setSource(1);
		adapter = new MyRepeatAdapter(getActivity(), mRepeatList, handler, myrepeat_listview.getRightViewWidth());
		myrepeat_listview.setPullLoadEnable(false);
		myrepeat_listview.setPullRefreshEnable(false);
		myrepeat_listview.setAdapter(adapter);
	}

	/**
	 * Queries rows for chooseType, groups them into five padded groups with initData, flattens the
	 * groups in order into mRepeatList and notifies the adapter. A null query result still
	 * notifies; an exception in the block ends it silently.
	 */
	private void loadData() {
		try {
			List<Map<String, String>> mList = DBContextApplication.getDBcApplication().getLocalRepeatANoticeData(chooseType);
			if (mList != null) {
				List<List<Map<String, String>>> mCrentList = initData(mList);
				if (mRepeatList == null) {
					mRepeatList = new ArrayList<Map<String, String>>();
				}
				for (List<Map<String, String>> list : mCrentList) {
					mRepeatList.addAll(list);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void homeRefreshData(boolean isRefresh) {

	}

	/** 列表项的删除、点击和编辑 **/
	private Handler handler = new Handler() {
		// msg.obj carries the row map; msg.what 0 asks to delete, 1 opens the action dialog unless
		// the row is a placeholder marked with key_useless, and 2 opens the editor directly.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			Map<String, String> mMap = (Map<String, String>) msg.obj;
			switch (msg.what) {
			case 0:
				alertDeleteDialog(mMap);
				break;
			case 1:
				if(!mMap.containsKey("key_useless"))
				dialogRepeatShowClick(mMap);
				break;
			case 2:
				Intent intent1 = new Intent(getActivity(), NewRepeatBuildActivity.class);
				intent1.putExtra("mapValue",(Serializable) mMap);
				String dataType = mMap.get("key_tpDataType");
				String typeKind = "";
				// Maps the stored data type to the tpKind values that the create dialog also uses:
				// 1 to 6 (everyday), 2 to 5, 3 to 4, 4 to 3; type 10 or anything else sends an
				// empty tpKind.
				if("1".equals(dataType)){
					typeKind = "6";
				}else if("2".equals(dataType)){
					typeKind = "5";
				}else if("3".equals(dataType)){
					typeKind = "4";
				}else if("4".equals(dataType)){
					typeKind = "3";
				}
				intent1.putExtra("tpKind",typeKind);
				getActivity().startActivity(intent1);
				break;
			default:
				break;
			}
		}
	};

	private void alertDeleteDialog(final Map<String, String> mMap) {
		// Confirmation dialog at 0.92 alpha; confirm deletes by key_id, cancel only closes it.
		final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
		builder.show();
		Window window = builder.getWindow();
		LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setAttributes(params);
		window.setContentView(R.layout.alertdeletedialog);
		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		delete_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
				boolean mb = DBContextApplication.getDBcApplication().deleteLocalRepeatANoticeData(mMap.get("key_id"));
				// On success, alarms are rewritten and the widget service is started, then the
				// list is cleared, any swiped-open row is closed and the data is reloaded.
				if (mb) {
					// 更新闹钟信息
					WriteAlarmClock.writeAlarm(getActivity());
					Intent intent = new Intent(getActivity(), WidgetService.class);
					getActivity().startService(intent);
					mRepeatList.clear();
					myrepeat_listview.hiddenRight();
					loadData();
				} else {
					Toast.makeText(getActivity(), "删除失败...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView delete_canel = (TextView) window.findViewById(R.id.delete_canel);
		delete_canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		TextView delete_tv = (TextView) window.findViewById(R.id.delete_tv);
		delete_tv.setText("确定要删除此记事吗?");
	}

	/*********************** 显示指定的五个date类型 ****************************/

	private List<List<Map<String, String>>> initData(List<Map<String, String>> result) {
		// Builds one group per dataType entry, in that order. A group is closed only when the
		// inner loop reaches the last row, so each type takes a full pass over result and keeps
		// the rows' order.
		List<List<Map<String, String>>> mListData = new ArrayList<List<Map<String, String>>>();
		mList = new ArrayList<Map<String, String>>();
		// Example: rows [A type 1, B type 3]. Type 1: A matches at j=0; j=1 is the last row and
		// does not match, so [A] gets one placeholder. Type 2 has no match and gets two
		// placeholders. Type 3: B matches at the last row and is padded to two. Types 4 and 10 get
		// two placeholders each, giving five groups and ten rows.
		for (int i = 0; i < dataType.length; i++) {
			String type = dataType[i];
			if (result.size() > 0) {
				// 需要的数据：1至4按照顺序排，10放最后集合的最后一个
				// 每种类型不足两条时用占位数据补足两条
				for (int j = 0; j < result.size(); j++) {
					if (type.equals(result.get(j).get("key_tpDataType"))) {
						Map<String, String> mMap = result.get(j);
						mList.add(mMap);
						// The group is added before it is padded; the padding still appears
						// because the same list object is added.
						if (j == result.size() - 1) {
							mListData.add(mList);
							if (mList.size() == 1) {
								createData(mList, 1, type);
							}
							mList = new ArrayList<Map<String, String>>();
						}
					} else {
						// At the last row with no match, the group is padded to two; a group with
						// two or more matches gets no padding.
						if (j == result.size() - 1) {
							if (mList.size() == 0) {
								createData(mList, 2, type);
							} else if (mList.size() == 1) {
								createData(mList, 1, type);
							}
							mListData.add(mList);
							// The group for the last type is not replaced, so the mList field
							// keeps it after the loop.
							if (i != dataType.length - 1) {
								mList = new ArrayList<Map<String, String>>();
							}
						}
					}
				}
			} else {
				// 什么都没有，加两个进去
				createData(mList, 2, type);
				mListData.add(mList);
				mList = new ArrayList<Map<String, String>>();
			}
		}
		return mListData;
	}

	// 用前判断list是否为空，长度是多少
	private void createData(List<Map<String, String>> mList, int length, String type) {
		// Callers pass 1 or 2. Each placeholder holds only key_useless and the group's type, and
		// handler ignores taps on such rows.
		for (int i = 0; i < length; i++) {
			Map<String, String> mMap = new HashMap<String, String>();
			// 添加占位的装饰数据
			mMap.put("key_useless", "0");
			mMap.put("key_tpDataType", type);
			mList.add(mMap);
		}
	}

	/**
	 * Clears, reloads, then calls the base fragment's listener with 0; loadRefreshDataInother does
	 * the same reload without that call.
	 */
	public void loadRefreshData() {
		if (mRepeatList != null)
			mRepeatList.clear();
		loadData();
		refresDataFragmentListener.RefreshDataFragment(0);
	}

	/** 刷新数据，不通知其他页面 **/
	@Override
	public void loadRefreshDataInother() {
		if (mRepeatList != null)
			mRepeatList.clear();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repeat_add_linear:
			dialogRepeatClick();
			break;
		}
	}

	private void dialogRepeatClick() {
		Context context = getActivity();
		// Translucent dialog at bottom centre, 0.92 alpha, closed by touching outside; its width
		// is the screen width minus 30 pixels.
		Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(context).inflate(R.layout.dialog_cls_repeat_click, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = LayoutParams.WRAP_CONTENT;
		// 对话框宽度
		params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// 对dialog里面的控件进行判断
		new MyRepeatClick(dialog, more_pop_menu);
	}

	/**
	 * The four period buttons open the editor with tpKind 6, 5, 4 or 3. Two more buttons open the
	 * holiday import and template screens. The close button leaves intent null.
	 */
	class MyRepeatClick implements OnClickListener {
		private Button main_bt_close;
		private Button main_bt_everyday, main_bt_everyweek, main_bt_everymonth,main_bt_everyyear, main_bt_importholiday, main_bt_template;
		private Dialog dialog;
		private Context context;

		public MyRepeatClick(Dialog dialog, View contentView) {
			this.dialog = dialog;
			this.context = getActivity();
			main_bt_everyday = (Button) contentView.findViewById(R.id.main_bt_everyday);
			main_bt_everyday.setOnClickListener(this);
			main_bt_everyweek = (Button) contentView.findViewById(R.id.main_bt_everyweek);
			main_bt_everyweek.setOnClickListener(this);
			main_bt_everymonth = (Button) contentView.findViewById(R.id.main_bt_everymonth);
			main_bt_everymonth.setOnClickListener(this);
			main_bt_everyyear = (Button) contentView.findViewById(R.id.main_bt_everyyear);
			main_bt_everyyear.setOnClickListener(this);
			main_bt_importholiday = (Button) contentView.findViewById(R.id.main_bt_importholiday);
			main_bt_importholiday.setOnClickListener(this);
			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
			main_bt_template = (Button) contentView.findViewById(R.id.main_bt_template);
			main_bt_template.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.main_bt_everyday: // 每天
				intent = new Intent(context, NewRepeatBuildActivity.class);
				intent.putExtra("tpKind", "6");
				break;
			case R.id.main_bt_everyweek: // 每周
				intent = new Intent(context, NewRepeatBuildActivity.class);
				intent.putExtra("tpKind", "5");
				break;
			case R.id.main_bt_everymonth: // 每月
				intent = new Intent(context, NewRepeatBuildActivity.class);
				intent.putExtra("tpKind", "4");
				break;
			case R.id.main_bt_everyyear: // 每年
				intent = new Intent(context, NewRepeatBuildActivity.class);
				intent.putExtra("tpKind", "3");
				break;
			case R.id.main_bt_importholiday: // 导入节假日
				intent = new Intent(context, ImportHolidayActivity.class);
				break;
			case R.id.main_bt_template: // 模板
				intent = new Intent(context, TemplateRepeatActivity.class);
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}
			// Every button, close included, dismisses the dialog.
			dialog.dismiss();
		}
	}

	/**
	 * Action dialog for one real row; toggles are written into mMap and into the database, and the
	 * adapter is notified instead of reloading.
	 */
	class MyRepeatShowClick implements OnClickListener {

		private Button main_bt_pause, main_bt_important, main_bt_editor,main_bt_close;
		private Dialog dialog;
		private Map<String, String> mMap;

		public MyRepeatShowClick(Dialog dialog, Map<String, String> mMap, View contentView) {
			this.dialog = dialog;
			this.mMap = mMap;
			// 编辑
			main_bt_editor = (Button) contentView.findViewById(R.id.main_bt_editor);
			main_bt_editor.setOnClickListener(MyRepeatShowClick.this);
			// 开启暂停
			main_bt_pause = (Button) contentView.findViewById(R.id.main_bt_pause);
			main_bt_pause.setOnClickListener(this);
			// 重要
			main_bt_important = (Button) contentView.findViewById(R.id.main_bt_important);
			main_bt_important.setOnClickListener(this);
			// 取消
			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
			// Labels follow the row state: starred "1" offers to remove the mark, open state "0"
			// offers to switch on.
			String star = mMap.get("key_tpIsStarred");
			if ("1".equals(star)) {
				main_bt_important.setText("取消重要标记");
			}
			String tpOpenState = mMap.get("key_tpOpenState");
			if ("0".equals(tpOpenState)) {
				main_bt_pause.setText("开启");
			}
		}

		@Override
		public void onClick(View v) {
			Map<String, String> mapValue;
			switch (v.getId()) {
			case R.id.main_bt_editor: // 编辑
				Intent intent1 = new Intent(getActivity(), NewRepeatBuildActivity.class);
				intent1.putExtra("mapValue",(Serializable) mMap);
				String dataType = mMap.get("key_tpDataType");
				String typeKind = "";
				if("1".equals(dataType)){
					typeKind = "6";
				}else if("2".equals(dataType)){
					typeKind = "5";
				}else if("3".equals(dataType)){
					typeKind = "4";
				}else if("4".equals(dataType)){
					typeKind = "3";
				}
				intent1.putExtra("tpKind",typeKind);
				getActivity().startActivity(intent1);
				break;
			case R.id.main_bt_pause:
				mapValue = new HashMap<String, String>();
				// mapValue carries only the changed column for the update by key_id, while mMap is
				// flipped to match, e.g. "1" becomes "0". mMap must contain key_tpOpenState, or
				// equals throws.
				if (mMap.get("key_tpOpenState").equals("1")) {
					mapValue.put("key_tpOpenState", "0");
					mMap.put("key_tpOpenState", "0");
				} else {
					mapValue.put("key_tpOpenState", "1");
					mMap.put("key_tpOpenState", "1");
				}
				DBContextApplication dbContext = DBContextApplication.getDBcApplication();
				boolean mb = dbContext.updateLocalRepeatANoticeData(mMap.get("key_id"), mapValue);
				if (mb) {
					// After a successful update, pausing deletes this id's generated notices and
					// resuming regenerates notices from repeat data; then alarms are rewritten and
					// the listener is told.
					if (mapValue.get("key_tpOpenState").equals("0")) {
						dbContext.deleteRepeatLocalNotice(mMap.get("key_id"));
					} else if (mapValue.get("key_tpOpenState").equals("1")) {
						dbContext.addRepeatToNoticeData();
					}
					// 更新闹钟信息
					WriteAlarmClock.writeAlarm(getActivity());
					refresDataFragmentListener.RefreshDataFragment(0);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.main_bt_important:
				mapValue = new HashMap<String, String>();
				// Same toggle for key_tpIsStarred, which must also be present in mMap.
				if (mMap.get("key_tpIsStarred").equals("1")) {
					mapValue.put("key_tpIsStarred", "0");
					mMap.put("key_tpIsStarred", "0");
				} else {
					mapValue.put("key_tpIsStarred", "1");
					mMap.put("key_tpIsStarred", "1");
				}
				DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
				boolean bs = dbContextApplication.updateLocalRepeatANoticeData(mMap.get("key_id"), mapValue);
				if (bs) {
					refresDataFragmentListener.RefreshDataFragment(0);
					// After the star update, notice rows whose tpId equals this key_id get
					// locateUpdateState 3. The listener is called once after each successful
					// update, and a toast shows if the second update fails.
					Map<String, String> mapExtended = new HashMap<String, String>();
					mapExtended.put("tpId", mMap.get("key_id"));
					mapExtended.put("locateUpdateState", "3");
					DBContextApplication dbContextExtended = DBContextApplication.getDBcApplication();
					boolean mbr = dbContextExtended.updateLocalNoticeData(mapExtended,
									" where tpId=" + mapExtended.get("tpId"));
					if (mbr) {
						refresDataFragmentListener.RefreshDataFragment(0);
					} else {
						Toast.makeText(getActivity(), "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
			// The dialog closes after any button, including a failed update.
			dialog.dismiss();
		}
	}

	/**
	 * Same window setup as dialogRepeatClick, but with the row-action layout and the selected
	 * row's map.
	 */
	private void dialogRepeatShowClick(Map<String, String> mMap) {
		Context context = getActivity();
		Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(context).inflate(R.layout.dialog_cls_repeat_click_click, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = LayoutParams.WRAP_CONTENT;
		// 对话框宽度
		params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// 对dialog里面的控件进行判断
		new MyRepeatShowClick(dialog, mMap, more_pop_menu);
	}
}
