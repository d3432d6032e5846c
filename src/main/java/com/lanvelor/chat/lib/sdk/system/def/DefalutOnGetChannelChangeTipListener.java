/*
 * Produces the Chinese system tip shown when a channel is created, joined, invited to, kicked
 * from, exited or renamed. getChannelTip first lets canShowTip suppress tips for channel types
 * listed in two LibConfig settings. It then composes the sentence from who acted, whether the
 * current user is among the members, the other members' names and the channel name. The wording
 * pieces come from public instance methods such as getYouWord and getJoinWord, so a subclass can
 * change the phrasing without touching the composition. Member name listing is shared with the
 * group tip listener.
 */
package com.lanvelor.chat.lib.sdk.system.def;

import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelChange;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetChannelChangeTipListener;

public class DefalutOnGetChannelChangeTipListener implements OnGetChannelChangeTipListener {

	/**
	 * The caller must pass a non-null change; getChannelTip checks for null before calling this.
	 */
	public boolean canShowTip(ChannelChange channelChange) {
		if (channelChange.state == ChannelChange.STATE_CREATE || channelChange.state == ChannelChange.STATE_JOIN) {
			// This setting applies only to create and join; invite and rename tips are never
			// suppressed by either setting.
			String show_tip_config = LibConfig.getConfig("channel_list_not_show_tip_when_join", "");
			if (show_tip_config != null && show_tip_config.trim().length() > 0) {
				// Commas and pipes both separate entries, so "a,b|c" splits into a, b and c, and
				// each is compared case-insensitively with channelType.toString().
				show_tip_config = show_tip_config.replace(",", "|");
				String[] ss = show_tip_config.split("\\|");
				if (ss != null) {
					for (String channelTypeName : ss) {
						// A change with no channel type is never suppressed.
						if (channelChange.channelType != null && channelTypeName.equalsIgnoreCase(channelChange.channelType.toString())) {
							return false;
						}
					}
				}
			}
		}

		if (channelChange.state == ChannelChange.STATE_EXIT || channelChange.state == ChannelChange.STATE_KICK) {
			String show_tip_config = LibConfig.getConfig("channel_list_not_show_tip_when_exit", "");
			if (show_tip_config != null && show_tip_config.trim().length() > 0) {
				show_tip_config = show_tip_config.replace(",", "|");
				String[] ss = show_tip_config.split("\\|");
				if (ss != null) {
					for (String channelTypeName : ss) {
						if (channelChange.channelType != null && channelTypeName.equalsIgnoreCase(channelChange.channelType.toString())) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public String onGetTip(ChannelChange channelChange) {
		return getChannelTip(channelChange, null);
	}

	/**
	 * Returns an empty string for a null change, a suppressed channel type, or a state outside the
	 * five handled ones.
	 */
	public String getChannelTip(ChannelChange channelChange, String oldChannelName) {
		if (channelChange == null) {
			return "";
		}

		if (!canShowTip(channelChange)) {
			return "";
		}

		// Both flags compare against FNChat.getUserInfo().uuid, so the logged-in user info must be
		// present before a tip is built.
		boolean me_send = isMeSend(channelChange); // 是否为自己发送
		boolean list_has_me = listHasMe(channelChange);// 是否为成员
		String member_names = getMemberNameListString(channelChange);
		String channel_name = getChannelName(channelChange);
		String tip = "";
		if (channelChange.state == ChannelChange.STATE_CREATE
				|| channelChange.state == ChannelChange.STATE_INVITE
				|| channelChange.state == ChannelChange.STATE_JOIN) {
			// 成员群人名
			String people_tip = "";
			// When the current user acted, the tip starts with the you-word alone. Otherwise, an
			// operator whose list includes the current user is written as inviting you, and one
			// whose list does not is named alone.
			if (me_send) { // 自己邀请
				people_tip = getYouWord();
			} else {
				if (list_has_me) { // 自己在members里
					people_tip = getFromUserName(channelChange) + "邀请";
					people_tip += getYouWord();
					// "和" is added only when other members' names follow.
					if(member_names.length()>0){
						people_tip += "和";
					}
				} else { // 他人进入
					people_tip = getFromUserName(channelChange);
				}
			}

			// Example: operator nick A, members the current user and B, state JOIN and channel
			// name C give A邀请你和B加入了C.
			tip = people_tip + member_names + getJoinWord() + channel_name;
		} else if (channelChange.state == ChannelChange.STATE_KICK) {
			String people_tip = "";
			if (me_send) {
				people_tip = getYouWord() + "将";
			} else {
				if (list_has_me) { // 自己在members里
					people_tip = getFromUserName(channelChange) + "将" + getYouWord();

					if (member_names.length() > 0) {
						people_tip += "和";
					}
				} else { // 他人进入
					people_tip = getFromUserName(channelChange) + "将";
				}
			}

			// Example: the current user kicking B from C gives 你将B移出了C.
			tip = people_tip + member_names + getKickWord() + channel_name;
		} else if (channelChange.state == ChannelChange.STATE_EXIT) {
			String people_tip = "";
			if (me_send) {
				people_tip = getYouWord();
			} else {
				if (list_has_me) { // 自己在members里
					// Here the current user is among those leaving, so the operator's name is not
					// shown.
					people_tip = getYouWord();
					if (member_names.length() > 0) {
						people_tip += "和";
					}
				} else { // 他人退出
					people_tip = getFromUserName(channelChange);
					if (people_tip == null || people_tip.trim().length() == 0) {
						people_tip = "用户 " + channelChange.fromId;
					}
				}
			}

			tip = people_tip + member_names + getExitWord() + channel_name;
		} else if (channelChange.state == ChannelChange.STATE_CHANGE_NAME) {
			// 成员群人名
			String people_tip = "";
			if (me_send) {
				people_tip = getYouWord();
			} else {
				people_tip = getFromUserName(channelChange);
			}

			// With no old name given, getOldChannelName uses the channel type's name, or "频道" and
			// the id when there is no type.
			tip = people_tip + "将" + getOldChannelName(oldChannelName, channelChange) + getChangeNameWord() + channel_name;
		}

		return tip;
	}

	public String getChangeNameWord() {
		return "改名为";
	}

	/**
	 * 群名显示
	 * @param channelChange
	 * @return 用户自定义名称, 通过ChannelChange.channelName获取 <br>
	 * 频道类型名, 通过ChannelChange.channelType.getName()获取 <br>
	 * 最后为&quot;频道&quot;加频道的唯一ID&quot;
	 */
	public String getChannelName(ChannelChange channelChange) {
		String group_name = channelChange.channelName;
		if (group_name != null && group_name.trim().length() != 0) {
			// do nothing
		} else {
			if (channelChange.channelType == null) {
				group_name = "频道" + channelChange.channelId;
			} else {
				group_name = channelChange.channelType.getName();
			}
		}
		return group_name;
	}

	public String getExitWord() {
		return "退出了";
	}

	/**
	 * 操作人昵称, 昵称为空时显示"用户"加用户ID
	 * @param channelChange
	 * @return
	 */
	public String getFromUserName(ChannelChange channelChange) {
		// A null or whitespace-only nick falls back to 用户 plus fromId, so the result is never
		// empty.
		return (channelChange.fromName == null || channelChange.fromName.trim().length() == 0) ? "用户" + channelChange.fromId
				: channelChange.fromName;
	}

	public String getJoinWord() {
		return "加入了";
	}

	public String getKickWord() {
		return "移出了";
	}

	/**
	 * 群成员列表 
	 * @param channelChange
	 * @return "名字1、名字2、名字3" ,不包括自己和操作人
	 */
	public String getMemberNameListString(ChannelChange channelChange) {
		if (channelChange == null || channelChange.members == null) {
			return "";
		}
		// The shared helper leaves out both the current user and the operator and joins the rest
		// with 、.
		return DefaultOnGetGroupChangeTipListener.getMemberNameListString(channelChange.fromId, channelChange.members);
	}

	public String getOldChannelName(String oldChannelName, ChannelChange channelChange) {
		// Only null or empty counts as missing here; a whitespace-only old name is used as given,
		// unlike getChannelName, which trims.
		if (oldChannelName == null || oldChannelName.length() == 0) {
			return channelChange.channelType == null ? "频道" + channelChange.channelId : channelChange.channelType.getName();
		} else {
			return oldChannelName;
		}
	}

	public String getYouWord() {
		return "你";
	}

	public boolean isMeSend(ChannelChange channelChange) {
		return FNChat.getUserInfo().uuid.equals(channelChange.fromId);
	}

	public boolean listHasMe(ChannelChange channelChange) {
		boolean has_me = false;// 是否为成员
		if (channelChange.members != null) {
			for (int i = 0; i < channelChange.members.size(); i++) {
				// Stops at the first member whose uuid matches the current user; a null members
				// list gives false.
				if (FNChat.getUserInfo().uuid.equals(channelChange.members.get(i).uuid)) {
					has_me = true;
					break;
				}
			}
		}
		return has_me;
	}
}
