/*
 * Holds one page of RepeatTuiJianItemBean entries with its paging counts.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;
import java.util.List;

public class RepeatTuiJianBean  implements Serializable {
    private static final long serialVersionUID =  1L;

    public List<RepeatTuiJianItemBean> items;
    /**
     * The paging values are Strings. For example, "3" needs Integer.parseInt, which throws on null
     * or non-numeric text.
     */
    public String currentPage;
    public String pageSize;
    public String totalPage;
    public String totalCount;


}
