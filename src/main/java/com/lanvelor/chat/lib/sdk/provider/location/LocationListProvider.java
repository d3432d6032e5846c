/*
 * Contract for location providers that deal in lists: its three methods take a ValSetter typed to
 * a List of GeoVal, AddrVal or AddrSplitVal, and return nothing.
 */
package com.lanvelor.chat.lib.sdk.provider.location;

import com.lanvelor.chat.lib.sdk.provider.Provider;
import com.lanvelor.chat.lib.sdk.provider.ValSetter;

import java.util.List;

public interface LocationListProvider extends Provider {

    /** 获取经纬度 */
    void onGetGeoVal(ValSetter<List<GeoVal>> setter);

    /** 获取地址信息 */
    void onGetAddrVal(ValSetter<List<AddrVal>> setter);

    /** 获取拆分地址信息 */
    void onGetAddrSplitVal(ValSetter<List<AddrSplitVal>> setter);
}
