/*
 * Links key-value calls to two places. appendApiKV and removeApiKV change KVConfig at once and
 * report success straight away. The other methods start global or per-user KVManager requests and
 * report through adapter callbacks. The global and user methods mirror each other. Only
 * fetchKVUserData takes a uuid; the user write methods pass no uuid.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.kv.KVManager;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

public class ChatPluginExportKV
{
    public void appendApiKV(ChatParam params, ChatBack back)
    {
        // A null params skips the KVConfig change but still reports code 1 with an empty message.
        if(null != params)
        {
            String api = params.get("api");
            String kv = params.get("kv");

            KVConfig.appendApiKV(api, kv);
        }

        if(null != back)
        {
            back.onBack(1, "", params);
        }
    }

    public void removeApiKV(ChatParam params, ChatBack back)
    {
        if(null != params)
        {
            String api = params.get("api");
            String kv = params.get("kv");

            KVConfig.removeApiKV(api, kv);
        }

        if(null != back)
        {
            back.onBack(1, "", params);
        }
    }

    public void deleteKVGlobalData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");

        FNChat.get(KVManager.class).deleteGlobalData(key).setCallback(new KVGlobalDeleteCallback(this, params, back));
    }

    public void deleteKVUserData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");

        FNChat.get(KVManager.class).deleteUserData(key).setCallback(new KVUserDeleteCallback(this, params, back));
    }

    public void fetchKVGlobalData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");
        // The "format" entry is passed to the manager as the type argument of the fetch.
        String type = params.get("format");

        FNChat.get(KVManager.class).fetchGlobalData(key, type).setCallback(new KVGlobalFetchCallback(this, back));
    }

    public void fetchKVUserData(ChatParam params, ChatBack back)
    {
        String uuid = params.get("uuid");
        String key = params.get("key");
        String type = params.get("format");

        FNChat.get(KVManager.class).fetchUserData(uuid, key, type).setCallback(new KVUserFetchCallback(this, back));
    }

    public void setKVGlobalData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");
        String value = params.get("data");

        FNChat.get(KVManager.class).setGlobalData(key, value).setCallback(new KVGlobalSetCallback(this, params, back));
    }

    public void setKVUserData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");
        String value = params.get("data");

        FNChat.get(KVManager.class).setUserData(key, value).setCallback(new KVUserSetCallback(this, params, back));
    }

    public void updateKVGlobalData(ChatParam params, ChatBack back)
    {
        // Update calls send only the "data" value and no key, unlike set, delete and append.
        String value = params.get("data");

        FNChat.get(KVManager.class).updateGlobalData(value).setCallback(new KvCallback(this, params, back));
    }

    public void updateKVUserData(ChatParam params, ChatBack back)
    {
        String value = params.get("data");

        FNChat.get(KVManager.class).updateUserData(value).setCallback(new KVUserUpdateCallback(this, params, back));
    }

    public void appendKVGlobalData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");
        String data = params.get("data");

        FNChat.get(KVManager.class).appendGlobalData(key, data).setCallback(new KVGlobalAppendCallback(this, params, back));
    }

    public void appendKVUserData(ChatParam params, ChatBack back)
    {
        String key = params.get("key");
        String data = params.get("data");

        FNChat.get(KVManager.class).appendUserData(key, data).setCallback(new KVUserAppendCallback(this, params, back));
    }
}
