package com.telvazo.extm;

import com.kanq.cops.iface.UserInfo;

import net.sf.json.JSONArray;

import org.jsoup.select.Elements;

/** 自定义函数、扩展控件、回写重构等帮助类
* 
* 协助加载资源，调用资源等
*
*/
public class Helper {
	
	private static Center macCenter = null;

	/** 调用扩展自定义宏
	 * 
	 * @param user
	 * @param macName 宏名
	 * @param parData 参数数据
	 * @return
	 */
	public static Result callExtend(UserInfo user, String macName, String parData)
	{
		if(macCenter==null)
		{
			macCenter = new Center();
			macCenter.getApplicationContext("coExtend.xml");
		}
		return macCenter.call(user, macName, parData);
	}

	
	private static Center cusCenter = null;
	
	/** 调用表单扩展控件数据回写重构
	 * 
	 * @param user
	 * @param busi
	 * @param form
	 * @param ctrlName
	 * @param esHead
	 * @param esCtrl
	 * @return
	 */
	public static int callCustom(UserInfo user, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl)
	{
		if(cusCenter==null)
		{
			cusCenter = new Center();
			cusCenter.getApplicationContext("coCustom.xml");
		}
		return cusCenter.call(user, busi, form, ctrlName, esHead, esCtrl);
	}

	private static Center widCenter = null;

	/** 调用表单扩展控件数据回写重构
	 * 
	 * @param user
	 * @param busi
	 * @param form
	 * @param ctrlName
	 * @param esHead
	 * @param esCtrl
	 * @return
	 */
	public static int callWidget(UserInfo user, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl)
	{
		if(widCenter==null)
		{
			widCenter = new Center();
			widCenter.getApplicationContext("coWidget.xml");
		}
		return widCenter.call(user, busi, form, ctrlName, esHead, esCtrl);
	}
	
	private static Center gridCenter = null;
	
	/** 调用表格扩展控件数据回写重构
	 * 
	 * @param user
	 * @param busi
	 * @param form
	 * @param ctrlName
	 * @param esHead
	 * @param esCtrl
	 * @param tablemodel
	 * @param listArr
	 * @param dataArr
	 * @return
	 */
	public static int callGrid(UserInfo user, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl, JSONArray tablemodel,JSONArray listArr,JSONArray dataArr)
	{
		if(gridCenter==null)
		{
			gridCenter = new Center();
			gridCenter.getApplicationContext("coWidget.xml");
		}
		return gridCenter.callGrid(user, busi, form, ctrlName, esHead, esCtrl, tablemodel,listArr,dataArr);
	}
	
}
