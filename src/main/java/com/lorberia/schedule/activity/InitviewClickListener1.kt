package com.lorberia.schedule.activity

import android.view.View

/**
 * 留言操作框里的 reply_tv：删除这条留言（同 AlterImportantDialogInitview1）
 */
class InitviewClickListener1(click: NewSixTaskDetailActivity.alterImportantDialogOnClick) : View.OnClickListener by AlterImportantDialogInitview1(click)
