package com.lorberia.schedule.activity;

/**
 * 每年重复选一个日期（公历或农历）：DateSetActivity 只选一个，传入、返回的键相同
 * （"month"、"day" 进，"list" 一项、"type" 出）。
 */
public class NewDateSetActivity extends DateSetActivity {

    @Override
    protected int maxCount() {
        return 1;
    }
}
