/*
 * A one-method callback that receives a value of type T.
 */
package com.lanvelor.chat.lib.sdk.provider;

public interface ValSetter<T> {
    void set(T val);
}
