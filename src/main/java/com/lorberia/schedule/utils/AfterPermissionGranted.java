/*
 * Method annotation kept at run time, so it can be found by reflection on the annotated method.
 * value holds the permission request code.
 */
package com.lorberia.schedule.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在无参方法上：该请求码的权限全部获准后，EasyPermissions.onRequestPermissionsResult 会调用它
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
	int value();
}
