package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
		EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

	@Override
	protected void setAdapter() {

	}

	int id = 0;
	SharedPrefUtil sharedPrefUtil = null;
	String schTime = "11:11";
	// 1.表示准时提示
	// 3.表示准时提示 + 提前提示
	// 2.表示提前提示
	Map<String, String> mMap;
	Context context;
	private LinearLayout ll;
	private TextView tixingcishu_tv;
	int schBeforeTime = 0;
	int copyisAlarm = 1;
	String name = "";
	int puid = 0;
	String beforeType = "";
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			0, 0);
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	GridBeforeAdapter adapterti = null;
	int isAlarm = 1;

	private void pushIphoneOrAndroid(final String mess) {
		// Method 1 is Volley's POST. Both listeners are empty, so the push result and any network
		// error are ignored.
		final StringRequest request = new StringRequest(1,
				"http://203.0.113.10/timetable/userDetail_addPushIphoneOrAndroid.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The name and the "@"+name+mess text go through JSONObject.quote so quotes and
				// newlines stay valid JSON. puid is written raw as a JSON number.
				map.put("data", "{\"timetable\":[{\"uid\":" + puid + ",\"name"
						+ "\":" + JSONObject.quote(name) + ",\"mess" + "\":"
						+ JSONObject.quote("@" + name + mess)
						+ ",\"pushType\":9}]}");
				return map;
			}
		};
		// The tag groups this request in the shared queue so it can be cancelled by tag.
		request.setTag("本地添加推送信息");
		// Five-second timeout with a backoff multiplier of 1.0, so every retry waits the same 5 s
		// instead of growing.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		App.getHttpQueues().add(request);
	}

	class ViewAdapter extends PagerAdapter {
		private List<View> viewList;

		public ViewAdapter(List<View> v) {
			super();
			this.viewList = v;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match rule.
			return view == object;
		}
	}

	public class GridBeforeAdapter extends BaseAdapter {
		private Context context;
		private String[] beforeTime;
		private int height;
		private int lastIndex;
		String str = "一次提醒";
		TextView tixing;
		TextView tixingcishu_tv;
		Map<String, String> mMap;

		public GridBeforeAdapter(Context context, String[] beforeTime, int height,
								 int lastIndex, TextView tixing,
								 TextView tixingcishu_tv, Map<String, String> mMap) {
			super();
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			this.lastIndex = lastIndex;
			this.tixing = tixing;
			this.tixingcishu_tv = tixingcishu_tv;
			this.mMap = mMap;
			NewFriendSendRepeatNoteEditActivity.this.initMap();
		}

		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewWapper viewWapper = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_grid_before_item, null);
				viewWapper = new ViewWapper(convertView);
				convertView.setTag(viewWapper);
			} else {
				viewWapper = (ViewWapper) convertView.getTag();
			}
			android.widget.LinearLayout.LayoutParams llParams = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT, height);
			LinearLayout before_ll = viewWapper.getBeforLL();
			before_ll.setLayoutParams(llParams);

			TextView before_tv = viewWapper.getBeforTime();
			TextView before_state = viewWapper.getBeforState();
			String tempStr = beforeTime[position];
			// str starts as "一次提醒" and becomes "准时提醒" on the first getView. The entry equal to str
			// is shown whole; every other entry must contain "-", or index 1 of the split throws.
			if (str.equals("一次提醒")) {
				str = "准时提醒";
			}
			if (tempStr.equals(str)) {
				before_tv.setText(tempStr);
				before_tv.setTextSize(15);
			} else {
				before_tv.setText(tempStr.split("-")[0]);
				before_state.setText(tempStr.split("-")[1]);
			}
			// Map keys are cell indexes. 0 is the on-time cell, and 1..8 are 5, 15, 30, 60, 120,
			// 1440, 2880 and 10080 minutes early. Any other stored value marks cell 0. Every
			// redraw re-selects the cell for the current schBeforeTime. Every index below
			// beforeTime.length needs an entry, or map.get unboxing throws.
			if (schBeforeTime == 5) {
				map.put(1, true);
			} else if (schBeforeTime == 15) {
				map.put(2, true);
			} else if (schBeforeTime == 30) {
				map.put(3, true);
			} else if (schBeforeTime == 60) {
				map.put(4, true);
			} else if (schBeforeTime == 120) {
				map.put(5, true);
			} else if (schBeforeTime == 1440) {
				map.put(6, true);
			} else if (schBeforeTime == 2880) {
				map.put(7, true);
			} else if (schBeforeTime == 10080) {
				map.put(8, true);
			} else {
				map.put(0, true);
			}
			before_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The on-time cell toggles on its own. An early cell toggles only if it was
					// the last one tapped. Tapping a different early cell calls initMap1 and then
					// selects it. lastIndex tracks early cells only.
					if (position == 0) {
						if (map.get(0)) {
							map.put(position, false);
						} else {
							map.put(position, true);
						}

					} else {
						if (position == lastIndex) {
							if (map.get(position)) {
								map.put(position, false);
							} else {
								map.put(position, true);
							}

						} else {
							initMap1();
							map.put(position, true);
						}
						lastIndex = position;
					}
					adapterti.notifyDataSetChanged();
					map.get(0).booleanValue();
					int isAlarmtime = 0;
					int k = 0;
					// Takes the lowest-indexed selected early cell, or 0 minutes if none is
					// selected.
					if (map.get(1)) {
						isAlarmtime = 5;
					} else if (map.get(2)) {
						isAlarmtime = 15;
					} else if (map.get(3)) {
						isAlarmtime = 30;
					} else if (map.get(4)) {
						isAlarmtime = 60;
					} else if (map.get(5)) {
						isAlarmtime = 120;
					} else if (map.get(6)) {
						isAlarmtime = 1440;
					} else if (map.get(7)) {
						isAlarmtime = 2880;
					} else if (map.get(8)) {
						isAlarmtime = 10080;
					}

					for (int i = 0; i < beforeTime.length; i++) {
						if (map.get(i)) {
							k++;
						}
					}
					// The label changes only for one or two selected cells.
					if (k == 1) {
						tixingcishu_tv.setText("一次提醒");
					} else if (k == 2) {
						tixingcishu_tv.setText("两次提醒");
					}

					// isAlarm is 1 for on time only, 2 for early only, 3 for both. For example,
					// with on time and 30 minutes selected, k=2, isAlarm=3 and schBeforeTime=30.
					if (position == 0) {
						// 准时提醒
						if (map.get(0)) {
							if (k == 1) {
								isAlarm = 1;
								schBeforeTime = 0;
							} else if (k == 2) {
								isAlarm = 3;
								schBeforeTime = isAlarmtime;
							}
						} else {
							if (k == 1) {
								isAlarm = 2;
								schBeforeTime = isAlarmtime;
							}
						}
					} else {
						// 没有包含准时提醒
						if (map.get(position)) {
							if (k == 1) {
								isAlarm = 2;
								schBeforeTime = isAlarmtime;
							} else if (k == 2) {
								isAlarm = 3;
								schBeforeTime = isAlarmtime;
							}
						} else {
							if (k == 1) {
								isAlarm = 1;
								schBeforeTime = 0;
							}
						}
					}
					// A value of 0 is normalised to 1. Its label is "准时提醒".
					if (isAlarm == 0 || isAlarm == 1) {
						beforeType = "准时提醒";
						isAlarm = 1;
					} else if (isAlarm == 2) {
						isAlarm = 2;
						if (schBeforeTime == 5) {
							beforeType = "提前5分钟";
						} else if (schBeforeTime == 15) {
							beforeType = "提前15分钟";
						} else if (schBeforeTime == 30) {
							beforeType = "提前30分钟";
						} else if (schBeforeTime == 60) {
							beforeType = "提前1小时";
						} else if (schBeforeTime == 120) {
							beforeType = "提前2小时";
						} else if (schBeforeTime == 1440) {
							beforeType = "提前1天";
						} else if (schBeforeTime == 2880) {
							beforeType = "提前2天";
						} else if (schBeforeTime == 10080) {
							beforeType = "提前1周";
						}
					} else if (isAlarm == 3) {
						isAlarm = 3;
						if (schBeforeTime == 5) {
							beforeType = "准时提醒\n提前5分钟";
						} else if (schBeforeTime == 15) {
							beforeType = "准时提醒\n提前15分钟";
						} else if (schBeforeTime == 30) {
							beforeType = "准时提醒\n提前30分钟";
						} else if (schBeforeTime == 60) {
							beforeType = "准时提醒\n提前1小时";
						} else if (schBeforeTime == 120) {
							beforeType = "准时提醒\n提前2小时";
						} else if (schBeforeTime == 1440) {
							beforeType = "准时提醒\n提前1天";
						} else if (schBeforeTime == 2880) {
							beforeType = "准时提醒\n提前2天";
						} else if (schBeforeTime == 10080) {
							beforeType = "准时提醒\n提前1周";
						}
					}

					// copyisAlarm always mirrors the final isAlarm after a tap.
					copyisAlarm = isAlarm;
				}

			});
			// Recounted on every getView, because the label and isAlarm below depend on the whole
			// selection, not just this cell.
			int k = 0;
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i)) {
					k++;
				}
			}
			// The on-time cell uses its own highlight colour, distinct from the early cells.
			if (position == 0) {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.sunday_txt));
					before_tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
				}
			} else {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.mingtian_color));
					before_tv.setTextColor(getResources().getColor(R.color.white));
					before_state.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
				}
			}
			if ("全天".equals(schTime)) {
				sharedPrefUtil.getString(context, "userFile",
						"allTime", "08:58");
			}
			// With one cell selected, isAlarm becomes 2 only when this row is that early cell. Any
			// count other than 1 or 2, such as nothing selected, turns the on-time cell back on.
			if (k == 1) {
				ll.setVisibility(View.VISIBLE);
				if (map.get(0)) {
					tixing.setText("(一次提醒)");
					isAlarm = 1;
					copyisAlarm = 1;
				} else {
					if (map.get(position)) {
						isAlarm = 2;
						copyisAlarm = 2;
						tixing.setText("(一次提醒)");
					}
				}
			} else if (k == 2) {
				ll.setVisibility(View.VISIBLE);
				copyisAlarm = 3;
				isAlarm = 3;
				tixing.setText("(两次提醒)");
			} else {
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing.setText("(一次提醒)");
			}

			return convertView;
		}

		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_tv;
			private TextView before_state;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				// Views are looked up once per recycled cell and then cached.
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

	@Override
	public void textchange(final int ItemPos, boolean changed) {

	}

}
