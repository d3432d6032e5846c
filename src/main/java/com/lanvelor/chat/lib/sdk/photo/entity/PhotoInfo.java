/*
 * Holds one photo's server fields, each mapped by @UrlMap to a key such as "img_id".
 */
package com.lanvelor.chat.lib.sdk.photo.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class PhotoInfo extends FNEntity {
    @UrlMap("img_id")
    public String imgId;

    @UrlMap("img_url")
    public String url;

    public String uuid;

    @UrlMap("is_up")
    public boolean isUp;

    @UrlMap("up_num")
    public int upNum;

    /**
     * Stays UNCHECK until a status is assigned.
     */
    @UrlMap("status")
    public PhotoStatus status = PhotoStatus.UNCHECK;

    @UrlMap("add_time")
    public String timeStr;

    @UrlMap("view_num")
    public int viewNum;
}
