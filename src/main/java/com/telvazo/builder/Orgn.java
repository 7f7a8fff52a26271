package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 组织结构维护相关
 */
public class Orgn {

	/**
	 * 获取组织结构树
	 * 
	 * @param userInfo  请求用户信息
	 * @param parent    上级结构信息
	 * @param keywords 查询关键字
	 * @return CopsData对象
	 */
	public static CopsData getTree(UserInfo userInfo, String parent, String keywords) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Orgn_Tree_CA(" // 返回方式
				+ "'" + ReqServer.quote(parent) + "'," // 参数1：parent
				+ "'" + ReqServer.quote(keywords) + "'" // 参数2：keywords
				+ ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 增加组织结构
	 * 
	 * @param userInfo 请求用户信息
	 * @param orgnId   组织结构ID
	 * @param orgnName  组织结构名称
	 * @param abbName  组织结构缩写名称
	 * @param orgnNumber 组织结构编号
	 * @param orgnType  组织结构类型
	 * @param remark   组织结构备注信息
	 * @return CopsData对象
	 */
	public static CopsData add(UserInfo userInfo, String orgnId, String orgnName, String abbName, String orgnNumber,
								String orgnType, String remark) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Add_Orgn_CA('" // 返回方式
				+ ReqServer.quote(orgnId) + "','" + ReqServer.quote(orgnName) + "','" + ReqServer.quote(abbName) + "','" + ReqServer.quote(orgnNumber) + "','" + ReqServer.quote(orgnType) + "','" + ReqServer.quote(remark)
				+ "')";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 更新组织结构信息
	 * 
	 * @param userInfo  请求用户信息
	 * @param orgnId    组织结构ID
	 * @param orgnName  组织结构名称
	 * @param abbName  组织结构缩写名称
	 * @param orgnNumber 组织结构编号
	 * @param orgnType  组织结构类型
	 * @param remark   组织结构备注信息
	 * @return CopsData对象
	 */
	public static CopsData set(UserInfo userInfo, String orgnId, String orgnName, String abbName, String orgnNumber,
								String orgnType, String remark) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Orgn_CA('" // 返回方式
				+ ReqServer.quote(orgnId) + "','" + ReqServer.quote(orgnName) + "','" + ReqServer.quote(abbName) + "','" + ReqServer.quote(orgnNumber) + "','" + ReqServer.quote(orgnType) + "','" + ReqServer.quote(remark)
				+ "')";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 删除组织结构
	 *
	 * @param userInfo 请求用户信息
	 * @param orgnId   组织结构ID
	 * @return CopsData对象
	 */
	public static CopsData del(UserInfo userInfo, String orgnId) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Del_Orgn_CA(" // 返回方式
				+ orgnId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 移动组织结构
	 * 
	 * @param userInfo  请求用户信息
	 * @param id       组织结构Id
	 * @param parentId 父节点Id
	 * @param nextId  下一节点Id
	 * @return CopsData对象
	 */
	public static CopsData move(UserInfo userInfo, String id, String parentId, String nextId) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Orgn_Move(" // 返回方式
				+ id + "," + parentId + "," + nextId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 获取组织中用户信息
	 * 
	 * @param userInfo 请求用户信息
	 * @param orgnId   组织结构ID
	 * @return CopsData对象
	 */
	public static CopsData getUser(UserInfo userInfo, String orgnId) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Get_Users_Auth_CA(" // 返回方式
				+ orgnId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 向组织中添加用户信息
	 * 
	 * @param userInfo 请求用户信息
	 * @param orgnId   组织结构ID
	 * @param userId   向组织中添加的用户ID
	 * @return CopsData对象
	 */
	public static CopsData addUser(UserInfo userInfo, String orgnId, String userId) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Orgn_AddUser_CA(" // 返回方式
				+ orgnId + "," + userId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 删除组织中用户信息
	 *
	 * @param userInfo 请求用户信息
	 * @param orgnId   组织结构ID
	 * @param userId   从组织中删除的用户ID
	 * @return CopsData对象
	 */
	public static CopsData delUser(UserInfo userInfo, String orgnId, String userId) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Orgn_DelUser_CA(" // 返回方式
				+ orgnId + "," + userId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 移动组织结构用户信息
	 *
	 * @param userInfo   请求用户信息
	 * @param orgnId    组织结构ID
	 * @param userId    要移动用户ID
	 * @param nextUserId 移动到此用户ID处
	 * @return CopsData对象
	 */
	public static CopsData moveUser(UserInfo userInfo, String orgnId, String userId, String nextUserId) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Set_Orgn_MoveUser(" // 返回方式
				+ orgnId + "," + userId + "," + nextUserId + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
}
