/*
 * Builds counter-management commands and sends them to a remote service. Every method formats a
 * string of the form [address].[0.0.code.0.0.0].function(args) from the caller's UserInfo address
 * and code. It passes that string, with an empty second argument, to ReqServer.getDataResult and
 * returns the resulting CopsData unchanged. The methods share no state and can be called in any
 * order, since each call is one independent request.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Counter {

	//获取计数器表格数据
	public static CopsData getCounts(UserInfo userInfo) {
		
		// With m_sAddr srv and m_nCode 7 this yields [srv].[0.0.7.0.0.0].c_GetCount(), and every
		// other method here repeats that target prefix.
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"c_GetCount()"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}	
	
	//新增计数器
	public static CopsData addCount(UserInfo userInfo, String class1,String class2, String class3, String cnt,String remark) {
		
		// The five values are joined with commas in parameter order, with no quoting or escaping,
		// so class1 a, class2 b, class3 c, cnt 1 and remark x give c_AddCount(a,b,c,1,x). A null
		// argument becomes the text null.
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"c_AddCount("+class1+","+class2+","+class3+","+cnt+","+remark+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	
	//修改计数器
	public static CopsData editCount(UserInfo userInfo, String class1,String class2, String class3, String cnt,String remark) {
		
		// Uses the same argument layout as addCount but sends it to c_ModifyCount instead.
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"c_ModifyCount("+class1+","+class2+","+class3+","+cnt+","+remark+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	
	//删除计数器
	public static CopsData delCounts(UserInfo userInfo,String flowid) {
		
		// flowid is inserted unquoted as the only argument, so flowid 15 gives c_DropCount(15).
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"c_DropCount("+flowid+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化单条获取计数
	public static CopsData CAgetCount(UserInfo userInfo,String flowid) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"Get_Count_CA("+flowid+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化获取表格数据
	public static CopsData CAgetCountList(UserInfo userInfo,String param) {
		
		// param is inserted whole, so the caller must supply the complete argument list already
		// formatted.
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"Get_Count_List_CA("+param+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化个性计数器新增
	public static CopsData CAaddCount(UserInfo userInfo,String param) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_AddCount("+param+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化个性计数器修改
	public static CopsData CAmodifyCount(UserInfo userInfo,String flowid) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Count_CA("+flowid+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化个性计数器删除
	public static CopsData CAdropCount(UserInfo userInfo,String flowid) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_DropCount("+flowid+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//重置所有计数
	public static CopsData CAresetCount(UserInfo userInfo,String flowid) {
		
		// flowid is the single argument, and no other caller input reaches CA_ResetCount.
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_ResetCount("+flowid+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}		
}
