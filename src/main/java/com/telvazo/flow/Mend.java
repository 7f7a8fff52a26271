/*
 * Builds resend commands of the form [addr].[state].Name(args) and passes each to
 * ReqServer.getDataResult with the caller's business key, returning its CopsData unchanged:
 * getRecv issues FlowMend for an instance and task, and commit issues MendCommit with a receiver
 * and message.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 流程节点跳转-核心类
 */
public class Mend {
	/**
	 * 提交补发
	 */
	public static CopsData commit(UserInfo userInfo,String busi,String sInst,String sTask,String sRecv,String sMsg){

		// The state segment always comes from the user's code here, e.g. m_nCode 7 gives
		// [0.0.7.0.0.0].
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "MendCommit("+sInst+","+sTask+","+sRecv+","+sMsg+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
		
	}
	/**
	 * 补发流程节点选择
	 */
	public static CopsData getRecv(UserInfo userInfo,String busi,String sStat,String sInst,String sTask){
		
		// A null or empty sStat falls back to the same default segment commit uses; any other
		// value is inserted verbatim.
		if(sStat == null || sStat.equals("")){
			sStat = "0.0."+userInfo.m_nCode+".0.0.0";
		}
		String str = "["+userInfo.m_sAddr+"].";
		str += "["+sStat+"].";
		str += "FlowMend(";
		// A null or empty instance or task leaves its slot blank but keeps the comma, so both
		// empty gives FlowMend(,).
		if(sInst != null && !sInst.equals("")){
			str += sInst;
		}
		str += ",";
		if(sTask != null && !sTask.equals("")){
			str += sTask;
		}
		str += ")";

		CopsData copsData = ReqServer.getDataResult(userInfo,busi, str);
		return copsData;
	}
}
