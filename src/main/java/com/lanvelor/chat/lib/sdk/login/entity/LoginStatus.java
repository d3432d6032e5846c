/*
 * Login states, each tied to an integer code, with lookups from a code or from a text tag.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

public enum LoginStatus
{
    NOT_LOGIN(0),
    SUCC(1),
    FAIL(-1),
    BREAK(-2),
    LOGOUT(-3),

    LOGIN_OTHER_PLACE(-4),
	;
	
	private int value;
	private LoginStatus(int value)
	{
		this.value = value;
	}
	
	/**
	 * Scans the constants in order; an unknown code such as 5 yields FAIL rather than null.
	 */
	static public LoginStatus valueOf(int value)
	{
		for (LoginStatus LoginStatus : LoginStatus.values())
		{
			if (LoginStatus.value == value)
			{
				return LoginStatus;
			}
		}
		
		return FAIL;
	}
	
	public int getValue()
	{
		return value;
	}
	
	/**
	 * Matches names ignoring case and underscores, so "login_other_place" and "LOGINOTHERPLACE"
	 * both give LOGIN_OTHER_PLACE; a null tag gives NOT_LOGIN.
	 */
	public static LoginStatus fromTag(String tag)
	{
		if (tag != null)
		{
			String tag2 = tag.replace("_", "");
			for (LoginStatus status : LoginStatus.values())
			{
				if (status.toString().replace("_", "").equalsIgnoreCase(tag2))
				{
					return status;
				}
			}
			
			// Falls back to reading the tag as a code: "-3" gives LOGOUT, "7" gives FAIL through
			// valueOf, and non-numeric text gives NOT_LOGIN.
			try
			{
				int temp = Integer.valueOf(tag2);
				return LoginStatus.valueOf(temp);
				
			}catch(Exception e)
			{
				return NOT_LOGIN;
			}
		}
		return NOT_LOGIN;
	}
}
