/*
 * Sends a FlowSave command for an instance and flow through ReqServer, using the user's code for
 * the state segment.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Save {
	public static CopsData save(UserInfo userInfo,String busi,String sInst,String sFlow){
		String sIxml = "["+userInfo.m_sAddr+"].";
		sIxml += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		sIxml += "FlowSave(";
		// Both arguments are joined as given, with no quoting.
		sIxml += sInst+",";
		sIxml += sFlow+")";

		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		
		return copsData;	
	}
}
