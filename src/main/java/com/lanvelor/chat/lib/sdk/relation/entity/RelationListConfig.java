/*
 * List fetch options: size defaults to 50, isFollowedEach to false, and sortType to null.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

public class RelationListConfig extends FNEntity {
    public String filterName;
    public boolean isFollowedEach = false;
    public int size = 50;
    public SortType sortType;
    public String uuid;
}
