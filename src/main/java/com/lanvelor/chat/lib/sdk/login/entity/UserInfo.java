/*
 * Full user profile extending MinUser with personal details, relation counts and flags, and
 * voice-clip fields. copy builds a new UserInfo from the two maps returned by rawMap and rawMapObj
 * and then from all thirty-one fields, including the four inherited ones.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class UserInfo extends MinUser
{
	/**
	 * age, sex, desc and level have a KeyMap name but no UrlMap name.
	 */
	@KeyMap("age") public String age;
	@KeyMap("sex")public SexType sex;
	@KeyMap("addr") @UrlMap("address") public String addr;
	@KeyMap("desc") public String desc;
	@KeyMap("level") public String level;
	/**
	 * Defaults to construction time in epoch milliseconds; copy overwrites it, so a copy keeps the
	 * source's time rather than its own.
	 */
	@KeyMap("refreshtime") @UrlMap("refreshtime") public long refreshTime = System.currentTimeMillis();
	@KeyMap("remarkname") @UrlMap("remark") public String remark;
	@KeyMap("ext") @UrlMap("ext") public String ext;
	
	@KeyMap("follownum") @UrlMap("follow_num") public int followNum;
	@KeyMap("fansnum") @UrlMap("fans_num") public int fansNum;
	@KeyMap("upnum") @UrlMap("up_num") public int upNum;
	@KeyMap("blacknum") @UrlMap("black_num") public int blackNum;
	@KeyMap("enemynum") @UrlMap("enemy_num") public int enemyNum;
	
	@KeyMap("followeach") @UrlMap("related") public boolean followEach;
	@KeyMap("isblack") @UrlMap("blacked") public boolean isBlacked;
	@KeyMap("beblacked") @UrlMap("beblacked") public boolean isBeBlacked;
	@KeyMap("blackingtime") @UrlMap("blacking_time") public String blackingTime;
	@KeyMap("isenemy") @UrlMap("is_enemy") public boolean isEnemy;
	@KeyMap("isfans")   @UrlMap("is_fans") public boolean isFans;
	@KeyMap("isfollow") @UrlMap("followed") public boolean isFollowed;
	@KeyMap("isnew") @UrlMap("is_new") public boolean isNew;
	@KeyMap("isOnline") @UrlMap("is_online") public boolean isOnline = false;
	@KeyMap("isup") @UrlMap("upped") public boolean isUped;		//当前用户，是否对此用户点过赞
	@KeyMap("distance") @UrlMap("distance") public String distance;
	
	@KeyMap("vcode") @UrlMap("vcode") public String vcode;
	@KeyMap("vcodeduration") @UrlMap("vcode_duration") public long vcodeDuration;
	@KeyMap("vcodeplaynum") @UrlMap("vcode_play_num") public int vcodePlayNum;

	
	/**
	 * Copies the map entries first and the fields after. putAll copies references, so any mutable
	 * values held in those maps are shared by both objects.
	 */
	public UserInfo copy()
	{
		UserInfo info = new UserInfo();
		info.rawMap().putAll(this.rawMap());
		info.rawMapObj().putAll(this.rawMapObj());
		
		// Fields are assigned one by one. A field added to UserInfo or MinUser needs its own line
		// here, or the copy keeps the default value.
		info.addr = this.addr;
		info.age = this.age;
		info.avatar = this.avatar;
		info.blackingTime = this.blackingTime;
		info.blackNum = this.blackNum;
		info.desc = this.desc;
		info.distance = this.distance;
		info.enemyNum = this.enemyNum;
		info.ext = this.ext;
		info.fansNum = this.fansNum;
		info.followEach = this.followEach;
		info.followNum = this.followNum;
		
		info.isBeBlacked = this.isBeBlacked;
		info.isBlacked = this.isBlacked;
		info.isEnemy = this.isEnemy;
		info.isFans = this.isFans;
		info.isFollowed = this.isFollowed;
		info.isNew = this.isNew;
		info.isOnline = this.isOnline;
		info.isUped = this.isUped;
		info.kv = this.kv;
		info.level = this.level;
		info.nick = this.nick;
		info.refreshTime = this.refreshTime;
		info.remark = this.remark;
		info.sex = this.sex;
		info.upNum = this.upNum;
		info.uuid = this.uuid;
		
		info.vcode = this.vcode;
		info.vcodeDuration = this.vcodeDuration;
		info.vcodePlayNum = this.vcodePlayNum;
		
		return info;
	}
}
