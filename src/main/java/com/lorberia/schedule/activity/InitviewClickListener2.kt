package com.lorberia.schedule.activity

import android.view.View

/**
 * 留言操作框里的 addnote_tv：把留言内容加为日程子项（同 AlterImportantDialogInitview2）
 */
class InitviewClickListener2(click: NewSixTaskDetailActivity.alterImportantDialogOnClick) : View.OnClickListener by AlterImportantDialogInitview2(click)
