package com.lorberia.schedule.adapter;

/**
 * 发现页顶部的图片轮播的适配器。MyFoundFragment 只声明了这个类型的字段（adapterTop），
 * 没有创建和使用它，所以这里没有成员。
 */
public class GalleryAdapters {
}
