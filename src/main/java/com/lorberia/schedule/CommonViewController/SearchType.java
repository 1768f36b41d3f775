package com.lorberia.schedule.CommonViewController;

/**
 * Constants follow the order of the category list in the comment above.
 */
public enum SearchType {
    //紧急 重要 待办 任务 理财 生日 工作 生活 倒计时
    BEFORE,IMPORT,DAIBAN,RENWU,LICAI,SHENGRI,WORK,LIFE,DAOQIRI;

}
