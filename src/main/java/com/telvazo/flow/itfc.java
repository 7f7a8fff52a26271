/*
 * Static entry points that create a Test or Tran instance, call it through the itfcTest or
 * itfcTran interface and return its CopsData unchanged. The two getTest overloads differ only in
 * whether the caller supplies busi.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;

public class itfc {
	public static CopsData getTest(UserInfo userInfo, String name, String busi)throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		itfcTest ctrlObj = new Test();
		CopsData data = ctrlObj.getTest(userInfo, name,busi);
		return data;
	}
	public static CopsData getTest(UserInfo userInfo, String name)throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		itfcTest ctrlObj = new Test();
		// This overload passes an empty string as busi to the same Test call.
		CopsData data = ctrlObj.getTest(userInfo, name,"");
		return data;
	}

	public static CopsData getTestcommit(UserInfo userInfo, String busi, String sFlow) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		itfcTran ctrlObj = new Tran();
		CopsData copsData = ctrlObj.getTestcommit(userInfo, busi, sFlow);
		return copsData;
	}

}
