package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;

/**
 * 留言板实体
 */
public class MessageBoard extends FNEntity {

    /**
     * 留言ID
     */
    @UrlMap("msgid")
    public String msgId;
    /**
     * 留言内容
     */
    @UrlMap("content")
    public String content;
    /**
     * 点赞数
     */
    @UrlMap("praise")
    public int upNum;
    /**
     * 创建时间
     */
    @UrlMap("time")
    public String time;
    /**
     * 发布人用户ID
     */
    @UrlMap("uid")
    public String uid;
    /**
     * 发布人用户昵称
     */
    @UrlMap("name")
    public String nick;
    /**
     * 发布人性别
     * @see com.lanvelor.chat.lib.sdk.login.entity.SexType
     */
    @UrlMap("sex")
    public SexType sex;
    /**
     * 发布人头像
     */
    @UrlMap("head_img_url")
    public String avatar;
    /**
     * 发布人等级
     */
    @UrlMap("level")
    public int level;
    /**
     * 是否被自己点赞
     */
    @UrlMap("praise_by_me")
    public boolean isUp;
    /**
     * 回复列表
     * @see com.lanvelor.chat.lib.sdk.messageboard.entity.MessageReplyData
     */
    @UrlMap("replies")
    public MessageReplyData replies;

}
