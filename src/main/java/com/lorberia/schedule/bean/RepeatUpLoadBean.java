/*
 * Groups three batches: added entries as String maps, deleted Integer ids, and RepeatUpAndDownBean
 * updates.
 */
package com.lorberia.schedule.bean;

import java.util.List;
import java.util.Map;

public class RepeatUpLoadBean  {

   /**
    * Each map is keyed and valued by String, so any typed values must be parsed by the reader.
    */
   public List<Map<String,String>> add;//增加行程
   public List<Integer> delete;//删除行程
   public List<RepeatUpAndDownBean> update;//修改行程


}
