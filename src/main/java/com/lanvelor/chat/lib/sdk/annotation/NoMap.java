/*
 * Runtime-retained field marker with an optional string value; its doc comment says conversion
 * skips the tagged field.
 */
package com.lanvelor.chat.lib.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 转换关系中忽略的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoMap {
    String value() default "";
}
