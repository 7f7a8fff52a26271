/*
 * Wraps form-related server commands: each method assembles a command string, addressed either by
 * stat or by [address].[0.0.<code>.0.0.0] with an optional form suffix, sends it through
 * ReqServer.getDataResult and returns the CopsData. call does the most: it fires a form event,
 * opens the form and resends on type 0x25001, escapes line breaks, and for type -1 passes the
 * reply's mac and par values to Helper.callExtend. openForm, readForm and openForm_VUE share one
 * argument layout. Instances also serve as id/value pairs that FormHelp collects and save turns
 * into XML.
 */
package com.telvazo.form;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.extm.Helper;
import com.telvazo.extm.Result;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;
import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;

import net.sf.json.JSONObject;

public class Form{
	/**
	 * id and value are set by FormHelp.addValue and written by save as one obj element per
	 * instance.
	 */
	public int id;
	public String value;

	public static CopsData call(UserInfo userInfo, String code, String data, String form, String busi) {
		// Without userInfo, form or code no request is made and an empty new CopsData comes back;
		// a null data is sent as an empty body.
		if(userInfo == null || form == null || "".equals(form) || code == null || "".equals(code)){
			return new CopsData();
		}
		if(data == null){
			data = "";
		}
		// The form id goes into the address as a seventh part and into the XML wrapper, with code
		// as evt and m_sOnly as session; e.g. form F1 and code save give ...CallEvent<form id="F1"
		// evt="save" session="..."> then data and </form>.
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0."+form+"].CallEvent";
		scmd += "<form id=\""+form+"\" evt=\""+code+"\" session=\""+userInfo.m_sOnly+"\">";
		scmd += data + "</form>";

		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		// form not open yet: open it, then repeat the event call
		if(copsData.m_nType == 0x25001) {
			String scmd2 = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0."+form+"].OpenForm[" +form +"]";
			ReqServer.getDataResult(userInfo, busi, scmd2);
			// The OpenForm reply is discarded; only the second CallEvent result is kept, and no
			// further retry happens if it fails the same way.
			copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		}
		// Raw newlines and carriage returns become the two-character sequences \n and \r, which
		// turns them into JSON escapes before the parse below.
		copsData.m_sData = copsData.m_sData.replace("\n","\\n");
		copsData.m_sData = copsData.m_sData.replace("\r","\\r");

		// For type -1 the data is parsed as JSON; a missing mac or par becomes an empty string,
		// and the data is replaced only when callExtend returns a non-null Result.
		if(copsData.m_nType == -1) {
			JSONObject json = JSONObject.fromObject(copsData.m_sData);
			String macName = json.get("mac")==null?"":json.get("mac").toString();
			String parData = json.get("par")==null?"":json.get("par").toString();

			Result result = Helper.callExtend(userInfo, macName, parData);
			if(result != null) {
				copsData.m_sData = result.toString();
			}
		}
		return copsData;
	}

	/**
	 * Builds [code] or, without code, ['name'], then three groups always present for pkey, dkey
	 * and parm (empty when null or empty) and an optional (size,1); e.g. code 12, pkey 5, size 800
	 * give OpenForm[12](5)()()(800,1), addressed by stat.
	 */
	public static CopsData openForm(UserInfo userInfo, String stat, String code, String name, String pkey, String dkey, String parm, String size, String busi) {
		String data = "";
		if(code!=null && !code.equals("")) {
			data += "[";
			data += code;
			data += "]";
		}else if(name!=null && !name.equals("")) {
			data += "['";
			data += name;
			data += "']";
		}else {
			CopsData copsData=new CopsData();
			copsData.m_nType=0x1;
			return copsData;
		}
		data += "(";
		if(pkey!=null && !pkey.equals("")) {
			data += pkey;
		}
		data += ")";
		data += "(";
		if(dkey!=null && !dkey.equals("")) {
			data += dkey;
		}
		data += ")";
		data += "(";
		if(parm!=null && !parm.equals("")) {
			data += parm;
		}
		data += ")";
		if(size!=null && !size.equals("")) {
			data += "(";
			data += size;
			data += ",1";
			data += ")";
		}
		String sIxml="["+userInfo.m_sAddr+"].[";
		sIxml += stat;
		sIxml += "].OpenForm";
		sIxml += data;
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		return copsData;
	}

	/**
	 * Same argument layout and type-1 early return as openForm, with the ReadForm verb; Layout.get
	 * sends the identical command.
	 */
	public static CopsData readForm(UserInfo userInfo, String stat, String code, String name, String pkey, String dkey, String parm, String size, String busi) {
		String data = "";
		if(code!=null && !code.equals("")) {
			data += "[";
			data += code;
			data += "]";
		}else if(name!=null && !name.equals("")) {
			data += "['";
			data += name;
			data += "']";
		}else {
			CopsData copsData=new CopsData();
			copsData.m_nType=0x1;
			return copsData;
		}
		data += "(";
		if(pkey!=null && !pkey.equals("")) {
			data += pkey;
		}
		data += ")";
		data += "(";
		if(dkey!=null && !dkey.equals("")) {
			data += dkey;
		}
		data += ")";
		data += "(";
		if(parm!=null && !parm.equals("")) {
			data += parm;
		}
		data += ")";
		if(size!=null && !size.equals("")) {
			data += "(";
			data += size;
			data += ",1";
			data += ")";
		}
		String sIxml="["+userInfo.m_sAddr+"].[";
		sIxml += stat;
		sIxml += "].ReadForm";
		sIxml += data;
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		return copsData;
	}

	/**
	 * Same argument layout and early return as openForm, with the OpenForm_VUE verb.
	 */
	public static CopsData openForm_VUE(UserInfo userInfo, String stat, String code, String name, String pkey, String dkey, String parm, String size, String busi) {
		String data = "";
		if(code!=null && !code.equals("")) {
			data += "[";
			data += code;
			data += "]";
		}else if(name!=null && !name.equals("")) {
			data += "['";
			data += name;
			data += "']";
		}else {
			CopsData copsData=new CopsData();
			copsData.m_nType=0x1;
			return copsData;
		}
		data += "(";
		if(pkey!=null && !pkey.equals("")) {
			data += pkey;
		}
		data += ")";
		data += "(";
		if(dkey!=null && !dkey.equals("")) {
			data += dkey;
		}
		data += ")";
		data += "(";
		if(parm!=null && !parm.equals("")) {
			data += parm;
		}
		data += ")";
		if(size!=null && !size.equals("")) {
			data += "(";
			data += size;
			data += ",1";
			data += ")";
		}
		String sIxml="["+userInfo.m_sAddr+"].[";
		sIxml += stat;
		sIxml += "].OpenForm_VUE";
		sIxml += data;
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		return copsData;
	}

	public static CopsData save(UserInfo userInfo, String busi, String inst, String form, FormHelp formhelp) {
		ArrayList<Form> data = formhelp.formArray;
		String dataxml = "<form id=\""+form+"\">";
		// Each collected pair becomes an obj element with only the value XML-escaped; an empty
		// list yields just the open and close form tags, and the whole element is wrapped in
		// parentheses after SaveForm[form](inst).
		for(int i = 0; i < data.size();++i) {
			dataxml += "<obj id=\"" + data.get(i).id+ "\" value=\"" + StringEscapeUtils.escapeXml10(data.get(i).value) + "\"/>";
		}
		dataxml += "</form>";

		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "SaveForm["+form+"]("+inst+")";
		scmd += "("+dataxml+")";

		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}

	/**
	 * Sends the same SaveForm command as save, but data is inserted as given, with no XML built or
	 * escaped here.
	 */
	public static CopsData changeSave(UserInfo userInfo, String busi, String inst, String form, String data) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "SaveForm["+form+"]("+inst+")";
		scmd += "("+data+")";

		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}

	public static CopsData queryData(UserInfo userInfo, String busi, String sForm, int sId, String sName, String sCtrl, String data) {
		String scmd = "";

		// A positive sId picks the target by number, otherwise by quoted sName, so zero and
		// negative ids both take the name branch; data is appended right after the ['sCtrl'] part.
		if(sId > 0)
			scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0."+sForm+"].QUERYDATA["+sId+"],['"+sCtrl+"']" + data;
		else
			scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0."+sForm+"].QUERYDATA['"+sName+"'],['"+sCtrl+"']" + data;

		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}

	public static CopsData getTime(UserInfo userInfo) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].GetCurTime()";
		// Sent with an empty busi, as are the layout, component and grid calls below.
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	public static CopsData setCoder(UserInfo userInfo, String busi, String data) {
		if(data == null || data.equals("")){
			return null;
		}
		// Each ';'-separated item is sent as its own setCoder(item,1) request and replies are
		// ignored, e.g. "a;b" sends two; split drops trailing empty items but keeps inner ones,
		// and the method returns null in every case.
		String[] code = data.split(";");
		for(int i = 0; i<code.length; i++){
			String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
			scmd += "setCoder("+code[i]+",1)";
			ReqServer.getDataResult(userInfo, busi, scmd);
		}
		return null;
	}



	public static CopsData openLayout(UserInfo userInfo, String layoutName) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		// The layout name goes in single quotes inside brackets, whereas getComponent uses
		// parentheses.
		scmd += "OpenLayout['"+ layoutName +"']";

		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}



	public  static CopsData getLayoutStyle(UserInfo userInfo) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetLayoutStyle()";

		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}


	public static CopsData getComponent(UserInfo userInfo, String componentName) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "GetComponent('"+ componentName +"')";

		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}

	public static CopsData getGrid(UserInfo userInfo, String formId, String gridName) {
		String scmd = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].";
		// formId is inserted unquoted and gridName in single quotes.
		scmd += "GetFormGridHead(" + formId + ",'"+ gridName +"')";

		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
}
