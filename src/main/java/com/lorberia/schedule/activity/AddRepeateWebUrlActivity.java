package com.lorberia.schedule.activity;

/**
 * 重复日程的附加网址：与日程的附加网址（AddSchWebUrlActivity）同一个页面，
 * 传入和返回的都是 "url"。
 */
public class AddRepeateWebUrlActivity extends AddSchWebUrlActivity {
}
