package com.lanvelor.chat.lib.sdk.stat;

/**
 * Receives one readable line for each record or count made through Stat.
 */
public interface StatTraceListener {
	/**
	 * 打点回调，用于跟踪统计数据
	 * @param state 打点信息，后面会带上打点参数
	 */
	public void onStat(String state);
}
