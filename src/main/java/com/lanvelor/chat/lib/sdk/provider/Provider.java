package com.lanvelor.chat.lib.sdk.provider;

/** 
 * Provider为一般的接口返回提供
 */
public interface Provider {
}
