/*
 * Shows the signed-in user's new-friend list, read from the app database, in a RecyclerView with
 * swipe-to-delete rows, a search box and pull-to-refresh. init() reads the user id and flags from
 * shared preferences, loads the list, picks the image placeholder, and wires up the recycler, the
 * refresh listener and the search field. A pull-down posts the user id to the server, writes each
 * returned portrait and nickname into the database, then reloads the list. The inner Adapter reads
 * the fragment's itemsBeanList field whenever it is called, so replacing that field changes what
 * is shown once the adapter is attached again.
 */
package com.lorberia.schedule.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.lcf.refreshlibrary.PullToRefreshBase
import com.lorberia.schedule.R
import com.lorberia.schedule.activity.NewFriendSendDataActivity
import com.lorberia.schedule.activity.NewFriendsActivity
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.my160920.ScrollLinearLayoutManager
import com.lorberia.schedule.my160920.widget.EditTextC
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.widget.SwipeLinearLayout
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import kotlinx.android.synthetic.main.adapter_addfriends.view.*
import kotlinx.android.synthetic.main.fragment_newfriend.*

import java.util.Collections
import java.util.LinkedList

class NewMyFriendFragment : BaseFragment(), View.OnClickListener {

    /**
     * Becomes true the first time the fragment is unhidden; from then on onResume reruns init(),
     * which onViewCreated also calls unconditionally.
     */
    internal var isShow = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the first unhide reloads here; later unhides rely on onResume.
        if (!hidden && !isShow) {
            isShow = true

            init()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_newfriend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun onClick(v: View) {
    }

    override fun lazyLoad() {
    }

    /******************************************图片加载 */
    private var imageLoader: ImageLoader? = null
    internal var sharedPrefUtil: SharedPrefUtil? = null
    private var options: DisplayImageOptions? = null
    private val animateFirstListener = AnimateFirstDisplayListener()
    private var isYouKe = ""
    var userId = ""
    var itemsBeanList = ArrayList<NewFriendsActivity.newFriendBean.PageBean.ItemsBean>()
    var adapter: Adapter = Adapter()
    /**
     * Each call rereads preferences and the database, rebuilds the image options, and sets the
     * adapter and listeners again; it uses synthetic view properties, so the view must already
     * exist.
     */
    private fun init() {

        imageLoader = ImageLoader.getInstance()

        sharedPrefUtil = SharedPrefUtil(context, "userFile")
        // Falls back to "0" when no id is stored; the database queries and the refresh request all
        // use this value.
        userId = sharedPrefUtil!!.getString(context, "userFile", "userId", "0")
        itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId,false)
        isYouKe = sharedPrefUtil!!.getString(context, "userFile", "isYouKe", "1")
        isYouKe = sharedPrefUtil!!.getString(context, "userFile", "isYouKe", "1")

        // A stored value of "-1" selects the b1 placeholder; any other value, including the
        // default "0", selects turh. Caching is the same in both branches.
        if (sharedPrefUtil!!.getString(context, "userFile", "isnewyouke", "0") == "-1") {
            options = DisplayImageOptions.Builder().showStubImage(R.mipmap.b1)
                    .showImageForEmptyUri(R.mipmap.b1).showImageOnFail(R.mipmap.b1)
                    .cacheInMemory(true).cacheOnDisc(true)
                    // 本地缓存、保持
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build()
        } else {
            options = DisplayImageOptions.Builder().showStubImage(R.mipmap.turh)
                    .showImageForEmptyUri(R.mipmap.turh).showImageOnFail(R.mipmap.turh)
                    .cacheInMemory(true).cacheOnDisc(true)
                    // 本地缓存、保持
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build()
        }


        // Scrolling is turned off on the list's own layout manager; the pull-to-refresh view
        // around it is typed to ScrollView.
        val manager = ScrollLinearLayoutManager(activity)
        manager.setScrollEnabled(false)

        recyclerview.layoutManager = manager
        recyclerview.adapter = adapter
        recyclerview.itemAnimator = DefaultItemAnimator()

        // Pulling down starts the server sync. Pulling up has nothing to load, so it ends the
        // refresh at once.
        myfriend_pull_refresh_view.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ScrollView>{
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                AsyncNewFriend()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                myfriend_pull_refresh_view.onRefreshComplete()
            }

        })

        sousuocontent_et.setEdittextCoutomListener(object : EditTextC.EdittextCoutomListener {
            override fun enter(index: Int, text: String) {
                // A non-empty query, whitespace included, opens NewFriendsActivity with titleid
                // "00" and the text, then clears the box. An empty box only shows a toast.
                if (sousuocontent_et.text.toString().length != 0) {
                    val intent = Intent(context, NewFriendsActivity::class.java)
                    intent.putExtra("titleid", "00")
                    intent.putExtra("title", "搜索")
                    intent.putExtra("content", sousuocontent_et.text.toString())
                    startActivity(intent)
                    sousuocontent_et.setText("")
                } else {
                    Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                }

            }

            override fun delete(index: Int, text: String?) {
            }

            override fun textchange(index: Int, hastext: Boolean) {

            }
        })





    }

    /**
     * Before the first unhide this does nothing; afterwards every resume reloads the list and
     * rebinds everything.
     */
    override fun onResume() {
        super.onResume()
        if (isShow) {
            init()
        }
    }


    //更新用户信息
    private fun AsyncNewFriend() {

        //创建网络请求
        val stringRequest = object : StringRequest(
                Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbuserSaysByUser.do",
                Response.Listener { s ->

                    if (!TextUtils.isEmpty(s)) {
                        // An empty response skips parsing, but the refresh indicator is still
                        // closed below.
                        val gson = Gson()
                        val updateUserBean = gson.fromJson(s, UpdateUserBean::class.java)
                        // Only status 0 is applied. Each returned entry updates the local row
                        // matching its uId, and then the whole list is read again from the
                        // database.
                        if (updateUserBean.status == 0) {
                            for (newFriendbean in updateUserBean.list) {
                                App.getDBcApplication().updateNewFriendData(newFriendbean.uId, newFriendbean.uPortrait, newFriendbean.uNickName)
                            }
                            itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId,false)

                            // No notify call is made; attaching the same adapter again makes the
                            // RecyclerView rebind from the newly assigned itemsBeanList.
                            recyclerview.adapter = adapter
                        }
                    }
                    // Runs on success and on every parsed or empty response, just as the error
                    // listener does, so the spinner always stops.
                    myfriend_pull_refresh_view.onRefreshComplete()
                },
                Response.ErrorListener { volleyError ->
                    myfriend_pull_refresh_view.onRefreshComplete()
                }) {
            // The form body carries a single field, uId.
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                map.put("uId", userId)
                return map
            }
        }
        // The tag lets the shared queue cancel this request by name.
        stringRequest.setTag("updateuser")
        // The timeout is 2000 ms with one retry. Because the backoff multiplier is 1.0, the
        // retry's timeout grows to 2000 + 2000×1.0 = 4000 ms.
        val policy = DefaultRetryPolicy(2000,
                1, 1.0f)
        stringRequest.setRetryPolicy(policy)
        App.getHttpQueues().add(stringRequest)
    }


    /**
     * Gson target for the sync response; only status and list are read.
     */
    class UpdateUserBean(var status: Int = 0, var downTime: String, var tDelList: Any, var list: List<ListBean>) {

        class ListBean(var uId: Int = 0,var uPortrait: String, var uNickName: String)
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. The companion
     * list is shared by every instance, so a URI already shown anywhere appears without the fade.
     */
    private class AnimateFirstDisplayListener : SimpleImageLoadingListener() {

        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
            val imageView = view as ImageView
            val firstDisplay = !displayedImages.contains(imageUri)
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500)
                displayedImages.add(imageUri)
            }
        }

        companion object {

            internal val displayedImages = Collections.synchronizedList(LinkedList<String>())
        }
    }



    /**
     * An inner class, so getItemCount and binding always use the fragment's current itemsBeanList.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {

        override fun getItemCount(): Int {
           return itemsBeanList.size
        }

        /**
         * Every bind appends the row's layout and nothing removes it, so a recycled layout can be
         * listed more than once.
         */
        var swipeLinearLayouts = mutableListOf<SwipeLinearLayout>()
        override fun onBindViewHolder(holder: Holder, p: Int) {

            if (itemsBeanList.size>0){
                swipeLinearLayouts.add(holder.itemView.swipeLayout)

                holder.itemView.swipeLayout.setOnSwipeListener(object :SwipeLinearLayout.OnSwipeListener{
                    // When the swipe is judged leftward, every other tracked row gets
                    // scrollAuto(1) and this one is left alone. Otherwise every row, this one
                    // included, gets it.
                    override fun onDirectionJudged(layout: SwipeLinearLayout?, isLeft: Boolean) {
                        if (!isLeft){
                            swipeLinearLayouts.forEach {
                                it.scrollAuto(1)
                            }
                        }else{
                            swipeLinearLayouts.filter {
                                it != layout
                            }.forEach {
                                it.scrollAuto(1)
                            }
                        }
                    }
                })

                holder.itemView.person_ll.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // the bound position goes stale once items above are removed
                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION) return
                        // Passes the tapped friend's puid, pname and pimgs to the send screen.
                        val intent = Intent(activity, NewFriendSendDataActivity::class.java)
                        intent.putExtra("puid", itemsBeanList!!.get(position).puid)
                        intent.putExtra("pname", itemsBeanList!!.get(position).pname)
                        intent.putExtra("pimage", itemsBeanList!!.get(position).pimgs)
                        startActivity(intent)
                    }

                })

                holder.itemView.tv_delete.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {

                        // The row is scrolled back before its data is removed.
                        holder.itemView.swipeLayout.scrollAuto(1)

                        // the bound position goes stale once items above are removed
                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION) return
                        // The flag passed to deleteNewFriendData is true only when the stored
                        // update state for this id is 1.
                        if (App.getDBcApplication().getNewFriendUpdateState(itemsBeanList!!.get(position).id) == 1) {
                            App.getDBcApplication().deleteNewFriendData(itemsBeanList!!.get(position).id,userId, true)
                        } else {
                            App.getDBcApplication().deleteNewFriendData(itemsBeanList!!.get(position).id,userId, false)
                        }
                        // notifyItemRemoved animates only this row. Holders below keep their old
                        // bound p, which is why the click handlers read adapterPosition instead.
                        itemsBeanList!!.remove(itemsBeanList!!.get(position))
                        notifyItemRemoved(position)

                    }

                })

                // Counts the repeat notes for this friend. For example, 3 notes shows "重复(3)"; 0
                // hides the label.
                val data = App.getDBcApplication().getAllSendRepeatNoteData(userId, itemsBeanList!!.get(p).puid, -1,false)
                var friendname = ""
                // A null name shows a placeholder; otherwise the name is prefixed with "@".
                if (itemsBeanList!!.get(p).pname == null) {
                    friendname = "@无名称"
                } else {
                    friendname = "@" + itemsBeanList!!.get(p).pname
                }

                if (data.size != 0) {
                    holder.itemView.repeat_task_nums.visibility = View.VISIBLE
                    val repeatnum = "重复" + "(" + data.size + ")"
                    holder.itemView.repeat_task_nums.text = repeatnum
                } else {
                    holder.itemView.repeat_task_nums.visibility = View.GONE
                }


                holder.itemView.friendname_tv.text = friendname
                holder.itemView.friendtag_tv.text = "暂无消息!"
                var pimgs = ""
                // An empty pimgs still produces a URL with an empty imageName; the options' fail
                // image covers a load that fails.
                if (itemsBeanList!!.get(p).pimgs.length == 0) {
                    pimgs = ""
                } else {
                    pimgs = itemsBeanList!!.get(p).pimgs.toString()
                }


                // For example, pimgs "a.jpg" gives HOST +
                // "/TbDU_showImage.htm?imageName=a.jpg&imageType=2&imageSizeType=3". The name is
                // inserted without escaping.
                val imgurl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" +
                        pimgs + "&imageType=2&imageSizeType=3"
                imageLoader!!.displayImage(imgurl, holder.itemView.friend_img, options, animateFirstListener)
            }

        }

        /**
         * Inflates against the parent for layout params, without attaching the view to it.
         */
        override fun onCreateViewHolder(p0: ViewGroup, p1: Int): Holder {
            return Holder(LayoutInflater.from(activity).inflate(R.layout.adapter_addfriends, p0, false))
        }

        /**
         * Has no fields; rows reach their views through the synthetic properties of itemView.
         */
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        }

    }
}
