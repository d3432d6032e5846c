package com.lanvelor.chat.lib.sdk.msg;

import android.graphics.Bitmap;

import com.lanvelor.chat.lib.core.AttachService;
import com.lanvelor.chat.lib.core.util.HashUtil;
import com.lanvelor.chat.lib.core.util.TimeUtil;
import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgDir;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgStatus;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachClickable;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachImage;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachVoice;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.util.ImageUtil;

import java.io.File;

/**
 * 消息建造者, 建造的消息为初始状态, 还未保存到数据库, 如需保存消息, 调用 MsgManager.saveMsg(msg);
 */
public class MsgBuilder {

    /**
     * 创建空消息
     * @param chatType 聊天类型
     * @param toId 私聊为对方uuid, 频道聊为频道id
     * @param subType 子类型 (未使用)
     */
    public static Msg createMsg(ChatType chatType, int subType, String toId) {
        // The result is an unsaved DRAFT with direction SEND; subType keeps the Msg default until
        // a Recent overload sets it.
        Msg msg = new Msg();
        msg.toId = toId;
        msg.chatType = chatType;
        msg.time = System.currentTimeMillis();
        // Each call generates a fresh id, so two built messages never share an id object; genMsgId
        // needs user info, see below.
        msg.msgId = genMsgId();
        // fromId and fromName are read from FNChat.getUserInfo() when the message is built, not when it is
        // sent.
        msg.fromId = FNChat.getUserInfo().uuid;
        msg.fromName = FNChat.getUserInfo().nick;
        msg.status = MsgStatus.DRAFT;
        msg.direct = MsgDir.SEND;
        return msg;
    }

    /**
     * @see #createMsg(ChatType, int, String)
     * @param chatType 聊天类型
     * @param toId 聊天对象id
     * @return msg
     */
    public static Msg createMsg(ChatType chatType, String toId) {
        // subType is always 0 here; the Recent overloads overwrite it after building.
        return createMsg(chatType, 0, toId);
    }

    /**
     * 创建可点击消息
     * @param chatType 聊天类型
     * @param toId 聊天对象id
     * @param text 文字
     * @param attachClickable 可点击消息具体实体数据
     * @return msg
     */
    public static Msg createMsgClickable(ChatType chatType, String toId, String text, MsgAttachClickable attachClickable) {
        Msg msg = createMsg(chatType, toId);
        if (text == null || text.trim().length() == 0) {
            msg.content = MsgType.CLICKABLE.getDescription();
        } else {
            text = text.trim();
            // At most one leading '[' and one trailing ']' are removed, then the text is wrapped
            // once: "abc" and "[abc]" both give "[abc]", "[[abc]]" stays "[[abc]]", and "[" gives
            // "[]".
            if (text.startsWith("[")) {
                text = text.substring(1);
            }
            if (text.endsWith("]")) {
                text = text.substring(0, text.length() - 1);
            }
            msg.content = "[" + text + "]";
        }
        msg.msgType = MsgType.CLICKABLE;
        msg.attach = attachClickable;
        return msg;
    }

    /**
     * 创建图片消息
     * @param chatType 聊天类型
     * @param toId 聊天对象id
     * @param imagePath 图片路径
     * @return msg
     */
    public static Msg createMsgImage(ChatType chatType, String toId, String imagePath) {
        Msg msg = createMsg(chatType, toId);
        msg.content = MsgType.IMAGE.getDescription();
        msg.msgType = MsgType.IMAGE;

        MsgAttachImage imageAttach = new MsgAttachImage();
        imageAttach.path = imagePath;
        msg.attach = imageAttach;

        return msg;
    }

    /**
     * 图片消息
     * @param recent recent 对应 createMsg() 中的参数 chatType toId subType
     * @param imagePath 图片地址
     * @return msg
     */
    public static Msg createMsgImage(Recent recent, String imagePath) {
        // Set afterwards because createMsg always sets subType to 0.
        Msg msg = createMsgImage(recent.chatType, recent.toId, imagePath);
        msg.subType = recent.subType;
        return msg;
    }

    /**
     * 创建可点击消息
     * @see #createMsgImage(Recent, String)
     * @param recent recent 对应 createMsg() 中的参数 chatType toId subType
     * @param content 消息内容
     * @param attachClickable 消息具体可点击实体
     * @return msg
     */
    public static Msg createMsgImage(Recent recent, String content, MsgAttachClickable attachClickable) {
        // This overload returns a CLICKABLE message, not an image message; the content gets the
        // bracket wrapping from createMsgClickable.
        Msg msg = createMsgClickable(recent.chatType, recent.toId, content, attachClickable);
        msg.subType = recent.subType;
        return msg;
    }

    /**
     * 创建文字消息
     * @param chatType 聊天类型
     * @param toId 聊天对象id
     * @param text 消息文字
     * @return msg
     */
    public static Msg createMsgText(ChatType chatType, String toId, String text){
        Msg msg = createMsg(chatType, toId);
        msg.content = text;
        msg.msgType = MsgType.TEXT;
        return msg;
    }

