/*
 * Holds one category as strings plus a selection flag; ctgDesc has no accessor, so code reads it
 * as a field.
 */
package com.lorberia.schedule.bean;

/**
 * 日程分类（CLCategoryTable 的一行）：ctgId 和 ctgDesc 都是分类编号（schColorType/repColorType），
 * ctgText 是分类名；check 为列表里是否选中
 */
public class TagCommandBean {

    public String ctgId;
    public String ctgDesc;
    public String ctgText;
    /**
     * Defaults to false, so a newly built item starts unselected until setCheck is called.
     */
    public boolean check;

    public String getCtgId() {
        return ctgId;
    }

    public void setCtgId(String ctgId) {
        this.ctgId = ctgId;
    }

    public String getCtgText() {
        return ctgText;
    }

    public void setCtgText(String ctgText) {
        this.ctgText = ctgText;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
