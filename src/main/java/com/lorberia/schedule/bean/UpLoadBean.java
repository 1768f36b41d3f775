/*
 * Groups added String maps, deleted Integer ids and ScheduBean updates.
 */
package com.lorberia.schedule.bean;

import java.util.List;
import java.util.Map;

public class UpLoadBean  {

   public List<Map<String,String>> add;
   public List<Integer> delete;
   public List<ScheduBean> uppdate;


}
