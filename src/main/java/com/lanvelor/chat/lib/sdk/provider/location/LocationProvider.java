/*
 * Single-value counterpart of LocationListProvider: the same three methods, but each ValSetter is
 * typed to one GeoVal, AddrVal or AddrSplitVal.
 */
package com.lanvelor.chat.lib.sdk.provider.location;

import com.lanvelor.chat.lib.sdk.provider.Provider;
import com.lanvelor.chat.lib.sdk.provider.ValSetter;

public interface LocationProvider extends Provider {

    /** 获取经纬度 */
    void onGetGeoVal(ValSetter<GeoVal> setter);

    /** 获取地址信息 */
    void onGetAddrVal(ValSetter<AddrVal> setter);

    /** 获取拆分地址信息 */
    void onGetAddrSplitVal(ValSetter<AddrSplitVal> setter);
}
