/*
 * One page of relation users plus counts; total and totalNew map from the keys total and totalnew.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RelationListInfo extends FNEntity {
    @KeyMap("list")
    public List<UserInfo> list = new ArrayList();
    @KeyMap("total")
    public int total;
    @KeyMap("totalnew")
    public int totalNew;
}
