/*
 * Builds the Chinese system tip shown when a group is created, invited to, kicked from, exited or
 * renamed. getGroupTip builds the sentence from whether the current user acted, whether the
 * current user is among the affected members, and the other members' names. It returns an empty
 * string for any other state. The static getMemberNameListString is also used by the channel tip
 * listener, so changing its format changes both kinds of tip.
 */
package com.lanvelor.chat.lib.sdk.system.def;

import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.group.entity.GroupChange;
import com.lanvelor.chat.lib.sdk.login.entity.MinUser;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetGroupChangeTipListener;

import java.util.List;

public class DefaultOnGetGroupChangeTipListener implements OnGetGroupChangeTipListener {

	@Override
	public String onGetTip(GroupChange groupChange) {
		return getGroupTip(groupChange);
	}

	/**
	 * 输出群变化的界面提示
	 * @param groupChange
	 * @return 返回界面提示文字
	 */
	public String getGroupTip(GroupChange groupChange) {
		// Needs a non-null change, since its fields are read here with no null check.
		boolean me_send = isMeSend(groupChange); // 是否为自己发送
		boolean list_has_me = listHasMe(groupChange);// 是否为成员
		
		String member_names = getMemberNameListString(groupChange);
        String tip = "";
        if (groupChange.state == GroupChange.STATE_CREATE
                || groupChange.state == GroupChange.STATE_INVITE) {
            // 成员群人名
            String people_tip = "";
            // Unlike the channel tip, the self case keeps the invite verb, so the current user
            // inviting B and C gives 你邀请B、C加入了群聊.
            if (me_send) { // 自己邀请
                people_tip = getYouWord() + "邀请";
            } else {
                if (list_has_me) { // 自己在members里
                    // Example: operator nick A with members the current user and B gives
                    // A邀请你和B加入了群聊; with no other members the 和 is left out.
                    people_tip = getFromUserName(groupChange) + "邀请" + getYouWord();

                    if (member_names.length() > 0) {
                        people_tip += "和";
                    }
                } else { // 他人进入
                    people_tip = getFromUserName(groupChange) + "邀请";
                }
            }

            tip = people_tip + member_names + "加入了群聊";

        } else if (groupChange.state == GroupChange.STATE_KICK) {
            String people_tip = "";
            if (me_send) {
                people_tip = getYouWord() + "将";
            } else {
                if (list_has_me) { // 自己在members里
                    people_tip = getFromUserName(groupChange) + "将" + getYouWord();

                    if (member_names.length() > 0) {
                        people_tip += "和";
                    }
                } else { // 他人进入
                    people_tip = getFromUserName(groupChange) + "将";
                }
            }

            tip = people_tip + member_names + "移出了群聊";
        } else if (groupChange.state == GroupChange.STATE_EXIT) {
            // 成员群人名
            String people_tip = "";
            if (me_send) {
                people_tip = getYouWord();
            } else {
                if (list_has_me) { // 自己在members里
                    people_tip = getYouWord();
                    if (member_names.length() > 0) {
                        people_tip += "和";
                    }
                } else { // 他人退出
                    people_tip = getFromUserName(groupChange);
                    if (people_tip == null || people_tip.trim().length() == 0) {
                        people_tip = "用户 " + groupChange.fromId;
                    }
                }
            }

            tip = people_tip + member_names + "退出了群聊";
        } else if (groupChange.state == GroupChange.STATE_CHANGE_NAME) {
            // 成员群人名
            String people_tip = "";
            if (me_send) {
                people_tip = getYouWord();
            } else {
                people_tip = getFromUserName(groupChange);
            }
            
            String group_name = groupChange.groupName;
            // The new name is appended as stored, so a null groupName shows as the text null.
            tip = people_tip + "将群聊名称改为" + group_name;
        }
        
        return tip;
	}

	/**
	 * 获取用户名
	 * @param groupChange
	 * @return
	 */
	public String getFromUserName(GroupChange groupChange) {
		// Falls back to 用户 plus fromId when the nick is null or whitespace-only.
		return (groupChange.fromName == null || groupChange.fromName.trim().length() == 0) ? "用户" + groupChange.fromId
                : groupChange.fromName;
	}

	/**
	 * 获取群成员名字
	 * @param fromId
	 * @param members
	 * @return
	 */
	public static String getMemberNameListString(String fromId, List<MinUser> members) {
		String member_names = "";
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				// 不包括自己和操作人
				if (FNChat.getUserInfo().uuid.equals(members.get(i).uuid) || fromId.equals(members.get(i).uuid)) {
					continue;
				}

				// 是否显示用户昵称，不显示则用户+UUID
				String user = members.get(i).nick;
				if (user == null || user.trim().length() == 0) {
					// Example: with fromId op and members the current user, op, B with nick B, and
					// one with a blank nick and uuid 7, the result is B、用户7.
					user = "用户" + members.get(i).uuid;
				}

				member_names += user + "、";
			}
		}

		// Each kept name is followed by 、, so the last separator is trimmed; with no kept names
		// the result stays empty.
		if (member_names.endsWith("、")) {
			member_names = member_names.substring(0, member_names.length() - 1);
		}
		
		return member_names;
	}

	/**
	 * 获取群成员名字
	 * @param groupChange
	 * @return
	 */
	public String getMemberNameListString(GroupChange groupChange) {
		// A null change or a null member list gives an empty string.
		if (groupChange == null || groupChange.members == null) {
			return "";
		}
		
		return getMemberNameListString(groupChange.fromId, groupChange.members);
	}

	public boolean isMeSend(GroupChange groupChange) {
		return FNChat.getUserInfo().uuid.equals(groupChange.fromId);
	}
	
	public boolean listHasMe(GroupChange groupChange) {
		boolean has_me = false;
        if (groupChange.members != null) {
            for (int i = 0; i < groupChange.members.size(); i++) {
                // Membership is decided by a uuid match with the logged-in user, stopping at the
                // first hit.
                if (FNChat.getUserInfo().uuid.equals(groupChange.members.get(i).uuid)) {
                    has_me = true;
                    break;
                }
            }
        }
        
        return has_me;
	}

	public String getYouWord() {
		return "你";
	}
}
