/*
 * Adds form-wide styling and layout fixes to a parsed form document. recast fills a template model
 * with theme and language, then appends the coFormTemplate css/js to the head and the coForm
 * fragment to the co-data element. It stretches controls marked for extra height or width by the
 * gap between screen size and form size. It then calls tableOfIE, which sets the first table's
 * width from its cell widths and the requesting browser's User-Agent.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.Config;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Title: Coform.java 
 * @Description: 给表单添加展示css样式js
 */
public class Coform{
	
	public static void recast(UserInfo userInfo, String busi, String form, Elements esHead, Document document){
		// 获取Freemarker模板内容
		Map<String,Object> mapTemplate = new HashMap<String,Object>();
		mapTemplate.put("theme",userInfo.m_mAttr.get("theme"));
		mapTemplate.put("copsLangue",Config.sys_language);
		//获取表单数据的元素
		Element tab = document.getElementById("co-data");
		//获取模板
		String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coFormTemplate");
		//给表单加入样式和js
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));
		//给表单的table加css样式
		if(tab!=null){
			tab.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "coForm", "id", true));
		}

		//按屏幕尺寸与表单尺寸的差值拉伸标记的控件
		Elements listEleH  = document.getElementsByClass("cops_add_height");
		Elements listEleW  = document.getElementsByClass("cops_add_width");
		if (listEleH.size()>0||listEleW.size()>0) {
			
			// XmlUtil.Size is read as "width,height".
			String size=XmlUtil.Size;
			int sWidth=0,sHeight=0,fWidth=0,fHeight=0;
			// On any parse failure the stack trace is printed and the values not yet parsed stay
			// 0.
			try {
				sWidth=Integer.parseInt(size.split(",")[0]);
				sHeight=Integer.parseInt(size.split(",")[1]);
				fWidth = Integer.parseInt(document.getElementsByTag("form").attr("width"));
				fHeight = Integer.parseInt(document.getElementsByTag("form").attr("height"));
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Worked example: screen height 768 and form height 600 give down 168, so a marked
			// control of height 100 becomes 266 (the -2 included). Controls are never shrunk
			// because a non-positive gap is skipped.
			int down=sHeight-fHeight;
			if(down>0){
				for(Element link : listEleH){
					int ctrlheight = Integer.parseInt(link.attr("height"));
		            link.attr("height", down+ctrlheight -2+"");	
		        }
			}
			int right=sWidth-fWidth;
			if(right>0){
				for(Element link : listEleW){
					int ctrlwidth = Integer.parseInt(link.attr("width"));
		            link.attr("width", right+ctrlwidth -2+"");	
		        }
			}

		}
		// Runs on every call, even when no control was stretched.
		tableOfIE(document);
	}
	
	/**
	 * 表格在IE下的宽度
	 * @param document
	 */
	private static void tableOfIE(Document document) {
		
		/////////////////////////////////////////////////////////////处理表格失真////////////////////////////////////////////////////////
		HttpServletRequest request = ServletActionContext.getRequest();
		// Reads the header from the current Struts request, so this only works while an action is
		// handling a request.
		String agent = request.getHeader("User-Agent");
		String isIE = getBrowserName(agent);
		
		Elements esCtrl = document.getElementsByTag("form");
 		Elements oTmp = esCtrl.select("table");
 		Element table = null;
 		// Only the first table inside the form elements is adjusted, and a form without tables is
 		// left unchanged.
 		if (oTmp.size() == 0) {
 			return;
 		} else {
 			table = oTmp.get(0);
 		}
 		float width = 0;
 		float widthCell = 0;
 		// Only the first row's cells are summed. Blank or unparsable width attributes count as 0.
 		Elements esTd = table.select("tbody").select("tr");
 		Elements tdTmp = esTd.get(0).select("td");
 		for (Element ele : tdTmp) {
 			widthCell = 0;
 			String widths = ele.attr("width");
 			try {
 				if (StringUtils.isNotBlank(widths)) {
 					widthCell = Float.valueOf(widths);
 				}
 			}
 			catch(Exception e) {
 			}
 			width += widthCell;
 		}
 		String tablestyle = table.attr("style");
 		// IE10/IE11 get the "\0" suffix and older IE the "\9" suffix, both CSS hacks that only
 		// those browsers apply. Worked example: cells 100, 200 and a blank one sum to 300, so a
 		// non-IE browser gets "width:292.0px;" after the 8px reduction.
 		if(isIE.indexOf("ie")!=-1){
			if(isIE.equals("ie11") || isIE.equals("ie10")){
				tablestyle+= "width:" + Float.toString(width) + "px\\0;";
			}else{
				tablestyle+= "width:" + Float.toString(width) + "px\\9;";
			}
		}else{
			tablestyle+= "width:" + Float.toString(width-8) + "px" + ";";
		}
 		table.attr("style",tablestyle);
 		////////////////////////////////////////////////////////处理表格失真//////////////////////////////////////////////////////////////
	}

	/**
     * 得到浏览器的名称
     * @param agent
     * @return
     */
    public static String getBrowserName(String agent) {
    	// Lower-cases first so matching ignores case. The checks run in order, so "msie 7" to
    	// "msie 10" win before the generic "msie".
    	agent = agent.toLowerCase();
    	if(agent.indexOf("msie 7")>0){
			return "ie7";
		}else if(agent.indexOf("msie 8")>0){
			return "ie8";
		}else if(agent.indexOf("msie 9")>0){
			return "ie9";
		}else if(agent.indexOf("msie 10")>0){
			return "ie10";
		}else if(agent.indexOf("msie")>0){
			return "ie";
		}else if(agent.indexOf("opera")>0){
			return "opera";
		}else if(agent.indexOf("opera")>0){
			return "opera";
		}else if(agent.indexOf("firefox")>0){
			return "firefox";
		}else if(agent.indexOf("webkit")>0){
			return "webkit";
		}else if(agent.indexOf("gecko")>0 && agent.indexOf("rv:11")>0){
			return "ie11";
		}else{
			return "Others";
		}
    }
}
