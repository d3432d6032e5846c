/*
 * Registers or unregisters, per the register flag, an observer of RelationChange values;
 * funcRelationChange holds that method's name as a string.
 */
package com.lanvelor.chat.lib.sdk.relation;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationChange;

public interface RelationManagerObserver {
    public static final String funcRelationChange = "observeRelationChange";

    void observeRelationChange(FNObserver<RelationChange> observer, boolean register);
}
