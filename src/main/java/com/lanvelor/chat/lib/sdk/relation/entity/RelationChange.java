/*
 * Carries a state code, a user list and a relation type that defaults to UNDEFINE; the two static
 * constants supply state values 2 and 1.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;

import java.util.List;

public class RelationChange extends FNEntity {
    public static int STATE_FETCH_RELATION_LIST = 2;
    public static int STATE_UPDATE_RELATION = 1;
    public int state;
    public List<UserInfo> users;
    public RelationType relationType = RelationType.UNDEFINE;
}
