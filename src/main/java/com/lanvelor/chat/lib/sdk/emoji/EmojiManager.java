/*
 * Declares one fetch of emoji entries, delivered as a list of EmojiItem inside an
 * FNCallbackHolder.
 */
package com.lanvelor.chat.lib.sdk.emoji;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.emoji.entity.EmojiItem;

import java.util.List;

public interface EmojiManager {

    FNCallbackHolder<List<EmojiItem>> fetchEmojiGroupList();
}
