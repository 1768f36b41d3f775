/*
 * Opens a NewSixTaskDetailDialog on click and answers its callbacks by acting on the list held by
 * the NewSixTaskDetailActivity. copyall puts the list on the clipboard as text, share starts
 * SelectionFirendActivity, weixin shares through OnekeyShare or sends the user to login, and
 * savenote writes a copy of the list into the App database. Every callback reads the activity's
 * fields when it runs, not when the dialog opens. copyall and savenote pick their items the same
 * way: isLocal 1 picks list4; otherwise schSourceType "5" or schRemark1 "1" picks list3, and
 * anything else picks list2.
 */
package com.lorberia.schedule.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import com.lorberia.schedule.CommonDialog.NewSixTaskDetailDialog
import com.lorberia.schedule.R
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.CalenderNoteBean
import com.lorberia.schedule.bean.ClenderUrlBean
import com.lorberia.schedule.bean.DownNewSixTaskBean
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean
import com.lorberia.schedule.utils.DateUtil

class NewSixTaskDetailDialogOpener(private val activity: NewSixTaskDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog1: NewSixTaskDetailDialog
        dialog1 = NewSixTaskDetailDialog(activity, R.style.dialog_translucent, activity.windowManager)
        dialog1.show()
        dialog1.setCallBack(object : NewSixTaskDetailDialog.CallBack {
            override fun copyall() {
                // The copied text starts with schContent between ** pairs, and each item follows
                // after a blank line.
                var cp = ""
                cp += "**" + activity.schContent + "**"
                // Local items from list4 are copied as plain contents with no marker, whatever
                // stylee is.
                if (activity.isLocal == 1) {
                    for (bean: CalenderNoteBean.PageBean.ItemsBean in activity.list4) {
                        cp += "\n\n" + bean.contents
                    }
                } else {
                    // Type "5" or remark1 "1" means the items come from list3; otherwise they come
                    // from list2.
                    if (activity.schSourceType == "5" || activity.schRemark1 == "1") {
                        var count2 = 0
                        for (bean: ClenderUrlBean.List2Bean in activity.list3) {
                            // stylee picks each line's prefix: 0 a box, 1 a bullet, 2 a number
                            // built from orderId, 3 nothing; any other value adds no line for that
                            // item.
                            when (activity.stylee) {
                                0 -> cp += "\n\n□ " + bean.contents
                                1 -> cp += "\n\n• " + bean.contents
                                2 -> {
                                    // The flag is set when an item with orderId 0 is reached and
                                    // stays set for the rest of the loop, so numbers shift up by
                                    // one from that item on. With orderIds 0,1,2 the lines read
                                    // 1., 2., 3.; with orderIds 1,2,3 nothing shifts and they also
                                    // read 1., 2., 3.
                                    if (bean.orderId == 0) {
                                        count2 = 1
                                    }
                                    //查看合并排序之后，如果至少有一条orderId从0
//                                    计起,视为orderId从0计起
                                    cp += if (count2 == 1) {
                                        "\n\n" + (bean.orderId + 1).toString() + "." + bean.contents
                                    } else {
                                        "\n\n" + (bean.orderId).toString() + "." + bean.contents
                                    }
                                }
                                3 -> cp += "\n\n" + bean.contents
                            }
                        }
                    } else {
                        // Same formatting for list2, with its own flag that starts at 0 on each
                        // copy.
                        var count = 0
                        for (bean: DownNewSixTaskBean.List2Bean in activity.list2) {
                            when (activity.stylee) {
                                0 -> cp += "\n\n□ " + bean.contents
                                1 -> cp += "\n\n• " + bean.contents
                                2 -> {
                                    if (bean.orderId == 0) {
                                        count = 1
                                    }
                                    cp += if (count == 1) {
                                        "\n\n" + (bean.orderId + 1).toString() + "." + bean.contents
                                    } else {
                                        "\n\n" + (bean.orderId).toString() + "." + bean.contents
                                    }
                                }
                                3 -> cp += "\n\n" + bean.contents
                            }
                        }
                    }
                }
                // The whole text replaces the clipboard content in one call, then a short toast
                // confirms the copy.
                val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = cp
                Toast.makeText(activity.context, "已复制", Toast.LENGTH_SHORT).show()
            }

            override fun copy() {
                TODO("not implemented")
            }

            override fun share() {
                val intent: Intent
                intent = Intent(activity, SelectionFirendActivity::class.java)
                // When puid equals userid and schRemark1 is "1", localSyn runs first and source
                // type "99" is sent with no bean. Otherwise the real source type goes along with a
                // bean: dlistbean when schSourceType is not "5" and schRemark1 is not "1",
                // clistbean in every other case.
                if (activity.puid.equals(activity.userid) && activity.schRemark1 == "1") {
                    activity.localSyn()
                    intent.putExtra("schSourceType", "99")
                    intent.putExtra("schRemark1", activity.schRemark1)
                    intent.putExtra("updateState", "1")
                    intent.putExtra("schID", activity.schID)
                } else {
                    intent.putExtra("schSourceType", activity.schSourceType)
                    intent.putExtra("schRemark1", activity.schRemark1)
                    intent.putExtra("updateState", "1")
                    intent.putExtra("schID", activity.schID)
                    if (activity.schSourceType != "5" && activity.schRemark1 != "1") {
                        intent.putExtra("bean", activity.dlistbean)
                    } else {
                        intent.putExtra("bean", activity.clistbean)
                    }
                }
                // These four extras are sent in both branches; titles, remark6 and remark5 are
                // always empty strings.
                intent.putExtra("titleid", activity.schSourceDesc)
                intent.putExtra("titles", "")
                intent.putExtra("remark6", "")
                intent.putExtra("remark5", "")
                activity.startActivity(intent)
            }

            override fun weixin() {
                // Sharing goes ahead only when the stored isnewyouke value is "-1"; any other
                // value, including the default "0", opens PhoneCodeLoginActivity instead.
                val phone: String? = activity.share.getString(activity.context, "userFile", "isnewyouke", "0")
                if (phone == "-1") {
                    // ShareSDK is initialised on every call before a new OnekeyShare is built, and
                    // the title is always schContent.
                    ShareSDK.initSDK(activity.context)
                    val oks = OnekeyShare()
                    oks.disableSSOWhenAuthorize()
                    oks.setTitle(activity.schContent)
                    // The share text is the first item's contents from list2 or list3, picked by
                    // the same source test as copyall. When that list is empty, it falls back to
                    // schContent.
                    if (activity.schSourceType != "5" && activity.schRemark1 != "1") {
                        if (activity.list2.isEmpty()) {
                            oks.setText(activity.schContent)
                        } else {
                            oks.setText(activity.list2.get(0).contents)
                        }
                    } else {
                        if (activity.list3.isEmpty()) {
                            oks.setText(activity.schContent)
                        } else {
                            oks.setText(activity.list3.get(0).contents)
                        }
                    }
                    // The sharing page carrying the user's own userid is used only when puid is
                    // "0" or equals userid, schRemark1 is "1" and schSourceType is not "5". Every
                    // other case links the list page built from puid, showschID, pname and
                    // title_img.
                    if ((activity.puid.equals("0") || activity.puid.equals(activity.userid)) && activity.schRemark1 == "1" && activity.schSourceType != "5") {
                        oks.setUrl("http://www.tasks.example/qingdan/sharingPage.html?uid=" + activity.userid + "&titleId=" + activity.schSourceDesc)
                    } else {
                        oks.setUrl("http://www.tasks.example/qingdan/qdlist-fx.html?uid=" + activity.puid + "\$titleId=" + activity.schSourceDesc + "\$id=" + activity.showschID + "\$name=" + activity.pname + "\$img=" + activity.title_img)
                    }
                    // The image URL joins URLConstants.HOST with the stored userPhotoPath, whose
                    // default is an empty name.
                    oks.setImageUrl(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + activity.share.getString(activity.context, "userFile", "userPhotoPath", "") + "&imageType=2&imageSizeType=3")
                    oks.show(activity.context)
                } else {
                    val intent: Intent
                    // Login screen opened with type 1 and login true whenever sharing is not
                    // allowed.
                    intent = Intent(activity.context, PhoneCodeLoginActivity::class.java)
                    intent.putExtra("type", 1)
                    intent.putExtra("login", true)
                    activity.startActivity(intent)
                }
            }

            override fun savenote() {
                // The new title takes an id one less than getTiMinId returns (for example -3 gives
                // -4). Its titleId from nowTime1 is reused by every detail row saved below to link
                // back to this title.
                val datas: App = App.getDBcApplication()
                val id: Int = datas.getTiMinId() - 1
                val uuid: String = DateUtil.nowTime1()

                val bean: NoteTitleDetailBean.TDelListBean = NoteTitleDetailBean.TDelListBean()
                bean.titleId = uuid
                // userid.toInt() throws NumberFormatException if userid is not a whole number,
                // before anything is saved.
                bean.uid = activity.userid.toInt()
                bean.id = id
                // Only stylee and schContent come from the activity; every other field is a fixed
                // default, and the three time fields each call nowTime separately.
                bean.styles = activity.stylee
                bean.changeTime = DateUtil.nowTime()
                bean.createTime = DateUtil.nowTime()
                bean.localTimes = DateUtil.nowTime()
                bean.ltype = 0
                bean.orderId = 0
                bean.copys = "0"
                bean.filed = "0"
                bean.titles = activity.schContent
                bean.imgPath = ""
                bean.imgUrl = ""
                bean.nums = ""
                bean.shareUrl = ""
                bean.remark = "0"
                bean.remark1 = "0"
                bean.remark2 = ""
                bean.remark3 = ""
                bean.pname = ""
                bean.puid = 0
                bean.states = 0
                bean.sends = 0
                bean.openState = 0
                bean.other1 = "0"
                // The title row is saved and its state updated before any detail row is written.
                App.getDBcApplication().saveNoteTitleData(bean)
                App.getDBcApplication().updateNoteTitleState(bean.titleId, activity.userid, 1, false)
                // Detail rows copy style, orderId, endstate and contents from the list picked the
                // same way as in copyall, and every other field gets a blank default. An empty
                // list saves the title alone.
                if (activity.isLocal == 1) {
                    for (bean2: CalenderNoteBean.PageBean.ItemsBean in activity.list4) {
                        val bean1: NoteTitleDetailBean.ListBean = NoteTitleDetailBean.ListBean()
                        bean1.titleId = uuid
                        bean1.uid = (activity.userid).toInt()
                        // getMinId is called again for each item, after the previous item is
                        // saved, and the result minus one becomes this row's id.
                        bean1.id = App.getDBcApplication().getMinId() - 1
                        bean1.style = bean2.style
                        bean1.changetime = DateUtil.nowTime()
                        bean1.createTime = DateUtil.nowTime()
                        bean1.lType = 0
                        bean1.orderId = bean2.orderId
                        bean1.endstate = bean2.endstate
                        bean1.remark = ""
                        bean1.contents = bean2.contents
                        bean1.titles = activity.schContent
                        bean1.imgPath = ""
                        bean1.imgUrl = ""
                        bean1.cpath = ""
                        bean1.curl = ""
                        bean1.nums = ""
                        bean1.shareUrl = ""
                        bean1.remark1 = ""
                        bean1.remark2 = ""
                        bean1.remark3 = ""
                        bean1.remark4 = ""
                        App.getDBcApplication().saveNoteDetailData(bean1)
                        // Each detail's state update uses the shared uuid and the id just
                        // assigned.
                        App.getDBcApplication().updateNoteTitleDetailState(uuid, bean1.id, (activity.userid), 1, false)
                    }
                } else {
                    if (activity.schSourceType == "5" || activity.schRemark1 == "1") {
                        for (bean2: ClenderUrlBean.List2Bean in activity.list3) {
                            val bean1: NoteTitleDetailBean.ListBean = NoteTitleDetailBean.ListBean()
                            bean1.titleId = uuid
                            bean1.uid = activity.userid.toInt()
                            bean1.id = App.getDBcApplication().getMinId() - 1
                            bean1.style = bean2.style
                            bean1.changetime = DateUtil.nowTime()
                            bean1.createTime = DateUtil.nowTime()
                            bean1.lType = 0
                            bean1.orderId = bean2.orderId
                            bean1.endstate = bean2.endstate
                            bean1.remark = ""
                            bean1.contents = bean2.contents
                            bean1.titles = activity.schContent
                            bean1.imgPath = ""
                            bean1.imgUrl = ""
                            bean1.cpath = ""
                            bean1.curl = ""
                            bean1.nums = ""
                            bean1.shareUrl = ""
                            bean1.remark1 = ""
                            bean1.remark2 = ""
                            bean1.remark3 = ""
                            bean1.remark4 = ""
                            App.getDBcApplication().saveNoteDetailData(bean1)
                            App.getDBcApplication().updateNoteTitleDetailState(uuid, bean1.id, activity.userid, 1, false)
                        }
                    } else {
                        for (bean2: DownNewSixTaskBean.List2Bean in activity.list2) {
                            val bean1: NoteTitleDetailBean.ListBean = NoteTitleDetailBean.ListBean()
                            bean1.titleId = uuid
                            bean1.uid = activity.userid.toInt()
                            bean1.id = App.getDBcApplication().getMinId() - 1
                            bean1.style = bean2.style
                            bean1.changetime = DateUtil.nowTime()
                            bean1.createTime = DateUtil.nowTime()
                            bean1.lType = 0
                            bean1.orderId = bean2.orderId
                            bean1.endstate = bean2.endstate
                            bean1.remark = ""
                            bean1.contents = bean2.contents
                            bean1.titles = activity.schContent
                            bean1.imgPath = ""
                            bean1.imgUrl = ""
                            bean1.cpath = ""
                            bean1.curl = ""
                            bean1.nums = ""
                            bean1.shareUrl = ""
                            bean1.remark1 = ""
                            bean1.remark2 = ""
                            bean1.remark3 = ""
                            bean1.remark4 = ""
                            App.getDBcApplication().saveNoteDetailData(bean1)
                            App.getDBcApplication().updateNoteTitleDetailState(uuid, bean1.id, activity.userid, 1, false)
                        }
                    }
                }
                val intent: Intent
                intent = Intent()
                // A pullRecevier broadcast goes out only after the title and all its details are
                // saved, followed by a short toast.
                intent.action = "pullRecevier"
                activity.sendBroadcast(intent)
                Toast.makeText(activity.context, "已保存", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
