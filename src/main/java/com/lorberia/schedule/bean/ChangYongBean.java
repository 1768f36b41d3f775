/*
 * Serializable pair of title and content strings with a fixed serialVersionUID.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class ChangYongBean implements Serializable {

    private static final long serialVersionUID = -564283052782395230L;
    public String title;
    public String content;
}
