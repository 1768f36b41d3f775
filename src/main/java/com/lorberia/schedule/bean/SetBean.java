/*
 * Stores one settings row made of int states paired with String times, plus ring fields.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class SetBean implements Serializable {
    /**
     * Fixed at 1L to keep earlier serialized rows readable.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String updateTime;
    public int uid;
    public int openState;
    /**
     * The morning, day and night values each come as an int state plus a String time. Unset states
     * default to 0.
     */
    public int morningState;
    public String morningTime;
    public int dayState;
    public String dayTime;
    public int nightState;
    public String nightTime;
    public int beforeTime;
    public String ringCode;
    public String ringDesc;

}
