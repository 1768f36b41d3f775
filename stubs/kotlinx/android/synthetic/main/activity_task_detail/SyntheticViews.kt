// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic, no longer in any served Kotlin
// compiler): the views of layout activity_task_detail that ZoneDetailActivity uses, looked up by id on
// each access.
package kotlinx.android.synthetic.main.activity_task_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorberia.schedule.R

val Activity.recyclerview: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerview)!!
val Activity.top_ll_back: View get() = findViewById<View>(R.id.top_ll_back)!!
val Activity.top_ll_right: View get() = findViewById<View>(R.id.top_ll_right)!!
val Activity.time_type: TextView get() = findViewById<TextView>(R.id.time_type)!!
val Activity.head_name: TextView get() = findViewById<TextView>(R.id.head_name)!!
val Activity.title_type: View get() = findViewById<View>(R.id.title_type)!!
val Activity.ide: TextView get() = findViewById<TextView>(R.id.ide)!!
val Activity.content: TextView get() = findViewById<TextView>(R.id.content)!!
val Activity.create_time: TextView get() = findViewById<TextView>(R.id.create_time)!!
val Activity.head_img: ImageView get() = findViewById<ImageView>(R.id.head_img)!!
val Activity.header_image: ImageView get() = findViewById<ImageView>(R.id.header_image)!!
