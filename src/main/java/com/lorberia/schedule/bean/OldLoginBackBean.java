/*
 * Carries a login reply made of a message, a status and one ResginBean.
 */
package com.lorberia.schedule.bean;

public class OldLoginBackBean {
    public String message;
    public int status;
    /**
     * Stays null until assigned, so callers must check it before reading user fields.
     */
    public ResginBean tbUser;
}
