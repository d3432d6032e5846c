/*
 * Runtime-retained field annotation giving a field a second name; MinChannel uses it alongside
 * KeyMap, and BindPhoneInfo uses it alone.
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
public @interface UrlMap {
    String value() default "";
}
