/*
 * Fetches the messages in status 0 for a user number, through Message.getMsg, with a fresh empty
 * UserInfo.
 */
package com.telvazo.imsg;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;

/**
 * 即时消息：任务流转后获取接收人的新消息
 */
public class Msger {
	/**
	 * 获取用户的新消息(状态 0)
	 * @param user 用户编号
	 */
	public CopsData getImsg(int user) {
		return Message.getMsg(new UserInfo(), user, 0);
	}
}
