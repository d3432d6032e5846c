/*
 * Adapts a string-keyed ChatParam/ChatBack plugin interface to the message, recall and recent
 * managers obtained through FNChat. Most methods check required keys first, then convert the param
 * to a Msg through Msg.fromJson(param.toJson()) or a Msg back to a ChatParam through
 * ChatPluginUtil.entityToChatParam. Results go to back.onBack, with code 1 for success and -1 for
 * errors. Send, load and recall results arrive later through callback objects that hold this
 * instance and the ChatBack. Observers are cached per ChatBack so that a later remove call can
 * unregister the same object that was registered.
 */
package com.lanvelor.chat.lib.sdk;

import android.text.TextUtils;

import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.group.entity.GroupType;
import com.lanvelor.chat.lib.sdk.msg.MsgBuilder;
import com.lanvelor.chat.lib.sdk.msg.MsgManager;
import com.lanvelor.chat.lib.sdk.msg.MsgManagerObserver;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgChange;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.entity.SingleType;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachClickable;
import com.lanvelor.chat.lib.sdk.msg.recall.MsgRecallManager;
import com.lanvelor.chat.lib.sdk.msg.recall.MsgRecallManagerObserver;
import com.lanvelor.chat.lib.sdk.msg.recall.entity.MsgRecallChange;
import com.lanvelor.chat.lib.sdk.recent.RecentManager;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPluginExportMsg {

    /**
     * Keyed by the ChatBack instance, so lookups rely on ChatBack's equals and hashCode; an entry
     * stays after observeMsgChangeRemove, so registering again reuses the same observer.
     */
    private final Map<ChatBack, FNObserver<MsgChange>> mObsMap = new HashMap<ChatBack, FNObserver<MsgChange>>();
    /**
     * Filled by observeMsgRecallChange; init leaves this map as it is.
     */
    private final Map<ChatBack, FNObserver<MsgRecallChange>> mObsRecallMap = new HashMap<ChatBack, FNObserver<MsgRecallChange>>();

    /**
     * Clears cached message observers without unregistering them, so a later
     * observeMsgChangeRemove for an earlier ChatBack finds no entry and does nothing.
     */
    public void init(ChatParam param, ChatBack back) {
        mObsMap.clear();

        if(back != null) {
            back.onBack(1, "succ", null);
        }
    }
    
    
    /*****************************************
     * 消息基本方法
     ****************************************/
    private int toSubType(ChatType chatType, String subTypeTolabel) {
        // A numeric string such as "3" parses straight to 3. Any other string, including null,
        // makes Integer.valueOf throw, and the tag is then looked up in the enum that matches
        // chatType. Chat types other than the three listed leave the result at 0.
        int sub = 0;
        try {
            sub = Integer.valueOf(subTypeTolabel);
        } catch(Exception e) {
            if (chatType == ChatType.CHANNEL){
                sub = ChannelType.fromTag(subTypeTolabel).getValue();
            }else if(chatType == ChatType.SINGLE){
                sub = SingleType.fromTag(subTypeTolabel).getValue();
            }else if (chatType == ChatType.GROUP){
                sub = GroupType.fromTag(subTypeTolabel).getValue();
            }
        }
        return sub;
    }
    
    /**
     * Returns null when everything passes, otherwise the message of the first failed check, in the
     * order param, chatType, toId.
     */
    private String getMsgErrBase(ChatParam param) {
        String errMsg = null;

        if (param == null) {
            errMsg = "param is null";

        } else {
            ChatType chatType = ChatType.fromTag(param.get("chatType"));
            String toId = param.get("toId");

            if (chatType == null || chatType == ChatType.UNDEFINE) {
                errMsg = "not found chatType";

            } else if (toId == null || toId.length() == 0) {
                errMsg = "not found toId";
            }
        }

        return errMsg;
    }

    private String getMsgErrWithMsgType(ChatParam param) {
        // param is non-null past the base check, so the msgType lookup below only runs when the
        // base checks passed.
        String errMsg = getMsgErrBase(param);

        if (errMsg == null || errMsg.length() <= 0) {
            MsgType msgType = MsgType.fromTag(param.get("msgType"));

            if (msgType == null || msgType == MsgType.UNDEFINE) {
                errMsg = "not found msgType";
            }
        }

        return errMsg;
    }

    /// 创建消息时可选填字段subType，可为数字，或按chatType取ChannelType、SingleType、GroupType的标签
    public ChatParam createMsg(ChatParam param, ChatBack back) {
    	// Returns the filled retParam on success, or null on any failure; the Msg is only built
    	// here, not stored or sent.
    	ChatParam retParam = new ChatParam();
        String errMsg = getMsgErrWithMsgType(param);

        // With a ChatBack the error goes to the caller, without one it is only logged.
        if (errMsg != null && errMsg.length() > 0) {
            if (back != null) {
                back.onBack(-1, errMsg, param);
            } else {
                Logger.error("createMsg err: " + errMsg);
            }
            return null;
        }

        ChatType chatType = ChatType.fromTag(param.get("chatType"));
        String toId = param.get("toId");
        MsgType msgType = MsgType.fromTag(param.get("msgType"));
        // Parsed for every message type, but applied only after a Msg is built and only when it is
        // positive.
        int subType = toSubType(chatType, param.get("subType"));

        Msg msg = null;
        boolean clickable = false;

        if (msgType == MsgType.TEXT) {
            String content = param.get("content");
            msg = MsgBuilder.createMsgText(chatType, toId, content);

        } else if (msgType == MsgType.TIP) {
            String content = param.get("content");
            msg = MsgBuilder.createMsgTip(chatType, toId, content);

        } else if (msgType == MsgType.IMAGE) {
            String imagePath = param.get("imagePath");
            msg = MsgBuilder.createMsgImage(chatType, toId, imagePath);

        } else if (msgType == MsgType.VOICE) {
            String voicePath = param.get("voicePath");
            // A missing duration defaults to 0.
            int duration = param.get("duration", 0);

            msg = MsgBuilder.createMsgVoice(chatType, toId, voicePath, duration);

            String content = param.get("content");
            // An optional non-empty content overrides whatever content createMsgVoice set.
            if (content != null && content.length() > 0) {
                msg.content = content;
            }

        } else if (msgType == MsgType.CLICKABLE) {
            // createMsgClickable reports its own validation errors through back, so this flag
            // keeps the failure branch below from sending a second callback.
            clickable = true;
            msg = createMsgClickable(param, back);
        }

        if (msg != null) {
            // For clickable messages this overrides the subType createMsgClickable took from the
            // Recent, but only when the param gives a positive value.
            if (subType > 0) {
                msg.subType = subType;
            }

            ChatPluginUtil.entityToChatParam(msg, retParam);

            if (back != null) {
                back.onBack(1, "succ", retParam);
            }

        } else {
            // Also reached for msgType values not handled above, since msg then stays null; a
            // clickable failure, or a missing back, is only logged here.
            if (!clickable && back != null) {
                back.onBack(-1, "param err", retParam);

            } else {
                Logger.error("createMsg err: param err");
            }
            return null;
        }

        return retParam;
    }

    public String createRandomImagePath(ChatParam param, ChatBack back) {
        // Only generates a path through MsgBuilder; the param is not read and back receives
        // success with no data.
        String imagePath = MsgBuilder.genImagePath();

        if (back != null) {
            back.onBack(1, "succ", null);
        }

        return imagePath;
    }

    public String createRandomThumbImagePath(ChatParam param, ChatBack back) {
        String imagePath = MsgBuilder.genImageThumbPath();

        if (back != null) {
            back.onBack(1, "succ", null);
        }

        return imagePath;
    }

    public String createRandomVoicePath(ChatParam param, ChatBack back) {
        String voicePath = MsgBuilder.genVoicePath();

        if (back != null) {
            back.onBack(1, "succ", null);
        }

        return voicePath;
    }

    /**
     * Returns true only when the delete was handed to MsgManager. The whole param is parsed as Msg
     * JSON, so its keys must match Msg's JSON fields.
     */
    public boolean deleteMsg(ChatParam param, ChatBack back) {
        boolean ret = false;

        String errMsg = getMsgErrWithMsgType(param);

        if (errMsg != null && errMsg.length() > 0) {
            ret = false;
            if (back != null) {
                back.onBack(-1, errMsg, param);
            }

        } else {
            Msg msg = new Msg();
            msg.fromJson(param.toJson());

            FNChat.get(MsgManager.class).deleteMsg(msg);
            if (back != null) {
                back.onBack(1, "succ", param);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Timestamps are read as long milliseconds. A missing time defaults to 0 and is rejected along with
     * negatives.
     */
    public boolean deleteMsgsBeforeTime(ChatParam param, ChatBack back) {
        boolean ret = false;
        String errMsg = null;

        // param is dereferenced without a null check. Only UNDEFINE is rejected here, unlike
        // getMsgErrBase, which also rejects a null chatType.
        ChatType chatType = ChatType.fromTag(param.get("chatType"));
        String toId = param.get("toId");
        long time = param.get("time", 0L);

        if (chatType == ChatType.UNDEFINE) {
            errMsg = "not found chatType";

        } else if (ChatPluginUtil.isEmpty(toId)) {
            errMsg = "not found toId";

        } else if (time <= 0) {
            errMsg = "not found time";
        }

        if (errMsg == null) {
            // Reports success right after the call returns.
            FNChat.get(MsgManager.class).deleteMsgsBeforeTime(toId, chatType, time);
            if (back != null) {
                back.onBack(1, "succ", param);
            }
            ret = true;

        } else {
            if (back != null) {
                back.onBack(-1, errMsg, param);
            }
            ret = false;
        }

        return ret;
    }
    
    /**
     * Needs only a non-empty msgId; chatType and toId are not read.
     */
    public boolean deleteMsgWithId(ChatParam param, ChatBack back) {
        boolean ret = false;
        String errMsg = null;
        String msgID = param.get("msgId");
        if (ChatPluginUtil.isEmpty(msgID)) {
            errMsg = "not found msgId";
        }

        if (errMsg == null) {
            FNChat.get(MsgManager.class).deleteMsgWithId(msgID);
            if (back != null) {
                back.onBack(1, "succ", param);
            }
            ret = true;

        } else {
            if (back != null) {
                back.onBack(-1, errMsg, param);
            }
            ret = false;
        }

        return ret;
    }

    /**
     * No success callback here: MsgStatusParamCallback receives the send status later and reports
     * it to back together with the original param.
     */
    public void sendMsg(ChatParam param, ChatBack back) {
        String errMsg = getMsgErrWithMsgType(param);

        if (errMsg != null && errMsg.length() > 0) {
            if (back != null) {
                back.onBack(-1, errMsg, param);
            }

        } else {
            Msg msg = new Msg();
            msg.fromJson(param.toJson());

            FNChat.get(MsgManager.class).sendMsg(msg).setCallback(new MsgStatusParamCallback(this, param, back));
        }
    }

    /**
     * Synchronous, like updateMsg below: success is reported right after MsgManager returns, with
     * the input param echoed back.
     */
    public void saveMsg(ChatParam param, ChatBack back) {
        String errMsg = getMsgErrWithMsgType(param);

        if (errMsg != null && errMsg.length() > 0) {
            if (back != null) {
                back.onBack(-1, errMsg, param);
            }

        } else {
            Msg msg = new Msg();
            msg.fromJson(param.toJson());

            FNChat.get(MsgManager.class).saveMsg(msg);
            if (back != null) {
                back.onBack(1, "succ", param);
            }
        }
    }

    public void updateMsg(ChatParam param, ChatBack back) {
        String errMsg = getMsgErrWithMsgType(param);

        if (errMsg != null && errMsg.length() > 0) {
            if (back != null) {
                back.onBack(-1, errMsg, param);
            }

        } else {
            Msg msg = new Msg();
            msg.fromJson(param.toJson());

            FNChat.get(MsgManager.class).updateMsg(msg);
            if (back != null) {
                back.onBack(1, "succ", param);
            }
        }
    }

    /**
     * The same ChatBack always maps to one MsgChangeObserver, so repeated calls register the same
     * object again rather than adding new ones.
     */
    public void observeMsgChange(ChatParam param, ChatBack back) {
        FNObserver<MsgChange> obs = mObsMap.get(back);

        if (obs == null) {
            obs = new MsgChangeObserver(this, back);
            mObsMap.put(back, obs);
        }

        FNChat.get(MsgManagerObserver.class).observeMsgChange(obs, true);
    }

    public void observeMsgChangeRemove(ChatParam param, ChatBack back) {
        // Unregisters the observer but keeps it in the map for reuse by a later observeMsgChange.
        FNObserver<MsgChange> obs = mObsMap.get(back);
        if (obs != null) {
            FNChat.get(MsgManagerObserver.class).observeMsgChange(obs, false);
        }
    }

    /**
     * The asynchronous version of getMsgs: the result list is delivered through MsgListCallback
     * rather than returned. Errors are logged under the getMsgList name.
     */
    public void loadMoreMsgs(ChatParam param, ChatBack back) {
        String errMsg = getMsgErrBase(param);
        if (errMsg != null && errMsg.length() > 0) {
            Logger.error("getMsgList err: " + errMsg);

            if (back != null) {
                back.onBack(-1, errMsg, param);
            }

        } else {
            ChatType chatType = ChatType.fromTag(param.get("chatType"));
            String toId = param.get("toId");

            // A Recent carrying only chatType and toId is enough to identify the conversation for
            // MsgManager.
            Recent recent = new Recent();
            recent.chatType = chatType;
            recent.toId = toId;

            FNChat.get(MsgManager.class).loadMoreMsgs(recent).setCallback(new MsgListCallback(this, back));
        }
    }

    /**
     * Same behaviour as getMsgs.
     */
    public List<ChatParam> getMsgList(ChatParam param, ChatBack back) {
        return getMsgs(param, back);
    }

    public List<ChatParam> getMsgs(ChatParam param, ChatBack back) {
        // Returns the messages of one conversation as ChatParams. On validation failure it returns
        // an empty list; on success back gets an empty ChatParam and the data comes only through
        // the return value.
        List<ChatParam> retList = new ArrayList<ChatParam>();

        String errMsg = getMsgErrBase(param);
        if (errMsg != null && errMsg.length() > 0) {
            Logger.error("getMsgList err: " + errMsg);

            if (back != null) {
                back.onBack(-1, errMsg, param);
            }

        } else {
            ChatType chatType = ChatType.fromTag(param.get("chatType"));
            String toId = param.get("toId");

            Recent recent = new Recent();
            recent.chatType = chatType;
            recent.toId = toId;

            List<Msg> msgList = FNChat.get(MsgManager.class).getMsgs(recent);
            if (msgList != null) {
                for (Msg msg : msgList) {
                    ChatParam p = new ChatParam();
                    ChatPluginUtil.entityToChatParam(msg, p);
                    retList.add(p);
                }
            }

            if (back != null) {
                back.onBack(1, "succ", new ChatParam());
            }
        }

        return retList;
    }


    /*****************************************
     * 消息撤回接口
     * *****************************************/
    public void recallMsg(ChatParam param, ChatBack back){
        // Only the sender may recall: param fromId must equal the current user's uuid, otherwise
        // back gets an error. toId, msgId and chatType must then be present, and the outcome
        // arrives through MsgSendRecallCallback.
        if (param == null){
            Logger.error("recallMsg err: 参数为空");

            if (back != null){
                back.onBack(-1, "recallMsg err: 参数为空", null);
            }
        }
        else if (!FNChat.getUserInfo().uuid.equals(param.get("fromId"))){
            if (back != null){
                back.onBack(-1, "不能撤消其他人的消息", null);
            }
        }
        else{
            String toID = param.get("toId");
            String msgId = param.get("msgId");
            ChatType chatType = ChatType.fromTag(param.get("chatType"));

            // Only a null chatType is rejected here; UNDEFINE passes this check.
            if (!TextUtils.isEmpty(toID) && !TextUtils.isEmpty(msgId) && chatType != null)
            {
                FNChat.get(MsgRecallManager.class).sendRecallMsg(chatType, toID, msgId).setCallback(
                        new MsgSendRecallCallback(this, back));
            }
            else{
                if (back != null){
                    back.onBack(-1, "传入的参数有误", null);
                }
            }
        }
    }

    public void observeMsgRecallChange(ChatParam param, ChatBack back) {
        // Same per-ChatBack caching as observeMsgChange, using the recall map.
        FNObserver<MsgRecallChange> obs = mObsRecallMap.get(back);
        if (obs == null){
            obs = new MsgRecallObserver(this, back);
            mObsRecallMap.put(back, obs);
        }

        FNChat.get(MsgRecallManagerObserver.class).observeMsgRecallChange(obs, true);
    }


    public void observeMsgRecallChangeRemove(ChatParam param, ChatBack back){
        // Leaves the cached observer in the map, like observeMsgChangeRemove.
        FNObserver<MsgRecallChange> obs = mObsRecallMap.get(back);
        if(obs != null){
            FNChat.get(MsgRecallManagerObserver.class).observeMsgRecallChange(obs, false);
        }
    }

    /*****************************************
     * 消息特殊处理点击
     ****************************************/
    private Msg createMsgClickable(ChatParam param, ChatBack back) {
        // The tag key is passed to MsgBuilder.createMsgClickable as the message id argument.
        String id = param.get("tag");
        String toId = param.get("toId");

        String chatTypeStr = param.get("chatType");
        String subTypeStr = param.get("subType");

        ChatType chatType = ChatType.fromTag(chatTypeStr);
        Msg msg = null;
        MsgAttachClickable attach = new MsgAttachClickable();
        attach.desc = param.get("desc");
        attach.ext = param.get("ext");
        attach.btnText = param.get("btnText");
        // A missing type defaults to 0.
        attach.type = param.get("type", 0);

        // 服务器时间优先，其次本地时间；-2 表示未传入
        long startTimeServer = param.get("startTimeServer", -2L);
        // -2 marks an absent value, so 0 and -1 are still accepted as times: startTimeServer=0
        // sets startTime to 0, and startTimeLocal is then ignored.
        if(startTimeServer > -2L){
            attach.startTime = startTimeServer;
        }
        else{
            long startTimeLocal = param.get("startTimeLocal", -2L);
            if(startTimeLocal > -2L){
                attach.setStartTimeLocal(startTimeLocal);
            }
        }

        // End time follows the same rule: endTimeServer wins when given, otherwise endTimeLocal
        // goes through setEndTimeLocal.
        long endTimeServer = param.get("endTimeServer", -2L);
        if(endTimeServer > -2L){
            attach.endTime = endTimeServer;
        }
        else{
            long endTimeLocal = param.get("endTimeLocal", -2L);
            if(endTimeLocal > -2L){
                attach.setEndTimeLocal(endTimeLocal);
            }
        }

        // Validation runs after the attach is filled, and only the first failing check is
        // reported.
        String errMsg = null;
        if (chatType == ChatType.UNDEFINE){
            errMsg = "参数 chatType err: " + chatTypeStr;

        }else if(toId == null || toId.length() == 0){
            errMsg = "参数 toId err: " + toId;

        }else if(attach.btnText == null || attach.btnText.length() == 0){
            errMsg = "参数 btnText err: " + attach.btnText;

        }else{

            msg = MsgBuilder.createMsgClickable(chatType, toId, id, attach);

            // A conversation already in the recent list supplies the subType; the param subType is
            // used only when there is none.
            Recent r = FNChat.get(RecentManager.class).getRecentWithId(toId, chatType);
            if (r!=null){
                msg.subType = r.subType;
            }
            else{
                msg.subType = toSubType(chatType, subTypeStr);
            }
        }

        // On failure back gets the error with an empty ChatParam and null is returned, so callers
        // must not report the error again.
        if (errMsg != null){
            if(back != null) {
                back.onBack(-1, errMsg, new ChatParam());
            }
        }

        return msg;
    }

    /**
     * Returns the new message id, or an empty string when validation failed.
     */
    public String sendMsgClickable(ChatParam param, ChatBack back){
        Msg msg = createMsgClickable(param, back);
        if (msg == null){
           return "";
        }

        // saveMsgClickable stores the string "true" under this key, so this relies on ChatParam
        // reading that string as a boolean.
        boolean justSave = param.get("justSave", false);
        if(justSave) {
            // Just saving goes through updateMsg, not saveMsg, and reports success at once with
            // only the msgId.
            FNChat.get(MsgManager.class).updateMsg(msg);

            ChatParam p = new ChatParam();
            p.put("msgId", msg.msgId);
            if (back != null) {
                back.onBack(1, "succ", p);
            }
        }
        else{
            // MsgSendClickCallback keeps the built msg so the later send result can be reported
            // for it.
            FNChat.get(MsgManager.class).sendMsg(msg).setCallback(
                    new MsgSendClickCallback(this, back, msg));
        }

        return msg.msgId;
    }

    public String saveMsgClickable(ChatParam param, ChatBack back) {
        // Changes the caller's param by adding justSave before delegating.
        param.put("justSave", "true");
        return  sendMsgClickable(param, back);
    }

    public String saveMsgClickableDisable(ChatParam param, ChatBack back) {
        // Same change to the caller's param as saveMsgClickable.
        param.put("justSave", "true");
        return  sendMsgClickableDisable(param, back);
    }

    public String sendMsgClickableDisable(ChatParam param, ChatBack back){
        // Works on a message already stored under msgId, changing its clickable attach in place.
        // The param's msgId is returned whatever the outcome, even when no message is found. Note
        // that the disable text key is all lower case.
        String msgId = param.get("msgId");
        boolean disable = param.get("disable", false);
        String disableText = param.get("disabletext");
        boolean justSave = param.get("justSave", false);

        Msg msg = FNChat.get(MsgManager.class).getMsgWithId(msgId);
        if(msg == null){
            if (back != null){
                back.onBack(-1, "本地找不到msgId: "+msgId, new ChatParam());
            }

        }
        else{
            if (msg.attach == null){
                if (back != null){
                    back.onBack(-1, "msgId: "+msgId+", attach is null", new ChatParam());
                }
            }
            else{
                if (msg.attach instanceof MsgAttachClickable){

                    MsgAttachClickable attach = (MsgAttachClickable)msg.attach;
                    attach.disable = disable;
                    attach.disableText = disableText;

                    // Valid and expiry times follow the same -2 marker and server-before-local
                    // order as createMsgClickable, but overwrite the stored attach only when
                    // given.
                    long validTimeServer = param.get("validTimeServer", -2L);
                    if (validTimeServer > -2L) {
                        attach.startTime = validTimeServer;

                    } else {
                        long validTimeLocal = param.get("validTimeLocal", -2L);
                        if(validTimeLocal > -2L){
                            attach.setStartTimeLocal(validTimeLocal);
                        }
                    }

                    long expiryTimeServer = param.get("expiryTimeServer", -2L);
                    if(expiryTimeServer > -2L){
                        attach.endTime = expiryTimeServer;
                    }
                    else{
                        long expiryTimeLocal = param.get("expiryTimeLocal", -2L);
                        if(expiryTimeLocal > -2L){
                            attach.setEndTimeLocal(expiryTimeLocal);
                        }
                    }

                    if(justSave) {
                        FNChat.get(MsgManager.class).updateMsg(msg);
                        ChatParam p = new ChatParam();
                        p.put("msgId", msg.msgId);
                        if (back != null) {
                            back.onBack(1, "succ", p);
                        }
                    }
                    else{
                        // Resends the whole edited message; MsgSendAckCallback reports the result
                        // for this msg.
                        FNChat.get(MsgManager.class).sendMsg(msg).setCallback(
                                new MsgSendAckCallback(this, back, msg));
                    }


                }
                else{
                    if (back != null){
                        back.onBack(-1, "msgId: "+msgId+", attach is not CLICKABLE", new ChatParam());
                    }
                }
            }
        }

        return msgId;
    }
}
