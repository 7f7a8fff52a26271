/*
 * Builds bracketed command strings addressed by the user's m_sAddr and m_nCode and sends them
 * through ReqServer.getDataResult, returning the CopsData it gets back. commit changes the reply
 * when its type is 0, while flowTran and getTestcommit return it as received. getTestcommit is the
 * itfcTran method that itfc reaches through an instance.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Tran implements itfcTran {
	public static CopsData commit(UserInfo userInfo, String data, String task, String busi) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "TranCommit("+data+","+task+")";
		
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		// On type 0 the server's data is dropped and replaced by a fixed er/act JSON string, so
		// callers never see the raw commit reply.
		if(copsData.m_nType == 0) {
			copsData.m_sData = "{\"er\":0,\"act\":0}";
		}
		return copsData;
	}
	
	public static CopsData flowTran(UserInfo userInfo, String busi, String sInst, String sTask) {
		String sIxml="["+userInfo.m_sAddr+"].";
		sIxml +="["+"0.0."+userInfo.m_nCode+".0.0.0].";
		sIxml +="FlowTran("+sInst+","+sTask+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		return copsData;
	}

	@Override
	public CopsData getTestcommit(UserInfo userInfo, String busi, String flowCode) {
		String sIxml = "[" + userInfo.m_sAddr + "].";
		sIxml += "[" + "0.0." + userInfo.m_nCode + ".0.0.0].";
		sIxml += "TestCommit(" + flowCode + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		return copsData;
	}
}
