package com.lorberia.schedule.activity

import android.view.View

/**
 * 好友任务清单（list2，服务器下载的）一行的点击：与 ChildAdapterOnClick3 相同（经 clickEndstate 改状态）
 */
class DownItemClick(adapter: NewSixTaskDetailActivity.ChildAdapter,
                    holder: NewSixTaskDetailActivity.ChildAdapter.Holder,
                    position: Int) : View.OnClickListener by ChildAdapterOnClick3(adapter, holder, position)
