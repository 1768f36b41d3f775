package com.lorberia.schedule.activity

import android.view.View

/**
 * 日程清单（list3，来源 5 或自己存的）一行的点击：与 ChildAdapterOnClick2 相同
 */
class CalenderItemClick(adapter: NewSixTaskDetailActivity.ChildAdapter,
                        holder: NewSixTaskDetailActivity.ChildAdapter.Holder,
                        position: Int) : View.OnClickListener by ChildAdapterOnClick2(adapter, holder, position)
