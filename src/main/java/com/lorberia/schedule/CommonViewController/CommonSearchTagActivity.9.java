package com.lorberia.schedule.CommonViewController;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen whose dialog lets the user pick reminder times for a schedule entry. The selection state
 * in map and isAlarm is shared with the adapter and the dialog listener below.
 */
public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener{

	String beforeType;
	private LinearLayout ll;
	private TextView tixingcishu_tv;
	int search_type = 0;
	SharedPrefUtil sharedPrefUtil = null;
	private RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(0, 0);
	/**
	 * Grid position to selected flag. Position 0 is the on-time reminder, and 1 to 8 are the
	 * advance options.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	int indexti = 0;
	GridBeforeAdapter adapterti = null;
	 int isAlarm = 0;//提醒类型 1-准时 2-提前一次 3-两次

	 /**
	  * Grid of reminder choices. Each click writes the chosen reminder type and lead time to the
	  * entry in mMap and to the database.
	  */
	 public class GridBeforeAdapter extends BaseAdapter {
			private String[] beforeTime;
			private Context context;
			private int height;
			private int lastIndex;
			TextView tixing;
			Map<String, String> mMap;
			String str = "一次提醒";

			public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex,TextView tixing,Map<String, String> mMap) {
				this.context = context;
				this.beforeTime = beforeTime;
				this.height = height;
				this.lastIndex = lastIndex;
				this.tixing = tixing;
				this.mMap = mMap;
				initMap();
			}

			public int getCount() {
				return beforeTime.length;
			}

			public Object getItem(int position) {
				return beforeTime[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public String[] getBeforeTime() {
				return beforeTime;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewWapper wapper = null;
				if (null == convertView) {
					convertView = LayoutInflater.from(CommonSearchTagActivity.this).inflate(R.layout.adapter_grid_before_item, null);
					wapper = new ViewWapper(convertView);
					convertView.setTag(wapper);
				} else {
					wapper = (ViewWapper) convertView.getTag();
				}
				// Every cell gets the same fixed height, which is 80dp converted to pixels in
				// initview.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				LinearLayout beforLL = wapper.getBeforLL();
				beforLL.setLayoutParams(param);
				TextView before_tv = wapper.getBeforTime();
				TextView before = wapper.getBeforState();
				final String txt = beforeTime[position];
				// After the first getView this holds "准时提醒". Only that item is shown whole; every
				// other item must contain a "-" so it can split into a time part and a state part.
				if (str.equals("一次提醒")) {
					str = "准时提醒";
				}
				if (txt.equals(str)) {
					before_tv.setText(txt);
					before_tv.setTextSize(15);
				} else {
					before_tv.setText(txt.split("-")[0]);
					before.setText(txt.split("-")[1]);
				}
				beforLL.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The on-time option toggles on its own. Among the advance options,
						// clicking the current one toggles it, while clicking another clears the
						// selection and selects only the new one. So at most one advance option
						// plus on-time can be selected.
						if (0 == position) {//准时提醒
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
						
						// The lead time in minutes comes from the selected advance option, e.g.
						// position 6 gives 24 * 60 = 1440 and position 8 gives 10080. It stays 0
						// when only on-time is selected.
						int  tiqianTime =0;//提前分钟数
						if (map.get(0)) {
						} 
						if (map.get(1)) {
							tiqianTime = 5;
						} else if (map.get(2)) {
							tiqianTime = 15;
						} else if (map.get(3)) {
							tiqianTime = 30;
						} else if (map.get(4)) {
							tiqianTime = 60;
						} else if (map.get(5)) {
							tiqianTime = 120;
						} else if (map.get(6)) {
							tiqianTime = 24 * 60;
						} else if (map.get(7)) {
							tiqianTime = 24 * 60 * 2;
						} else if (map.get(8)) {
							tiqianTime = 24 * 60 * 7;
						}
						// The count decides the label. 0 leaves the label unchanged.
						int dianjichouceng= 0;
						for (int i = 0; i < beforeTime.length; i++) {
							if (map.get(i)) {
								dianjichouceng += 1;
							}
						}
						if (dianjichouceng == 1) {
							tixingcishu_tv.setText("一次提醒");
						} else if(dianjichouceng == 2){
							tixingcishu_tv.setText("两次提醒");
						} 
						
						// The schIsAlarm codes are 1 for on-time only (lead time 0), 2 for one
						// advance reminder only, and 3 for on-time plus one advance reminder.
						// Example: on-time and 30 minutes gives "3" with "30". If the click leaves
						// nothing selected, nothing is written here. schID must parse as an
						// integer.
						if (0 == position) {//准时提醒
							if (map.get(0)) {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "1");
									mMap.put("schBeforeTime", "0");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
								} else if (dianjichouceng ==2){
									mMap.put("schIsAlarm", "3");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 3);
								}
							} else {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "2");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 2);
								}
							}
						} else {
							if (map.get(position)) {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "2");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 2);
								} else if (dianjichouceng == 2) {
									mMap.put("schIsAlarm", "3");
									mMap.put("schBeforeTime", tiqianTime +"");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), tiqianTime, 3);
								}
							} else {
								if (dianjichouceng == 1) {
									mMap.put("schIsAlarm", "1");
									mMap.put("schBeforeTime", "0");
									App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
								}
							}
						}
				        // Runs after the database update so the reload and the alarm rewrite see
				        // the new values.
				        loaddata(search_type); //刷新数据
				        QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
					}});
				//统计选中的提醒个数
				int dianjicishu = 0;
				for (int i = 0; i < beforeTime.length; i++) {
					if (map.get(i)) {
						dianjicishu += 1;
					}
				}
				
				
				if (position == 0) {
					if (map.get(position)) {
						beforLL.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
						before_tv.setTextColor(getResources().getColor(R.color.white));
					} else {
						beforLL.setBackgroundColor(getResources().getColor(R.color.choosedate));
						before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
					}
				} else {
					if (map.get(position)) {
						beforLL.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
						before_tv.setTextColor(getResources().getColor(R.color.white));
						before.setTextColor(getResources().getColor(R.color.white));
					} else {
						beforLL.setBackgroundColor(getResources().getColor(R.color.choosedate));
						before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
						before.setTextColor(getResources().getColor(R.color.gongkai_txt));
					}
				}
				
				String time = "";
				if ("全天".equals(mMap.get("schTime"))) {
					time = sharedPrefUtil.getString(CommonSearchTagActivity.this, "userFile", "allTime", "08:58");
				} else {
					time = mMap.get("schTime");
				}
				
				if (dianjicishu == 1) {
					ll.setVisibility(View.VISIBLE);
					if (map.get(0)) {
						tixing.setText("\"一次提醒\"");
						isAlarm = 1;
					} else {
						tixing.setText("\"一次提醒\"");
						isAlarm = 2;
					}
				} else if (dianjicishu == 2){
					ll.setVisibility(View.VISIBLE);
					isAlarm = 3;
					tixing.setText("\"两次提醒\"");
				} else {
					map.put(0, true);
					ll.setVisibility(View.VISIBLE);
					tixing.setText("\"一次提醒\"");
				}
				return convertView;
			}

			/**
			 * Looks up each child view once per recycled row and caches it.
			 */
			class ViewWapper {
				private TextView before_tv;
				private TextView before_state;
				private LinearLayout before_ll;
				private View view;

				private ViewWapper(View convertView) {
					view = convertView;
				}

				private LinearLayout getBeforLL() {
					if (null == before_ll) {
						before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
					}
					return before_ll;
				}

				private TextView getBeforTime() {
					if (null == before_tv) {
						before_tv = (TextView) view.findViewById(R.id.before_tv);
					}
					return before_tv;
				}

				private TextView getBeforState() {
					if (null == before_state) {
						before_state = (TextView) view.findViewById(R.id.before_state);
					}
					return before_state;
				}
			}
		}

	/**
	 * Sets up the reminder grid inside the given dialog view. The close button dismisses the
	 * dialog.
	 */
	class MyBeforeOnClick implements android.view.View.OnClickListener {
		private LinearLayout detail_close;
		private Dialog dialog;
		private View view;
		private GridView before_gridview;
		private String[] befStrings;
		int height;
		private TextView tixing_tv;
		private String beforeType;
		Map<String, String> mMap;
		boolean beforeFag;

		public MyBeforeOnClick(Dialog dialog, View view, TextView tixing_tv,Map<String, String> mMap,String beforeType) {
			this.dialog = dialog;
			this.view = view;
			this.mMap = mMap;
			this.tixing_tv = tixing_tv;
			this.beforeType = beforeType;
			initview();
			initdata();
		}

		private void initview() {
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			// These assign the outer fields ll and tixingcishu_tv that the adapter uses, so
			// initview must run before initdata creates the adapter.
			ll = (LinearLayout) view.findViewById(R.id.ll);
			tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			height = Utils.dipTopx(CommonSearchTagActivity.this, 80);
			befStrings = getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("一次提醒");
			detail_close.setOnClickListener(this);
			
		}

		private void initdata() {
			// An empty or null schID means a new entry. On-time is always preselected, and the
			// stored type then adds its advance option.
			if (("".equals(mMap.get("schID"))) || (null == mMap.get("schID"))) {//添加数据 
				map.put(0, true);
				// A combined "准时提醒\n..." label maps to the same index as its advance-only label.
				// An unmatched label leaves indexti at its previous value, which starts at 0.
				if (beforeType.equals("准时提醒")) {
					indexti = 0;
				} else if (beforeType.equals("提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("提前1周")) {
					indexti = 8;
				} else if (beforeType.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}
				map.put(indexti, true);
				// Passing indexti as lastIndex makes a click on the preselected option toggle it
				// rather than replace it.
				adapterti = new GridBeforeAdapter(CommonSearchTagActivity.this, befStrings, height, indexti,tixing_tv,mMap);
				before_gridview.setAdapter(adapterti);
			} else {//修改数据 
				//准时提醒只在一次准时提醒或两次提醒时选中
				if (1 != isAlarm && 3 != isAlarm) {
					map.put(0, false);
				} else {
					map.put(0, true);
				}
				if (isAlarm == 3) {
					tixingcishu_tv.setText("两次提醒");
				} else {
					tixingcishu_tv.setText("一次提醒");
				}
				// Same label-to-index mapping as for a new entry. Here position 0 depends on
				// isAlarm instead of always being on.
				if (beforeType.equals("准时提醒")) {
					indexti = 0;
				} else if (beforeType.equals("提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("提前1周")) {
					indexti = 8;
				} else if (beforeType.equals("准时提醒\n提前5分钟")) {
					indexti = 1;
				} else if (beforeType.equals("准时提醒\n提前15分钟")) {
					indexti = 2;
				} else if (beforeType.equals("准时提醒\n提前30分钟")) {
					indexti = 3;
				} else if (beforeType.equals("准时提醒\n提前1小时")) {
					indexti = 4;
				} else if (beforeType.equals("准时提醒\n提前2小时")) {
					indexti = 5;
				} else if (beforeType.equals("准时提醒\n提前1天")) {
					indexti = 6;
				} else if (beforeType.equals("准时提醒\n提前2天")) {
					indexti = 7;
				} else if (beforeType.equals("准时提醒\n提前1周")) {
					indexti = 8;
				}
				map.put(indexti, true);
				adapterti = new GridBeforeAdapter(CommonSearchTagActivity.this, befStrings, height, indexti,tixing_tv,mMap);
				before_gridview.setAdapter(adapterti);
		}
		}
		

		@Override
		public void onClick(View v) {
			Animation animationRight = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
			Animation animation = new TranslateAnimation(view.getWidth(), 0, 0, 0);
			animationRight.setDuration(400);
			animation.setDuration(400);
			// Only the close button is handled.
			switch (v.getId()) {
			case R.id.detail_close:
				dialog.dismiss();
				break;
			}
		}
	}
}
