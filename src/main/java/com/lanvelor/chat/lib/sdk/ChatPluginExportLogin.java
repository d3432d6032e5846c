/*
 * Maps login, user lookup and status-watching calls onto LoginManager, LoginManagerObserver and
 * the location provider. Request methods start an asynchronous manager call and attach an adapter
 * that reports to the caller's callback. The three location-based lists first ask the
 * LocationProvider for a position and pass it a setter built with the callback. Three maps keep
 * one observer per callback, so repeated observe calls reuse it. The matching Remove call then
 * unregisters that same instance.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.lib.sdk.login.LoginManagerObserver;
import com.lanvelor.chat.lib.sdk.login.entity.ConnChange;
import com.lanvelor.chat.lib.sdk.login.entity.LoginChange;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;
import com.lanvelor.chat.lib.sdk.login.entity.UserChange;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.provider.ProviderManager;
import com.lanvelor.chat.lib.sdk.provider.location.LocationProvider;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.HashMap;
import java.util.Map;

public class ChatPluginExportLogin
{
    /**
     * Keyed by the ChatBack instance itself. The Remove methods unregister the observer but keep
     * its entry, so a later observe call with the same callback re-registers that same observer.
     */
    private final Map<ChatBack, FNObserver<LoginChange>> mObsMapLogin = new HashMap<ChatBack, FNObserver<LoginChange>>();
    private final Map<ChatBack, FNObserver<ConnChange>> mObsMapConn = new HashMap<ChatBack, FNObserver<ConnChange>>();
    private final Map<ChatBack, FNObserver<UserChange>> mObsMapUser = new HashMap<ChatBack, FNObserver<UserChange>>();

    public void init(ChatParam params, ChatBack back)
    {
        // Only the login and connection maps are cleared; mObsMapUser keeps its entries. Clearing
        // drops the stored references without unregistering anything from LoginManagerObserver.
        mObsMapLogin.clear();
        mObsMapConn.clear();

        if(null != back)
        {
            back.onBack(1, "succ", null);
        }
    }

    public void fetchDefaultAvatarList(ChatParam params, ChatBack back)
    {
        FNChat.get(LoginManager.class).fetchDefaultAvatarList().setCallback(new StringListCallback(this, back));
    }

    public void fetchInterestedUserList(ChatParam params, ChatBack back)
    {
        // With no LocationProvider set, the call fails with -1 straight away. Otherwise the
        // request goes through the setter passed to onGetGeoVal, which carries the sex filter, the
        // page size and the callback.
        if(null == ProviderManager.get(LocationProvider.class))
        {
            back.onBack(-1, "未设置locationProvider", params);
            return;
        }

        // Defaults are sex code 0, mapped through SexType.valueOf, and 3 users per page.
        SexType sex = SexType.valueOf(params.get("sex", 0));
        int perPageCount = params.get("perPageCount", 3);

        ProviderManager.get(LocationProvider.class).onGetGeoVal(new InterestedUsersSetter(this, sex, perPageCount, back));
    }

    public void fetchNearbyUserList(ChatParam params, ChatBack back)
    {
        if(null == ProviderManager.get(LocationProvider.class))
        {
            back.onBack(-1, "未设置locationProvider", params);
            return;
        }

        ProviderManager.get(LocationProvider.class).onGetGeoVal(new NearbyLocationSetter(this, back));
    }

    public void fetchRadarUserList(ChatParam params, ChatBack back)
    {
        if(null == ProviderManager.get(LocationProvider.class))
        {
            back.onBack(-1, "未设置locationProvider", params);
            return;
        }

        ProviderManager.get(LocationProvider.class).onGetGeoVal(new RadarUsersSetter(this, back));
    }

    public void fetchRecommendUserList(ChatParam params, ChatBack back)
    {
        FNChat.get(LoginManager.class).fetchRecommendUserList().setCallback(new UserListResultCallback(this, back));
    }

    public void fetchSearchUserList(ChatParam params, ChatBack back)
    {
        String identity = params.get("nick", "");
        // Example: with only "nick" given, page 1 of size 10 is requested. The manager takes the
        // page number before the page size, the reverse of the order read here.
        int perPageCount = params.get("size", 10);
        int currPage = params.get("page", 1);

        FNChat.get(LoginManager.class).fetchSearchUserList(identity, currPage, perPageCount).setCallback(new UserListWithTotalCallback(this, back));
    }

    public void fetchShakeUserList(ChatParam params, ChatBack back)
    {
        FNChat.get(LoginManager.class).fetchShakeUserList().setCallback(new UserListCallback(this, back));
    }

    public void fetchUserInfo(ChatParam params, ChatBack back)
    {
        String uuid = params.get("uuid");
        // A uuid that is null, empty or only whitespace is rejected with -1 before any request;
        // fetchUserInfoBase below does the same.
        if (null == uuid || uuid.trim().length() == 0) {
            if (null != back) {
                back.onBack(-1, "uuid is empty", params);
            }
            return;
        }

        FNChat.get(LoginManager.class).fetchUserInfo(uuid).setCallback(new UserInfoCallback(this, back));
    }

    public void fetchUserInfoBase(ChatParam params, ChatBack back)
    {
        String uuid = params.get("uuid");
        if (null == uuid || uuid.trim().length() == 0) {
            if (null != back) {
                back.onBack(-1, "uuid is empty", params);
            }
            return;
        }

        FNChat.get(LoginManager.class).fetchUserInfoBase(uuid).setCallback(new LoginCallbackWrapper(this, back));
    }

    public ChatParam getUserInfo(ChatParam params, ChatBack back)
    {
        // Returns null, not an empty ChatParam, when the manager has no user info for the uuid.
        ChatParam param = null;
        String uuid = params.get("uuid");
        UserInfo entity = FNChat.get(LoginManager.class).getUserInfo(uuid);
        if(null != entity)
        {
            param = new ChatParam();
            ChatPluginUtil.entityToChatParam(entity, param);
        }
        return param;
    }

    public void httpCustomGet(ChatParam params, ChatBack back)
    {
        if(null == params)
        {
            if (null != back) {
                back.onBack(-1, "param不能为null", null);
            }
            return;
        }

        // The api value is required. The other params are copied into a new FNEntity, whose "api"
        // entry is then overwritten with null; params itself is not changed.
        String api = params.get("api");
        if(null == api || api.isEmpty())
        {
            if (null != back) {
                back.onBack(-1, "param的api字段不能为空", null);
            }
            return;
        }

        FNEntity entity = new FNEntity();
        entity.fromJson(params.toJson());
        entity.put("api", null);

        FNChat.get(LoginManager.class).httpCustomGet(api, entity).setCallback(new JsonCallback(this, back));
    }

    public void login(ChatParam params, ChatBack back)
    {
        // login and setLogin build OauthInfo and UserInfo from the same params. They differ only
        // in the manager method called and the adapter attached.
        OauthInfo oauthInfo = ChatPluginUtil.toOauthInfo(params);
        UserInfo userInfo = ChatPluginUtil.toUserInfo(params);

        FNChat.get(LoginManager.class).login(oauthInfo, userInfo).setCallback(new VoidLoginCallback(this, back));
    }

    public void observeConnStatus(ChatParam params, ChatBack back)
    {
        // The first call with a given callback creates and stores the observer. Later calls find
        // that same instance and register it again with true.
        FNObserver<ConnChange> observer = mObsMapConn.get(back);
        if(null == observer)
        {
            observer = new ConnChangeObserver(this, back);

            mObsMapConn.put(back, observer);
        }

        FNChat.get(LoginManagerObserver.class).observeConnStatus(observer, true);
    }

    public void observeConnStatusRemove(ChatParam params, ChatBack back)
    {
        FNObserver<ConnChange> observer = mObsMapConn.get(back);
        // If this callback never observed, nothing is unregistered and no callback is made.
        if(null != observer)
        {
            FNChat.get(LoginManagerObserver.class).observeConnStatus(observer, false);
        }
    }

    public void observeLoginChange(ChatParam params, ChatBack back)
    {
        FNObserver<LoginChange> observer = mObsMapLogin.get(back);
        if(null == observer)
        {
            observer = new LoginChangeObserver(this, back);

            mObsMapLogin.put(back, observer);
        }

        FNChat.get(LoginManagerObserver.class).observeLoginChange(observer, true);
    }

    public void observeLoginChangeRemove(ChatParam params, ChatBack back)
    {
        FNObserver<LoginChange> observer = mObsMapLogin.get(back);
        if(null != observer)
        {
            FNChat.get(LoginManagerObserver.class).observeLoginChange(observer, false);
        }
    }

    public void observeUserChange(ChatParam params, ChatBack back) {
        FNObserver<UserChange> observer = mObsMapUser.get(back);
        if(null == observer)
        {
            observer = new UserChangeObserver(this, back);

            mObsMapUser.put(back, observer);
        }

        FNChat.get(LoginManagerObserver.class).observeUserChange(observer, true);
    }

    public void observeUserChangeRemove(ChatParam params, ChatBack back) {
        FNObserver<UserChange> observer = mObsMapUser.get(back);
        if(null != observer)
        {
            FNChat.get(LoginManagerObserver.class).observeUserChange(observer, false);
        }
    }

    public void setLogin(ChatParam params, ChatBack back)
    {
        OauthInfo oauthInfo = ChatPluginUtil.toOauthInfo(params);
        UserInfo userInfo = ChatPluginUtil.toUserInfo(params);

        FNChat.get(LoginManager.class).setLogin(oauthInfo, userInfo).setCallback(new LoginVoidCallback(this, back));
    }

    public void updateUserInfo(ChatParam params, ChatBack back)
    {
        UserInfo userInfo = ChatPluginUtil.toUserInfo(params);

        FNChat.get(LoginManager.class).updateUserInfo(userInfo).setCallback(new LoginParamCallback(this, back, params));
    }

    public void updateUserRemark(ChatParam params, ChatBack back)
    {
        // The manager call takes the remark first and the uuid second, the reverse of the order
        // they are read here.
        String uuid = params.get("uuid");
        String remark = params.get("remark");

        FNChat.get(LoginManager.class).updateUserRemark(remark, uuid).setCallback(new LoginActionCallback(this, back, params));
    }

}
