/*
 * Wraps task operations as [addr].[state].Name(args) commands sent through ReqServer.getDataResult
 * with a caller-supplied business key, returning the server's CopsData. Most methods insert their
 * arguments unchanged; added instead serialises a TachHelp tree into form XML. drop, del and added
 * pass each receiver id to Msger.getImsg after the server call, and the three count queries
 * default the user to the caller's own code.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.imsg.Msger;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;
import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;

/**
 * 流程任务管理
 */
public class Task {
	/**
	 * 流程丢失
	 */
	public static CopsData drop(UserInfo userInfo,String busi,String sInst,int sTask,String sRecv) {

		// sTask is an int, so it is joined as its decimal text.
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "Taskdrop("+sInst+","+sTask+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		// sRecv is a comma-separated list of integer ids such as "3,8"; an empty entry or
		// non-numeric id makes Integer.parseInt throw after the command was already sent.
		if(sRecv!=null && !sRecv.equals("")){
			String [] sUserId = sRecv.split(",");
			Msger oImsg = new Msger();
			for(int i=0;i<sUserId.length;i++){
				oImsg.getImsg(Integer.parseInt(sUserId[i]));
			}
		}
		return copsData;
	}
	
	
	/**
	 * 流程删除
	 */
	public static CopsData del(UserInfo userInfo, String busi, String sInst,
			int sTask, String sRecv) {

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// Same shape as drop but with Taskdelete; receivers are handled the same way.
		scmd += "Taskdelete("+sInst+","+sTask+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		if(sRecv!=null && !sRecv.equals("")){
			String [] sUserId = sRecv.split(",");
			Msger oImsg = new Msger();
			for(int i=0;i<sUserId.length;i++){
				oImsg.getImsg(Integer.parseInt(sUserId[i]));
			}
		}
		return copsData;
	}
	
	
	/**
	 * 流程结束
	 */
	public static CopsData over(UserInfo userInfo, String busi,
			String sInst, int sTask) {

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// No receivers are passed to Msger here, unlike drop and del.
		scmd += "Taskover("+sInst+","+sTask+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);

		return copsData;
	}
	
	/**
	 * 流程增加环节
	 */
	public static  CopsData added(UserInfo userInfo, String busi,
			String sInst, int sTask, String sMsg, TachHelp tachHelp) {
		//<form id="inst,taskid" msg="">
		//	<obj id="tach">
		//		<obj id="role">
		//			<obj id="user">add</obj>
		//		</obj>
		//	</obj>
		//</form>

		ArrayList<Tach> tachs = tachHelp.tachArray;
		String sRecv = "";
		// The message is XML-escaped, but ids and each user's add value are inserted as given.
		String data = "<form id=\"" + sInst + "," + sTask + "\" msg=\""
				+ StringEscapeUtils.escapeXml10(sMsg) + "\">";
		// Walks node, then role, then user in insertion order, one obj per level; e.g. node 2 with
		// role 5 holding user 9 whose add is x yields <obj id="2"><obj id="5"><obj
		// id="9">x</obj></obj></obj>.
		for (int i = 0; i < tachs.size(); i++) {
			Tach tach = tachs.get(i);
			data = data + "<obj id=\"" + tach.id + "\">";
			for (int j = 0; j < tach.roleArr.size(); j++) {
				Role role = tach.roleArr.get(j);
				data = data + "<obj id=\"" + role.id + "\">";
				for (int k = 0; k < role.userArr.size(); k++) {
					User user = role.userArr.get(k);
					data = data + "<obj id=\"" + user.id + "\">" + user.add
							+ "</obj>";
					// Each user id is added with a trailing comma; a user present under two roles
					// is listed twice.
					sRecv = sRecv + user.id + ",";
				}
				data = data + "</obj>";
			}
			data = data + "</obj>";
		}
		data = data + "</form>";
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// The form follows TaskAdded directly, with no parentheses.
		scmd += "TaskAdded"+data;
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		if(!sRecv.equals("")){
			// Drops the final comma, e.g. "9,4," becomes "9,4"; an empty tree skips notification
			// entirely.
			sRecv = sRecv.substring(0,sRecv.length()-1);
			if(sRecv!=null && !sRecv.equals("")){
				String [] sUserId = sRecv.split(",");
				Msger oImsg = new Msger();
				for(int i=0;i<sUserId.length;i++){
					oImsg.getImsg(Integer.parseInt(sUserId[i]));
				}
			}
		}

		return copsData;
	}
	/**
	 * 获取下一环节
	 */
	public static CopsData getNextTask(UserInfo userInfo, String busi,String inst,String task){
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetNextTask("+inst+","+task+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
	
	
	
	/**
	 * 逻辑数据接收方选择
	 */
	public static CopsData getRecvUser(UserInfo userInfo, String busi,
			String sInst, String sTask) {

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetRecvUser("+sInst+","+sTask+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
	
	
	/**
	 * 变更任务执行人
	 */
	public static CopsData hand(UserInfo userInfo, String busi, String sUser1,
			String sUser2) {

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// The command carries only the two user values, with no instance or task.
		scmd += "TaskHand("+sUser1+","+sUser2+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
	

	
	/**
	 * 任务退回
	 */
	public static CopsData hang(UserInfo userInfo, String busi,
			String instCode, int taskCode, String hangReason) {

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// hangReason is inserted unquoted as the third argument.
		scmd += "TaskHang("+instCode+","+taskCode+","+hangReason+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
	/**
	 * 任务回收
	 */
	public static CopsData free(UserInfo userInfo, String busi, String  instCode,
			int taskCode){

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "TaskFree("+instCode+","+taskCode+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;	
	}
	
	
	/**
	 * 获取收回任务数
	 */
	public static CopsData getTranCount(UserInfo userInfo, String busi,
			 String user) {
		// A null or empty user becomes the caller's m_nCode, e.g. 7 gives GetTranTaskCount(7);
		// getWarnCount and getOverCount apply the same default.
		if(user==null || "".equals(user)){
			user = userInfo.m_nCode+"";
		}
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetTranTaskCount("+user+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
	
		
		return copsData;
	}

	
	/**
	 * 获取预警任务数
	 */
	public static CopsData getWarnCount(UserInfo userInfo, String busi,
			 String user) {
		if(user==null || "".equals(user)){
			user = userInfo.m_nCode+"";
		}
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetWarnTaskCount("+user+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		
		return copsData;
	}
	
	
	
	
	/**
	 * 获取超期任务数
	 */
	public static CopsData getOverCount(UserInfo userInfo, String busi,
			 String user) {
		if(user==null || "".equals(user)){
			user = userInfo.m_nCode+"";
		}
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetOverTaskCount("+user+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
	
		return copsData;
	}
	


}
