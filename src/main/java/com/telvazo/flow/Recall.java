/*
 * Sends a TranCommit command built from data and task through ReqServer with the given business
 * key.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 流程收回
 */
public class Recall {
	/**
	 * 执行流程收回
	 */
	public static CopsData recall(UserInfo userInfo,String stat,String data,String task,String busi){

		String scmd = "["+userInfo.m_sAddr+"].";
		// The state segment is built from m_nCode, e.g. 12 gives
		// [addr].[0.0.12.0.0.0].TranCommit(data,task).
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		scmd += "TranCommit("+data+","+task+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
}
