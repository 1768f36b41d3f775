/*
 * Stores fid, uid and redCount as Strings.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class WeiDuFriendsBean  implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fid;
    public String uid;
    /**
     * A String, so using it as a number needs parsing, for example Integer.parseInt("5").
     */
    public String redCount;

}
