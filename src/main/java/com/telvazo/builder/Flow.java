/*
 * Wraps each server-side flow, form, report, role and user operation in a static method that
 * builds one text command and sends it through ReqServer.getDataResult, returning the CopsData it
 * yields unchanged. Every command starts with the same prefix built from the caller's UserInfo,
 * "[" + m_sAddr + "].[0.0." + m_nCode + ".0.0.0].", followed by a call name and an argument list
 * spliced in from the method's parameters. No state is kept between calls and no method here
 * depends on another having run first. Each method passes an empty string as the second argument
 * of getDataResult.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Flow {
		/**
		 * With m_sAddr "host" and m_nCode 5, flowid "12" yields
		 * "[host].[0.0.5.0.0.0].GetFlow(12)". Parameters are concatenated as given, so a null
		 * flowid becomes the text "null", while a null userInfo throws NullPointerException on the
		 * field read.
		 */
		public static CopsData  getFlowNote(UserInfo userInfo,String flowid){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetFlow("+flowid+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		public static CopsData  setFlowNote(UserInfo userInfo,String flowstr){
			// flowstr is sent verbatim inside StoreFlow(...), so any formatting the server expects
			// for a stored flow must already be in the string.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"StoreFlow("+flowstr+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取全部状态
		public static CopsData getState(UserInfo userInfo,String busi){
			// The first argument is fixed at 1 and busi follows it, so the command reads
			// GetState(1,<busi>).
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetState(1,"+busi+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取往文权限
		public static CopsData getAuth(UserInfo userInfo,String busi){
			// Sends the same GetAuth call as getAuths but with the first argument fixed at 1.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetAuth(1,"+busi+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取业务表单
		public static CopsData getForm(UserInfo userInfo,String busi){
			// The argument order is the reverse of getState and getAuth, with busi first and the
			// fixed 1 second. The call name is GetForms, distinct from the GetForm sent by
			// getFormData.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetForms("+busi+",1)";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取全部角色
		public static CopsData getRole(UserInfo userInfo){
			// Uses no caller input beyond userInfo, and both GetRole arguments are fixed at 1.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetRole(1,1)";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//根据角色查询用户
		public static CopsData getRoleUser(UserInfo userInfo,String role){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetRoleU("+role+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//查询用户
		public static CopsData getAllUser(UserInfo userInfo){
			// The argument list is empty, so the command ends in GetUsers().
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetUsers()";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//删除网络
		public static CopsData delNodeLine(UserInfo userInfo,String deldata){
			// This is the only Flow method that wraps its argument in double quotes, so deldata
			// "3,4" gives DelFlow("3,4").
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"DelFlow("+"\""+deldata+"\")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取业务类型根目录
		public static CopsData getRoot(UserInfo userInfo,String id){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetBusiRoot("+id+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//下载业务
		public static CopsData getDown(UserInfo userInfo,String id){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"DownLoadFlow("+id+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//上传业务
		public static CopsData getup(UserInfo userInfo,String pname){
			// pname is passed bare inside UpLoadFlow(...), the upload counterpart of the
			// DownLoadFlow call above.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"UpLoadFlow("+pname+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//查询拟稿人信息
		public static CopsData getFormData(UserInfo userInfo,String flowid){
			// Sends GetForm, singular, keyed by flowid. saveForm and delForm send StoreForm and
			// DelForm with their data inserted the same unquoted way.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetForm("+flowid +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//保存拟稿人信息
		public static CopsData saveForm(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"StoreForm("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//删除拟稿人
		public static CopsData delForm(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"DelForm("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取模板
		public static CopsData GetModelList(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetModelList("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取模板数据源
		public static CopsData GetModelDBSource(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetModelDBSource("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取关联表格
		public static CopsData GetTable(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetTable("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取关联报表
		public static CopsData GetReport(UserInfo userInfo,String data){
			// This is the one-argument form of GetReport, and GetReports sends the same call name
			// with a second argument.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetReport("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//删除关联报表
		public static CopsData DelReport(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"DelReport("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//获取关联报表
		public static CopsData GetReports(UserInfo userInfo,String data,String num){
			// With data "8" and num "2" the command ends in GetReport(8,2), so the server receives
			// the same call name as in GetReport plus one extra argument.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetReport("+data +","+num+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//移动报表
		public static CopsData MoveReport(UserInfo userInfo,String data,String num,String move){
			// The three values are comma-joined in the order data, num, move, for example
			// MoveReport(8,2,1), and AddReport uses the same order.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"MoveReport("+data +","+num+","+move+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//加入报表
		public static CopsData AddReport(UserInfo userInfo,String data,String num,String move){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"AddReport("+data +","+num+","+move+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//删除报表实例
		public static CopsData DelReportForm(UserInfo userInfo,String data,String num){
			// Takes two values, giving DelReportForm(<data>,<num>), whereas DelReport sends only
			// data.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"DelReportForm("+data +","+num+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
	
		//保存报表
		public static CopsData StoreReport(UserInfo userInfo,String data){
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"StoreReport("+data +")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//根据历史状态获取权限
		public static CopsData getAuths(UserInfo userInfo,String id,String data){
			// id replaces the fixed 1 that getAuth sends, so getAuths(u, "1", b) builds exactly
			// the same command as getAuth(u, b).
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"GetAuth("+id+","+data+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		//根据管理器获取版本
		public static CopsData GetVersion(UserInfo userInfo,String id){
			// The server call name carries an f_ prefix, f_GetVersion, unlike every other call
			// name in this class.
			String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."+"f_GetVersion("+id+")";
			CopsData  copsData = ReqServer.getDataResult(userInfo,"", scmd);
			return copsData;
		}
		
}
