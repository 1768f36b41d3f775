/*
 * Schedules two daily repeating reminders, one in the morning and one in the evening, from HH:mm
 * times kept in the "everyDay" preferences. writeAlarm starts an AsyncTask, and its doInBackground
 * reads both times and fills in defaults when needed. For each slot it then either cancels that
 * slot's alarm through clearAlarmClock or registers a repeating wake-up broadcast through
 * setAlarm. The two slots are told apart only by request codes -100 and -200, shared by both
 * helpers.
 */
package com.lorberia.schedule.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WriteEveryClock {

    public static void writeAlarm(Context c){
    	SystemOut.println("执行每天闹钟");
    	new AlarmClockAsyncTask(c).execute();
    }

    /**
     * 执行异步任务
     */
    private static class AlarmClockAsyncTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
        private Context context;

        public AlarmClockAsyncTask(Context context) {
            this.context = context;
        }

        /**
         * 初始化默认参数并设置早晚闹钟
         */
        @Override
        protected List<Map<String, String>> doInBackground(Void... params) {
        	 SharedPreferences sp = context.getSharedPreferences("everyDay", Context.MODE_PRIVATE);
    		 String morning = sp.getString("morning", "0");
    		 String afternoon = sp.getString("afternoon", "0");
    		 
    		 // "0" is the read default for a missing key, so if either time is missing both are
    		 // reset; for example, a stored morning "07:30" is overwritten with "08:00" when only
    		 // the afternoon key is absent.
    		 if("0".equals(morning) || "0".equals(afternoon)){
    			 morning = "08:00";
    			 afternoon = "20:00";
    			 SharedPreferences.Editor ed = sp.edit();
    			 ed.putString("morning", morning);
    			 ed.putString("afternoon", afternoon);
    			 ed.commit();
    		 }
    		
    		 // The stored value "无" switches a slot off instead of giving a time.
    		 if("无".equals(morning)){
    			 clearAlarmClock(context,-100);
    		 }else{
    			 // A value without ':' or with non-numeric parts throws inside setAlarm and is
    			 // swallowed there, so that slot's existing alarm stays as it was.
    			 setAlarm(context,-100, "早上好,请打开时间表看有没有新的安排!","morninghello.ogg",morning);
    		 }
    		 if("无".equals(afternoon)){
    			 clearAlarmClock(context,-200);
    		 }else{
    			 setAlarm(context,-200, "晚上好,请打开时间表看有没有新的安排!","nighthello.ogg",afternoon);
    		 }
            return null;
        }
    }

	    
	    /**
	     * 取消闹钟
	     * 
	     * @param cdId 闹钟ID
	     */
	    private static void clearAlarmClock(Context context,int cdId) {
	        Intent intent = new Intent("com.lorberia.schedule.util.AlarmBootReciver");
	        intent.putExtra("cdId", cdId);
	        intent.putExtra("content", "");
	        intent.putExtra("alarmSound", "");
	        intent.putExtra("time", "");
	        // PendingIntent matching ignores extras, so the same action and request code give back
	        // the PendingIntent that setAlarm registered, which cancel then removes.
	        PendingIntent sender = PendingIntent.getBroadcast(context, cdId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
	        am.cancel(sender);
	    }
	    
	    
	    /**
	     * 在系统中添加一条闹钟
	     * @param code 闹钟ID
	     * @param alarmSound 闹钟音乐地址
	     * @param date 时间(HH:mm)
	     */
	    private static void setAlarm(Context context,int code, String name,String alarmSound,String date) {
	        try {
	            Calendar c = Calendar.getInstance();
	            c.setTimeInMillis(System.currentTimeMillis());
	            // Only hour and minute are replaced, so seconds and milliseconds keep the current
	            // clock's values and the alarm fires a few seconds past the minute.
	            String[] hms = date.split(":");
	            int hourOfDay = Integer.parseInt(hms[0]);
	            int minute = Integer.parseInt(hms[1]);
	            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
	            c.set(Calendar.MINUTE, minute);
	            // Example: at 21:00 a time of "20:00" is already past, so the first trigger moves
	            // to tomorrow; Calendar is lenient, so day 31 + 1 rolls into the next month.
	            if (c.getTimeInMillis() < System.currentTimeMillis()) {
	                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
	            }
	            Intent intents = new Intent("com.lorberia.schedule.util.AlarmBootReciver");
	            intents.putExtra("cdId", code);
	            intents.putExtra("content", name);
	            intents.putExtra("alarmSound", alarmSound);
	            // Minutes are zero-padded but hours are not, so 8 and 5 become "8:05".
	            intents.putExtra("time", hourOfDay + ":" + (minute < 10 ? ("0"+minute) : minute));
	            PendingIntent senders = PendingIntent.getBroadcast(context, code, intents, PendingIntent.FLAG_UPDATE_CURRENT);
	            AlarmManager ams = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
	            // 86,400,000 ms, one day, which still fits in an int.
	            long interval = 1000 * 60 * 60 * 24;
	            // Setting a repeating alarm with an equal PendingIntent replaces any earlier one,
	            // so calling writeAlarm again does not stack duplicates.
	            ams.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), interval, senders);

	        } catch (Exception e) {
	        }
	    }
}
