// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic, no longer in any served Kotlin
// compiler): the views of layout adapter_addfriends that NewMyFriendFragment reads from a row
// (holder.itemView.<id>), looked up by id on each access.
package kotlinx.android.synthetic.main.adapter_addfriends.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorberia.schedule.R
import com.lorberia.schedule.widget.SwipeLinearLayout

val View.swipeLayout: SwipeLinearLayout get() = findViewById<SwipeLinearLayout>(R.id.swipeLayout)!!
val View.person_ll: View get() = findViewById<View>(R.id.person_ll)!!
val View.tv_delete: View get() = findViewById<View>(R.id.tv_delete)!!
val View.repeat_task_nums: TextView get() = findViewById<TextView>(R.id.repeat_task_nums)!!
val View.friendname_tv: TextView get() = findViewById<TextView>(R.id.friendname_tv)!!
val View.friendtag_tv: TextView get() = findViewById<TextView>(R.id.friendtag_tv)!!
val View.friend_img: ImageView get() = findViewById<ImageView>(R.id.friend_img)!!
