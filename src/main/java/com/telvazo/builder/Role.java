package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 用户角色维护相关
 */
public class Role {

	/**
	 * CA角色查询-某个角色权限信息
	 * 
	 * @param userInfo         请求用户信息
	 * @param busiId 业务域ID
	 * @param roleId 角色ID
	 * @return CopsData对象
	 */
	public static CopsData getAuth(UserInfo userInfo, String busiId, String roleId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Role_Auth_CA(" // 返回方式
				+ busiId + "," + roleId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 角色用户列表信息
	 * 
	 * @param userInfo         请求用户信息
	 * @param busiId 业务域ID
	 * @param roleId 角色ID
	 * @return CopsData对象
	 */
	public static CopsData getUser(UserInfo userInfo, String busiId, String roleId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Role_User_CA(" // 返回方式
				+ busiId + "," + roleId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 获取角色信息
	 * 
	 * @param userInfo 请求用户信息
	 * @param busiId   业务域ID
	 * @param roleId   角色ID
	 * @return CopsData对象
	 */
	public static CopsData getRole(UserInfo userInfo, String busiId, String roleId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Role_CA(" // 返回方式
				+ busiId + "," + roleId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 请求角色目录树
	 * 
	 * @param userInfo 请求用户信息
	 * @param busiId   业务域ID
	 * @param keywords 查询关键字
	 * @return CopsData对象
	 */
	public static CopsData getTree(UserInfo userInfo, String busiId, String keywords) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Role_Tree_CA(" // 返回方式
				+ "'" + ReqServer.quote(busiId) + "'," // 参数1：业务域
				+ "'" + ReqServer.quote(keywords) + "'" // 参数2：keywords
				+ ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 角色用户排序
	 * 
	 * @param userInfo         请求用户信息
	 * @param busiId 业务域ID
	 * @param roleId 角色ID
	 * @param userId 用户ID
	 * @param prevId 前一节点ID
	 * @return CopsData对象
	 */
	public static CopsData moveUser(UserInfo userInfo, String busiId, String roleId, String userId, String prevId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Role_MoveUser_CA(" // 返回方式
				+ busiId + "," + roleId + "," + userId + "," + prevId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 删除角色用户信息
	 * 
	 * @param userInfo         请求用户信息
	 * @param businessId 业务域ID
	 * @param roleNum 角色ID
	 * @param userId 用户ID
	 * @return CopsData对象
	 */
	public static CopsData delUser(UserInfo userInfo, String businessId, String roleNum, String userId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Del_Role_DelUser_CA(" // 返回方式
				+ businessId + "," + roleNum + "," + userId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 新增角色用户信息
	 * 
	 * @param userInfo         请求用户信息
	 * @param busiId 业务域ID
	 * @param roleId 角色ID
	 * @param userId 用户ID
	 * @return CopsData对象
	 */
	public static CopsData addUser(UserInfo userInfo, String busiId, String roleId, String userId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Role_AddUser_CA(" // 返回方式
				+ busiId + "," + roleId + "," + userId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色管理维护-更新角色权限
	 * 
	 * @param userInfo  请求用户信息
	 * @param onJuris 含roleid 更新角色权限xml
	 * @return CopsData对象
	 */
	public static CopsData CAsetRoleAuth(UserInfo userInfo, String onJuris) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Role_Auth_CA(" // 返回方式
				+ onJuris + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色管理维护-创建角色
	 * 
	 * @param userInfo 请求用户信息
	 * @param onRole   创建角色xml
	 * @return CopsData对象
	 */
	public static CopsData CAaddRole(UserInfo userInfo, String onRole) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Add_Role_CA(" // 返回方式
				+ onRole + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色管理维护-删除角色
	 * 
	 * @param userInfo  请求用户信息
	 * @param delRoleId 删除角色id
	 * @return CopsData对象
	 */
	public static CopsData CAdelRole(UserInfo userInfo, String delRoleId) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Del_Role_CA(" // 返回方式
				+ delRoleId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色管理维护-更新角色信息
	 * 
	 * @param userInfo 请求用户信息
	 * @param upRole   更新角色信息xml
	 * @return CopsData对象
	 */
	public static CopsData CAmodifyRole(UserInfo userInfo, String upRole) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Role_CA(" // 返回方式
				+ upRole + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色管理维护-获取角色权限
	 * 
	 * @param userInfo  请求用户信息
	 * @param roleNum 请求roleid
	 * @return CopsData对象
	 */
	public static CopsData CAgetRoleA(UserInfo userInfo, String roleNum) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Role_Auth_CA(" // 返回方式
				+ roleNum + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色维护-获取角色用户及授权信息
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   角色id
	 * @return CopsData对象
	 */
	public static CopsData CAgetRoleUA(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Role_UserAuth_CA(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * CA角色维护-设置角色用户及授权
	 * 
	 * @param userInfo 请求用户信息
	 * @param setAuth  设置xml
	 * @return CopsData对象
	 */
	public static CopsData CAsetRoleUserAuth(UserInfo userInfo, String setAuth) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Role_UserAuth_CA(" // 返回方式
				+ setAuth + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

}
