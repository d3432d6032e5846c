package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;

/**
 * 留言板回复实体
 * @see MessageBoard#replies
 * @see com.lanvelor.chat.lib.sdk.messageboard.MessageBoardManager#fetchMessageReplyList(String, int, int)
 * @see MessageReplyData#list
 */
public class MessageReply extends FNEntity {

    /**
     * 回复ID
     */
    @UrlMap("msgid")
    public String msgId;
    /**
     * 回复内容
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
     * 发布人用户id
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
     * 被回复人id
     */
    @UrlMap("target_uid")
    public String targetUid;
    /**
     * 被回复人昵称
     */
    @UrlMap("target_name")
    public String targetNick;
    /**
     * 被回复人性别
     */
    @UrlMap("target_sex")
    public SexType targetSex;
    /**
     * 被回复的回复id
     */
    @UrlMap("replyid")
    public String targetMsgId;
}
