/*
 * Handles the library lifecycle and global settings. init checks for a context and three required
 * identifiers before starting FNChat. release shuts FNChat down, and setConfig copies every caller
 * entry into LibConfig. Each method reports through the optional callback, with 1 for success and
 * -1 for failure.
 */
package com.lanvelor.chat.lib.sdk;

import android.content.Context;

import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.Map;
import java.util.Set;

public class ChatPluginExportBase
{
    public void init(ChatParam params, ChatBack back)
    {
        // Because the lookup falls back to FNChat's stored context, a missing "context" entry only
        // fails here when no context is found anywhere.
        Context context = ChatPlugin.getContext(params);
        if(null == context)
        {
            String errMsg = "缺少context参数！请传入param.putObj(\"context\", MainActivity.this);";

            Logger.log(errMsg);

            if(null != back)
            {
                back.onBack(-1, errMsg, params);
            }

            return;
        }

        // The option is first filled from the whole parameter JSON. The fields set below then
        // overwrite whatever fromJson produced. testMode is set through the class rather than this
        // option and defaults to 0 when absent.
        FNOption option = new FNOption();
        option.fromJson(params.toJson());
        FNOption.testMode = params.get("testMode", 0);
        option.gameId = params.get("gameId");
        option.gameKey = params.get("gameKey");
        option.platformId = params.get("platformId");

        // The do/while(false) lets each failed check break straight to the end. FNChat.init runs
        // and success is reported only when gameId, gameKey and platformId are all non-empty.
        // testMode has already been set by then, even if a check fails.
        do {
            if(null == option.gameId || option.gameId.isEmpty())
            {
                String errMsg = "gameId is empty";

                Logger.log(errMsg);

                if(null != back)
                {
                    back.onBack(-1, errMsg, null);
                }
                break;
            }

            if(null == option.gameKey || option.gameKey.isEmpty())
            {

                String errMsg = "gameKey is empty";

                Logger.log(errMsg);

                if(null != back)
                {
                    back.onBack(-1, errMsg, null);
                }

                break;
            }

            if(null == option.platformId || option.platformId.isEmpty())
            {
                String errMsg = "platformId is empty";

                Logger.log(errMsg);

                if(null != back)
                {
                    back.onBack(-1, errMsg, null);
                }

                break;
            }

            FNChat.init(context, option);

            if(null != back)
            {
                back.onBack(1, "succ", null);
            }

        }while(false);
    }

    public void release(ChatBack back)
    {
        // Success is reported right after FNChat.release returns; no result from it is checked
        // here.
        FNChat.release();

        if(null != back)
        {
            back.onBack(1, "succ", null);
        }
    }

    public void setConfig(ChatParam params, ChatBack back)
    {
        if(null != params)
        {
            // String entries go to LibConfig.setConfig and then object entries to setConfigObj. A
            // null params skips both steps but still reports success with params passed back.
            Set<Map.Entry<String, String>> set = params.map().entrySet();
            if(null != set)
            {
                for(Map.Entry<String, String> entry : set)
                {
                    LibConfig.setConfig(entry.getKey(), entry.getValue());
                }
            }

            Set<Map.Entry<String, Object>> objSet = params.mapObj().entrySet();
            if(null != objSet)
            {
                for(Map.Entry<String, Object> entry : objSet)
                {
                    LibConfig.setConfigObj(entry.getKey(), entry.getValue());
                }
            }
        }

        if(null != back)
        {
            back.onBack(1, "succ", params);
        }
    }
}
