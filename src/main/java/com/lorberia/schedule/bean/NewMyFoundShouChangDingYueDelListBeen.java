/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.lorberia.schedule.bean;

public class NewMyFoundShouChangDingYueDelListBeen {

}
