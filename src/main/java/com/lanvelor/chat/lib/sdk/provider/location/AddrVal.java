/*
 * Holds a full address and a place name, with a coordinate pair that defaults to 0.
 */
package com.lanvelor.chat.lib.sdk.provider.location;

import com.lanvelor.chat.lib.sdk.FNEntity;

/**
 * 地址信息
 */
public class AddrVal extends FNEntity {
    public String address;
    public String name;
    public double latitude = 0;
    public double longitude = 0;
}
