/*
 * Keeps a broadcast receiver for the once-a-minute time tick registered while the service runs,
 * gated by the "istx" value stored in "userFile". onStartCommand registers the receiver at most
 * once, and onDestroy unregisters it, starting the service again when enabled is set.
 */
package com.lorberia.schedule.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import com.lorberia.schedule.receiver.MTimeReceiver
import com.lorberia.schedule.utils.SharedPrefUtil

class MTimeService : Service() {
    private var receiver: MTimeReceiver? = null
    private var enabled = false
    private lateinit var sharep: SharedPrefUtil

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        sharep = SharedPrefUtil(applicationContext, "userFile")
        // The default "1" means a missing preference leaves the receiver unregistered, and the
        // null check stops repeated start commands from registering a second receiver.
        if ((sharep.getString(
                applicationContext,
                "userFile",
                "istx",
                "1"
            )) == "0" && receiver == null
        ) {
            receiver = MTimeReceiver()
            val mFilter = IntentFilter()
            // ACTION_TIME_TICK is only delivered to receivers registered in code, so it is
            // registered here rather than declared statically.
            mFilter.addAction(Intent.ACTION_TIME_TICK)
            registerReceiver(receiver, mFilter)
        }
        // START_STICKY asks the system to recreate the service after it is killed; otherwise the
        // base class's default result is returned.
        return if (enabled) {
            Service.START_STICKY
        } else {
            super.onStartCommand(intent, flags, startId)
        }

    }

    override fun onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        // 判断当服务是否是允许状态
        if (enabled) {
            val intent = Intent(applicationContext, MTimeService::class.java)
            startService(intent)
        } else {
            super.onDestroy()
        }
    }

    override fun onBind(intent: Intent): Nothing? = null
}
