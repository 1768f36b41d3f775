package com.lorberia.schedule.activity

import android.view.View

/**
 * 点“留言”：打开留言输入框（CalenderLYDialogOpener），发出后重新加载留言
 */
class ClickLyListener(activity: NewSixTaskDetailActivity) : View.OnClickListener by CalenderLYDialogOpener(activity)
