/*
 * Stores one item's url, nickname, uid and indexOrder, all as Strings.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class RepeatTuiJianItemBean  implements Serializable {
    private static final long serialVersionUID =  1L;

    public String url;
    public String uNickName;
    public String uid;
    /**
     * A String, so sorting by it is lexical: "10" sorts before "9".
     */
    public String indexOrder;

}
