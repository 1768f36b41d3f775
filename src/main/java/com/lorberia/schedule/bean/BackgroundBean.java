/*
 * Serializable holder for a single state string, with its values noted on the field.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class BackgroundBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String state; //0未登录，1已有账号
}
