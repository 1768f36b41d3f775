package com.lorberia.schedule.activity

import com.lorberia.schedule.bean.DownNewSixTaskBean
import java.util.Comparator

/**
 * list2 按 orderId 升序（同 DownNewSixTaskOrderComparator）
 */
object DownSortComparator : Comparator<DownNewSixTaskBean.List2Bean> by DownNewSixTaskOrderComparator
