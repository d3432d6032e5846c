/*
 * Holds an address split into parts from nation down to street number, with latitude and longitude
 * that stay 0 until set.
 */
package com.lanvelor.chat.lib.sdk.provider.location;

import com.lanvelor.chat.lib.sdk.FNEntity;

/**
 * 拆分地址信息
 */
public class AddrSplitVal extends FNEntity {
    public String nation;
    public String province;
    public String city;
    public String district;
    public String town;
    public String village;
    public String street;
    public String streetNo;

    public double latitude = 0;
    public double longitude = 0;
}
