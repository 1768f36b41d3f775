package com.lorberia.schedule.activity

import com.lorberia.schedule.bean.ClenderUrlBean
import java.util.Comparator

/**
 * list3 按 orderId 升序（同 ClenderUrlOrderComparator）
 */
object CalenderSortComparator : Comparator<ClenderUrlBean.List2Bean> by ClenderUrlOrderComparator
