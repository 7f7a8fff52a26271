/*
 * Builds send-related commands, all sent with an empty business key. getRecv fetches receiver
 * options for an instance and task; the eight-argument commit reuses that reply to find the chosen
 * node's _link, formats form XML around it and submits SendCommit. After either commit, each
 * comma-separated id in sRecv is passed to Msger.getImsg. getTachUser and sendSubp each issue a
 * single command.
 */
package com.telvazo.flow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kanq.cops.iface.UserInfo;
import com.telvazo.imsg.Msger;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;
import org.apache.commons.lang3.StringEscapeUtils;

public class Send {
	public static CopsData getRecv(UserInfo userInfo,String sInst,String sTask){

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		scmd += "FlowSend("+sInst+","+sTask+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	public static CopsData commit(UserInfo userInfo,String data,String sRecv){
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		// data follows SendCommit directly with no parentheses, so it must already carry its own
		// form markup.
		scmd += "SendCommit"+data;
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		// Notification runs after the server call whatever its result; a non-numeric id makes
		// Integer.parseInt throw, so the CopsData is not returned.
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
	 * 提交代流程
	 */
	public static CopsData commit(UserInfo userInfo,String instanceId, String  taskId, String  message, String  tachId, String  roleId, String  userId,String sRecv){
		CopsData param = getRecv(userInfo,instanceId,taskId);
		// Expects m_sData to be JSON with a non-empty tach array; element 0 is the fallback when
		// no id equals tachId, and because the loop does not stop, the last match wins.
		JSONObject jsonObject = JSON.parseObject(param.m_sData);
		JSONArray tachParam = jsonObject.getJSONArray("tach");
		JSONObject tach = tachParam.getJSONObject(0);
		for (int i = 0; i < tachParam.size(); i++) {
			if (tachId.equals(tachParam.getJSONObject(i).getString("id"))) {
				tach = tachParam.getJSONObject(i);
			}
		}
		String link = tach.getString("_link");
		String template = "<form id=\"%s,%s\" value=\"\" msg=\"%s\" ><obj id=\"%s\" name=\"\" _link=\"%s\"  ><obj id=\"%s\" ><obj id=\"%s\" value=\"\"/></obj></obj></form>";
		// Only message is XML-escaped; ids and link go in as given. Example: instance 5 and task 9
		// give form id="5,9", wrapping node, role and user objects in that order.
		String data = String.format(template,instanceId,taskId,StringEscapeUtils.escapeXml10(message),tachId,link,roleId,userId);
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		scmd += "SendCommit"+data;
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		if(sRecv!=null && !sRecv.equals("")){
			String [] sUserId = sRecv.split(",");
			Msger oImsg = new Msger();
			for(int i=0;i<sUserId.length;i++){
				oImsg.getImsg(Integer.parseInt(sUserId[i]));
			}
		}
		return copsData;
		
	}
	public static CopsData getTachUser(UserInfo userInfo,String flowId, String  tachId){
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		scmd += "GetTachUser("+flowId+","+tachId+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	/**
	 * 子流程回复父流程
	 */
	public static CopsData sendSubp(UserInfo userInfo,String subp_parr){
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		scmd += "FlowSendBySubp("+subp_parr+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
	
	
}
