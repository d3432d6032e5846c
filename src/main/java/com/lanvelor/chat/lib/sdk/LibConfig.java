/*
 * Process-wide configuration kept in two static maps: string values read through the typed
 * getConfig, and arbitrary objects through getConfigObj. Every key passes through formatKey before
 * storage or lookup, so "msg_count_init", "MSG_COUNT_INIT" and "msgcountinit" all reach the same
 * entry. init must run first: it clears both maps, keeps the Context for setup and loads the
 * defaults, so values set before init are lost and later setConfig calls override the defaults. A
 * setConfig with the key "setup" stores nothing and instead calls a static setup(Context) on the
 * class named by the value.
 */
package com.lanvelor.chat.lib.sdk;

import android.content.Context;

import com.lanvelor.chat.lib.core.log.Logger;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配置选项
 */
public class LibConfig {
    /**
     * String settings keyed by the normalized key, kept in insertion order. It is a plain static
     * LinkedHashMap with no synchronization, so calls from several threads need outside
     * coordination.
     */
    private static final Map<String, String> mMapConfig = new LinkedHashMap<String, String>();
    /**
     * Object settings, a namespace separate from mMapConfig: a key stored with setConfigObj is
     * invisible to getConfig, and init clears this map without adding defaults.
     */
    private static final Map<String, Object> mMapConfigObj =new LinkedHashMap<String, Object>();
    /**
     * Assigned only in init; it is the argument passed to setup classes, so a "setup" entry
     * applied before init passes null.
     */
    private static Context mContext = null;

    /**
     * Each key constant's text equals its own name; this one is stored as
     * "setvoiceuploaddefaultplatformid" and gets no default from init.
     */
    public static final String set_voice_upload_default_platform_id = "set_voice_upload_default_platform_id";

    /**
     * 回执结果检查开关，true开，false关，默认关
     */
    public static final String is_check_msg_send_result = "is_check_msg_send_result";
    public static final String msg_send_result_timeout_ms = "msg_send_result_timeout_ms";  //单位毫秒
    public static final String msg_recv_merge_enable = "msg_recv_merge_enable";

    /**
     * 网络断开后是否重新发送消息的开关，true重新发送，false不重新发送，默认为true
     */
    public static final String is_resend_msg_after_net_break = "is_resend_msg_after_net_break";

    /**
     * 各类群的名字
     */
    public static final String channel_name_shijie = "channel_name_shijie";
    public static final String channel_name_quyu = "channel_name_quyu";
    public static final String channel_name_gonghui = "channel_name_gonghui";
    public static final String channel_name_bangpai = "channel_name_bangpai";
    public static final String channel_name_duiwu = "channel_name_duiwu";
    public static final String channel_name_duiwu_temp = "channel_name_duiwu_temp";
    /**
     * Not a key itself; it is the common start of the channel name keys above.
     */
    public static final String channel_name__prefix = "channel_name_";

    /**
     * 群聊天消息是否存储的开关，可以按群和类型配置
     * 值为true或false或0或1
     */
    public static final String channel_save_msg_shijie = "channel_save_msg_shijie";
    public static final String channel_save_msg_quyu = "channel_save_msg_quyu";
    public static final String channel_save_msg_gonghui = "channel_save_msg_gonghui";
    public static final String channel_save_msg_bangpai = "channel_save_msg_bangpai";
    public static final String channel_save_msg_duiwu = "channel_save_msg_duiwu";
    public static final String channel_save_msg_duiwu_temp = "channel_save_msg_duiwu_temp";

    /**
     * 加入群聊的等级限制，可以按群和类型配置
     */
    public static final String channel_join_limit_shijie = "channel_join_limit_shijie";
    public static final String channel_join_limit_quyu = "channel_join_limit_quyu";
    public static final String channel_join_limit_gonghui = "channel_join_limit_gonghui";
    public static final String channel_join_limit_bangpai = "channel_join_limit_bangpai";
    public static final String channel_join_limit_duiwu = "channel_join_limit_duiwu";
    public static final String channel_join_limit_duiwu_temp = "channel_join_limit_duiwu_temp";

    /**
     * init sets no default for this key, so a typed getConfig returns the caller's default until
     * the key is set.
     */
    public static final String channel_join_limit_duiwu_invite = "channel_join_limit_duiwu_invite";

