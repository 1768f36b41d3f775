/*
 * Orders ClenderUrlBean.List2Bean items by ascending orderId, so lower orderId values sort first.
 */
package com.lorberia.schedule.activity

import com.lorberia.schedule.bean.ClenderUrlBean
import java.util.Comparator

object ClenderUrlOrderComparator : Comparator<ClenderUrlBean.List2Bean> {
    override fun compare(item0: ClenderUrlBean.List2Bean, item1: ClenderUrlBean.List2Bean) = item0.orderId.compareTo(item1.orderId)

}
