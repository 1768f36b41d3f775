package com.lorberia.schedule.activity

import android.view.View

/**
 * 本地清单（list4）一行的点击：与 ChildAdapterOnClick1 相同（改完成状态、上传、刷新该行）
 */
class LocalItemClick(adapter: NewSixTaskDetailActivity.ChildAdapter,
                     holder: NewSixTaskDetailActivity.ChildAdapter.Holder,
                     position: Int) : View.OnClickListener by ChildAdapterOnClick1(adapter, holder, position)
