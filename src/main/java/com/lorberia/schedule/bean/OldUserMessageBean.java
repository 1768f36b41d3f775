/*
 * Stores one user's name, contact fields, portrait and id, all as text.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class OldUserMessageBean implements Serializable {
    /**
     * Fixed at 1L, so serialized forms stay readable while fields are added. Changing it makes
     * older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


    public String uName;
    public String uMobile;
    public String uEmail;
    public String uPortrait;
    public String userId;
}
