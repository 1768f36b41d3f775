/*
 * Keeps a comma-separated list of this widget's ids in the "widgetproviderxml" preferences and
 * turns three custom broadcast actions into activity launches. onUpdate adds the given ids to the
 * list through dealIds, and onDeleted removes them through the same method. onEnabled blanks
 * "widgetTime" in "widgetxml". Two of the click actions open MainActivity; the add action opens
 * NewBuildActivity with a map of default values for a new entry.
 */
package com.lorberia.schedule.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.NewBuildActivity;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.SystemOut;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TsWidgetProvider extends AppWidgetProvider {
	/**
	 * Action strings that onReceive compares against the incoming intent's action.
	 */
	public static final String broadCastADD_WIGET_CLICKString = "com.lorberia.schedule.ADD_WIGET_CLICK";
	public static final String broadCastWIGET_CLICKString = "com.lorberia.schedule.WIGET_CLICK";
	public static final String broadCastNOTICE_WIGET_CLICKString = "com.lorberia.schedule.NOTICE_WIGET_CLICK";
	
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		SystemOut.println("====onDeleted ");
		super.onDeleted(context, appWidgetIds);
		dealIds(context, appWidgetIds,-1);
	}

	@Override
	public void onEnabled(Context context) {
		SystemOut.println("====onEnabled ");
		SharedPreferences sp = context.getSharedPreferences("widgetxml", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString("widgetTime", "");
    	editor.commit();
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SystemOut.println("====onReceive "+intent.getAction());
		// The superclass dispatches the standard widget broadcasts to onUpdate, onDeleted and
		// onEnabled, so only the custom actions are checked below.
		super.onReceive(context, intent);
		
		if(broadCastWIGET_CLICKString.equals(intent.getAction())){
			Intent i = new Intent(context,MainActivity.class);
			// A receiver context has no task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		}else if(broadCastNOTICE_WIGET_CLICKString.equals(intent.getAction())){
			Intent i = new Intent(context,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		}else if(broadCastADD_WIGET_CLICKString.equals(intent.getAction())){//添加任务
			SharedPreferences sp = context.getSharedPreferences("beforTimeXml",
					Context.MODE_PRIVATE);
			SharedPreferences sp2 = context.getSharedPreferences("bell_default_xml",
					Context.MODE_PRIVATE);
			
			// Example defaults: with no saved bell the sound is "aurora.ogg", the reminder lead
			// time is "0", and the date and time come from the moment of the click, for example
			// the current date as yyyy-MM-dd and the time as HH:mm.
			Map<String,String> m = new HashMap<String, String>();
	        m.put("alarmSound", sp2.getString("defaultSound", "aurora")+".ogg");
	        m.put("alarmSoundDesc", sp2.getString("defaultSoundDesc", "提示音"));
	        m.put("postpone", "0");
	        m.put("imageName","");
	        m.put("noticeDate",DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd"));
	        m.put("displayAlarm", "1");
	        m.put("beforTime", sp.getString("beforTime", "0"));
	        m.put("alarmClockTime", DateTimeHelper.formatDateTimetoString(new Date(), "HH:mm"));
	        m.put("noticeContent","");
	        
	        Intent i = new Intent(context,NewBuildActivity.class);
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // The cast selects the Serializable overload of putExtra; the receiving activity reads
	        // the map under the key "yyyMap".
	        i.putExtra("yyyMap",(Serializable)m);
			
	        context.startActivity(i);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		SystemOut.println("====onUpdate");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		dealIds(context, appWidgetIds,1);
	}
	
	/**
	 * Compares string forms, so an empty entry or one with spaces never matches any id.
	 */
	private static boolean containsId(int[] appWidgetIds, String id) {
		for (int w : appWidgetIds) {
			if (String.valueOf(w).equals(id)) {
				return true;
			}
		}
		return false;
	}

	//type说明 1添加ids 其他删除ids
	private void dealIds(Context context,int[] appWidgetIds,int type){

    	if(type == 1){
    		SharedPreferences sp = context.getSharedPreferences("widgetproviderxml", Context.MODE_PRIVATE);
    		String ids = sp.getString("ids", "");
    		// Ids not already stored are appended.
    		for (int id : appWidgetIds) {
    			// Wrapping in commas makes the match whole-entry: id 1 is not found in ",11,12,"
    			// while id 12 is, so ids already stored are not added twice.
    			if(("," + ids + ",").contains("," + id + ",")){
    				continue;
    			}
    			// An empty list takes the id alone, which avoids a leading comma.
    			if("".equals(ids)){
    				ids = String.valueOf(id);
    			}else{
    				ids = ids +","+ String.valueOf(id);
    			}
			}
    		SystemOut.println(type+"====ids "+ids);
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putString("ids", ids);
    		editor.commit();
    	}else{
			SharedPreferences sp = context.getSharedPreferences(
					"widgetproviderxml", Context.MODE_PRIVATE);
			// An empty stored string splits into a single empty entry, and that entry keeps the
			// result empty.
			String[] arrayIds = sp.getString("ids", "").split(",");
			String ids = "";
			// Entries equal to any of appWidgetIds are dropped. With an empty array nothing is
			// kept, so the whole list is cleared.
			for (String id : arrayIds) {
				if (appWidgetIds.length > 0) {
					// Example: stored "3,7,9" with deleted ids [7] is rewritten as "3,9".
					if (!containsId(appWidgetIds, id)) {
						if ("".equals(ids)) {
							ids = String.valueOf(id);
						} else {
							ids = ids + "," + String.valueOf(id);
						}
					}
				}
			}
			SystemOut.println(type + "====ids " + ids);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ids", ids);
			editor.commit();
		}
    	
	}
	
}
