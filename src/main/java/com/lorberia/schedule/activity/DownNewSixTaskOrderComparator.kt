/*
 * Orders DownNewSixTaskBean.List2Bean items by ascending orderId; equal orderId values compare as
 * 0, so the sort decides how ties are ordered.
 */
package com.lorberia.schedule.activity

import com.lorberia.schedule.bean.DownNewSixTaskBean
import java.util.Comparator

object DownNewSixTaskOrderComparator : Comparator<DownNewSixTaskBean.List2Bean> {
    override fun compare(item0: DownNewSixTaskBean.List2Bean, item1: DownNewSixTaskBean.List2Bean) = item0.orderId.compareTo(item1.orderId)

}
