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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_GetBusiTree(").append(id).append(",").append(6).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_AddDir(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_ModifyDir(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_AddBusi(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_ModifyBusi(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_DelBusi(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_DropDir(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_DropObj(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_GetFormInfo(").append(MData).append(")").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("b_GetBusiClass(").append(busiid).append(",").append(classid).append(")")
				.toString();
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取所有业务流程模型对象列表
	 * @param userInfo
	 * @return
	 */
	public static CopsData getBusiList(UserInfo userInfo) {
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0].").append("Get_Busi_List()").toString();
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	/**
	 * @Description:获取CAFLOW业务模型树
	 * @param userInfo
	 * @return
	 */
	public static CopsData getBusiFirst(UserInfo userInfo) {
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0.0].").append("Get_Busi_Tree()").toString();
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
		String scmd = new StringBuilder().append("[").append(userInfo.m_sAddr).append("].[0.0.").append(userInfo.m_nCode)
				.append(".0.0.0.0].").append("Get_Flow_Tree(").append(type).append(",").append(id).append(",")
				.append(slevel).append(")").toString();
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

}
