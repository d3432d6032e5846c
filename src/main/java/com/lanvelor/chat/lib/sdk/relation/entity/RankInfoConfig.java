/*
 * Rank query parameters; page starts at -1, not 0, until set.
 */
package com.lanvelor.chat.lib.sdk.relation.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

public class RankInfoConfig extends FNEntity {
    public String rankType;
    public String type;
    public String value;
    public int page = -1;
}
