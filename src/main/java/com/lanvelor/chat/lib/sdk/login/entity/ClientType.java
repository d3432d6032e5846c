/*
 * Client platform codes as distinct single bits, so they combine into a mask: Android | iOS gives
 * 0x0003.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

public class ClientType
{
	public static final int Android = 0x0001;
	public static final int iOS = 0x0002;
	public static final int Windows = 0x0004;
	public static final int Web = 0x0008;
	public static final int MAC = 0x0010;
	public static final int WindowsPhone = 0x0020;
}
