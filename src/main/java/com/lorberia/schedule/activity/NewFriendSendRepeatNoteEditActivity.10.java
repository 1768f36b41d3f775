package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTask;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.MyViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
	Context context;
	//渲染日历所用数据源
	ArrayList<HashMap<String, String>> data;
	//存放日历的容器
	MyLinearLayout dataLinear;
	int standard_year;
	int standard_month;
	Handler handlerrili;
	String time;
	String userid;
	List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();
	int stylee=0;
	@ViewResId(id=R.id.note_edit_view)
	private EditTextC editTextC;
	UserFrendsTask repeatbean;
	int id = 0;
	int type = -1;
	String maxTitleId = "0";
	String schID = "";
	String repeat_type = "";
	String remark2 = "0";
	LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	class ViewAdapter extends PagerAdapter{
        private List<View> viewList;
        
        public ViewAdapter(List<View> list){
            viewList = list;
        }
        
        @Override
        public int getCount() {
            return viewList.size();
        }
 
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return arg0 == arg1;
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

	//	判断闰年
	public void calLeapYear(int year) {
		// Century years are leap only when divisible by 400, e.g. 1900 is not and 2000 is. The
		// result goes into the isLeap field, not a return value.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		} else {
			if (year % 4 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		}
	}

	boolean isLeap = false;

	public boolean CalHoliday(int CalDate) {
		boolean IsToday = false;
		// CalDate is month*100+day, e.g. 315 is March 15, so CalDate/100 is the month. solartime
		// is indexed from 立春, so February uses [0] and [1] and January uses [22] and [23].
		switch (CalDate / 100)  // 24节气
		{
		case 1:
			if (CalDate == solartime[22]) {
				IsToday = true;
				holiday = "小寒";
			} else if (CalDate == solartime[23]) {
				IsToday = true;
				holiday = "大寒";
			}
			break;
		case 2:
			if (CalDate == solartime[0]) {
				IsToday = true;
				holiday = "立春";
			} else if (CalDate == solartime[1]) {
				IsToday = true;
				holiday = "雨水";
			}
			break;
		case 3:
			if (CalDate == solartime[2]) {
				IsToday = true;
				holiday = "惊蛰";
			} else if (CalDate == solartime[3]) {
				IsToday = true;
				holiday = "春分";
			}
			break;
		case 4:
			if (CalDate == solartime[4]) {
				IsToday = true;
				holiday = "清明";

			} else if (CalDate == solartime[5]) {
				IsToday = true;
				holiday = "谷雨";
			}
			break;
		case 5:
			if (CalDate == solartime[6]) {
				IsToday = true;
				holiday = "立夏";
			} else if (CalDate == solartime[7]) {
				IsToday = true;
				holiday = "小满";
			}
			break;
		case 6:
			if (CalDate == solartime[8]) {
				IsToday = true;
				holiday = "芒种";
			} else if (CalDate == solartime[9]) {
				IsToday = true;
				holiday = "夏至";
			}
			break;
		case 7:
			if (CalDate == solartime[10]) {
				IsToday = true;
				holiday = "小暑";
			} else if (CalDate == solartime[11]) {
				IsToday = true;
				holiday = "大暑";
			}
			break;
		case 8:
			if (CalDate == solartime[12]) {
				IsToday = true;
				holiday = "立秋";
			} else if (CalDate == solartime[13]) {
				IsToday = true;
				holiday = "处暑";
			}
			break;
		case 9:
			if (CalDate == solartime[14]) {
				IsToday = true;
				holiday = "白露";
			} else if (CalDate == solartime[15]) {
				IsToday = true;
				holiday = "秋分";
			}
			break;
		case 10:
			if (CalDate == solartime[16]) {
				IsToday = true;
				holiday = "寒露";
			} else if (CalDate == solartime[17]) {
				IsToday = true;
				holiday = "霜降";
			}
			break;
		case 11:
			if (CalDate == solartime[18]) {
				IsToday = true;
				holiday = "立冬";
			} else if (CalDate == solartime[19]) {
				IsToday = true;
				holiday = "小雪";
			}
			break;
		case 12:
			if (CalDate == solartime[20]) {
				IsToday = true;
				holiday = "大雪";
			} else if (CalDate == solartime[21]) {
				IsToday = true;
				holiday = "冬至";
			}
			break;
		}
		// This runs after the solar-term switch, so a fixed festival on the same date overwrites
		// the term name in holiday.
		switch (CalDate) {
		case 101:
			IsToday = true;
			holiday = "元旦";
			isRed = true;
			break;
		case 214:
			IsToday = true;
			holiday = "情人节";
			break;
		case 308:
			IsToday = true;
			holiday = "妇女节";
			break;
		case 312:
			IsToday = true;
			holiday = "植树节";
			break;
		case 315:
			IsToday = true;
			holiday = "消费日";
			break;
		case 401:
			IsToday = true;
			holiday = "愚人节";
			break;
		case 501:
			IsToday = true;
			holiday = "劳动节";
			break;
		case 504:
			IsToday = true;
			holiday = "青年节";
			break;
		case 601:
			IsToday = true;
			holiday = "儿童节";
			break;
		case 605:
			IsToday = true;
			holiday = "世界环境日";
			break;
		case 701:
			IsToday = true;
			holiday = "建党节";
			break;
		case 801:
			IsToday = true;
			holiday = "建军节";
			break;
		case 910:
			IsToday = true;
			holiday = "教师节";
			break;
		case 1001:
			IsToday = true;
			holiday = "国庆节";
			break;
		case 1225:
			IsToday = true;
			holiday = "圣诞节";
			break;
		}
		// holiday and isRed are only set on a match and never cleared here. Read them only when
		// this returns true.
		return IsToday;
	}
	int[] solartime = new int[25];  // 记录当前计算年份的24节气时间  
	boolean isRed = false;  // 是否是节日或者周末休息日,红色显示  
	String holiday = "";  // 农历或者节气节日  
    
    /**
     * 填充日历数据
     */
    public void GenView(){
        dataLinear.removeAllViews();
        // One params object is shared by every cell and row. weight 1 splits the width and height
        // evenly.
        mLayoutParamss.weight = 1;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout l = new LinearLayout(context);
        int maxDate = data.size();
        for(int i = 0; i < maxDate; i++){
            View v = layoutInflater.inflate(R.layout.gritem, null);
            TextView tprt = (TextView) v.findViewById(R.id.time);
            TextView tprtLunar = (TextView) v.findViewById(R.id.lunar);
            TextView tprtfraction = (TextView) v.findViewById(R.id.fraction);
            LinearLayout itemRoot = (LinearLayout) v.findViewById(R.id.itemroot);
            HashMap<String, String> dayElement = data.get(i);
            // 下一天为春节时,当天显示"除夕"
            if (i + 1 < maxDate && data.get(i + 1).get("lunar").equals("春节")) {
				dayElement.put("lunar", "除夕");
			}
            
            if(dayElement.get("isMonth").equals("1")){   //判断该日是否是本月
                itemRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
                if(dayElement.get("isToday").equals("1")){  //判断该日是否是今天
                    tprt.setTextColor(getResources().getColor(R.color.sunday_txt));
                    tprtLunar.setTextColor(getResources().getColor(R.color.sunday_txt));
                }else {
                	itemRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				}
                
                if(dayElement.get("isHoliday").equals("1")){             	
                    tprt.setTextColor(Color.RED);
                }
                // The calendar_index tag is "1" only for current-month cells. The click handler
                // ignores cells tagged "0".
                itemRoot.setTag(R.id.calendar_index,"1");
            }else {
            	tprt.setTextColor(getResources().getColor(R.color.othermonth_txt));
				tprtLunar.setTextColor(getResources().getColor(R.color.othermonth_txt));
				itemRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				itemRoot.setTag(R.id.calendar_index,"0");
			}
           
            
            String datetime = dayElement.get("day");
            String yearmonthdaysStr = "";
            
            // Builds a zero-padded yyyy-MM-dd key. Example: year 2024, month 3, day "5" gives
            // "2024-03-05".
            yearmonthdaysStr += standard_year + "-";
            if (standard_month > 9) {
            	yearmonthdaysStr += standard_month+ "-";
    		}
            else {
            	yearmonthdaysStr += "0"+standard_month+ "-";
    		}
            yearmonthdaysStr += (datetime.length() > 1 ? datetime : ("0" + datetime));
            
            if(dayElement.get("isMonth").equals("1"))
            {
                // "1" marks a rest day (休) and "2" a make-up work day (班). Anything else clears
                // the label. Only current-month cells are looked up.
                if (App.getDBcApplication().queryISNOTHOLIDAY(yearmonthdaysStr).equals("1")) {
                	tprtfraction.setText("休");
                    tprtfraction.setTextColor(getResources().getColor(R.color.sunday_txt));
                }
                else if (App.getDBcApplication().queryISNOTHOLIDAY(yearmonthdaysStr).equals("2")) {
                	tprtfraction.setText("班");
				    tprtfraction.setTextColor(getResources().getColor(R.color.title0));
				}
                else {
                	tprtfraction.setText("");
				}
            }
            if(!dayElement.get("isMonth").equals("1"))
            {
            	tprt.setVisibility(TextView.GONE);
            	tprtfraction.setVisibility(TextView.GONE);
            	tprtLunar.setVisibility(TextView.GONE);
            }
            tprt.setText(dayElement.get("day"));
            tprtLunar.setText(dayElement.get("lunar"));
            // The plain tag holds the day number that the click handler pads and parses.
            itemRoot.setTag(datetime);
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String day = v.getTag().toString();
                    String clicktag=v.getTag(R.id.calendar_index).toString();
                    
                    if("1".equals(clicktag)){
                        // This sends message 9 with the tapped date as yyyy-MM-dd to handlerrili.
                        String datePmts = Integer.toString(standard_year)+"-"+(standard_month > 9 ? "" + standard_month : "0" + standard_month)+"-"+(Integer.parseInt(day)<=9?"0"+day:day);
                        Message mm= new Message();
                        mm.what = 9;
                        
                        mm.obj = datePmts;
                        handlerrili.sendMessage(mm);
                    }
                }
            });


            // 每满7天为一行
            if((i + 1) % 7 != 0){
                l.addView(v, mLayoutParamss);
            }else {

                if(i!=0){
                    l.addView(v, mLayoutParamss);
                    dataLinear.addView(l, mLayoutParamss);
                    l = new LinearLayout(context);
                }
            }
        }
    }

    // 计算某天是星期几,0 表示星期日
    private int calWeek(int year, int month, int day) {
        // Jan and Feb count as months 13 and 14 of the previous year, so the leap day falls at the
        // end of the counted year. The sum mod 7 gives 0 for Monday up to 6 for Sunday. The +1 and
        // the 7→0 map turn that into 0 for Sunday up to 6 for Saturday. Example: 2024-01-01
        // becomes month 13 of 2023; 1+26+8+2023+505-20+5 = 2548, and 2548 % 7 = 0, giving 1
        // (Monday).
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        int week = (day + month * 2 + (month + 1) * 3 / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
        return week == 7 ? 0 : week;
    }

    private void initBeforeDiaLog(TextView locationTtem,Map<String, String> map) {
        final Dialog  dialog = new Dialog(context,R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_naozhongtiqian2, null);
       
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new MyBeforeOnClick(dialog, view, locationTtem,map);
    }
    
//    条件列表
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    int indexti=0;
    MediaPlayer mediaPlayer=new MediaPlayer();
    AssetFileDescriptor fileDescriptor=null;
   
    private void initMap() {
    	// Keys 1 to 8 are set. Only the key equal to indexti is true, so indexti 0 leaves all
    	// false.
    	for (int i = 1; i < 9; i++) {
			if (i==indexti) {
				map.put(i, true);
			}else {
				map.put(i, false);
			}
		}
	}
    private void initMap1() {
    	for (int i = 1; i < 9; i++) {
				map.put(i, false);
		}
	}
    private void newdialogDetailOnClick(final UserFrendsTask bean) {

		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_calender_new_detail, null);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The detail dialog is 30 px narrower than the screen and sits at the bottom.
		params.width = getWindowManager().getDefaultDisplay().getWidth()-30;
		dialog.show();
		final List<View> list = new ArrayList<View>();
		MyViewPager vp = (MyViewPager) view.findViewById(R.id.viewpager_detail);

		final View viewA = LayoutInflater.from(context).inflate(R.layout.dialog_send_repeat_note_detail_item1, null);
		View viewB = LayoutInflater.from(context).inflate(R.layout.dialog_send_repeat_note_detail_item2, null);
		
		/***
		 * viewA加载数据
		 */
		TextView stylee=(TextView) viewA.findViewById(R.id.type);
		TextView zant=(TextView) viewA.findViewById(R.id.zant);
		final TextView copyall=(TextView) viewA.findViewById(R.id.copyall);
		TextView zhuanfa=(TextView) viewA.findViewById(R.id.zhaunfa);
		// remark2 "0" means the note is running, so the button offers to pause it.
		if (bean.remark2.equals("0")) {
			zant.setText("暂停");
		}else {
			zant.setText("开启");
		}
		
		zhuanfa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current edits are saved first so the forwarded note matches the screen.
				saveData();
				Intent intent=new Intent(context, SelectionFirendActivity.class);
				intent.putExtra("schSourceType", "100");
				intent.putExtra("schRemark1","");
				 intent.putExtra("updateState", "1");
				 intent.putExtra("schID",schID);
				 intent.putExtra("bean", repeatbean);
				 intent.putExtra("titleid", maxTitleId);
				 intent.putExtra("titles", "");
				 intent.putExtra("remark6", "");
				 intent.putExtra("remark5", "");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		copyall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveData();
				 // The title is wrapped in ** markers and each item follows a blank line.
				 String str = "**"+editTextC.getText().toString()+"**";
				  for (UserFrendsTaskClass li:NewFriendSendRepeatNoteEditActivity.this.list) {
					  // These are qualified with the outer class because the local TextView stylee
					  // and the local view list shadow the fields. Style 0 prefixes "□ ", 1 "• ",
					  // 2 the orderId and a dot, and 3 nothing. Any other value skips the item.
					  if (NewFriendSendRepeatNoteEditActivity.this.stylee==0) {
						  str+="\n\n"+"□ "+li.contents;
					}else if (NewFriendSendRepeatNoteEditActivity.this.stylee==1) {
						str+="\n\n"+"• "+li.contents;
					}else if (NewFriendSendRepeatNoteEditActivity.this.stylee==2) {
						str+="\n\n"+li.orderId+"."+li.contents;
					}else if (NewFriendSendRepeatNoteEditActivity.this.stylee==3) {
						str+="\n\n"+li.contents;
					}
					
				}
					//得到剪贴板管理器
				    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				    
				    cmb.setText(str);
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
			}
		});
		zant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The new state goes to the DB and the remark2 field. bean.remark2 keeps its old
				// value.
				if (bean.remark2.equals("0")) {
					remark2="1";
					App.getDBcApplication().updateSendRepeatNotePause(bean.id, "1");
				}else {
					remark2="0";
					App.getDBcApplication().updateSendRepeatNotePause(bean.id, "0");
				}
				
				dialog.dismiss();
				
			}
		});
		
		stylee.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ChooseDateTypeActivity.class);
				intent.putExtra("datetype", repeat_type);
				// Request code 1 returns the chosen repeat type.
				startActivityForResult(intent, 1);
				
				dialog.dismiss();
			}
		});
		/***
		 * viewB加载数据
		 */
		
		TextView delete=(TextView) viewB.findViewById(R.id.delete);
		TextView copy_one=(TextView) viewB.findViewById(R.id.copy_one);
		// The alarm sound is the asset named cAlarmSound plus ".mp3". It is prepared once when the
		// dialog opens. A failure is only logged.
		try {
			fileDescriptor=getAssets().openFd(bean.cAlarmSound+".mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		viewB.findViewById(R.id.shitinglings).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A stopped player must be reset, given its source again and prepared before
				// start. This restarts the sound from the beginning instead of toggling it.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try{
						AssetFileDescriptor descriptor=getAssets().openFd(bean.cAlarmSound+".mp3");
						mediaPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
						mediaPlayer.prepare();
						mediaPlayer.start();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else {
					mediaPlayer.start();
				}
			}
			
		});
		
		
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				App.getDBcApplication().deleteSendRepeatNoteData(bean.id);
				dialog.dismiss();
				// The note was deleted, so the editor closes.
				finish();
			}
		});
		copy_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				saveData();
				// Saved first so the copy includes the latest edits. The toast shows only when the
				// DB copy succeeds.
				boolean isOk = App.getDBcApplication().copySendRepeatNoteData(bean.id,userid,bean.titleId);
				if (isOk) {
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		
		

		list.add(viewA);
		list.add(viewB);
		vp.setAdapter(new ViewAdapter(list));
		final ImageView yd1=(ImageView) view.findViewById(R.id.yd1);
		final ImageView yd2=(ImageView) view.findViewById(R.id.yd2);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Both dots are reset first, then the selected page's dot is highlighted. There
				// are only pages 0 and 1.
				yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
				yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
				if (arg0 == 0) {
					yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
				}
				if (arg0 == 1) {
					yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		
	}
   
}
