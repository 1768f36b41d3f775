// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic, no longer in any served Kotlin
// compiler): the views of layout adapter_share_url_friends that SelectionFirendActivity reads from a
// row (holder.itemView.<id>), looked up by id on each access.
package kotlinx.android.synthetic.main.adapter_share_url_friends.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.lorberia.schedule.R

val View.friendname_tv: TextView get() = findViewById<TextView>(R.id.friendname_tv)!!
val View.friendtag_tv: TextView get() = findViewById<TextView>(R.id.friendtag_tv)!!
val View.friend_img: ImageView get() = findViewById<ImageView>(R.id.friend_img)!!
val View.select_cb: CheckBox get() = findViewById<CheckBox>(R.id.select_cb)!!
