/*
 * Builds organization and user-membership commands and sends each through ReqServer.getDataResult
 * with an empty second argument, returning the resulting CopsData unchanged. Each command begins
 * with the prefix derived from UserInfo's m_sAddr and m_nCode, followed by a call name and
 * arguments spliced from the parameters. The call names fall into groups: names prefixed o_, names
 * prefixed CA_, names ending in _CA, and Get_User_Tree. The methods share no state and can be
 * called in any order.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Organization {
	public static CopsData findAllOrganization(UserInfo userInfo,String flowid){
		// flowid is inserted without quotes, so "3" gives a command ending in o_GetOrgn(3), and a
		// null flowid becomes the text "null".
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_GetOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData findAllUserByOrganId(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_GetOrgnUser("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData deleteOAndUserById(UserInfo userInfo,String id,String flowid){
		// id goes in bare but flowid is wrapped in single quotes, so id "5" and flowid "u1,u2"
		// give o_DropOrgnUser(5,'u1,u2').
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_DropOrgnUser("+id+","+"\'"+flowid+"\'"+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData addOAndUserById(UserInfo userInfo,String flowid){
		// Sends o_AddOrgnUser, a different call name from the o_OrgnAddUser sent by addUser.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_AddOrgnUser("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData addDepart(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_AddOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData editDepart(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_ModifyOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData delDepart(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_DropOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	
	
	public static CopsData findAllOrganizationCA(UserInfo userInfo,String flowid){
		// First of the CA_ prefixed methods, which mirror the o_ query, add, modify and drop calls
		// above with CA_ call names.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_GetOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData addDepartCA(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_AddOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData editDepartCA(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_ModifyOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData delDepartCA(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_DropOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData findAllUserByOrganIdCA(UserInfo userInfo,String flowid){
		// The call name is plural, CA_GetOrgnUsers, unlike o_GetOrgnUser in findAllUserByOrganId.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_GetOrgnUsers("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData addUserCA(UserInfo userInfo,String flowid){
		// Builds the same command as addOAndUserByIdCA, CA_AddUsersOrgn with flowid unquoted, so
		// the two methods are interchangeable in what they send.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_AddUsersOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData deleteOAndUserByIdCA(UserInfo userInfo,String id,String flowid){
		// Follows the same quoting as deleteOAndUserById, with id bare and flowid in single
		// quotes, for example CA_DropUsersOrgn(5,'u1').
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_DropUsersOrgn("+id+","+"\'"+flowid+"\'"+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData addOAndUserByIdCA(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"CA_AddUsersOrgn("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	
	
	
	
	
	public static CopsData addUser(UserInfo userInfo,String flowid){
		// Sends o_OrgnAddUser, which is distinct from the o_AddOrgnUser call in addOAndUserById.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"o_OrgnAddUser("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAgetOrgn(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Get_Orgn_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAgetUserTree(UserInfo userInfo,String flowid){
		// Get_User_Tree is the only call name in this group without a _CA suffix.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Get_User_Tree("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAgetOrgnList(UserInfo userInfo,String flowtext,String flowid,String flowcont){
		// Each of the three values is wrapped in single quotes exactly as given, so "a", "b" and
		// "c" give Get_Orgn_List_CA('a','b','c'). CAgetOrgnTree also runs its values through
		// ReqServer.quote.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Get_Orgn_List_CA("+"'"+flowtext+"',"+"'"+flowid+"',"+"'"+flowcont+"'"+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAgetOrgnTree(UserInfo userInfo,String flowid,String flowKeyword){
		// Both values pass through ReqServer.quote before being wrapped in single quotes, giving
		// Get_Orgn_Tree_CA('<quoted id>','<quoted keyword>'). What quote changes is decided in
		// ReqServer.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Get_Orgn_Tree_CA("+"'"+ReqServer.quote(flowid)+"',"+"'"+ReqServer.quote(flowKeyword)+"'"+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAgetOrgnUser(UserInfo userInfo,String flowid){
		// The user query in this group is sent as Get_Users_Auth_CA, not as a Get_Orgn_ name.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Get_Users_Auth_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAaddOrgn(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Add_Orgn_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAmodifyOrgn(UserInfo userInfo,String flowid){
		// In this group a modify is sent as Set_Orgn_CA, and a drop is sent as Del_Orgn_CA by
		// CAdropOrgn.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Set_Orgn_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAdropOrgn(UserInfo userInfo,String flowid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Del_Orgn_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAorgnAddUser(UserInfo userInfo,String flowid,String classid){
		// flowid and classid are comma-joined with no quoting, so "4" and "2" give
		// Set_Orgn_AddUser_CA(4,2).
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Set_Orgn_AddUser_CA("+flowid+","+classid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	public static CopsData CAdropOrgnUser(UserInfo userInfo,String flowid,String flowdata){
		// This is the removal counterpart of CAorgnAddUser, with flowdata as the second bare
		// argument of Set_Orgn_DelUser_CA.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"Set_Orgn_DelUser_CA("+flowid+","+flowdata+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		return copsData;
	}
	
	

	
}
