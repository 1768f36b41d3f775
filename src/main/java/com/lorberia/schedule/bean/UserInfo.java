/*
 * Stores the signed-in user's name, id, mobile, token, e-mail and image as Strings.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String nickName;
    public String userId;
    public String mobile;
    /**
     * A plain field, so it is included whenever an instance is serialized.
     */
    public String token;
    public String e_mail;//邮箱
    public String img;//头像

}
