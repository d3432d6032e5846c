package com.lanvelor.chat.lib.sdk;

/**
 * FNChat初始化参数选项
 */
public class FNOption extends FNEntity {
	/**
	 * 平台id
	 */
	public String platformId; 

	/**
	 * 游戏id
	 */
	public String gameId; 

	/**
	 * 游戏key
	 */
	public String gameKey; 

	/**
	 * 测试模式
	 */
	public static int testMode = 0; 
}
