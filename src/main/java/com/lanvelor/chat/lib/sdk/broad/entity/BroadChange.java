/*
 * Broadcast push payload: a state code, with STATE_RECEIVE equal to 2, plus the delivered Broad
 * list.
 */
package com.lanvelor.chat.lib.sdk.broad.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

import java.util.List;

public class BroadChange extends FNEntity {
    public static int STATE_RECEIVE = 2;

    public int state;
    public List<Broad> broads;
}
