/*
 * Connects ChatBack callbacks supplied by the host to the SDK's two location providers.
 * setProvider and setProviderListener wrap a ChatBack in LocationProviderBridge or
 * LocationListProviderBridge and register it with ProviderManager. getProvider reverses this by
 * unwrapping the registered bridge to return the original ChatBack. backProviderListener takes the
 * host's replies and runs a ProviderBackRunnable on the main thread through runOnUIThread.
 * mBackMap is a package-visible map whose keys come from formatBackMapKey; within this file, only
 * init touches it, by clearing it.
 */
package com.lanvelor.chat.lib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.lib.sdk.provider.ProviderManager;
import com.lanvelor.chat.lib.sdk.provider.location.LocationListProvider;
import com.lanvelor.chat.lib.sdk.provider.location.LocationProvider;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.HashMap;
import java.util.Map;

public class ChatPluginExportProvider
{
    /**
     * Created on the first runOnUIThread call and reused for every later post.
     */
    private Handler mHandler = null;

    /**
     * These names are matched case-insensitively in getProvider and setProviderListener. In
     * setProvider they are used as exact keys for getObj.
     */
    private final String NAME_LOCATION_PROVIDER = "locationProvider";
    private final String NAME_LOCATION_LIST_PROVIDER = "locationListProvider";

    final Map<String, ChatBack> mBackMap = new HashMap<String, ChatBack>();

    /**
     * For example, name "locationProvider" with action "get" gives "locationProvider:get".
     */
    final String formatBackMapKey(String name, String action)
    {
        return name + ":" + action;
    }

    public ChatPluginExportProvider()
    {
    }

    /**
     * The Handler is bound to the main looper, so the task runs on the UI thread whatever thread
     * calls this. post returns at once, so the task runs later. Every task is wrapped in a
     * SafeRunnable built with this instance.
     */
    final void runOnUIThread(Runnable run)
    {
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }

        mHandler.post(new SafeRunnable(this, run));
    }

    /**
     * Double.valueOf throws on unparsable text and on null, and both cases fall back to 0. For
     * example, "12.5" gives 12.5, while "abc" or null gives 0.0.
     */
    static double toDouble(String text){
        double value = 0;

        try {
            value = Double.valueOf(text);
        }catch (Exception e) {
        }

        return value;
    }


    /**
     * 接收 provider 回调返回的参数, 在主线程中处理
     * @param param : 回调参数
     * @param back : param 为 null 时返回错误
     */
    public void backProviderListener(ChatParam param, final ChatBack back)
    {
        // A null param is reported at once on the caller's thread with status -1; nothing is
        // posted.
        if(param == null){
            if(back != null){
                back.onBack(-1, "param is null", null);
            }
            return;
        }

        // The runnable receives the param and back; this method returns before it runs.
        runOnUIThread(new ProviderBackRunnable(this, param, back));
    }

    /**
     * 获取当前设置的provider
     * @param param :
     *             name : provider名称
     *
     * @return 设置 provider 时传入的回调, 未找到时为 null
     *
     */
    public Object getProvider(ChatParam param, ChatBack back)
    {
        // The provider is returned directly, and back is not called.
        String name = param.get("name");

        if(NAME_LOCATION_PROVIDER.equalsIgnoreCase(name)){
            LocationProvider cb = ProviderManager.get(LocationProvider.class);
            if(cb != null){
                // Only bridges created by this class carry the host's ChatBack in their back
                // field. Any other provider implementation is logged, and null is returned.
                if(cb instanceof LocationProviderBridge){
                    return ((LocationProviderBridge)cb).back;
                } else{
                    Logger.warn("getProvider null, not LocationProviderWrapper: " + cb);
                }
            }

        } else if(NAME_LOCATION_LIST_PROVIDER.equalsIgnoreCase(name)){
            LocationListProvider cb = ProviderManager.get(LocationListProvider.class);
            if(cb != null){
                if(cb instanceof LocationListProviderBridge){
                    return ((LocationListProviderBridge)cb).back;
                } else{
                    Logger.warn("getProvider null, not LocationListProviderWrapper: " + cb);
                }
            }
        }

        // An unknown name, no registered provider or a provider that is not a bridge all end here
        // with null.
        return null;
    }

    public void init(ChatParam param, ChatBack back)
    {
        // Only mBackMap is cleared; providers already registered with ProviderManager stay in
        // place.
        mBackMap.clear();
    }

    /**
     * 设置当前的provider
     * @param param :
     *             locationProvider : 位置 provider 回调
     *             locationListProvider : 位置列表 provider 回调
     *
     * @param back :
     *             status : 结果 1 为成功
     */
    public void setProvider(ChatParam param, ChatBack back)
    {
        // Both keys are checked, so one call can register both providers. find becomes true if at
        // least one is present.
        boolean find = false;

        // The value is cast directly, so any non-ChatBack object under this key throws
        // ClassCastException.
        ChatBack cb = (ChatBack) param.getObj(NAME_LOCATION_PROVIDER);
        if(cb != null){
            Logger.info("set locationProvider");
            ProviderManager.set(new LocationProviderBridge(this, cb));
            find = true;
        }

        cb = (ChatBack) param.getObj(NAME_LOCATION_LIST_PROVIDER);
        if(cb != null){
            Logger.info("set locationListProvider");
            ProviderManager.set(new LocationListProviderBridge(this, cb));
            find = true;
        }


        // Status 1 means at least one provider was registered, and -1 means neither key held a
        // ChatBack. The input param is echoed in both cases.
        if(back != null){
            if(find) {
                back.onBack(1, "succ", param);
            } else{
                back.onBack(-1, "无法识别 provider", param);
            }
        }
    }

    /**
     * 设置 provider 的监听
     * @param param :
     *             name : 监听的 provider, 用 | 分隔
     *
     * @param back : 作为 provider 回调; 出错时 action 为 error
     */
    public void setProviderListener(ChatParam param, final ChatBack back)
    {
        // back itself becomes the provider callback, so without it there is nothing to register.
        if(back == null){
            return;
        }

        ChatParam backParam = new ChatParam();

        // Errors are flagged with action "error" in backParam so the host can tell them apart from
        // provider requests arriving on the same back.
        if(param == null){
            if(back != null){
                backParam.put("action", "error");
                back.onBack(-1, "param is null", backParam);
            }
            return;
        }

        String name = param.get("name", "");
        // The name is split on a literal pipe. For example,
        // "locationProvider|locationListProvider" registers both bridges around the same back. An
        // empty name gives one empty element, which reaches the error branch. Each unknown name
        // sends its own -1 reply while known names are still registered, and all error replies
        // reuse backParam.
        String[] splits = name.split("\\|");
        for(String nm : splits) {
            Logger.info("setProviderListener: " + nm);
            if (NAME_LOCATION_PROVIDER.equalsIgnoreCase(nm)) {
                ProviderManager.set(new LocationProviderBridge(this, back));

            } else if (NAME_LOCATION_LIST_PROVIDER.equalsIgnoreCase(nm)) {
                ProviderManager.set(new LocationListProviderBridge(this, back));

            } else{
                Logger.info("not found provider name: " + nm);
                if (back != null) {
                    backParam.put("action", "error");
                    back.onBack(-1, "not found provider name: " + nm, backParam);
                }
            }
        }
    }
}