    //游戏内相关设置
    public static final String channel_save_msg_game_room = "channel_save_msg_game_room";//游戏房间聊天消息是否保存
    public static final String channel_join_limit_game_room = "channel_join_limit_game_room";//加入游戏房间的等级限制
    /**
     * Neither this key nor the next gets a default from init.
     */
    public static final String channel_save_msg_game_room_team = "channel_save_msg_game_room_team";//游戏房间队伍聊天消息是否保存
    public static final String channel_join_limit_game_room_team = "channel_join_limit_game_room_team";//加入游戏房间队伍的等级限制

    public static final String channel_list_not_show_tip_when_join = "channel_list_not_show_tip_when_join";
    public static final String channel_list_not_save_tip_when_join = "channel_list_not_save_tip_when_join";
    public static final String channel_list_show_tip_when_join_only_if_recent_not_exist = "channel_list_show_tip_when_join_only_if_recent_not_exist";//仅recent中不存在时才显示提示
    public static final String channel_list_notify_msg_recv_when_create_tip = "channel_list_notify_msg_recv_when_create_tip";
    public static final String channel_list_not_show_tip_when_exit = "channel_list_not_show_tip_when_exit";//退出时不显示提示的群，多个用|隔开

    public static final String is_notify_when_invite_to_group = "is_notify_when_invite_to_group";//被拉入群时是否需要通知，默认false
    public static final String auto_download_image_when_recv_msg = "auto_download_image_when_recv_msg";//收到图片消息是否自动下载，默认true
    public static final String auto_download_voice_when_recv_msg = "auto_download_voice_when_recv_msg";//收到声音消息是否自动下载，默认true

    public static final String recent_count_init = "recent_count_init";//最近联系人的初始化请求个数
    public static final String recent_count_more = "recent_count_more";//最近联系人的下拉请求个数
    public static final String msg_count_init = "msg_count_init";//聊天消息的初始请求个数，默认10
    public static final String msg_count_more = "msg_count_more";//聊天历史消息的下拉请求个数，默认30
    public static final String msg_count_current = "msg_count_current";//聊天界面中显示的消息个数，默认50条
    /**
     * 联网更新用户信息的更新间隔
     */
    public static final String update_userinfo_cache_time = "update_userinfo_cache_time";

    /**
     * 去掉key中的下划线并将大写字母转为小写
     * @param key
     * @return
     */
    private static String formatKey(String key) {
        // Null maps to the empty string; the public getters and setters already return early on a
        // null key.
        if (key == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0, sz = key.length(); i < sz; i++) {
            char c = key.charAt(i);
            // Dropping underscores can merge keys: "a_b" and "ab" normalize to the same entry.
            if (c == '_') continue;
            // Only ASCII A-Z are lowered; other characters stay as they are. Example:
            // "Msg_Count_Init" becomes "msgcountinit".
            if (c >= 'A' && c <='Z') c += ('a' - 'A');
            sb.append(c);
        }
        return sb.toString();
    }

    //根据defaultVal的类型来决定值的类型
    @SuppressWarnings("unchecked")
    public static <T> T getConfig(String key, T defaultVal) {
        // The runtime type of defaultVal picks the parser; a null defaultVal matches no branch, so
        // null comes back whatever is stored.
        String val = getConfig(key);

        try {
            if (val != null && val.length() > 0) {
                if (defaultVal instanceof Integer) {
                    // Example: stored "70" with default 0 yields 70; stored "abc" throws
                    // NumberFormatException, which is swallowed, so 0 is returned.
                    defaultVal = (T) Integer.valueOf(val);
                } else if (defaultVal instanceof Boolean) {
                    // Only "true" or "1", in any case, give true; any other non-empty text, such
                    // as "yes", gives false rather than the default.
                    defaultVal = (T) Boolean.valueOf(val.equalsIgnoreCase("true") || val.equalsIgnoreCase("1"));
                } else if (defaultVal instanceof Long) {
                    defaultVal = (T) Long.valueOf(val);
                } else if (defaultVal instanceof Float) {
                    defaultVal = (T) Float.valueOf(val);
                }else if (defaultVal instanceof Double) {
                    defaultVal = (T) Double.valueOf(val);
                } else if (defaultVal instanceof String) {
                    // Types without a branch, such as Short, keep the default even when a value is
                    // stored.
                    defaultVal = (T) val;
                }
            }
        } catch (Exception ex) {
        }

        return defaultVal;
    }
    public static String getConfig(String key) {
        if (key == null) {
            return null;
        }

        key = formatKey(key);
        // Null both for an absent key and for one explicitly set to null.
        return mMapConfig.get(key);
    }
    public static Object getConfigObj(String key) {
        if (key == null) {
            return null;
        }

        key = formatKey(key);
        return mMapConfigObj.get(key);
    }

