/*
 * Runtime-retained field annotation carrying an alternative key name; entity fields such as those
 * in Broad and ChannelInfo use it.
 */
package com.lanvelor.chat.lib.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解，用于转换字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KeyMap {
    String value() default "";
}
