/*
 * Declares fetching the phrase list for an int chat type, with the result returned through an
 * FNCallbackHolder.
 */
package com.lanvelor.chat.lib.sdk.phrase;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;

import java.util.List;

public interface PhraseManager {
    /**
     * 拉取常用语列表
     *
     * @param chatType
     * @return
     */
    FNCallbackHolder<List<String>> fetchPhraseList(int chatType);
}
