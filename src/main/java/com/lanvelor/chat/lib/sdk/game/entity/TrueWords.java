/*
 * Holds one TrueWords entry: a title, its option strings tagged with the UrlMap name data, and the
 * is_multiple_choice flag.
 */
package com.lanvelor.chat.lib.sdk.game.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

import java.util.List;

public class TrueWords extends FNEntity {

    @UrlMap("title")
    public String title;

    @UrlMap("data")
    public List<String> options;

    @UrlMap("is_multiple_choice")
    public boolean isMultipleChoice;
}
