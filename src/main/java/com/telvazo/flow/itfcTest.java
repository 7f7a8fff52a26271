/*
 * Contract for getting a CopsData by user, name and busi value; Test implements it.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;

public interface itfcTest {
	public CopsData getTest(UserInfo userInfo, String name, String busi);
}
