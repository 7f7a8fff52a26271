package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class BusinessRole {

	/**
	 * 1.取流程业务类	
	 * @param userInfo
	 * @param flowid
	 * @param classid
	 * @return
	 */
	public static CopsData getBusiClass(UserInfo userInfo,String flowid,String classid) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+ "b_GetBusiClass(" +flowid + "," +classid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"", scmd);
		
		return copsData;
	}

	/**
	 * 2.取角色及角色用户	
	 * @param userInfo
	 * @param flowowner
	 * @param dataid
	 * @return
	 */
	public static CopsData getRoles(UserInfo userInfo, String flowowner, String dataid) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "Get_Role_User_CA("+ flowowner+","+dataid +")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}

	/**
	 * 3.取角色
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CA_GetRole(UserInfo userInfo, String flowid) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "CA_GetRole("+ flowid +")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}

	/**
	 * 4.
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CA_r_GetRoleU(UserInfo userInfo, String flowid) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "CA_r_GetRoleU("+ flowid +")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	
	/**
	 * 5.添加角色
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData AddRoles(UserInfo userInfo, String flowid) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "r_AddRoleU("+ flowid +")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);

		return copsData;
	}
	
	/**
	 * 5.1 角色用户-添加
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CA_AddRoleU(UserInfo userInfo, String flowid) {
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_AddRoleU("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 6.取角色用户权限	
	 * @param userInfo
	 * @param flowowner
	 * @param dataid
	 * @return
	 */
	public static CopsData getRoleAuth(UserInfo userInfo, String flowowner, String dataid) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "Get_Role_Auth_CA("+ flowowner +","+dataid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	
	/**
	 * 6.1 角色用户信息-查询
	 * @param userInfo 用户信息
	 * @param flowid 查询类型
	 * @param id 角色id
	 * @return
	 */
	public static CopsData CA_GetRoleUA(UserInfo userInfo, String flowid,String id) {
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_GetRoleUA("+flowid+","+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 7.删除角色用户
	 * @param userInfo
	 * @param flowid
	 * @param flowroleid
	 * @param id
	 * @return
	 */
	public static CopsData delRole(UserInfo userInfo, String flowid, String flowroleid,String id) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "Del_Role_DelUser_CA("+ flowid +","+flowroleid+","+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);

		return copsData;
	}
	
	/**
	 * 7.1删除角色用户
	 * @param userInfo
	 * @param flowid
	 * @param id
	 * @return
	 */
	public static CopsData CA_DropRoleU(UserInfo userInfo, String flowid,String id) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "CA_DropRoleU("+ flowid +","+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}

	/**
	 * 8.删除全部角色用户
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData delRoles(UserInfo userInfo, String flowid) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "r_DropAllRoleU("+ flowid +")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);

		return copsData;
	}
	
	/**
	 * 8.1删除全部角色用户
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CA_DropAllRoleU(UserInfo userInfo, String flowid) {
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_DropAllRoleU("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 9.添加角色用户信息
	 * @param userInfo
	 * @param flowid
	 * @param id
	 * @param auth
	 * @return
	 */
	public static CopsData addRoleAuth(UserInfo userInfo, String flowid, String id,String auth) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "r_AddRoleUA("+ flowid +","+id+",'"+auth+"')";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 9.1 增加角色用户信息
	 * @param userInfo
	 * @param flowid
	 * @param id
	 * @param auth
	 * @return
	 */
	public static CopsData CA_AddRoleUA(UserInfo userInfo, String flowid, String id,String auth) {
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_AddRoleUA("+flowid+","+id+",'"+auth+"')";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 10.角色用户上下移
	 * @param userInfo
	 * @param flowid
	 * @param id
	 * @param to
	 * @return
	 */
	public static CopsData upAndDown(UserInfo userInfo, String flowid, String id,String to) {
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "r_MoveRoleU("+ flowid +","+id+","+to+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);

		return copsData;
	}
	
	/**
	 * 10.1角色用户上下移
	 * @param userInfo
	 * @param flowid
	 * @param id
	 * @param to
	 * @return
	 */
	public static CopsData CA_MoveRoleU(UserInfo userInfo, String flowid, String id,String to) {
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_MoveRoleU("+flowid+","+id+","+to+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 10.角色取权限
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData getRole(UserInfo userInfo,String flowid) {
		
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].r_GetRoleA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);

		return copsData;
	}
	
	/**
	 * 10.2角色取权限
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CA_r_GetRoleA(UserInfo userInfo, String flowid) {
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_r_GetRoleA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
		* 	11.角色列表
		* @param userInfo
		* @param flowid
		* @param text
		* @return
		*/
		public static CopsData CAgetRoleList(UserInfo userInfo, String flowid,String text){
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+ userInfo.m_nCode+".0.0.0]."+ "Get_Role_List_CA(" + flowid + "," + text + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
		
	/**
	 * 12.角色树
	 * @param userInfo
	 * @param flowid
	 * @param flowKeyword
	 * @return
	 */
	public static CopsData CAgetRoleTree(UserInfo userInfo, String flowid,String flowKeyword){
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+ "Get_Role_Tree_CA(" + "'"+ReqServer.quote(flowid) + "'," +"'"+ReqServer.quote(flowKeyword)+"'"+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
		
	/**
	
	 * 13.获取角色
	 * @param userInfo
	 * @param flowowner
	 * @param dataid
	 * @return
	 */
	public static CopsData CAgetRole(UserInfo userInfo, String flowowner,String dataid){
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+ "Get_Role_CA(" +flowowner+","+dataid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 13.1 增加角色
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAaddRole(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Add_Role_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	/**
	 * 14.修改角色
	 * @param userInfo 用户信息
	 * @param flowid 流程id
	 * @return
	 */
	public static CopsData CAmodifyRole(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Role_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 15.删除角色
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAdelRole(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Del_Role_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 16.授权角色
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAsetRoleAuth(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Role_Auth_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 17.剔除角色用户
	 * @param userInfo 
	 * @param flowid
	 * @return
	 */
	public static CopsData CAdropRoleU(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Del_Role_DelUser_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 18.剔除全部角色用户
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAdropAllRoleU(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_DropAllRoleU("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 19.移动角色用户
	 * @param userInfo
	 * @param flowowner
	 * @param roleId
	 * @param flowid
	 * @param flowto
	 * @return
	 */
	public static CopsData CAmoveRoleU(UserInfo userInfo,String flowowner,String roleId,String flowid,String flowto){
		String scmd = "[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Role_MoveUser_CA("+flowowner+","+roleId+","+flowid+","+flowto+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 21.角色用户-增加
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAaddRoleU(UserInfo userInfo,String flowid){
		String scmd = "[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Role_AddUser_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 22.角色用户信息-增加
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAaddRoleUA(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_AddRoleUA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 23.角色用户信息-修改
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAsetRoleUserAuth(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Set_Role_UserAuth_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 24.角色用户-查询
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CArGetRoleU(UserInfo userInfo,String flowid){
		String scmd = "[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_r_GetRoleU("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 25.角色权限
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CArGetRoleA(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"CA_r_GetRoleA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 26.角色用户信息-查询
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAgetRoleUA(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Get_Role_UserAuth_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 27.角色用户-查询
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAgetRoleU(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Get_Role_User_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 28.角色权限-查询
	 * @param userInfo
	 * @param flowid
	 * @return
	 */
	public static CopsData CAgetRoleA(UserInfo userInfo,String flowid){
		String scmd ="[" +userInfo.m_sAddr + "].[0.0."+userInfo.m_nCode+".0.0.0]."+"Get_Role_Auth_CA("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
}
