package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**   
 * @Description:获取权限相关信息接口
 */

public class Auth {

	/**
	 * @Description:设置属性权限
	 * @param userInfo
	 * @param userid 授权人
	 * @param type 授权属性类型(用户/组织/默认)
	 * @param genreid 授权管理类型
	 * @param auth 权限字符串
	 * @return
	 */
	public static CopsData CA_SetAuth(UserInfo userInfo, String userid, String type, String genreid, String auth) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_SetAuth(" + userid + "," + type + "," + genreid + "," + auth + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);

		return copsData;
	}
	
	/**
	 * @Description:获取当前用户的所有权限
	 * @param userInfo
	 * @param userid 查询用户用户id
	 * @param genreid 0代表总配置，大于0代表对应的几级菜单数
	 * @return
	 */
	public static CopsData CA_GetUsersAuth(UserInfo userInfo, String userid, String genreid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_GetUsersAuth(" + userid + "," + genreid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * @Description:获取点击对象
	 * @param userInfo
	 * @param slevel 
	 * @param typeid
	 * @return
	 */
	public static CopsData CAgetAuth(UserInfo userInfo, String slevel, String typeid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_User_Auth_CA(" + slevel + "," + typeid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取系统权限
	 * @param userInfo
	 * @return
	 */
	public static CopsData CAgetUsersAuth(UserInfo userInfo) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_UserOrgan_Auth_CA()";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取权限
	 * @param userInfo
	 * @param id
	 * @param type
	 * @return
	 */
	public static CopsData CAgetRoleAuth(UserInfo userInfo, String id, String type) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_RolePower_Auth_CA(" + id + "," + type + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取用户属性权限列表
	 * @param userInfo
	 * @param slevel
	 * @return
	 */
	public static CopsData CAgetUserRoleAuth(UserInfo userInfo,String slevel) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_RolePower_List_CA(" + userInfo.m_nCode + "," + slevel + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * @Description:添加用户权限
	 * @param userInfo
	 * @param typeid
	 * @param userid
	 * @param slevel
	 * @param MData
	 * @return
	 */
	public static CopsData addUserPower(UserInfo userInfo, String typeid, String userid, String slevel, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Add_UserPower_CA(" + typeid + "," + slevel + "," + userid + "," + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:设置用户权限
	 * @param userInfo
	 * @param typeid
	 * @param userid
	 * @param slevel
	 * @param MData
	 * @return
	 */
	public static CopsData setUserPower(UserInfo userInfo, String typeid, String userid, String slevel, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Set_UserPower_CA(" + typeid + "," + slevel + "," + userid + "," + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:删除用户权限
	 * @param userInfo
	 * @param slevel
	 * @param typeid
	 * @param MData
	 * @return
	 */
	public static CopsData delUserPower(UserInfo userInfo, String slevel, String typeid, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Del_UserPower_CA(" + slevel + "," + typeid + "," + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取用户权限
	 * @param userInfo
	 * @param slevel 0代表总配置，大于0代表对应的几级菜单数
	 * @return
	 */
	public static CopsData getClickUserAuth(UserInfo userInfo, String slevel) {
		if (slevel == null || slevel.equals("")) {
			slevel = "" + userInfo.m_nCode;
		}
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Chk_User_SetAuth(" + slevel + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取用户权限列表
	 * @param userInfo
	 * @param typeid
	 * @return
	 */
	public static CopsData getUserPowerList(UserInfo userInfo, String typeid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_UserPower_List_CA(" + userInfo.m_nCode + "," + typeid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
}
