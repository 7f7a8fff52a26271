package com.telvazo.flow;

import com.kanq.cops.iface.SvrResult;
import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.ReqServer;

public class Over {
	public static SvrResult set(UserInfo userInfor,String stat,String inst,String msg,String business){

		
		if(stat==null || stat.equals("")){
			stat = "0.0."+userInfor.m_nCode+".0.0.0";
		}
		String scmd = "["+userInfor.m_sAddr+"].";
		scmd += "["+stat+"].";
		scmd += "FlowOver('"+inst+"','"+msg+"')";
		SvrResult svrResult = ReqServer.getDataResult(userInfor,business, scmd);
		return svrResult;
	}
}
