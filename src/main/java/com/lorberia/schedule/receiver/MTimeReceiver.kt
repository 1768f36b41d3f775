/*
 * Plays hourly and half-hourly chimes. On each broadcast the receiver reads two comma-separated
 * time lists from the userFile preferences. When the current minute is 0 or 30 and the hour is
 * listed, it vibrates and plays the matching mp3 asset. alarmSong relies on sharep having been set
 * by onReceive.
 */
package com.lorberia.schedule.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Vibrator
import com.lorberia.schedule.cutimage.Log
import com.lorberia.schedule.utils.SharedPrefUtil
import java.util.Calendar

class MTimeReceiver : BroadcastReceiver() {
    private lateinit var sharep: SharedPrefUtil
    override fun onReceive(paramContext: Context, paramIntent: Intent?) {
        // Locks on the receiving Context so broadcasts that share it are handled one at a time.
        synchronized(paramContext){
        Log.e("MTimeReceiver","MTimeReceiver-Start")
            sharep= SharedPrefUtil(paramContext,"userFile")
            var zdtx = sharep.getString(paramContext,"userFile", "zdtx", "")
            var bdtx = sharep.getString( paramContext,"userFile", "bdtx", "")
        var c= Calendar.getInstance()
            var hours= c.get(Calendar.HOUR_OF_DAY)     //24小时表示
        var  minute= c.get(Calendar.MINUTE)
        if(minute==0){
            if(zdtx.isNotEmpty()){
                // Each stored list ends with a separator, so the last character is dropped: "8,9,"
                // becomes ["8","9"], and at 9:00 the unpadded hour "9" matches.
                zdtx=   zdtx.substring(0,zdtx.length-1)
                var parts=  zdtx.split(",")
                for(p in parts){
                    if (hours.toString()==p) {
                        alarmSong(hours.toString(),paramContext)
                        return
                    }
                }
            }
        } else if (minute==30) {
            if(bdtx.isNotEmpty()) {
                bdtx=  bdtx.substring(0, bdtx.length - 1)
                var parts = bdtx.split(",")
                for (p in parts) {
                    // Half-hour entries carry a .5 suffix, so 9:30 matches "9.5" and plays
                    // 9.5.mp3.
                    if(hours.toString()+".5"==p) {
                alarmSong(  hours.toString()+".5",paramContext)
                return
            }
        }
            }
        }
        Log.e("MTimeReceiver","MTimeReceiver-Stop")
    }
    }
    private fun alarmSong(tip: String,paramContext: Context) {
        var istx=  sharep.getString( paramContext,"userFile", "istx", "1")
        // The chime plays only when istx is "0"; the default "1" returns at once.
        if(istx!="0") {
            return
        }
        try {
            val vibrator = paramContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(longArrayOf(100, 400), -1)//第一个是等待时间，第二个是震动时间
            val context = paramContext.applicationContext
            val afd = context.assets.openFd(tip + "." + "mp3")//获取资源
            val player = MediaPlayer()
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.prepare()
            player.start()
            // Releases the player after five seconds through a Handler on the current thread's
            // looper. Errors such as a missing asset are only printed, and by then the vibration
            // has already started.
            Handler().postDelayed({ player.release() }, 5000)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }
}
