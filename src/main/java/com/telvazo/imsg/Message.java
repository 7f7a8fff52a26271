package com.telvazo.imsg;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Message {

	public static CopsData addFriend(UserInfo userInfo, String busi, String mid,String fid) {
		// mid and fid go into the argument list exactly as passed.
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "Add_User_Friend(" + mid + "," + fid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
		return copsData;
	}
	
	public static CopsData delFriend(UserInfo userInfo, String busi, String mid,String fid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "Del_User_Friend(" + mid + "," + fid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
		return copsData;
	}
	
	public static CopsData getFriend(UserInfo userInfo, String busi, String mid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "Get_User_Friend(" + mid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
		return copsData;
	}
	
	public static CopsData addMsg(UserInfo userInfo, String busi, int setid,int getid,
			String time, String msg, int stat,String type) {
		
		// String attributes are entity-escaped while numeric ones are written directly; the data
		// element follows the operation name with no parentheses.
		String data = "<data send=\"" + setid + "\" recv=\"" + getid + "\" time=\""
				+ escapeAttr(time) + "\" umsg=\"" + escapeAttr(msg) + "\" stat=\"" + stat + "\" type=\"" + escapeAttr(type) + "\" ></data>";
		
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "Add_User_Message" + data;
		
		CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
		return copsData;
	}
	
	public static CopsData delMsg(UserInfo userInfo, String busi, String mid,String msgid) {
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "Del_User_Message(" + mid + "," + msgid + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
		return copsData;
	}
	
	public static CopsData setMsgStat(UserInfo userInfo,int nUser,long msgid, int stat) {
		
		// nUser serves both as the target code in the address and as the first argument.
		String scmd = "[0.0.0.0].[0.0." + nUser + ".0.0.0]." + "Set_User_MsgStat(" + nUser + "," + msgid + "," + stat + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"",scmd);
		return copsData;
	}
	
	/**
	 * A null value returns null, which the concatenation renders as the text "null". The ampersand
	 * is replaced first so that later entities are not escaped twice: a<"b becomes a&lt;&quot;b.
	 */
	private static String escapeAttr(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	public static CopsData getMsg(UserInfo userInfo,int nUser, int stat) {
		String scmd = "[0.0.0.0].[0.0." + nUser + ".0.0.0]." + "Get_User_Message(" + nUser + "," + stat + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo,"",scmd);
		return copsData;
	}
}
