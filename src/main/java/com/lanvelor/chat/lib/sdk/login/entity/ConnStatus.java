/*
 * Connection outcomes carried by ConnChange; UNDEFINE has ordinal zero.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

public enum ConnStatus
{
	UNDEFINE,
    SUCC,
    FAIL,
    BREAK,
}
