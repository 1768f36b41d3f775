/*
 * Shows a checklist of reminder times, from 06:00 to 23:00 on the hour and from 06:30 to 23:30 on
 * the half hour, and saves the chosen set when the screen is left. onCreate loads the saved
 * comma-terminated key strings from SharedPrefUtil into zhengdian_select and bandian_select before
 * the list is attached. RzAdapter takes each checkbox label from zhengdian_data and the matching
 * key from zhengdian_song, and it adds or removes that key in one of the two maps on every click.
 * onBackPressed writes both maps back as strings, sets "istx" and starts MTimeService if anything
 * is selected. A long press on a slot vibrates and plays the audio asset named after its key.
 */
package com.lorberia.schedule.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.lorberia.schedule.R
import com.lorberia.schedule.service.MTimeService
import com.lorberia.schedule.utils.SharedPrefUtil

/**
 * Both selection maps are shared between the adapter, which edits them, and onBackPressed, which
 * saves them, so they are the only record of the choice while the screen is open.
 */
class RepeatZhengDianActivity : Activity() {
    /**
     * Assigned in onCreate before any read or write, so onBackPressed relies on onCreate having
     * run first.
     */
    lateinit var sharep: SharedPrefUtil
    /**
     * Rows 0 and 7 hold a single empty string because those positions are headers and are never
     * indexed by column. Every other row has three labels, one per checkbox. The list size of 14
     * is also the adapter's item count.
     */
    var zhengdian_data: ArrayList<Array<String>> = arrayListOf(
        arrayOf(""),
        arrayOf("06:00", "07:00", "08:00"),
        arrayOf("09:00", "10:00", "11:00"),
        arrayOf("12:00", "13:00", "14:00"),
        arrayOf("15:00", "16:00", "17:00"),
        arrayOf("18:00", "19:00", "20:00"),
        arrayOf("21:00", "22:00", "23:00"),
        arrayOf(""),
        arrayOf("06:30", "07:30", "08:30"),
        arrayOf("09:30", "10:30", "11:30"),
        arrayOf("12:30", "13:30", "14:30"),
        arrayOf("15:30", "16:30", "17:30"),
        arrayOf("18:30", "19:30", "20:30"),
        arrayOf("21:30", "22:30", "23:30")

    )
    /**
     * Same shape as zhengdian_data, row for row and column for column, so a label and its key
     * share an index. For example, [9][2] is "11:30" in zhengdian_data and "11.5" here. These keys
     * go into the selection maps and the saved preference strings, and they name the audio asset
     * that alarmSong plays.
     */
    var zhengdian_song: ArrayList<Array<String>> = arrayListOf(
        arrayOf(""),
        arrayOf("6", "7", "8"),
        arrayOf("9", "10", "11"),
        arrayOf("12", "13", "14"),
        arrayOf("15", "16", "17"),
        arrayOf("18", "19", "20"),
        arrayOf("21", "22", "23"),
        arrayOf(""),
        arrayOf("6.5", "7.5", "8.5"),
        arrayOf("9.5", "10.5", "11.5"),
        arrayOf("12.5", "13.5", "14.5"),
        arrayOf("15.5", "16.5", "17.5"),
        arrayOf("18.5", "19.5", "20.5"),
        arrayOf("21.5", "22.5", "23.5")
    )
    /**
     * Keys from rows 1 to 6 that are checked. Only true is ever stored, and unchecking removes the
     * key, so size is the selected count.
     */
    var zhengdian_select: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Keys from rows 8 to 13 that are checked, kept under the same rules as zhengdian_select.
     */
    var bandian_select: MutableMap<String, Boolean> = mutableMapOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.repeat_zhengdian)
        // The maps must be filled before the adapter is set, so that the first bind shows the
        // saved state.
        sharep = SharedPrefUtil(this, "userFile")
        sharep.apply {
            // An empty default means nothing was saved, and setSelect then leaves the map empty.
            var zhengdian = getString(this@RepeatZhengDianActivity, "userFile", "zdtx", "")
            var bandian = getString(this@RepeatZhengDianActivity, "userFile", "bdtx", "")
            setSelect(zhengdian, bandian)
        }

        findViewById<RecyclerView>(R.id.recylerview).adapter = RzAdapter()
        findViewById<RecyclerView>(R.id.recylerview).layoutManager = LinearLayoutManager(this)
        findViewById<LinearLayout>(R.id.top_ll_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Rebuilds the maps from strings in the form onBackPressed writes, where each key is followed
     * by a comma. The last character is dropped before splitting, so "6,7.5," gives "6,7.5" and
     * then the keys "6" and "7.5".
     */
    private fun setSelect(zd: String, bd: String) {
        // An empty string is skipped, because substring(0, -1) would throw on it.
        if (zd.length != 0) {
            var zhengdian_split = zd.substring(0, zd.length - 1).split(",")
            for (it in zhengdian_split) {
                zhengdian_select.put(it, true)
            }
        }
        // The half-hour string is parsed the same way and is independent of the first one.
        if (bd.length != 0) {
            var bandian_split = bd.substring(0, bd.length - 1).split(",")
            for (it in bandian_split) {
                bandian_select.put(it, true)
            }
        }
    }

    /**
     * The state is saved here rather than through a separate save button, so it runs when the user
     * leaves by the system back key or by the top_ll_back row, which calls this method.
     */
    override fun onBackPressed() {
        // super.onBackPressed() only begins finishing the activity, so the rest of this method
        // still runs and still has access to sharep and the maps.
        super.onBackPressed()
        var zhengdian: String = ""
        var bandian: String = ""
        // If either map has at least one key, both are saved. An empty map then produces an empty
        // string, which setSelect skips on the next load.
        if (zhengdian_select.size + bandian_select.size > 0) {
            // Map keys are joined with a comma after each one, so "6" and "8" give "6,8,". The
            // order follows the map's iteration order, which setSelect does not depend on.
            for (it in zhengdian_select) {
                zhengdian += "${it.key},"
            }
            for (it in bandian_select) {
                bandian += "${it.key},"
            }
            sharep.apply {
                //保存正点提醒时间表以","分割
                putString(this@RepeatZhengDianActivity, "userFile", "zdtx", zhengdian)
                putString(this@RepeatZhengDianActivity, "userFile", "bdtx", bandian)
                // "istx" is set to "0" when there are selections and to "1" when there are none.
                // The two branches always write it together with both key strings.
                putString(this@RepeatZhengDianActivity, "userFile", "istx", "0")
            }
            // The service is started only when at least one time is selected. In the else branch
            // it is not started.
            startService(Intent(this, MTimeService::class.java))
        } else {
            // When nothing is selected, both strings are cleared, so an older saved choice does
            // not come back on the next onCreate.
            sharep.apply {
                putString(this@RepeatZhengDianActivity, "userFile", "zdtx", "")
                putString(this@RepeatZhengDianActivity, "userFile", "bdtx", "")
                putString(this@RepeatZhengDianActivity, "userFile", "istx", "1")
            }
        }
    }

    /**
     * Maps positions 0 to 13 directly onto the rows of zhengdian_data. Positions 0 and 7 are
     * headers that show the counts, and every other position is a row of three checkboxes.
     */
    inner class RzAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The holder check is what keeps header positions 0 and 7 out of this block, because
            // getItemViewType gives them a HeaderHolder.
            if (holder is ItemHolder && (position != 0 || position != 20)) {
                var itemView: View = holder.itemView

                // The visible text and the tag are set to the same label. The maps and the checked
                // state use the key from zhengdian_song, not the tag.
                itemView.findViewById<CheckBox>(R.id.zhengdian_item1).text = zhengdian_data[position][0]
                itemView.findViewById<CheckBox>(R.id.zhengdian_item2).text = zhengdian_data[position][1]
                itemView.findViewById<CheckBox>(R.id.zhengdian_item3).text = zhengdian_data[position][2]
                itemView.findViewById<CheckBox>(R.id.zhengdian_item2).tag = zhengdian_data[position][1]
                itemView.findViewById<CheckBox>(R.id.zhengdian_item1).tag = zhengdian_data[position][0]
                itemView.findViewById<CheckBox>(R.id.zhengdian_item3).tag = zhengdian_data[position][2]
                // Positions below 7, which are rows 1 to 6, read zhengdian_select. Positions 8 to
                // 13 read bandian_select. For example, at position 8 the first box shows "06:30"
                // and is checked if bandian_select contains "6.5".
                if (position < 7) {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item1).isChecked =
                        zhengdian_select.get(zhengdian_song[position][0]) ?: false
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item2).isChecked =
                        zhengdian_select.get(zhengdian_song[position][1]) ?: false
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item3).isChecked =
                        zhengdian_select.get(zhengdian_song[position][2]) ?: false
                } else {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item1).isChecked =
                        bandian_select.get(zhengdian_song[position][0]) ?: false
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item2).isChecked =
                        bandian_select.get(zhengdian_song[position][1]) ?: false
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item3).isChecked =
                        bandian_select.get(zhengdian_song[position][2]) ?: false
                }
                // The style is set on every bind because the view holders are reused, so a
                // recycled view must not keep the look of its previous row.
                if (itemView.findViewById<CheckBox>(R.id.zhengdian_item1).isChecked) {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item1).setTextColor(Color.WHITE)
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item1).setTextAppearance(
                        this@RepeatZhengDianActivity,
                        R.style.text_style_bold
                    )
                } else {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item1)
                        .setTextColor(resources.getColor(R.color.gongkai_txt))
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item1).setTextAppearance(
                        this@RepeatZhengDianActivity,
                        R.style.text_style_normal
                    )
                }
                if (itemView.findViewById<CheckBox>(R.id.zhengdian_item2).isChecked) {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item2).setTextColor(Color.WHITE)
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item2).setTextAppearance(
                        this@RepeatZhengDianActivity,
                        R.style.text_style_bold
                    )
                } else {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item2)
                        .setTextColor(resources.getColor(R.color.gongkai_txt))
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item2).setTextAppearance(
                        this@RepeatZhengDianActivity,
                        R.style.text_style_normal
                    )
                }
                if (itemView.findViewById<CheckBox>(R.id.zhengdian_item3).isChecked) {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item3).setTextColor(Color.WHITE)
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item3).setTextAppearance(
                        this@RepeatZhengDianActivity,
                        R.style.text_style_bold
                    )
                } else {
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item3)
                        .setTextColor(resources.getColor(R.color.gongkai_txt))
                    itemView.findViewById<CheckBox>(R.id.zhengdian_item3).setTextAppearance(
                        this@RepeatZhengDianActivity,
                        R.style.text_style_normal
                    )
                }
                //选择1项
                itemView.findViewById<CheckBox>(R.id.zhengdian_item1).setOnClickListener(object : View.OnClickListener {
                    // By the time a CheckBox's click listener runs, the box has already toggled.
                    // So isChecked here is the new state, and the map is updated to match it.
                    override fun onClick(v: View) {
                        if (itemView.findViewById<CheckBox>(R.id.zhengdian_item1).isChecked) {
                            itemView.findViewById<CheckBox>(R.id.zhengdian_item1).setTextColor(Color.WHITE)
                            if (position < 7) {

                                // A row below 7 writes into the on-the-hour map, and any other row
                                // writes into the half-hour map. The same rule is used by the bind
                                // code above.
                                zhengdian_select.put(zhengdian_song[position][0], true)
                            } else {
                                bandian_select.put(zhengdian_song[position][0], true)
                            }
                        } else {
                            itemView.findViewById<CheckBox>(R.id.zhengdian_item1)
                                .setTextColor(resources.getColor(R.color.gongkai_txt))
                            if (position < 7) {
                                zhengdian_select.remove(zhengdian_song[position][0])
                            } else {
                                bandian_select.remove(zhengdian_song[position][0])
                            }
                        }
                        // Rebinding this row applies the bold or normal style to match the new
                        // state. Rebinding positions 0 and 7 refreshes both header counts, because
                        // either map may have changed.
                        notifyItemChanged(position, 1)
                        notifyItemChanged(0, 1)
                        notifyItemChanged(7, 1)
                    }
                })

                // Same handling as the first box, using column 1 of zhengdian_song.
                itemView.findViewById<CheckBox>(R.id.zhengdian_item2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (itemView.findViewById<CheckBox>(R.id.zhengdian_item2).isChecked) {
                            itemView.findViewById<CheckBox>(R.id.zhengdian_item2).setTextColor(Color.WHITE)
                            if (position < 7) {

                                zhengdian_select.put(zhengdian_song[position][1], true)
                            } else {
                                bandian_select.put(zhengdian_song[position][1], true)
                            }
                        } else {
                            itemView.findViewById<CheckBox>(R.id.zhengdian_item2)
                                .setTextColor(resources.getColor(R.color.gongkai_txt))
                            if (position < 7) {
                                zhengdian_select.remove(zhengdian_song[position][1])
                            } else {
                                bandian_select.remove(zhengdian_song[position][1])
                            }
                        }
                        notifyItemChanged(position, 1)
                        notifyItemChanged(0, 1)
                        notifyItemChanged(7, 1)
                    }
                })

                // Same handling as the first box, using column 2 of zhengdian_song.
                itemView.findViewById<CheckBox>(R.id.zhengdian_item3).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (itemView.findViewById<CheckBox>(R.id.zhengdian_item3).isChecked) {
                            itemView.findViewById<CheckBox>(R.id.zhengdian_item3).setTextColor(Color.WHITE)
                            if (position < 7) {

                                zhengdian_select.put(zhengdian_song[position][2], true)
                            } else {
                                bandian_select.put(zhengdian_song[position][2], true)
                            }
                        } else {
                            itemView.findViewById<CheckBox>(R.id.zhengdian_item3)
                                .setTextColor(resources.getColor(R.color.gongkai_txt))
                            if (position < 7) {
                                zhengdian_select.remove(zhengdian_song[position][2])
                            } else {
                                bandian_select.remove(zhengdian_song[position][2])
                            }
                        }
                        notifyItemChanged(position, 1)
                        notifyItemChanged(0, 1)
                        notifyItemChanged(7, 1)
                    }
                })

                // Listeners are replaced on every bind, so the position they capture is always the
                // one from the most recent bind of this view.
                itemView.findViewById<CheckBox>(R.id.zhengdian_item1)
                    .setOnLongClickListener(object : View.OnLongClickListener {
                        // Returning true consumes the long press, so releasing the finger
                        // afterwards does not also toggle the checkbox.
                        override fun onLongClick(v: View?): Boolean {

                            // Both branches pass the same key. A half-hour slot plays a file such
                            // as "6.5.mp3", and an on-the-hour slot plays one such as "6.mp3".
                            if (position < 7) {
                                alarmSong(zhengdian_song[position][0], this@RepeatZhengDianActivity)
                            } else {
                                alarmSong(zhengdian_song[position][0], this@RepeatZhengDianActivity)
                            }
                            return true
                        }
                    })

                // Same preview for column 1 of the row.
                itemView.findViewById<CheckBox>(R.id.zhengdian_item2)
                    .setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(v: View?): Boolean {
                            if (position < 7) {
                                alarmSong(zhengdian_song[position][1], this@RepeatZhengDianActivity)
                            } else {
                                alarmSong(zhengdian_song[position][1], this@RepeatZhengDianActivity)
                            }
                            return true
                        }
                    })

                // Same preview for column 2 of the row.
                itemView.findViewById<CheckBox>(R.id.zhengdian_item3)
                    .setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(v: View?): Boolean {
                            if (position < 7) {
                                alarmSong(zhengdian_song[position][2], this@RepeatZhengDianActivity)
                            } else {
                                alarmSong(zhengdian_song[position][2], this@RepeatZhengDianActivity)
                            }
                            return true
                        }
                    })
            }
            if (holder is HeaderHolder) {
                if (position == 0) {
                    var itemView: View = holder.itemView
                    // The format string takes the number of selected keys, so the header updates
                    // whenever onClick rebinds position 0.
                    itemView.findViewById<TextView>(R.id.zd_header).text =
                        String.format(resources.getString(R.string.zhengdian_tx), zhengdian_select.size)
                }
                // The half-hour header uses its own string resource and the size of
                // bandian_select.
                if (position == 7) {
                    var itemView: View = holder.itemView
                    itemView.findViewById<TextView>(R.id.zd_header).text =
                        String.format(resources.getString(R.string.bandian_tx), bandian_select.size)
                }
            }
        }

        override fun getItemCount(): Int {
            // The count is 14: two headers and twelve rows of three.
            return zhengdian_data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both layouts are inflated on every call and only one is kept. The view type decides
            // which one is returned.
            var header = LayoutInflater.from(this@RepeatZhengDianActivity)
                .inflate(R.layout.repeat_zhengdian_header, parent, false)
            var item = LayoutInflater.from(this@RepeatZhengDianActivity)
                .inflate(R.layout.repeat_zhengdian_item, parent, false)
            if (viewType == ITEM_TYPE.HEADER.ordinal) {
                return HeaderHolder(header)
            }
            return ItemHolder(item)
        }

        /**
         * The ordinal of ITEM_TYPE is used as the view type number, so HEADER is 0 and ITEM is 1.
         * Positions 0 and 7 must stay in step with the empty rows in zhengdian_data.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0 || position == 7) {
                return ITEM_TYPE.HEADER.ordinal
            }
            return ITEM_TYPE.ITEM.ordinal
        }

        /**
         * An empty holder. Views are looked up through itemView each time they are bound.
         */
        inner class HeaderHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        }

        inner class ItemHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        }

    }

    /**
     * Only the ordinal of each constant is used, as the RecyclerView view type.
     */
    enum class ITEM_TYPE {
        HEADER, ITEM
    }

    /**
     * Vibrates once and then plays the asset "<song>.mp3", for example "12.5.mp3". Any exception,
     * including a missing asset, is caught by the outer handler and only printed, so the caller
     * never sees a failure.
     */
    fun alarmSong(song: String, context: Context) {
        try {
            val mVibrator = context.getSystemService("vibrator") as Vibrator
            // In the pattern, 100 is the wait in milliseconds before vibrating and 400 is how long
            // it vibrates. Passing -1 to vibrate means the pattern plays once with no repeat.
            var pattern: LongArray = longArrayOf(100, 400)
            mVibrator.vibrate(pattern, -1)
            //获取播放音频资源
            val descriptor: AssetFileDescriptor = context.applicationContext.assets.openFd("$song.mp3");
            //创建播放对象
            val mMediaPlayer: MediaPlayer = MediaPlayer();
            // Each call creates its own player, which releases itself when playback ends. Repeated
            // long presses can therefore overlap without sharing any state.
            mMediaPlayer.setOnCompletionListener { it.release() }
            try {
                //指定音频文件
                mMediaPlayer.setDataSource(
                    descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getLength()
                );
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                //准备播放
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (e: Exception) {
                // If setup fails, the player is released here, because the completion listener
                // would never fire. The error is then rethrown to the outer handler.
                mMediaPlayer.release()
                throw e
            } finally {
                // The descriptor is closed whether setup succeeds or fails. The player has already
                // received the file descriptor, offset and length through setDataSource.
                descriptor.close()
            }
        } catch (e: Exception) {
            // Errors are only printed. The screen and any selection state are left unchanged.
            e.printStackTrace()
        }
    }
}
