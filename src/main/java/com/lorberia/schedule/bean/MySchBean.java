/*
 * Carries one schedule row with every column held as text, so numeric and flag columns must be
 * parsed by whoever reads them. Being Serializable lets it be placed in an Intent.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

/**
 * 一条日程（ScheduleTable 一行的文本值），转发给好友时作为 Intent 的 "bean" 传递
 */
public class MySchBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible;
     * without it the JVM derives one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public String schID;
    public String schContent;
    public String schDate;
    public String schTime;
    public String schIsAlarm;
    public String schBeforeTime;
    public String schDisplayTime;
    public String schIsPostpone;
    public String schIsImportant;
    public String schColorType;
    public String schIsEnd;
    public String schCreateTime;
    public String schTags;
    public String schSourceType;
    public String schSourceDesc;
    public String schSourceDescSpare;
    public String schRepeatID;
    public String schRepeatDate;
    public String schUpdateTime;
    public String schUpdateState;
    public String schOpenState;
    public String schRepeatLink;
    public String schRingDesc;
    public String schRingCode;
    public String schcRecommendName;
    public String schRead;
    public String aType;
    public String webUrl;
    public String imgPath;
}
