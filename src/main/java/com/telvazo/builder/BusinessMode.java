package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**   
 * @Description:获取业务模型相关信息接口
 */

public class BusinessMode {

	/**
	 * @Description:获取业务模型树
	 * @param userInfo
	 * @param id 父节点id
	 * @return
	 */
	public static CopsData getBMTreeByCondition(UserInfo userInfo, String id) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_GetBusiTree(" + id + ",6)";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:新增目录
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData addClickObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_AddDir(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:编辑目录
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData setClickObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_ModifyDir(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:新增模型表格
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData addRootObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_AddBusi(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:编辑模型表格
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData setRootObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_ModifyBusi(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:删除模型表格
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData delRootObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_DelBusi(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:删除目录列表
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData delListObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_DropDir(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:删除业务模型列表
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData delObjTable(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_DropObj(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取表单信息
	 * @param userInfo
	 * @param MData 传入数据
	 * @return
	 */
	public static CopsData getFormInfo(UserInfo userInfo, String MData) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_GetFormInfo(" + MData + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取模型详情页数据
	 * @param userInfo
	 * @param busiid 业务模型id
	 * @param  classid 子目录id
	 * @return
	 */
	public static CopsData getBusiClass(UserInfo userInfo, String busiid, String classid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_GetBusiClass(" + busiid + "," + classid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取所有业务流程模型对象列表
	 * @param userInfo
	 * @return
	 */
	public static CopsData getBusiList(UserInfo userInfo) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_Busi_List()";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取CAFLOW业务模型树
	 * @param userInfo
	 * @return
	 */
	public static CopsData getBusiFirst(UserInfo userInfo) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0.0].Get_Busi_Tree()";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取流程树
	 * @param userInfo
	 * @param type 流程节点类型
	 * @param id 流程节点父节点id
	 * @param slevel 流程节点父节点层级
	 * @return
	 */
	public static CopsData getFlowTree(UserInfo userInfo, String type, String id, String slevel) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0.0].Get_Flow_Tree(" + type + "," + id + "," + slevel + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

}
