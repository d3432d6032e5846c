package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;

/**
 * 留言通知中心 [单条通知]
 */
public class MessageBoardNotification extends FNEntity {
    /**
     * 留言ID
     */
    @UrlMap("msgid")
    public String msgId;
    /**
     * 通知发起者
     */
    @UrlMap("uid")
    public String uid;
    /**
     * 通知类型
     * @see MessageBoardNotificationType
     */
    @UrlMap("type")
    public MessageBoardNotificationType type;
    /**
     * 通知时间
     */
    @UrlMap("add_time")
    public String time;
    /**
     * 通知发起者昵称
     */
    @UrlMap("name")
    public String nick;
    /**
     * 通知发起者头像
     */
    @UrlMap("head_img_url")
    public String avatar;
    /**
     * 通知发起者等级
     */
    @UrlMap("level")
    public int level;
    /**
     * 通知发起者性别
     */
    @UrlMap("sex")
    public SexType sex;
    /**
     * 源留言的uid
     */
    @UrlMap("moderator_uuid")
    public String pUid;
    /**
     * 源消息
     */
    @UrlMap("root_msg")
    public String rootMsg;
    /**
     * 源消息ID
     */
    @UrlMap("root_msgid")
    public String rootMsgId;
    /**
     * 被评论（点赞）的用户uid
     */
    @UrlMap("target_uuid")
    public String targetUid;
    /**
     * 被评论（点赞）的用户昵称
     */
    @UrlMap("target_name")
    public String targetNick;
    /**
     * 被评论（点赞）的用户头像
     */
    @UrlMap("target_head_img_url")
    public String targetAvatar;
    /**
     * 被评论（点赞）的用户性别
     */
    @UrlMap("target_sex")
    public SexType targetSex;
    /**
     * 被评论（点赞）消息id
     */
    @UrlMap("reply_id")
    public String targetMsgId;
    /**
     * 消息内容
     */
    @UrlMap("content")
    public String content;
}