    public static void init(Context context) {
        Logger.log("LibConfig.init");

        // Clearing makes init a full reset: a second call discards everything set since the first,
        // object settings included.
        mMapConfig.clear();
        mMapConfigObj.clear();
        // Stored before the defaults so any later setConfig("setup", ...) passes this context on.
        mContext = context;

        // -1 for each join limit listed here.
        setConfig(channel_join_limit_shijie, "-1");
        setConfig(channel_join_limit_quyu, "-1");
        setConfig(channel_join_limit_gonghui, "-1");
        setConfig(channel_join_limit_bangpai, "-1");
        setConfig(channel_join_limit_duiwu, "-1");
        setConfig(channel_join_limit_duiwu_temp, "-1");
        setConfig(channel_join_limit_game_room, "-1");


        //聊天消息是否需要存储
        setConfig(channel_save_msg_shijie, "0");
        // "0" reads back as false through getConfig(key, false).
        setConfig(channel_save_msg_quyu, "0");
        setConfig(channel_save_msg_gonghui, "0");
        setConfig(channel_save_msg_bangpai, "0");
        setConfig(channel_save_msg_duiwu, "0");
        setConfig(channel_save_msg_duiwu_temp, "0");
        setConfig(channel_save_msg_game_room, "0");

        // Multi-value settings are one string with entries separated by '|'.
        setConfig(channel_list_not_show_tip_when_join, "shijie|quyu");

        setConfig(channel_list_show_tip_when_join_only_if_recent_not_exist, "all");

        setConfig(channel_list_not_show_tip_when_exit, "shijie|quyu");

        setConfig(is_notify_when_invite_to_group, "false");
        setConfig(auto_download_image_when_recv_msg, "true");
        setConfig(auto_download_voice_when_recv_msg, "true");

        setConfig(recent_count_init, "70");
        setConfig(recent_count_more, "30");
        setConfig(msg_count_init, "10");
        setConfig(msg_count_more, "30");
        setConfig(msg_count_current, "50");

        // One hour: 60*60*1000 = 3600000 ms, stored as text.
        setConfig(update_userinfo_cache_time, ""+(60*60*1000));

        setConfig(is_resend_msg_after_net_break, "true");
        setConfig(is_check_msg_send_result, "false");
        setConfig(msg_send_result_timeout_ms, "5000");
        setConfig(msg_recv_merge_enable, "true");
    }

    public static void setConfig(String key, String val) {
        if (key == null) {
            return;
        }

        key = formatKey(key);
        // Because the key is normalized first, "SETUP" and "set_up" also take this branch, and
        // nothing is stored in the map.
        if ("setup".equalsIgnoreCase(key)) {//特殊处理：val为类名，调用该类的静态setup(Context)方法
            setup(mContext, val);
        } else {
            // A null val is stored and reads back as null, so the typed getConfig returns its
            // default.
            mMapConfig.put(key, val);
        }
    }
    public static void setConfigObj(String key, Object val) {
        if (key == null) {
            return;
        }

        key = formatKey(key);
        mMapConfigObj.put(key, val);
    }

    /**
     * Loads the class by name, finds a public setup(Context) and invokes it with a null receiver,
     * so the method must be static. A missing class or method, or an exception thrown inside
     * setup, is caught and ignored, so setConfig gives no sign of failure.
     */
    private static void setup(Context context, String val) {
        try {
            Class<?> cls = Class.forName(val);
            Method sm = cls.getMethod("setup", Context.class);
            sm.invoke(null, context);
        } catch (Exception e) {
        }
    }
}
