/*
 * Sends signature commands through ReqServer.getDataResult and reshapes some replies for callers.
 * get and chk strip line breaks, get fills an empty reply with an er JSON built from the type, and
 * del and add wrap non-zero types into error strings. add takes the address and user from its
 * arguments instead of userInfo and sends the file as the string from Png.img2base.
 */
package com.telvazo.form;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.file.converter.Png;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import java.io.File;
import java.io.IOException;

public class Sign{
	public static CopsData get(UserInfo userInfo, String pid, String busi) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "LookSign("+pid+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		// A null or empty reply becomes a JSON object holding only the type, e.g. type 5 gives
		// {"er":5}, so the data is non-null before the replaceAll below.
		if(copsData.m_sData == null || copsData.m_sData.equals("")) {
			copsData.m_sData = "{\"er\":"+copsData.m_nType+"}";
		}
		// replaceAll takes a regex, so \r|\n removes every line break rather than escaping it as
		// Form.call does.
		copsData.m_sData = copsData.m_sData.replaceAll("\r|\n", "");

		return copsData;
	}
	
	public static CopsData del(UserInfo userInfo, String pid, String name, String busi) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "DelSign("+pid+")";
		scmd += "("+name+",)";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		String sData = "";
		// Type 0 passes the data through; any other type yields er/msg JSON, e.g. type 3 with data
		// busy gives {"er":3,"msg":"busy"}.
		if(copsData.m_nType==0) {
			sData=copsData.m_sData;
		}else {
			sData = "{\"er\":"+copsData.m_nType+",\"msg\":\"" + copsData.m_sData+"\"}";
		}
		copsData.m_sData = sData;
		return copsData;
	}
	
	public static CopsData chk(UserInfo userInfo, String pass, String busi) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "CheckSign('"+pass+"')";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		copsData.m_sData = copsData.m_sData.replaceAll("\r|\n", "");
		return copsData;
	}
	
	public static CopsData setPswd(UserInfo userInfo, String Ypass, String Xpass, String busi) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		// The user code appears in the address and again as the first argument, followed by the
		// two password groups.
		scmd += "PswdSign("+userInfo.m_nCode+")";
		scmd += "("+Ypass+")";
		scmd += "("+Xpass+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
	
	public static CopsData rsetPswd(UserInfo userInfo, String Xpass) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "RsetPswdSign("+userInfo.m_nCode+")";
		scmd += "("+Xpass+")";
		// Sent with an empty busi and a single password group.
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}	

	public static CopsData add(UserInfo userInfo, File file, String sUser, String sAddr, String sUser2, String signname, String signmark) throws IOException {
		// img2base runs before any request, so an IOException from reading the file propagates and
		// no command is sent.
		String baseStr = Png.img2base(file, true);
		
		String sIxml = "["+sAddr+"]."+"[0.0."+sUser+".0.0.0]";
		sIxml += ".AddSign("+sUser2+","+signname+","+signmark+","+baseStr+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", sIxml);

		String sOxml = "";
		// A non-zero type becomes a one-element array string joining code and data with ';', e.g.
		// type 2 and data x give [{'code':'2;x'}].
		if(copsData.m_nType==0) {
			sOxml = copsData.m_sData;
		}else {
			sOxml = "[{'code':'"+copsData.m_nType+";"+copsData.m_sData+"'}]";
		}
		copsData.m_sData = sOxml;
		return copsData;
	}	
}
