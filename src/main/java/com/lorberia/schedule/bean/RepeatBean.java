/*
 * Holds one repeat entry as plain public fields with no behaviour.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class RepeatBean  implements Serializable {

    /**
     * Kept at 1L, so serialized instances still load after fields are added. Changing it breaks
     * reading older streams.
     */
    private static final long serialVersionUID =  1L;

    public String repID;
    /**
     * Only aType, repEndState and repInSTable are ints and default to 0. Every other field is a
     * String, including the time-named ones, so dates and flags arrive as raw text. Any parsing is
     * left to callers, and the text must be compared with equals rather than ==.
     */
    public int aType;
    public String repType;
    public String repTypeParameter;
    public String repTime;
    public String repCreateTime;
    public int repEndState;
    public String repContent;
    public String repSourceType;
    public String repSourceDesc;
    public String repSourceDescSpare;
    public String webUrl;
    public String imgPath;
    public String repIsAlarm;
    public String repBeforeTime;
    public String repIsImportant;
    public String repRingCode;
    public String repRingDesc;
    public String repColorType;
    public String repDisplayTime;
    public String repLastCreatedTime;
    public String repNextCreatedTime;
    public String repInitialCreatedTime;
    public String repIsPuase;
    public String repStartDate;
    public String repDateOne;
    public String repDateTwo;
    public String repStateOne;
    public String repStateTwo;
    public String repOpenState;
    public String repcommendedUserName;
    public String repcommendedUserId;
    public String repUpdateTime;
    public String repUpdateState;
    public int repInSTable;
    /**
     * The remark fields are free String slots with no structure imposed here.
     */
    public String parReamrk;
    public String remark1;
    public String remark2;
    public String remark3;
    public String remark4;
    public String remark5;

}
