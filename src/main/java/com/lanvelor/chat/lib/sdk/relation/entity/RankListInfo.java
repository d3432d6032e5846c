/*
 * Wraps a list of RankUserInfo entries, mapped through KeyMap from the "list" key.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

import java.util.List;

public class RankListInfo extends FNEntity {
    @KeyMap("list")
    public List<RankUserInfo> list;
}
