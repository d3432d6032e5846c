/*
 * Declares one fetch of TrueWords entries for a given game id, returned as a list.
 */
package com.lanvelor.chat.lib.sdk.game;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.game.entity.TrueWords;

import java.util.List;

public interface TrueWordsManager {

    FNCallbackHolder<List<TrueWords>> fetchTrueWords(String gameId);
}
