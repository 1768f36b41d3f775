/*
 * Identifies what to delete by an int type, a String dataId and a String uId.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class TagDelBean  implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String dataId;
    public String uId;

}
