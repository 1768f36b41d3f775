/*
 * Combines counters with a status and a message in one Serializable reply.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class TotalFriendsCountBean  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The count fields are primitive ints, so absent counts read 0.
     */
    public int wdltCount;
    public int bsqCount;
    public int status;
    public String message;
    public int count;

}
