/*
 * Holds one entry of the schedule deletion list returned by a friend pull-to-refresh, with every
 * value kept as a String.
 */
package com.lorberia.schedule.my160920.bean;

//好友下拉刷新需要删除的日程bean
public class FriendDeleteScheduleBean {

    public String dataId;
    public String dataParentId;
    public String id;
    public String opTime;
    public String opType;
    public String ttType;
    public String type;
    public String uid;

    @Override
    public String toString() {
        // Prints every field in single quotes, with null shown as 'null', e.g.
        // FriendDeleteScheduleBean{dataId='3', dataParentId='null', ...}.
        return "FriendDeleteScheduleBean{" +
                "dataId='" + dataId + '\'' +
                ", dataParentId='" + dataParentId + '\'' +
                ", id='" + id + '\'' +
                ", opTime='" + opTime + '\'' +
                ", opType='" + opType + '\'' +
                ", ttType='" + ttType + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
