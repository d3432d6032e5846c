/*
 * Eight boolean relation flags, each mapped through KeyMap from a key equal to its field name; the
 * four be-prefixed fields pair with blacked, enemy, followed and up, and each defaults to false.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

public class RelationData extends FNEntity {
    @KeyMap("beblacked")
    public boolean beblacked;
    @KeyMap("beenemy")
    public boolean beenemy;
    @KeyMap("befollowed")
    public boolean befollowed;
    @KeyMap("beup")
    public boolean beup;
    @KeyMap("blacked")
    public boolean blacked;
    @KeyMap("enemy")
    public boolean enemy;
    @KeyMap("followed")
    public boolean followed;
    @KeyMap("up")
    public boolean up;
}
