/*
 * Keeps one instance, created when the class loads, that registers a fixed list of export classes
 * with the plugin base. It also finds the Android Activity or Context that the export methods
 * need. Both finders look in the caller's parameters under "context" first and then under
 * "activity". If neither fits, they fall back to the values held by FNChat. A value of the wrong
 * type counts as missing, so the caller gets either a usable object or null.
 */
package com.lanvelor.chat.lib.sdk;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.chat.sdk.kit.ChatParam;
import com.lanvelor.chat.sdk.kit.sdk.PluginEntry;

public class ChatPlugin extends PluginEntry
{
    /**
     * Assigned once in the static initializer, so getInstance returns the same non-null object on
     * every call.
     */
    private static PluginEntry mPlugin;

    static
    {
        mPlugin = new ChatPlugin();
    }

    private ChatPlugin()
    {
        // Each export class listed in this array is handed to the base class; an export class left
        // out of it is not registered here.
        super(new Class[] {
                ChatPluginExportBase.class,
                ChatPluginExportChannel.class,
                ChatPluginExportGroup.class,
                ChatPluginExportLogin.class,
                ChatPluginExportMsg.class,
                ChatPluginExportNotice.class,
                ChatPluginExportPhoto.class,
                ChatPluginExportProvider.class,
                ChatPluginExportRecent.class,
                ChatPluginExportRelation.class,
                ChatPluginExportVoice.class,
                ChatPluginExportStat.class,
                ChatPluginExportBindPhone.class,
                ChatPluginExportKV.class
        });
    }

    public static PluginEntry getInstance()
    {
        return mPlugin;
    }


    /**
     * Example: if "context" holds an Application and "activity" holds an Activity, the Application
     * fails the instanceof test and the Activity is returned.
     */
    public static Activity getAtivity(ChatParam params)
    {
        Object obj = null;
        if(null != params)
        {
            obj = params.getObj("context");
            if(null == obj || !(obj instanceof Activity))
            {
                obj = params.getObj("activity");
            }
        }

        if(null == obj || !(obj instanceof Activity))
        {
            obj = FNChat.getActivity();
        }

        if(null == obj || !(obj instanceof Activity))
        {
            return null;
        }
        return (Activity) obj;
    }

    public static Context getContext(ChatParam params)
    {
        Object obj = null;
        if(null != params)
        {
            obj = params.getObj("context");
            if(null == obj || !(obj instanceof Context))
            {
                obj = params.getObj("activity");
            }
        }

        if(null == obj || !(obj instanceof Context))
        {
            obj = FNChat.getContext();
        }

        if(null == obj || !(obj instanceof Context))
        {
            return null;
        }
        return (Context) obj;
    }
}
