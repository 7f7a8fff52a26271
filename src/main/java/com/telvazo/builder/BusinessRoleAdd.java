/*
 * Each method sends one named command through ReqServer.getDataResult and returns the CopsData it
 * gives back, without reading or changing it. The command text is "[" + m_sAddr + "].[0.0." +
 * m_nCode + ".0.0.0]." followed by the command name and a parenthesised argument list. The methods
 * keep no state, so they can be called in any order. Arguments go into the text as given, with no
 * escaping.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class BusinessRoleAdd {
	
	// 1取角色及角色用户
	public static CopsData getRoles(UserInfo userInfo, String flowid) {
		// Example: m_sAddr "A", m_nCode 5 and flowid "7" give "[A].[0.0.5.0.0.0].r_GetRoleU(7)".
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_GetRoleU("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	
	// 1.2添加业务级角色用户
	public static CopsData AddRoles(UserInfo userInfo, String flowid) {
		String scmd ="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_AddRoleU("
				+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	//2.取角色用户权限
	public static CopsData getRoleAuth(UserInfo userInfo, String flowid,String id) {
		String scmd ="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_GetRoleUA("
				+flowid+","+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	//3.删除业务级角色用户
	public static CopsData delRole(UserInfo userInfo, String flowid,String id) {
		String scmd ="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_DropRoleU("
				+flowid+","+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
		
	//4.删除全部角色用户
	public static CopsData delRoles(UserInfo userInfo, String flowid) {
		String scmd ="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_DropAllRoleU("
				+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
		
	//5.增加角色用户信息
	public static CopsData addRoleAuth(UserInfo userInfo, String flowid, String id,String auth) {
		// Only auth is wrapped in single quotes. flowid and id go in bare, so they must already be
		// in the form the command expects.
		String scmd ="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_AddRoleUA("
				+flowid+","+id+",'"+auth+"')";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
		}
	
	//6.角色用户移动
	public static CopsData upAndDown(UserInfo userInfo, String flowid, String id,String to) {
		// The to argument goes in bare as the third command argument, after flowid and id.
		String scmd ="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_MoveRoleU("
				+flowid+","+id+","+to+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
		}

	//7.角色取权限
	public static CopsData getRole(UserInfo userInfo,String flowid) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_GetRoleA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//9.增加角色
	public static CopsData addRole(UserInfo userInfo,String flowid){
	// The command is Add_Role_CA rather than an r_ command, but the prefix and call are the same
	// as above.
	String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Add_Role_CA("+flowid+")";
	CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
	return copsData;
	}
	//10.修改角色
	public static CopsData editRole(UserInfo userInfo,String flowid){
	String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Role_CA("+flowid+")";
	CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
	return copsData;
	}
}
