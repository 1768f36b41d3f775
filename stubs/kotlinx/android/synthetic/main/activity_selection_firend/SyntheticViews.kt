// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic, no longer in any served Kotlin
// compiler): the views of layout activity_selection_firend that SelectionFirendActivity uses, looked
// up by id on each access.
package kotlinx.android.synthetic.main.activity_selection_firend

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberia.schedule.R

val Activity.recyclerview: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerview)!!
val Activity.top_ll_back: View get() = findViewById<View>(R.id.top_ll_back)!!
val Activity.ok_num: TextView get() = findViewById<TextView>(R.id.ok_num)!!
