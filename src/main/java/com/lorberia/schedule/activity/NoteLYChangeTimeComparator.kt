/*
 * Sorts NoteLYBean items by their changeTime, parsed as a date.
 */
package com.lorberia.schedule.activity

import com.lorberia.schedule.bean.NoteLYBean
import com.lorberia.schedule.utils.DateUtil
import java.util.Comparator

// Newest change time first
object NoteLYChangeTimeComparator : Comparator<NoteLYBean.PageBean.ItemsBean> {
    /**
     * The T separator becomes a space before parsing, and comparing item1 to item0 reverses the
     * order. An unparseable time makes !! throw.
     */
    override fun compare(item0: NoteLYBean.PageBean.ItemsBean, item1: NoteLYBean.PageBean.ItemsBean) = DateUtil.parseDateTimeSs(item1.changeTime.replace("T", " "))!!.compareTo(DateUtil.parseDateTimeSs(item0.changeTime.replace("T", " "))!!)
}
