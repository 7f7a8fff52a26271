package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 智能建模相关
 */
public class SModel {

	/**
	 * 新建单击建模
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   建模流程id
	 * @return CopsData对象
	 */
	public static CopsData addClickModel(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_AddSimModel(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 修改单击建模
	 *
	 * @param userInfo 请求用户信息
	 * @param flowid   建模流程id
	 * @return CopsData对象
	 */
	public static CopsData setClickModel(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_ModifySimModel(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 删除单击建模
	 *
	 * @param userInfo  请求用户信息
	 * @param flowowner 创建者名称
	 * @param indexid   建模流程id
	 * @return CopsData对象
	 */
	public static CopsData delModel(UserInfo userInfo, String flowowner, String indexid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].Del_Role_CA(" // 返回方式
				+ flowowner + "," + indexid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 获取数据库表相关
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   建模流程id
	 * @return CopsData对象
	 */
	public static CopsData getModelById(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].GetModelDBSource(" // 返回方式
				+ "0," + flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 根据ID获取数据库表相关
	 *
	 * @param userInfo 请求用户信息
	 * @param flowid   建模流程父id
	 * @param indexid  建模流程id
	 * @return CopsData对象
	 */
	public static CopsData getModelTable(UserInfo userInfo, String flowid, String indexid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].GetTable(" // 返回方式
				+ flowid + "," + indexid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 根据表名删除表字段
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表字段xml
	 * @return CopsData对象
	 */
	public static CopsData delField(UserInfo userInfo, String flowid) {

		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_DropTbField(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 根据表名更新表字段
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表字段xml
	 * @return CopsData对象
	 */
	public static CopsData editField(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_ModifyTbField(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 获取表数据
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表信息xml
	 * @return CopsData对象
	 */
	public static CopsData getTable(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].t_GetTable(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 根据表名获取数据库表字段
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表信息xml
	 * @return CopsData对象
	 */
	public static CopsData getTableField(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].t_GetTbStr(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 创建数据库表
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表信息xml
	 * @return CopsData对象
	 */
	public static CopsData addTable(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_AddTable(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 根据ID获取表其他字段数据xml
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表字段xml
	 * @param indexid  数据库表字段
	 * @return CopsData对象
	 */
	public static CopsData getOtherField(UserInfo userInfo, String flowid, String indexid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_GetTbOtherField(" // 返回方式
				+ flowid + "," + indexid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 添加表字段
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表字段xml
	 * @return CopsData对象
	 */
	public static CopsData addField(UserInfo userInfo, String flowid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_AddTbField(" // 返回方式
				+ flowid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 根据表名删除数据库表xml
	 * 
	 * @param userInfo 请求用户信息
	 * @param flowid   表字段xml
	 * @param indexid  数据库表名
	 * @return CopsData对象
	 */
	public static CopsData delTable(UserInfo userInfo, String flowid, String indexid) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_DropTable(" // 返回方式
				+ flowid + "," + indexid + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * 创建对应数据库表
	 * 
	 * @param userInfo 请求用户信息
	 * @param id       数据库id
	 * @param index    数据库name
	 * @param data     表字段
	 * @param type     类型
	 * @param owner    所有者
	 * @return CopsData对象
	 */
	public static CopsData createTable(UserInfo userInfo, String id, String index, String data, String type,
			String owner) {
		/* 构造远程调用的函数 */
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." // 用户数据标识符
				+ userInfo.m_nCode + ".0.0.0].m_CreateTable(" // 返回方式
				+ id + "," + index + ",'" + data + "'," + type + "," + owner + ")";
		/* 获取消息体 */
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

}
