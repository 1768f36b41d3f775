/*
 * Applies a share-sync server reply to the local database and then closes the share screen.
 * onSuccess parses the body into TaskSynBean; on status 0 it walks list for note titles and list2
 * for note details, and maps each entry's dataState and state pair to a state update, id change or
 * delete through App.getDBcApplication, scoped to activity.userId_2. Each onSuccess outcome shows
 * a toast, dismisses the ProgressUtil held in loaders and calls onBackPressed; onFailure only
 * logs, shows a toast and dismisses.
 */
package com.lorberia.schedule.activity

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.TaskSynBean
import com.lorberia.schedule.utils.ProgressUtil
import kotlin.jvm.internal.Ref

/**
 * loaders is a Kotlin Ref box whose element is read only when a callback runs, so it must hold a
 * ProgressUtil by then or the cast throws.
 */
internal class SynDataCallBack(private val activity: SelectionFirendActivity, private val loaders: Ref.ObjectRef<*>) : RequestCallBack<String>() {

    override fun onSuccess(responseInfo: ResponseInfo<String>) {
        // An empty or null body skips parsing and goes straight to the failure toast.
        if (!TextUtils.isEmpty(responseInfo.result)) {
            try {
                val taskSynBean = Gson().fromJson<TaskSynBean>(responseInfo.result, TaskSynBean::class.java)

                // Only status 0 counts as success; any other status shows the failure toast
                // without touching the database.
                if (taskSynBean.status == 0) {
                    if (taskSynBean.list != null) {
                        for (b in taskSynBean.list) {
                            // Title mapping: state 2 always sets -1; state 1 sets 1, 2 or 3 to
                            // match dataState; state 0 renames to newId for dataState 1, sets 0
                            // for dataState 2 and deletes for dataState 3. Other values are
                            // skipped.
                            if (b.dataState == 1) {

                                if (b.state == 0) {
                                    // The id is switched first because the state update then
                                    // addresses the row by newId; e.g. id 5 and newId 42 rename
                                    // row 5 to 42, then set row 42 to state 0.
                                    App.getDBcApplication().updateSendRepeatNoteTitleId(b.id, b.newId, activity.userId_2)
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.newId, activity.userId_2, 0, true)
                                } else if (b.state == 1) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, 1, true)
                                } else if (b.state == 2) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, -1, true)
                                }
                            } else if (b.dataState == 2) {
                                if (b.state == 0) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, 0, true)
                                } else if (b.state == 1) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, 2, true)
                                } else if (b.state == 2) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, -1, true)
                                }
                            } else if (b.dataState == 3) {
                                if (b.state == 0) {
                                    // Unlike the detail delete below, this call gets only the id,
                                    // not userId_2.
                                    App.getDBcApplication().deleteSendRepeatNoteData1(b.id)
                                } else if (b.state == 1) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, 3, true)
                                } else if (b.state == 2) {
                                    App.getDBcApplication().updateSendRepeatNoteTitleState(b.id, activity.userId_2, -1, true)
                                }
                            }
                        }
                    }

                    if (taskSynBean.list2 != null) {
                        for (b in taskSynBean.list2) {
                            // Details use the same mapping as titles, through the detail methods,
                            // which take no fourth argument.
                            if (b.dataState == 1) {
                                if (b.state == 0) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailId(b.id, b.newId, activity.userId_2)
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.newId, activity.userId_2, 0)
                                } else if (b.state == 1) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, 1)
                                } else if (b.state == 2) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, -1)
                                }
                            } else if (b.dataState == 2) {
                                if (b.state == 0) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, 0)
                                } else if (b.state == 1) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, 2)
                                } else if (b.state == 2) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, -1)
                                }
                            } else if (b.dataState == 3) {
                                if (b.state == 0) {
                                    App.getDBcApplication().deleteSendRepeatNoteDetails(b.id, activity.userId_2)
                                } else if (b.state == 1) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, 3)
                                } else if (b.state == 2) {
                                    App.getDBcApplication().updateSendRepeatNoteDetailState(b.id, activity.userId_2, -1)
                                }
                            }
                        }
                    }

                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, "网络异常,分享失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                Toast.makeText(activity, "网络异常,分享失败", Toast.LENGTH_SHORT).show()
            }

        } else {
            Toast.makeText(activity, "网络异常,分享失败", Toast.LENGTH_SHORT).show()
        }

        (loaders.element as ProgressUtil).dismiss()
        // Reached after every onSuccess branch, once the dialog is dismissed, so the screen closes
        // even when sharing failed.
        activity.onBackPressed()
    }

    /**
     * Unlike onSuccess, this does not call onBackPressed, so the selection screen stays open after
     * a transport failure.
     */
    override fun onFailure(error: HttpException, msg: String) {

        Log.e("TAG", msg)
        Toast.makeText(activity, "网络异常,分享失败", Toast.LENGTH_SHORT).show()

        (loaders.element as ProgressUtil).dismiss()
    }

}
