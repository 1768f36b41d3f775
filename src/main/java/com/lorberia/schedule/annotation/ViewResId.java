/*
 * Field-only annotation carrying a single int id, retained at run time so reflection can read it
 * from fields.
 */
package com.lorberia.schedule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewResId {
    public int id();

}
