/*
 * Holds one latitude and longitude pair, each 0 until a caller assigns it.
 */
package com.lanvelor.chat.lib.sdk.provider.location;

import com.lanvelor.chat.lib.sdk.FNEntity;

/**
 * 经纬度信息
 */
public class GeoVal extends FNEntity {
    public double latitude = 0;
    public double longitude = 0;
}
