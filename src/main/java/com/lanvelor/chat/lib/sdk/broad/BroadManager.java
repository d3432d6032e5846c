package com.lanvelor.chat.lib.sdk.broad;

/**
 * 广播的管理器
 */

public class BroadManager {
}
