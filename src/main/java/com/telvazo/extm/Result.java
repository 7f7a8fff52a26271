/*
 * Holds a macro's outcome and turns it by hand into the JSON reply. The reply is either an error
 * code with a message, or an action code chosen from rsType plus an optional obj array of control
 * id/value pairs.
 */
package com.telvazo.extm;

import java.util.ArrayList;
import java.util.List;

/** 第三方自定义宏 -- 返回类
*
*/
public class Result {

	
	/** 错误ID：0为正确，小于0为java异常，大于0为自定义某个错误 */
	public int nError = 0;
	
	/** 指令：弹框、宏调用、返回赋值、消息提示等 */
	public Acttype rsType = Acttype.ACT_VLAUE;
	
	/** 所要操作的控件数据集合 */
	public List<Adata> toCtrl = new ArrayList<Adata>();
	
	/** 要执行的宏，其ID与参数 */
	public Adata fnData;
	
	/**返回提示语，需要与 rsType 一起使用，不需要返回提示语则无需添加下行代码  */
	public String msgCon = "";
	
	public Result() {
		
		// Created up front so an ACT_MACRO result has a target to fill in unless it is reset to
		// null.
		fnData = new Adata();
	}

	@Override
	public String toString() {
		
		String sRetn = "";
		if(nError == 0) 
		{
			String sAct = "";
			// ACT_VLAUE, MSG_ALERT, MSG_CONFIRM, MSG_INFOR and ACT_MACRO map to act 1, 3, 4, 12
			// and 9.
			switch(rsType) 
			{
				// "act":1,"obj":[{"id":"_iw_1h","val":23333}]
				case ACT_VLAUE : sAct = "\"act\":1"; break;
				
				case MSG_ALERT :  	sAct = "\"act\":3,\"msg\":\"" + msgCon + "\""; 	break;
				
				// "act":12,"msg":"test0"
				case MSG_INFOR : 	sAct = "\"act\":12,\"msg\":\"" + msgCon + "\""; 	break;
				
				case MSG_CONFIRM:  	sAct = "\"act\":4,\"msg\":\"" + msgCon + "\""; break; 
				
				// "act":9,"mac":"extendClick","par":
				case ACT_MACRO : 
				{
					if(fnData!=null) 
					{
						sAct += "\"act\":9,\"mac\":\"" + fnData.aName + "\",\"par\":";
						if(fnData.aData == null)
						{
							sAct += "\"\"";
						}
						else if(fnData.aData.startsWith("[") || fnData.aData.startsWith("{"))
						{
							// Text that starts with [ or { is inserted as raw JSON; other text is
							// quoted, e.g. aData abc gives "par":"abc".
							sAct += fnData.aData;
						}
						else
						{
							sAct += "\"" + fnData.aData + "\"";
						}
					}
					break;
				}				
				default: sAct = "\"act\":0"; break;
			}			
			
			// 添加数据
			if(toCtrl!=null && toCtrl.size()>0)
			{
				sAct += ",\"obj\":[";
				
				for (int i = 0; i < toCtrl.size(); i++) {
					Adata p = toCtrl.get(i);
					// Every val is quoted, so the pair x and 5 becomes {"id":"x","val":"5"}.
					sAct += (i > 0 ? ",{\"id\":\"" : "{\"id\":\"") + p.aName + "\",\"val\":\"" + p.aData + "\"}";
				}				
				sAct += "]";
			}
			
			sRetn = "{\"er\":0," + sAct + "}";
		}
		else
		{
			// Any non-zero nError drops the action and the data, e.g. -1 with message boom gives
			// {"er":-1,"msg":"boom"}.
			sRetn = "{\"er\":" + nError + ",\"msg\":\"" + msgCon + "\"}";
		}
		return sRetn;
	}
	
	
}
