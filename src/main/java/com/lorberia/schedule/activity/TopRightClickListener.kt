package com.lorberia.schedule.activity

import android.view.View

/**
 * 右上角：打开详情操作框（复制全部、转发、分享、存为清单），见 NewSixTaskDetailDialogOpener
 */
class TopRightClickListener(activity: NewSixTaskDetailActivity) : View.OnClickListener by NewSixTaskDetailDialogOpener(activity)
