// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic, no longer in any served Kotlin
// compiler): the views of layout fragment_newfriend that NewMyFriendActivity and NewMyFriendFragment
// use, looked up by id on each access.
package kotlinx.android.synthetic.main.fragment_newfriend

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lcf.refreshlibrary.PullToRefreshScrollView
import com.lorberia.schedule.R
import com.lorberia.schedule.my160920.widget.EditTextC

val Activity.recyclerview: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerview)!!
val Activity.myfriend_pull_refresh_view: PullToRefreshScrollView get() = findViewById<PullToRefreshScrollView>(R.id.myfriend_pull_refresh_view)!!
val Activity.sousuocontent_et: EditTextC get() = findViewById<EditTextC>(R.id.sousuocontent_et)!!
val Activity.top_ll_left: View get() = findViewById<View>(R.id.top_ll_left)!!

val Fragment.recyclerview: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerview)!!
val Fragment.myfriend_pull_refresh_view: PullToRefreshScrollView get() = view!!.findViewById<PullToRefreshScrollView>(R.id.myfriend_pull_refresh_view)!!
val Fragment.sousuocontent_et: EditTextC get() = view!!.findViewById<EditTextC>(R.id.sousuocontent_et)!!
