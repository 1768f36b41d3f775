package com.lorberia.schedule.CommonViewController;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.SchDateComparator;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements
		OnClickListener {
	@ViewResId(id=R.id.common_listview)private ListView common_listview;
	@ViewResId(id=R.id.all_cb)private CheckBox all_cb;
	@ViewResId(id=R.id.noend_cb)private CheckBox noend_cb;
	TextView all_t;
	int width;
	int search_type = 0;
	int search_desc = 0;
	int all_today = 0;

	App app = App.getDBcApplication();
	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> otherlist = new ArrayList<Map<String, String>>();

	List<Map<String, String>> yestodaylist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> tomorrowlist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> inweeklist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> outweeklist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> allList = new ArrayList<Map<String, String>>();

	View headView;
	boolean headflag;

	/**
	 * Appends to mList without clearing it, so the caller must clear mList first or earlier
	 * results stay in the list. Unlike the other loaders, this one branches on its argument rather
	 * than on all_today.
	 */
	private void loadDataComeFriend(int today) {
		try {
			if (today == 0) {
				// When all_t is visible, the result goes to allList, which is never added to
				// mList. otherlist then keeps whatever it held before.
				if (all_t.getVisibility() == View.VISIBLE) {
					allList = app.queryAllSchData(
							37, 0, 0);
				} else {
					otherlist = app.queryAllSchData(
							38, 0, 0);
				}
				yestodaylist = app.queryAllSchData(
						39, 0, 0);
				todaylist = app.queryAllSchData(
						40, 0, 0);
				tomorrowlist = app.queryAllSchData(
						41, 0, 0);
				inweeklist = app.queryAllSchData(
						42, 0, 0);
				outweeklist = app.queryAllSchData(
						43, 0, 0);

			} else {
				otherlist = app.queryAllSchData(
						44, 0, 0);
				yestodaylist = app.queryAllSchData(
						45, 0, 0);
				todaylist = app.queryAllSchData(
						46, 0, 0);
				tomorrowlist = app.queryAllSchData(
						47, 0, 0);
				inweeklist = app.queryAllSchData(
						48, 0, 0);
				outweeklist = app.queryAllSchData(
						49, 0, 0);
			}
			// Only otherlist is sorted. The other buckets keep their query order, and the appends
			// below fix the display order: other, yesterday, today, tomorrow, within the week,
			// beyond the week.
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			// All appends come after all queries, so if any query throws, this call adds nothing
			// to mList.
			mList.addAll(outweeklist);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same structure as loadDataComeFriend, using query codes 24 to 30 when all_today is 0 and 31
	 * to 36 otherwise.
	 */
	private void loadDataImpront() {
		try {
			if (all_today == 0) {
				if (all_t.getVisibility() == View.VISIBLE) {
					allList = app.queryAllSchData(
							24, 0, 0);
				} else {
					otherlist = app.queryAllSchData(
							25, 0, 0);
				}
				yestodaylist = app.queryAllSchData(
						26, 0, 0);
				todaylist = app.queryAllSchData(
						27, 0, 0);
				tomorrowlist = app.queryAllSchData(
						28, 0, 0);
				inweeklist = app.queryAllSchData(
						29, 0, 0);
				outweeklist = app.queryAllSchData(
						30, 0, 0);

			} else {
				otherlist = app.queryAllSchData(
						31, 0, 0);
				yestodaylist = app.queryAllSchData(
						32, 0, 0);
				todaylist = app.queryAllSchData(
						33, 0, 0);
				tomorrowlist = app.queryAllSchData(
						34, 0, 0);
				inweeklist = app.queryAllSchData(
						35, 0, 0);
				outweeklist = app.queryAllSchData(
						36, 0, 0);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears mList only when all_today is 0. With all_today 1, results are appended to whatever
	 * mList already holds.
	 */
	private void loadDataDaiban() {
		try {
			if (all_today == 0) {
				mList.clear();
				if (all_t.getVisibility() == View.VISIBLE) {
					mList.addAll(app.queryAllSchData(-6,
							0, 0));
				} else {
					mList.addAll(app.queryAllSchData(
							0, 0, 0));
				}

			} else {
				mList.addAll(app.queryAllSchData(
						0, 0, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same structure as loadDataImpront, using query codes 65 to 71 when all_today is 0 and 72 to
	 * 77 otherwise.
	 */
	private void loadDataDaoqiri() {
		try {
			if (all_today == 0) {
				if (all_t.getVisibility() == View.VISIBLE) {
					allList = app.queryAllSchData(
							65, 0, 0);
				} else {
					otherlist = app.queryAllSchData(
							66, 0, 0);
				}
				yestodaylist = app.queryAllSchData(
						67, 0, 0);
				todaylist = app.queryAllSchData(
						68, 0, 0);
				tomorrowlist = app.queryAllSchData(
						69, 0, 0);
				inweeklist = app.queryAllSchData(
						70, 0, 0);
				outweeklist = app.queryAllSchData(
						71, 0, 0);

			} else {
				otherlist = app.queryAllSchData(
						72, 0, 0);
				yestodaylist = app.queryAllSchData(
						73, 0, 0);
				todaylist = app.queryAllSchData(
						74, 0, 0);
				tomorrowlist = app.queryAllSchData(
						75, 0, 0);
				inweeklist = app.queryAllSchData(
						76, 0, 0);
				outweeklist = app.queryAllSchData(
						77, 0, 0);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to mList without clearing it. The size check below only falls back to search_type if
	 * mList was empty on entry.
	 */
	private void loadDataTag() {
		try {
			if (all_today == 0) {
				otherlist = app.queryAllSchData(
						50, 0, search_desc);
				yestodaylist = app.queryAllSchData(
						51, 0, search_desc);
				todaylist = app.queryAllSchData(52, 0, search_desc);
				tomorrowlist = app.queryAllSchData(
						53, 0, search_desc);
				inweeklist = app.queryAllSchData(
						54, 0, search_desc);
				outweeklist = app.queryAllSchData(
						55, 0, search_desc);
			} else {
				otherlist = app.queryAllSchData(
						56, 0, search_desc);
				yestodaylist = app.queryAllSchData(
						57, 0, search_desc);
				todaylist = app.queryAllSchData(58, 0, search_desc);
				tomorrowlist = app.queryAllSchData(
						59, 0, search_desc);
				inweeklist = app.queryAllSchData(
						60, 0, search_desc);
				outweeklist = app.queryAllSchData(
						61, 0, search_desc);
			}
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);
			mList.addAll(yestodaylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(inweeklist);
			mList.addAll(outweeklist);

			// nothing found by description: retry the same queries by type
			if (mList.size() == 0) {
				if (all_today == 0) {
					otherlist = app.queryAllSchData(
							50, 0, search_type);
					yestodaylist = app.queryAllSchData(
							51, 0,
							search_type);
					todaylist = app.queryAllSchData(52,
							0, search_type);
					tomorrowlist = app.queryAllSchData(
							53, 0,
							search_type);
					inweeklist = app.queryAllSchData(
							54, 0, search_type);
					outweeklist = app.queryAllSchData(
							55, 0,
							search_type);
				} else {
					otherlist = app.queryAllSchData(
							56, 0, search_type);
					yestodaylist = app.queryAllSchData(
							57, 0, search_type);
					todaylist = app.queryAllSchData(
							58, 0, search_type);
					tomorrowlist = app.queryAllSchData(
							59, 0, search_type);
					inweeklist = app.queryAllSchData(
							60, 0, search_type);
					outweeklist = app.queryAllSchData(
							61, 0, search_type);
				}
				Collections.sort(otherlist, new SchDateComparator());
				mList.addAll(otherlist);
				mList.addAll(yestodaylist);
				mList.addAll(todaylist);
				mList.addAll(tomorrowlist);
				mList.addAll(inweeklist);
				mList.addAll(outweeklist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	CommonSearchTagAdapter commonSearchTagAdapter;
    @Override
	protected void setAdapter() {
		commonSearchTagAdapter = new CommonSearchTagAdapter(CommonSearchTagActivity.this, mList, R.layout.adapter_timeall_item_new, handler,width);
		common_listview.setAdapter(commonSearchTagAdapter);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// all_cb and noend_cb act as a pair: exactly one is checked after a click. all_today is
		// set before reloading so the loaders see the new mode.
		case R.id.all_cb:
			all_cb.setChecked(true);
			noend_cb.setChecked(false);
			all_today = 0;
			if (headflag) {
				headView.setPadding(0, Utils.dipTopx(this, 20), 0, 0);
				headView.setVisibility(View.VISIBLE);
			}
			loaddata(search_type);
			break;
		case R.id.noend_cb:
			all_cb.setChecked(false);
			noend_cb.setChecked(true);
			all_today = 1;
			if (headflag) {
				// The negative top padding and GONE state hide the header in mode 1. Both are
				// reversed in the all_cb branch.
				headView.setPadding(0, Utils.dipTopx(this, -20), 0, 0);
				headView.setVisibility(View.GONE);
			}
			loaddata(search_type);
			break;
		case R.id.searchblack:
      finish();
			break;
		}

	}

	private void deleteItem(final Map<String, String> mMap) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog must be shown before setContentView. Otherwise the AlertDialog installs its
		// own layout and the custom content is lost.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog slightly translucent.
		lp.alpha = 0.92f;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		TextView delete_canel = (TextView) window
				.findViewById(R.id.delete_canel);
		delete_canel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling redraws the list without changing its data.
				commonSearchTagAdapter.notifyDataSetChanged();
				alertDialog.dismiss();
			}
		});
		TextView delete_title =(TextView) window.findViewById(R.id.delete_title);
		delete_title.setText("确定要结束此日程吗?");
		delete_ok.setOnClickListener(new OnClickListener() {
              @Override
			public void onClick(View v) {
				// The dialog closes only after endCalender returns.
				endCalender(mMap);
				alertDialog.dismiss();
			}
		});
	}

	
}
