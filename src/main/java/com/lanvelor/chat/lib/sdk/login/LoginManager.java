/*
 * Declares the SDK's login and user-data operations: logging in with OAuth data and a default
 * profile, reading and updating one user, several user-list queries, and a default-avatar list.
 * Every method except getUserInfo returns an FNCallbackHolder typed by its result, with Void where
 * only completion matters. getUserInfo returns a UserInfo directly.
 */
package com.lanvelor.chat.lib.sdk.login;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;

import java.util.List;

public interface LoginManager
{
	//=====================登录相关接口========================
	/**
	 * 登录
	 * @param oauthInfo
	 * @param defaultInfo 用户默认信息 ,如果有缓存信息,可传入 null,没有缓存信息,可传入含有默认昵称,头像的 userInfo 
	 * @return  FNCallbackHolder
	 */
	FNCallbackHolder<Void> login(OauthInfo oauthInfo, UserInfo defaultInfo);
	FNCallbackHolder<Void> setLogin(OauthInfo oauthInfo, UserInfo defaultInfo);
	
	
	//=====================用户相关接口========================
	UserInfo getUserInfo(String uuid);
	/**
	 * Unlike the other fetches here, the result is typed String rather than an entity, and the
	 * query is passed as an FNEntity.
	 */
	FNCallbackHolder<String> httpCustomGet(String baseUrl, FNEntity param);
	FNCallbackHolder<Void> updateUserInfo(UserInfo user);
	FNCallbackHolder<UserInfo> fetchUserInfo(String uuid);
	/**
	 * Has the same signature as fetchUserInfo; both take a uuid and resolve to a UserInfo.
	 */
	FNCallbackHolder<UserInfo> fetchUserInfoBase(String uuid);
	FNCallbackHolder<Void> updateUserRemark(String remark, String uuid);

	
	//=====================用户列表接口========================
	FNCallbackHolder<List<UserInfo>> fetchSearchUserList(String keyword);
	/**
	 * Overload of the keyword search that adds paging through page and pageSize.
	 */
	FNCallbackHolder<List<UserInfo>> fetchSearchUserList(String keyword, int page, int pageSize);
	FNCallbackHolder<List<UserInfo>> fetchNearbyUserList(double lat, double lng);
	FNCallbackHolder<List<UserInfo>> fetchRadarUserList(double lat, double lng);
	FNCallbackHolder<List<UserInfo>> fetchShakeUserList();
	/**
	 * filterType narrows the interest list around the lat/lng position; count is how many users to return.
	 */
	FNCallbackHolder<List<UserInfo>> fetchInterestedUserList(double lat, double lng, SexType filterType, int count);
	FNCallbackHolder<List<UserInfo>> fetchRecommendUserList();
	FNCallbackHolder<List<String>> fetchDefaultAvatarList();
	FNCallbackHolder<Void> countUserVoicePlay(String uuid);
}
