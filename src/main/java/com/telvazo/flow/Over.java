/*
 * Sends one FlowOver command for an instance with a message, defaulting the state segment to the
 * user's code when stat is null or empty.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.SvrResult;
import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.ReqServer;

public class Over {
	public static SvrResult set(UserInfo userInfo,String stat,String inst,String msg,String business){

		
		if(stat==null || stat.equals("")){
			stat = "0.0."+userInfo.m_nCode+".0.0.0";
		}
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+stat+"].";
		// Instance and message are wrapped in single quotes here, unlike most commands in this
		// package.
		scmd += "FlowOver('"+inst+"','"+msg+"')";
		SvrResult svrResult = ReqServer.getDataResult(userInfo,business, scmd);
		return svrResult;
	}
}
