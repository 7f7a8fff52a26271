/*
 * Builds dictionary, dropdown and tree commands for a remote service and returns its replies. Each
 * method formats [address].[0.0.code.0.0.0].function(args) from the caller's UserInfo, sends it
 * through ReqServer.getDataResult with an empty second argument, and hands back the CopsData
 * unchanged. Most methods take one preformatted argument string and insert it verbatim. Only the
 * search and tree lookups add single quotes themselves. The class holds no state, so calls are
 * independent and need no order.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Dictionary {

	//获取元数据中的下拉数据
	public static CopsData getDicV(UserInfo userInfo,String formId) {
		
		// formId goes in unquoted, so formId 12 yields d_GetDicV(12).
		String scmd="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."
		+"d_GetDicV("+formId+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//元数据绑定下拉标识单控件
	public static CopsData getComboDictBySearch(UserInfo userInfo,String tableid,String controlid,String search) {
		
		// Only search is wrapped in single quotes, so tableid 3, controlid 5 and search ab give
		// the call text GetComboDictBySearch(3,5,'ab').
		String scmd="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."
		+"GetComboDictBySearch("+tableid+","+controlid+",'"+search+"')"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化树数据
	public static CopsData getDicData(UserInfo userInfo,String tableid) {
		
		String scmd="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."
		+"Get_Dict_Data_CA("+tableid+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//客户化数据字典二维数据
	public static CopsData getDict2(UserInfo userInfo) {
		
		String scmd="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."
		+"b_GetClass(20)"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}
	//个性化数据字典前两列固定属性
	public static CopsData getSysDic(UserInfo userInfo) {
		
		String scmd="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."
		+"CA_GetSysDic()"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		
		return copsData;
	}	
	//通过层级ID获取树
	public static CopsData CAgetDictTree(UserInfo userInfo,String tableName,String parentID) {
		
		// Both values are quoted, so tableName T and parentID 0 give Get_Dict_Tree_CA('T','0'). A
		// null parentID would be sent as 'null'.
		String scmd="["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."
		+"Get_Dict_Tree_CA("+"'"+tableName+"',"+"'"+parentID+"'"+")"; 
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//重载，获取树
	public static CopsData getDict(UserInfo userInfo) {
		// Takes no arguments, so the request depends only on the target address and code.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].d_GetDic()";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//重载，树增加节点
	public static CopsData addDict(UserInfo userInfo,String s) {
		// s is inserted as is and must already hold the full argument list.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].d_AddDicN("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//重载，编辑树
	public static CopsData editDict(UserInfo userInfo,String flowid) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].d_ModifyDicN("+flowid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//重载，删除树节点
	public static CopsData delDict(UserInfo userInfo,String tableName) {
		// tableName is inserted unquoted, like the single-argument values of the neighbouring
		// methods.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].d_DropDic("+tableName+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//树增加子节点
	public static CopsData addRow(UserInfo userInfo,String s) {
		// Add_Dict_Item_CA here and Add_Dict_SubItem_CA below receive the same preformatted s, and
		// only the remote function name differs.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Add_Dict_Item_CA("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//树增加同层级节点
	public static CopsData addChildRow(UserInfo userInfo,String s) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Add_Dict_SubItem_CA("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//客户化树编辑
	public static CopsData editRow(UserInfo userInfo,String s) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Set_Dict_Item_CA("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//客户化树同级编辑
	public static CopsData editChildRow(UserInfo userInfo,String s) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Set_Dict_SubItem_CA("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//客户化树节点删除
	public static CopsData delRow(UserInfo userInfo,String s) {
		// Like the Set_ pair above, the Del_ pair differs only in the remote function name, and s
		// is passed unchanged.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Del_Dict_Item_CA("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//客户化树同级节点删除
	public static CopsData delChildRow(UserInfo userInfo,String s) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Del_Dict_SubItem_CA("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//客户化节点拖拽
	public static CopsData moveRow(UserInfo userInfo,String tableID,String dataID,String data) {
		// The three values are joined in order without quotes, so tableID 4, dataID 9 and data 2
		// give Set_Dic_Item_Move_CA(4,9,2).
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Set_Dic_Item_Move_CA("+tableID+","+dataID+","+data+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//树拖动
	public static CopsData dragDic(UserInfo userInfo,String s) {
		// Unlike moveRow, the whole argument list arrives in s and goes to b_Move.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].b_Move("+s+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	/******************************************新增客户化*************************************************/
	//获取树
	public static CopsData CAgetDicT(UserInfo userInfo,String id) {
		// From here on, each CA_ method sends its id string unchanged as the full argument text,
		// so id may carry several comma-separated values.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_GetDicT("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//获取树详情
	public static CopsData CAgetDicV(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_GetDicV("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	//新建层级
	public static CopsData CAaddDicN(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_AddDicN("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//编辑层级
	public static CopsData CAmodifyDicN(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_ModifyDicN("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//新建字典表
	public static CopsData CAaddDicV(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_AddDicV("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//新增明细
	public static CopsData CAaddDicC(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_AddDicC("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//编辑字典表
	public static CopsData CAmodifyDicV(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_ModifyDicV("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//获取层级字段
	public static CopsData CAgetClass(UserInfo userInfo,String id) {
		// CA_GetClass receives id as is, while getDict2 reaches b_GetClass instead with a fixed
		// argument.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_GetClass("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//删除层级
	public static CopsData CAdropDicV(UserInfo userInfo,String id) {
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CA_DropDicV("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	//拖动层级
	public static CopsData CAmoveDic(UserInfo userInfo,String id) {
		// The remote name here is CAmoveDic, without the CA_ underscore prefix, matching the Java
		// method name.
		String scmd="[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].CAmoveDic("+id+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	
	/**
	 * dicTableName and filter are joined by one comma without quotes, so dicTableName T and filter
	 * 1 give Get_Dict_CA(T,1). A filter that itself contains commas reaches Get_Dict_CA as
	 * additional arguments.
	 */
	public static CopsData gitDicInfo(UserInfo userInfo, String dicTableName, String filter) {
		String sCmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_Dict_CA(" + dicTableName + "," + filter + ")";
		CopsData cd =ReqServer.getDataResult(userInfo, "",sCmd);
		return cd;
		
	}
}
