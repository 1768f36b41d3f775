package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.Utils;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

	Context context;
	Map<String, String> mMap;
	int id = 0;
	String schID = "";
	String beforeType = "";
	String curDate = "";
	//定义提醒次数下的崐gridView，及对应适配器
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	int indexti = 0;
	GridBeforeAdapter adapterti = null;
	//自定义开关默认是开始状态
	int isAlarm = 1;//0 1 3 不开启提醒，开启提醒一次，两次
	          /**
          	  * 提醒时间类型-- 0:准时提醒、 1:提前5分钟、 2:提前15分钟、 3:提前30分钟、 4:提前1小时、 5:提前2小时、 6:提前1天、 7:提前2天、 8:提前1周
         	  */
		//弹出窗口
		private LinearLayout ll;
		private TextView tixingcishu_tv;
		
		/**
		 * 选择定时提醒
		 *
		 */
		class MyBeforeOnClick implements View.OnClickListener{
			private View view;
			private Dialog dialog;
			private LinearLayout detail_close;
			private GridView before_gridview;
			private String[] befStrings;
			int height;
			boolean beforeFag;
			Map<String, String> mMap;//绑定的父布局里的keyvalue组合
			private TextView tixing_tv;
			/**
			 * Sets up the reminder grid inside the given dialog view. tixing_tv and mMap are
			 * passed on to the adapter, which shows and stores the chosen value.
			 */
			public MyBeforeOnClick(Dialog dialog,View view,TextView tixing_tv,Map<String, String> mMap){
				this.dialog=dialog;
				this.view=view;
				this.mMap=mMap;
				this.tixing_tv=tixing_tv;
				// initview must run first, because initdata uses before_gridview, befStrings,
				// height and tixingcishu_tv set there.
				initview();
				initdata();
			}
			
			private void initview() {
				detail_close=(LinearLayout) view.findViewById(R.id.detail_close);
				// These assign the activity's own fields, so they point at the most recently built
				// dialog view.
				ll = (LinearLayout)view.findViewById(R.id.weekend_ll);
				tixingcishu_tv=(TextView) view.findViewById(R.id.tixingcishu_tv);
				before_gridview=(GridView) view.findViewById(R.id.before_gridview);
				// Grid cell height: 80dp converted to pixels for the adapter.
				height=Utils.dipTopx(context, 80);
				befStrings = context.getResources().getStringArray(R.array.before_time);
				// Default label. initdata replaces it when editing a schedule whose isAlarm is 3.
				tixingcishu_tv.setText("一次提醒");
				detail_close.setOnClickListener(this);
			}
			/*定时提醒，在修改时初始化数据*/
			private void initdata() {
				// Editing an existing schedule: entry 0 (on time) is selected only when isAlarm is
				// 1 or 3, and 3 shows the two-reminder label.
				if(!"".equals(schID)&&schID!=null){
					 if(1 == isAlarm || 3 == isAlarm ){
						 	map.put(0,true);
						}else{
							map.put(0,false);
						}
						if(isAlarm ==3){
							tixingcishu_tv.setText("两次提醒");
						}
						else{
							tixingcishu_tv.setText("一次提醒");
						}
					   
					    // The stored label maps to a grid index. A combined "准时提醒\n…" label maps
					    // to the same index as its advance option alone, because the on-time part
					    // is kept in map entry 0. Unmatched text leaves indexti unchanged.
					    if(beforeType.equals("准时提醒"))
					    {
					     indexti = 0;
					    }
					    else if(beforeType.equals("提前5分钟"))
					    {
					    indexti = 1;
					    }
					    else if(beforeType.equals("提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("提前1周"))
					    {
					    indexti = 8;
					    }
					    else if(beforeType.equals("准时提醒\n提前5分钟"))
					    {
					     indexti = 1;
					    }
					    else if(beforeType.equals("准时提醒\n提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("准时提醒\n提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("准时提醒\n提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("准时提醒\n提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("准时提醒\n提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("准时提醒\n提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("准时提醒\n提前1周"))
					    {
					    indexti = 8;
					    }
					
					// If indexti is 0, this puts entry 0 back to true even when isAlarm turned it
					// off above.
					map.put(indexti,true);
					adapterti = new GridBeforeAdapter(context, befStrings, height, indexti, tixing_tv,tixingcishu_tv,mMap);
					before_gridview.setAdapter(adapterti);
				}
				//新建日程时，准时提醒默认选中
				else{
					// A new schedule always has on time selected, plus the index matched from
					// beforeType.
					map.put(0,true);
					
					 if(beforeType.equals("准时提醒"))
					    {
					     indexti = 0;
					    }
					    else if(beforeType.equals("提前5分钟"))
					    {
					    indexti = 1;
					    }
					    else if(beforeType.equals("提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("提前1周"))
					    {
					    indexti = 8;
					    }
					    else if(beforeType.equals("准时提醒\n提前5分钟"))
					    {
					     indexti = 1;
					    }
					    else if(beforeType.equals("准时提醒\n提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("准时提醒\n提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("准时提醒\n提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("准时提醒\n提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("准时提醒\n提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("准时提醒\n提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("准时提醒\n提前1周"))
					    {
					    indexti = 8;
					    }
					map.put(indexti,true);
					adapterti = new GridBeforeAdapter(context, befStrings, height, indexti, tixing_tv,tixingcishu_tv,mMap);
					before_gridview.setAdapter(adapterti);
				}
			}
			
			@Override
			public void onClick(View v) {
				Animation left_slide_in = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
				Animation left_slide_out = new TranslateAnimation(view.getWidth(), 0, 0, 0);
				left_slide_in.setDuration(400);
				left_slide_out.setDuration(400);
			     // Only the close area is wired to this listener, and it dismisses the dialog.
			     if (v.getId() == R.id.detail_close) {
				    dialog.dismiss();
				}
			}
			
		}
		
		/**
		 * 加载数据后更新UI
		 */
	    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void>{

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Data must be generated before the view is rebuilt from it. Both run on the UI
				// thread here.
				GenData(true,curDate);
				GenView();
			}
	    }
}
