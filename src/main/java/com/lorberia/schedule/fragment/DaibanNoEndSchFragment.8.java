package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.ComeNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class DaibanNoEndSchFragment extends Fragment {
	Context context;
	ComeNoEndSchAdapter adapter = null;
	SharedPrefUtil sharedPrefUtil = null;
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
	Map<Integer, Boolean> map = new HashMap<>();
	private LinearLayout ll;
	private LinearLayout tixing_ll;
	GridBeforeAdapter adapterti = null;
	int isAlarm = 0;
	private TextView year_tv, HHmmtime_tv;
	// 准时提醒 --下面
	private TextView year_tv1,time_tv1;

	class ViewAdapter extends PagerAdapter {

		private List<View> viewList;

		// 数据源
		public ViewAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity is the right
			// test here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	// adapter GridView
	public class GridBeforeAdapter extends BaseAdapter {

		private String[] beforeTime;
		private Context context;
		private int height;
		private int lastIndex;

		// 准时提醒
		String onTimeLabel = "准时提醒";

		TextView tixing;
		Map<String, String> mMap;

		public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex, TextView tixing, Map<String, String> mMap) {
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			this.lastIndex = lastIndex;
			this.tixing = tixing;
			this.mMap = mMap;
			// initMap runs every time a GridBeforeAdapter is built.
			DaibanNoEndSchFragment.this.initMap();
		}

		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			View view;
			ViewWapper viewWapper;
			// 初始化
			if (convertView == null) {
				view = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_before_item, null);
				viewWapper = new ViewWapper(view);
				view.setTag(viewWapper);
			} else {
				view = convertView;
				viewWapper = (ViewWapper) view.getTag();
			}

			// 修改GridView的单元格高度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			// The cell height comes from the constructor argument, not from the layout.
			LinearLayout testLayout = viewWapper.getBeforLL();
			testLayout.setLayoutParams(params);
			TextView text = viewWapper.getBeforTime();
			TextView text1 = viewWapper.getBeforState();
			// 设置text
			String pre = beforeTime[position];
			if (pre.equals(onTimeLabel)) {
				text.setText(pre);
				text.setTextSize(15f);
			} else {
				// Every label except onTimeLabel must be "number-unit", for example "15-分钟" gives
				// "15" and "分钟". Without a "-", index 1 throws ArrayIndexOutOfBoundsException.
				text.setText(pre.split("-")[0]);
				text1.setText(pre.split("-")[1]);
			}
			// 设置点击事件
			testLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					if (position == 0) {
						// Unboxing map.get() needs an entry for every index from 0 to
						// beforeTime.length - 1, or a NullPointerException follows. Index 0 is the
						// on-time cell and toggles on its own, apart from the advance cells.
						if (map.get(0)) {
							map.put(position, false);
						} else {
							map.put(position, true);
						}
					} else {
						if (position == lastIndex) {
							// 如果点击的是上一次选中的，那么就消除上一次的选中区域
							if (map.get(position)) {
								map.put(position, false);
							} else {
								map.put(position, true);
							}

						} else {
							// 如果点击的不是第一次，那么恢复lastIndex位置的背景颜色
							// 选中点击区域，赋颜色值
							initMap1();
							map.put(position, true);
						}
						// 重新实例化上一次选中的位置
						lastIndex = position;
					}
					adapterti.notifyDataSetChanged();// 立即刷新
					map.get(0).booleanValue();
					int num = 0;// 睿智的提前提醒
					// The first selected advance cell in order 1..8 sets the offset in minutes,
					// for example 1 day = 60 * 24 = 1440.
					if (map.get(1)) {// 5分钟
						num = 5;
					} else if (map.get(2)) {// 15分钟
						num = 15;
					} else if (map.get(3)) {// 30分钟
						num = 30;
					} else if (map.get(4)) {// 1小时
						num = 60;
					} else if (map.get(5)) {// 2小时
						num = 120;
					} else if (map.get(6)) {// 1天
						num = 60 * 24;
					} else if (map.get(7)) {// 2天
						num = 60 * 24 * 2;
					} else if (map.get(8)) {// 1周
						num = 60 * 24 * 7;
					}
					int count = 0;
					for (int i = 0; i < beforeTime.length; i++) {
						if (map.get(i)) {
							++count;
						}
					}

					// The last argument matches isAlarm: 1 is on time only with offset 0, 2 is
					// advance only, 3 is both. When count is 0 no row is updated, but the data is
					// still reloaded and the alarms are still rewritten.
					if (position == 0) {
						if (map.get(0)) {
							if (count == 1) {
								// 代办看板--右侧--提前提醒（准时）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
							} else if (count == 2) {
								// 代办看板--右侧--两种提醒都有（再传递number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 3);
							}
						} else {
							if (count == 1) {
								// 代办看板--右侧--提前提醒（传number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 2);
							}
						}
					} else {
						if (map.get(position)) {
							if (count == 1) {
								// 代办看板--右侧--提前提醒（传number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 2);
							} else if (count == 2) {
								// 代办看板--右侧--两种提醒都有（再传递number）
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), num, 3);
							}
						} else {
							if (count == 1) {
								// 代办看板--右侧--准时提醒
								App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
							}
						}
					}
					// Reload and refresh the list before rewriting alarms, so writeAlarm runs
					// after the database update.
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
				}
			});
			int count = 0;
			// Any unselected cell hides tixing_ll here. The count == 2 branch below shows it
			// again.
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i)) {
					count++;
				} else {
					tixing_ll.setVisibility(View.GONE);
				}
			}
			if (position == 0) {
				if (map.get(position)) {
					testLayout.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					text.setTextColor(getResources().getColor(R.color.white));
				} else {
					testLayout.setBackgroundColor(getResources().getColor(R.color.choosedate));
					text.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			} else if (map.get(position)) {
				testLayout.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
				text.setTextColor(getResources().getColor(R.color.white));
				text1.setTextColor(getResources().getColor(R.color.white));
			} else {
				testLayout.setBackgroundColor(getResources().getColor(R.color.choosedate));
				text.setTextColor(getResources().getColor(R.color.gongkai_txt));
				text1.setTextColor(getResources().getColor(R.color.gongkai_txt));
			}
			String schTime = null;
			// All-day schedules take their time from the "allTime" preference, or "08:58" if it is
			// not set.
			if ("全天".equals(mMap.get("schTime"))) {
				schTime = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
			} else {
				schTime = mMap.get("schTime");
			}
			if (count == 1) {
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				if (map.get(0)) {
					tixing.setText(onTimeLabel);
					isAlarm = 1;

					// 准时提醒--右侧
					String date = com.lorberia.schedule.utils.DateUtil.formatDate(com.lorberia.schedule.utils.DateUtil.parseDate(mMap.get("schDate")));
					year_tv.setText(date);
					HHmmtime_tv.setText(schTime);

				} else {
					if (map.get(position)) {
						isAlarm = 2;
						if ("5-分钟".equals(pre)) {
							tixing.setText("提前5分钟");
						} else if ("15-分钟".equals(pre)) {
							tixing.setText("提前15分钟");
						} else if ("30-分钟".equals(pre)) {
							tixing.setText("提前30分钟");
						} else if ("1-小时".equals(pre)) {
							tixing.setText("提前1小时");
						} else if ("2-小时".equals(pre)) {
							tixing.setText("提前2小时");
						} else if ("1-天".equals(pre)) {
							tixing.setText("提前1天");
						} else if ("2-天".equals(pre)) {
							tixing.setText("提前2天");
						} else if ("1-周".equals(pre)) {
							tixing.setText("提前1周");
						}

						// 提前提醒（准时提醒--右侧）
						String str = com.lorberia.schedule.utils.DateUtil
								.formatDateTime(com.lorberia.schedule.utils.DateUtil.parseDateTime(mMap.get("schDate") + " " + schTime));

						// These slices need formatDateTime to return at least 16 characters, with
						// the date in 0-9 and HH:mm in 11-15.
						year_tv.setText(str.substring(0, 10));
						HHmmtime_tv.setText(str.substring(11, 16));

					}

				}

			} else if (count == 2) {
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;

				// The on-time cell also passes this test, but its label matches no case, so num
				// stays 0 and the right-hand times are left unchanged.
				if (map.get(position)) {
					if ("5-分钟".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前5分钟");
					} else if ("15-分钟".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前15分钟");
					} else if ("30-分钟".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前30分钟");
					} else if ("1-小时".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前1小时");
					} else if ("2-小时".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前2小时");
					} else if ("1-天".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前1天");
					} else if ("2-天".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前2天");
					} else if ("1-周".equals(pre)) {
						tixing.setText(onTimeLabel + "\n" + "提前1周");
					}

					int num = 0;// 睿智的提前提醒
					if (!onTimeLabel.equals(pre)) {
						if ("5-分钟".equals(pre)) {// 5分钟
							num = 5;
						} else if ("15-分钟".equals(pre)) {// 15分钟
							num = 15;
						} else if ("30-分钟".equals(pre)) {// 30分钟
							num = 30;
						} else if ("1-小时".equals(pre)) {// 1小时
							num = 60;
						} else if ("2-小时".equals(pre)) {// 2小时
							num = 120;
						} else if ("1-天".equals(pre)) {// 1天
							num = 60 * 24;
						} else if ("2-天".equals(pre)) {// 2天
							num = 60 * 24 * 2;
						} else if ("1-周".equals(pre)) {// 1周
							num = 60 * 24 * 7;
						}
					}

					// 提前提醒（准时提醒--右侧）
					if (num != 0) {
						String str = com.lorberia.schedule.utils.DateUtil
								.formatDateTime(com.lorberia.schedule.utils.DateUtil.parseDateTime(mMap.get("schDate") + " " + schTime));
						// 提前提醒--右侧--上面
						Date d2 = com.lorberia.schedule.utils.DateUtil.parseDateTime(str);
						// Minutes are turned into milliseconds in int arithmetic. One week is
						// 10080 * 60 * 1000 = 604,800,000, which still fits in an int.
						String facts = com.lorberia.schedule.utils.DateUtil.formatDateTime(new Date(d2.getTime() - num * 60 * 1000));

						year_tv.setText(facts.substring(0, 10));
						HHmmtime_tv.setText(facts.substring(11, 16));
						// 准时提醒--右侧--下面
						year_tv1.setText(str.substring(0, 10));
						time_tv1.setText(str.substring(11, 16));
					}

				}
			} else {
				// 没有选中项时默认选中准时提醒
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing.setText(onTimeLabel);

			}
			return view;
		}

		/**
		 * Each child view is looked up on first use and cached, so recycled cells skip
		 * findViewById.
		 */
		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_tv;
			private TextView before_state;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				if (before_ll == null) {
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
				}
				return before_ll;
			}

			private TextView getBeforTime() {
				if (before_tv == null) {
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				}
				return before_tv;
			}

			private TextView getBeforState() {
				if (before_state == null) {
					before_state = (TextView) view.findViewById(R.id.before_state);
				}
				return before_state;
			}
		}
	}

	class MyGeneralDetailOnClick implements View.OnClickListener {
		private LinearLayout after;
		private LinearLayout setting;
		private LinearLayout detail;

		private int closeType = 0;

		/**
		 * Sets closeType to 1 and hides all three panels.
		 */
		private void hint() {
			closeType = 1;
			after.setVisibility(View.GONE);
			setting.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
		}
	}
}
