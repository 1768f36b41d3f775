// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic, no longer in any served Kotlin
// compiler): the views of layout activity_new_friend_send_data that NewFriendSendDataActivity uses,
// looked up by id on each access.
package kotlinx.android.synthetic.main.activity_new_friend_send_data

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lcf.refreshlibrary.PullToRefreshScrollView
import com.lorberia.schedule.R

val Activity.recyclerview: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerview)!!
val Activity.top_ll_back: View get() = findViewById<View>(R.id.top_ll_back)!!
val Activity.add: View get() = findViewById<View>(R.id.add)!!
val Activity.pull_refresh_scrollview: PullToRefreshScrollView get() = findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)!!
val Activity.tishi_tv: View get() = findViewById<View>(R.id.tishi_tv)!!
val Activity.head_name: TextView get() = findViewById<TextView>(R.id.head_name)!!
val Activity.head_img: ImageView get() = findViewById<ImageView>(R.id.head_img)!!
