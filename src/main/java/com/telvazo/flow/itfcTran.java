/*
 * Contract for a commit request by flow code; Tran implements it.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;

public interface itfcTran {
	public CopsData getTestcommit(UserInfo userInfo, String busi, String flowCode);
}
