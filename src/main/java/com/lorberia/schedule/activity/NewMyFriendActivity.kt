/*
 * Shows the signed-in user's friend entries from the local database in a RecyclerView, with
 * pull-down refresh, a search box and swipe-to-delete rows. Pulling down posts the user id to the
 * server, writes each returned portrait and nickname into the database, then reloads the list.
 * init runs from both onCreate and onResume, so each resume re-reads preferences and the database,
 * rebuilds the image options and attaches the list and listeners again. The adapter reads the
 * activity's itemsBeanList directly, so replacing that list takes effect only once the adapter is
 * rebound.
 */
package com.lorberia.schedule.activity

import android.app.Activity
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
import android.widget.TextView
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.google.gson.Gson
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.circleview.CircularImage
import com.lorberia.schedule.my160920.ScrollLinearLayoutManager
import com.lorberia.schedule.my160920.widget.EditTextC
import com.lorberia.schedule.utils.SharedPrefUtil
import com.lorberia.schedule.widget.SwipeLinearLayout
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import kotlinx.android.synthetic.main.fragment_newfriend.*
import java.util.Collections
import java.util.LinkedList

class NewMyFriendActivity : Activity() {

    //进入动画
    private val animateFirstListener = AnimateFirstDisplayListener()
    /**
     * Built in init, with one of two placeholder images chosen by the isnewyouke preference.
     */
    private var options: DisplayImageOptions? = null
    private var imageLoader: ImageLoader? = null
    internal var sharedPrefUtil: SharedPrefUtil? = null
    internal var isShow: Boolean = false
    /**
     * Empty until init reads it from the "userFile" preferences; it falls back to "0" when no
     * value is stored.
     */
    var userId = ""
    private var isYouKe = ""
    /**
     * Backing data for the adapter; init and a successful refresh replace it, and a delete removes
     * from it in place.
     */
    var itemsBeanList:ArrayList<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> = ArrayList();
    /**
     * Created once for the activity's life and reattached to the RecyclerView whenever the list is
     * reloaded.
     */
    var adapter:Adapter = Adapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_newfriend)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Running init here reloads the list from the database each time the activity returns to
        // the foreground, for example after a search or profile screen closes.
        init()
    }

    private fun init() {
        imageLoader = ImageLoader.getInstance()
        sharedPrefUtil = SharedPrefUtil(this@NewMyFriendActivity, "userFile")
        userId = sharedPrefUtil!!.getString(this, "userFile", "userId", "0")
        // The false argument is passed through to the database query unchanged.
        itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId, false)
        isYouKe = sharedPrefUtil!!.getString(this, "userFile", "isYouKe", "1")
        isYouKe = sharedPrefUtil!!.getString(this, "userFile", "isYouKe", "1")
        val back = sharedPrefUtil!!.getString(this, "userFile", "isnewyouke", "0")
        // "-1" selects the b1 image for stub, empty-URI and failure cases; any other value,
        // including the "0" default, selects turh.
        if (back == "-1") {
            options = DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.b1)
                    .showImageForEmptyUri(R.mipmap.b1)
                    .showImageOnFail(R.mipmap.b1)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build()
        } else {
            options = DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.turh)
                    .showImageForEmptyUri(R.mipmap.turh)
                    .showImageOnFail(R.mipmap.turh)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build()
        }
        val scrollLinearLayoutManager = ScrollLinearLayoutManager(this@NewMyFriendActivity)
        scrollLinearLayoutManager.setScrollEnabled(false)
        recyclerview.setLayoutManager(scrollLinearLayoutManager)
        recyclerview.setAdapter(adapter)
        recyclerview.setItemAnimator(DefaultItemAnimator())
        // The pull-to-refresh view is typed over a ScrollView, and the layout manager above is
        // created with scrolling disabled.
        myfriend_pull_refresh_view.setOnRefreshListener(object : com.lcf.refreshlibrary.PullToRefreshBase.OnRefreshListener2<ScrollView> {
            override fun onPullDownToRefresh(refreshView: com.lcf.refreshlibrary.PullToRefreshBase<ScrollView>) {
                // Only a pull down reaches the server; AsyncNewFriend completes the refresh
                // indicator itself.
                AsyncNewFriend()
            }

            override fun onPullUpToRefresh(refreshView: com.lcf.refreshlibrary.PullToRefreshBase<ScrollView>) {
                // There is no paging, so a pull up just closes the indicator at once.
                myfriend_pull_refresh_view.onRefreshComplete()
            }
        })
        sousuocontent_et.setEdittextCoutomListener(object : EditTextC.EdittextCoutomListener {
            override fun textchange(index: Int, hastext: Boolean) {
            }

            override fun delete(index: Int, text: String?) {
            }

            override fun enter(index: Int, text: String) {
                // A non-empty query opens NewFriendsActivity with titleid "00" and the text as
                // content, then clears the field; an empty query only shows a toast.
                if(sousuocontent_et.text.toString().length!=0) {
                    val intent = Intent(this@NewMyFriendActivity, NewFriendsActivity::class.java)
                    intent.putExtra("titleid", "00")
                    intent.putExtra("title", "搜索")
                    intent.putExtra("content", sousuocontent_et.text.toString())
                    startActivity(intent)
                    sousuocontent_et.setText("")
                }else{
                    Toast.makeText(this@NewMyFriendActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // The back control simply closes the activity.
        top_ll_left.setOnClickListener { finish() }
    }

    /**
     * Sends a POST with a single form field, uId, and handles the reply on Volley's response
     * callback. The refresh indicator is completed on every outcome: a non-zero status, an empty
     * body, or a network error.
     */
    private fun AsyncNewFriend() {
        val request = object : com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbuserSaysByUser.do", com.android.volley.Response.Listener { response ->
            if (!TextUtils.isEmpty(response)) {
                val bean = Gson().fromJson(response, UpdateUserBean::class.java)
                if (bean.status == 0) {
                    for (listBean in bean.list) {
                        // Each returned entry updates the local row that matches its uId with the
                        // new portrait and nickname.
                        App.getDBcApplication().updateNewFriendData(listBean.uId, listBean.uPortrait, listBean.uNickName)
                    }
                    itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId, false)
                    // Setting the same adapter again makes the RecyclerView rebind against the
                    // newly loaded list.
                    recyclerview.setAdapter(adapter)
                }
            }
            myfriend_pull_refresh_view.onRefreshComplete()
        }, com.android.volley.Response.ErrorListener { error ->
            myfriend_pull_refresh_view.onRefreshComplete()
        }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params.put("uId", userId)
                return params
            }
        }
        // Volley can cancel queued requests by this tag as a group.
        request.tag = "updateuser"
        //设置重试策略
        request.retryPolicy = DefaultRetryPolicy(
                2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        App.getHttpQueues().add(request)
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
     * the same URI appear without the fade.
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
            /**
             * Lives in the companion object, so every listener instance shares it for the whole
             * process. The synchronized wrapper keeps concurrent checks and adds from loader
             * callbacks consistent.
             */
            internal val displayedImages: MutableList<String> = Collections.synchronizedList(LinkedList<String>())
        }
    }
    inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        /**
         * Every bind appends that row's swipe layout, so a swipe on one row can call scrollAuto(1)
         * on the others.
         */
        var swipeLinearLayouts: MutableList<SwipeLinearLayout> = ArrayList()
        override fun onBindViewHolder(holder: Adapter.Holder, position: Int) {
            // getItemCount returns the list size, so this guard holds whenever a row is bound.
            if (itemsBeanList.size > 0) {
                val itemView = holder.itemView
                swipeLinearLayouts.add(itemView.findViewById<View>(R.id.swipeLayout) as SwipeLinearLayout)
                (itemView.findViewById<View>(R.id.swipeLayout) as SwipeLinearLayout).setOnSwipeListener(object : SwipeLinearLayout.OnSwipeListener {
                    override fun onDirectionJudged(layout: SwipeLinearLayout, exculdeSelf: Boolean) {
                        // If exculdeSelf is true, every collected layout except the swiped one
                        // gets scrollAuto(1); if it is false, all of them do, the swiped one
                        // included.
                        if (exculdeSelf) {
                            val layoutArrayList = java.util.ArrayList<SwipeLinearLayout>()
                            for (swipeLinearLayout in swipeLinearLayouts) {
                                if (swipeLinearLayout != layout) {
                                    layoutArrayList.add(swipeLinearLayout)
                                }
                            }

                            for (swipeLinearLayout in layoutArrayList) {
                                swipeLinearLayout.scrollAuto(1)
                            }
                        } else {

                            for (swipeLinearLayout in swipeLinearLayouts) {
                                swipeLinearLayout.scrollAuto(1)
                            }
                        }
                    }
                })
                itemView.findViewById<View>(R.id.person_ll).setOnClickListener {
                    // The position is read at click time rather than from the bind argument,
                    // because deletes shift the rows after binding. NO_POSITION means the row is
                    // being removed or the layout is pending, so the click is ignored.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val intent = Intent(this@NewMyFriendActivity, MyKzoneActivity::class.java)
                    // The profile screen receives the friend's puid as a string, with the name and
                    // image name.
                    intent.putExtra("userid", itemsBeanList[currentPosition].puid.toString())
                    intent.putExtra("name", itemsBeanList[currentPosition].pname)
                    intent.putExtra("pimage", itemsBeanList[currentPosition].pimgs)
                    startActivity(intent)
                }
                // The row's swipe layout is sent scrollAuto(1) first. The entry is then deleted
                // from the database, with the flag set to true only when its update state is 1,
                // and finally removed from the list.
                itemView.findViewById<View>(R.id.tv_delete).setOnClickListener { v ->
                    (holder.itemView.findViewById<View>(R.id.swipeLayout) as SwipeLinearLayout).scrollAuto(1)
                    val currentPosition = holder.adapterPosition
                    if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    if (App.getDBcApplication().getNewFriendUpdateState(itemsBeanList[currentPosition].id)==1) {
                        App.getDBcApplication().deleteNewFriendData(itemsBeanList[currentPosition].id, userId, true)
                    } else {
                        App.getDBcApplication().deleteNewFriendData(itemsBeanList[currentPosition].id, userId, false)
                    }
                    itemsBeanList.remove(itemsBeanList[currentPosition])
                    // Notifying a single removal animates it, and adapterPosition stays correct
                    // for later clicks. For example, deleting position 2 of 5 leaves 4 items, and
                    // the old rows 3 and 4 become 2 and 3.
                    notifyItemRemoved(currentPosition)
                }
                // Counts the repeat notes sent to this friend; the -1 and false arguments are
                // passed through to the query unchanged.
                val repeatnotesnum = App.getDBcApplication().getAllSendRepeatNoteData(userId, itemsBeanList[position].puid, -1, false).size
                val friendname = if (itemsBeanList[position].pname == null) {
                    "@无名称"
                } else {
                    "@" + itemsBeanList[position].pname
                }
                val repeat_task_nums = itemView.findViewById<View>(R.id.repeat_task_nums) as TextView
                // A count of 0 hides the badge, while a count of 3 shows "重复(3)".
                if (repeatnotesnum == 0) {
                    repeat_task_nums.setVisibility(View.GONE)
                } else {
                    repeat_task_nums.setVisibility(View.VISIBLE)
                    repeat_task_nums.setText("重复(" + repeatnotesnum + ")")
                }
                (itemView.findViewById<View>(R.id.friendname_tv) as TextView).setText(friendname)
                (itemView.findViewById<View>(R.id.friendtag_tv) as TextView).setText("暂无消息!")
                // The image name goes into the query string as stored, alongside imageType=2 and
                // imageSizeType=3; an empty pimgs gives an empty imageName value.
                val image_url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + (if (itemsBeanList[position].pimgs.length == 0) "" else itemsBeanList[position].pimgs) + "&imageType=2&imageSizeType=3"
                // The activity-wide options and fade listener apply here, so placeholders follow
                // the isnewyouke choice made in init.
                imageLoader!!.displayImage(image_url, itemView.findViewById<View>(R.id.friend_img) as CircularImage, options, animateFirstListener)
            }
        }

        override fun getItemCount(): Int {
            return itemsBeanList.size;
        }
        inner class Holder(view: View) : RecyclerView.ViewHolder(view)
        /**
         * Inflating with attachToRoot false leaves adding the row to the RecyclerView itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(this@NewMyFriendActivity)
            val view = inflater.inflate(R.layout.adapter_addfriends, parent, false)
            return Holder(view)
        }
    }
    /**
     * Gson target for the sync response, with fields matched by JSON name. The sync code reads
     * only status and list; downTime and tDelList are parsed but never used.
     */
    inner class UpdateUserBean (
            var status :Int = 0,
            var downTime:String,
            var tDelList:Any,
            var list :List<ListBean>){
        /**
         * One updated friend record; its three fields are passed straight to updateNewFriendData.
         */
        inner class ListBean(
                var uId:Int=0,
                var uPortrait:String,
                var uNickName:String
        ){}
    }
}
