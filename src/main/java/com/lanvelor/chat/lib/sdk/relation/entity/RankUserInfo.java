/*
 * Extends UserInfo with rank fields that KeyMap fills from the keys ascent, icon, news, rank and
 * total.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;

public class RankUserInfo extends UserInfo {
    @KeyMap("ascent")
    public int ascent;
    @KeyMap("icon")
    public String icon;
    @KeyMap("news")
    public int news;
    @KeyMap("rank")
    public int rank;
    @KeyMap("total")
    public int total;
}
