/*
 * Sex values tied to integer codes, parsed from either a name or a code.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

public enum SexType
{
	UNDEFINE(0),
	MALE(1),
	FEMALE(2),
	;
	
	private int value;
	private SexType(int value)
	{
		this.value = value;
	}
	
	/**
	 * The name match ignores case; otherwise the tag is read as a code, so "2" gives FEMALE, while
	 * null or "x" throws inside Integer.valueOf and is caught to give UNDEFINE.
	 */
	public static SexType fromTag(String tag)
	{
		for (SexType type : SexType.values())
		{
			if (type.toString().equalsIgnoreCase(tag))
			{
				return type;
			}
		}
		
		try
		{
			int temp = Integer.valueOf(tag);
			return SexType.valueOf(temp);
			
		}catch(Exception e)
		{
			return UNDEFINE;
		}
	}
	
	/**
	 * Unknown codes such as 3 return UNDEFINE.
	 */
	static public SexType valueOf(int value)
	{
		for (SexType type : SexType.values())
		{
			if (type.value == value)
			{
				return type;
			}
		}

		return UNDEFINE;
	}
	
	public int getValue()
	{
		return value;
	}
}
