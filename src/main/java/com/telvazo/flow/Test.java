/*
 * Implements itfcTest and adds flow list queries; each method prefixes the user's address and code
 * segment, appends one command and returns ReqServer's CopsData for the given business key.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Test implements itfcTest{

	@Override
	public CopsData getTest(UserInfo userInfo,String name,String busi) {

		String data = "["+userInfo.m_sAddr+"].";
		data += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// name is wrapped in single quotes inside FlowTest.
		data += "FlowTest('"+name+"')";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi, data);

		return copsData;
	}

	public CopsData getCommFlow(UserInfo userInfo,String busi) {
		String data = "["+userInfo.m_sAddr+"].";
		data += "[0.0."+userInfo.m_nCode+".0.0.0].";
		data += "GetCommFlow()";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi, data);
		return copsData;
	}
	public CopsData getFavoFlow(UserInfo userInfo,String busi) {
		String data = "["+userInfo.m_sAddr+"].";
		data += "[0.0."+userInfo.m_nCode+".0.0.0].";
		data += "GetFavoFlow()";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi, data);
		return copsData;
	}
	public CopsData setFavoFlow(UserInfo userInfo,String busi,String sData) {
		
		String data = "["+userInfo.m_sAddr+"].";
		data += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// sData follows SetFavoFlow directly with no parentheses, so it must supply its own
		// argument syntax.
		data += "SetFavoFlow"+sData;
		CopsData copsData = ReqServer.getDataResult(userInfo,busi, data);

		return copsData;
	
	}
	
}
