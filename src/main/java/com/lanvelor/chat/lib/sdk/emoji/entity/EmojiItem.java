/*
 * Describes one emoji entry with an id, an image url and a list of text strings, each field tagged
 * with a UrlMap name.
 */
package com.lanvelor.chat.lib.sdk.emoji.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

import java.util.List;

public class EmojiItem extends FNEntity {

    @UrlMap("emoji_id")
    public String emojiId;

    @UrlMap("url")
    public String url;

    @UrlMap("text_list")
    public List<String> emojiTextList;
}
