/*
 * Builds the same argument string as Form.readForm, with code in brackets or name in quoted
 * brackets, then pkey, dkey and parm groups and an optional size group ending in ,1, and sends a
 * ReadForm command addressed by stat. With neither code nor name it returns a new CopsData of type
 * 1 without a request.
 */
package com.telvazo.form;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class Layout{
	public static CopsData get(UserInfo userInfo, String stat, String code, String name, String pkey, String dkey, String parm, String size, String busi) {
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
		// e.g. size 600 adds (600,1); with no size the string ends after the parm group.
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
}