    /**
     * 创建文字消息
     * @see #createMsgText(ChatType, String, String)
     * @param recent recent 对应 createMsg() 中的参数 chatType toId subType
     * @param text 消息文字
     * @return msg
     */
    public static Msg createMsgText(Recent recent, String text){
        Msg msg = createMsgText(recent.chatType, recent.toId, text);
        msg.subType = recent.subType;
        return msg;
    }

    /**
     * 创建提示消息
     * @see #createMsgText(ChatType, String, String)
     * @param chatType 聊天类型
     * @param toId 聊天对象id
     * @param tip 提示消息内容
     * @return msg
     */
    public static Msg createMsgTip(ChatType chatType, String toId, String tip){
        Msg msg = createMsg(chatType, toId);
        msg.content = tip;
        msg.msgType = MsgType.TIP;
        return msg;
    }

    /**
     * 创建提示消息
     * @see #createMsgTip(ChatType, String, String)
     * @param recent recent 对应 createMsg() 中的参数 chatType toId subType
     * @param tip 提示消息内容
     * @return msg
     */
    public static Msg createMsgTip(Recent recent, String tip){
        Msg msg = createMsgTip(recent.chatType, recent.toId, tip);
        msg.subType = recent.subType;
        return msg;
    }

    /**
     * 创建语音消息
     * @param chatType 聊天类型
     * @param toId 聊天对象id
     * @param voicePath 本地录音地址
     * @param voiceDuration 录音时长
     * @return msg
     */
    public static Msg createMsgVoice(ChatType chatType, String toId, String voicePath, long voiceDuration){
        Msg msg = createMsg(chatType, toId);
        msg.content = MsgType.VOICE.getDescription();
        msg.msgType = MsgType.VOICE;

        MsgAttachVoice voiceAttach = new MsgAttachVoice();
        voiceAttach.path = voicePath;
        voiceAttach.duration = voiceDuration;
        msg.attach = voiceAttach;

        return msg;
    }

    /**
     * 创建语音消息
     * @param recent recent 对应 createMsg() 中的参数 chatType toId subType
     * @param voicePath 本地录音地址
     * @param voiceDuration 录音时长
     * @return msg
     */
    public static Msg createMsgVoice(Recent recent, String voicePath, long voiceDuration){
        Msg msg;
        // With a null recent, only chatType, toId, fromId and fromName are set. voicePath and
        // voiceDuration are ignored, and msgId, time, status, msgType and attach keep the Msg
        // defaults.
        if(recent == null) {
            msg = new Msg();
            msg.chatType = ChatType.UNDEFINE;
            msg.toId = "";
            msg.fromId = "";
            msg.fromName = "";
        }else {
            msg = createMsgVoice(recent.chatType, recent.toId, voicePath, voiceDuration);
            msg.subType = recent.subType;
        }
        return msg;
    }

    /**
     * 压缩图片
     * @param path 原图片路径
     * @param imageScalePath 缩放后输出文件路径
     * @param maxSize 要缩放的最大值
     */
    public static boolean scaleImage(String path, String imageScalePath, int maxSize){
        // The output format is fixed to JPEG; the other overload picks the format. Both pass the
        // same fixed 60 to ImageUtil.
        return ImageUtil.scaleImage(new File(path), new File(imageScalePath), maxSize, Bitmap.CompressFormat.JPEG, 60);
    }

    /**
     * 压缩图片
     * @param path 原图片路径
     * @param imageScalePath 缩放后输出文件路径
     * @param compressFormat image format
     * @param maxSize 要缩放的最大值
     */
    public static boolean scaleImage(String path, String imageScalePath, Bitmap.CompressFormat compressFormat, int maxSize){
        // maxSize comes last in this signature but goes before compressFormat in the ImageUtil
        // call.
        return ImageUtil.scaleImage(new File(path), new File(imageScalePath), maxSize, compressFormat, 60);
    }

    /**
     * 生成图片路径
     */
    public static String genImagePath(){
        return AttachService.getInstance().newImagePath();
    }

    /**
     * 生成缩略图路径
     */
    public static String genImageThumbPath(){
        return AttachService.getInstance().newImageThumbPath();
    }

    /**
     * 生成录音路径
     */
    public static String genVoicePath(){
        return AttachService.getInstance().newVoicePath();
    }

    /**
     * 生成消息id
     */
    public static String genMsgId() {
        // FNChat.getUserInfo() must be non-null, or reading .uuid throws NullPointerException;
        // every createMsg call depends on this. The id is the time with 4 random digits, followed by
        // a short hash of the uuid.
        return TimeUtil.nowWithRandomDigits(4) + HashUtil.shortHash(FNChat.getUserInfo().uuid);
    }

}
