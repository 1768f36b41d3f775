package com.lorberia.schedule.activity

import com.lorberia.schedule.bean.NoteLYBean
import java.util.Comparator

/**
 * 留言按修改时间倒序，最新的在前（同 NoteLYChangeTimeComparator）
 */
object LyTimeComparator : Comparator<NoteLYBean.PageBean.ItemsBean> by NoteLYChangeTimeComparator
