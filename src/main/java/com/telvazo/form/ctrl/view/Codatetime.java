/*
 * Rewrites the date-time controls of a parsed form into themed HTML built from Freemarker
 * fragments. recast stores the user's theme, adds the co_date script to the head, and groups the
 * controls by their type attribute. Each group goes first to Helper.callWidget; a return of -1
 * sends it to recast2. recast2 reads each control's attributes, rebuilds its input, picks CSS
 * classes from the Rights string and fills the coDateTimeTemplate fragments around the control.
 * recast2 reads the skin field, so recast must run first or the skin stays empty.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.extm.Helper;
import com.telvazo.form.ctrl.view.grid.Common;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @ClassName Codatetime.java
 * @Description日期时间控件
 */
public class Codatetime implements Coctrl {

	/**
	 * Theme name cached by recast for the template model in recast2; it is per instance and is
	 * overwritten on every recast call.
	 */
	String skin = "";
	@Override
	public void recast(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		skin=(String) userInfo.m_mAttr.get("theme");
		Common.addDynamicJsFile(esHead,"co_date");
		// A single control skips grouping and goes straight to the widget hook with its own type.
		if(esCtrl.size() == 1) {
			String sName = esCtrl.attr("type");
			if(Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				recast2(userInfo, busi, form, esHead, esCtrl);
			}
			return;
		}
		
		// Parallel lists, where index i of listName is the group key and index i of listEles holds
		// that group's elements. A linear search merges duplicates and keeps groups in first-seen
		// order.
		ArrayList<Elements> listEles = new ArrayList<Elements>();
		ArrayList<String> listName = new ArrayList<String>();
		boolean bFind = false;
		for(Element link : esCtrl) {
			String sName = link.attr("type");
			
			bFind = false;
			for(int i = 0; i < listName.size(); i++) {
				if(listName.get(i).equals(sName)) {
					listEles.get(i).add(link);
					bFind = true;
					break;
				}
			}
			
			if(!bFind) {
				Elements oEles = new Elements();
				oEles.add(link);
				listEles.add(oEles);
				listName.add(sName);
			}
		}
		
		// Each group is offered to the developer hook once, and only groups it answers with -1 get
		// the default rendering.
		for(int n=0; n < listName.size(); n++) {
			String sName = listName.get(n);
			Elements oEles = listEles.get(n);
			
			if(Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {
				recast2(userInfo, busi, form, esHead, oEles);
			}
		}		
	}
	
	/**
	 * @Method recast2
	 * @Description日期时间处理方式2
	 * 原方式
	 */
	public void recast2(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		// Overwritten for every control, so the head CSS/JS at the end is built from the last
		// control's template path.
		String templatePath = "" ;
		for(Element link : esCtrl){
			//获取模板
			Map<String,Object> mapTemplate = new HashMap<String,Object>();
			mapTemplate.put("skin",this.skin);
			mapTemplate.put("Year", ResourceLan.getValue("Year"));
			mapTemplate.put("Month", ResourceLan.getValue("Month"));
			mapTemplate.put("Monday", ResourceLan.getValue("Monday"));
			mapTemplate.put("Tuesday", ResourceLan.getValue("Tuesday"));
			mapTemplate.put("Wednesday", ResourceLan.getValue("Wednesday"));
			mapTemplate.put("Thursday", ResourceLan.getValue("Thursday"));
			mapTemplate.put("Friday", ResourceLan.getValue("Friday"));
			mapTemplate.put("Saturday", ResourceLan.getValue("Saturday"));
			mapTemplate.put("Sunday", ResourceLan.getValue("Sunday"));
			mapTemplate.put("Today", ResourceLan.getValue("Today"));
			mapTemplate.put("selHours", ResourceLan.getValue("selHours"));
			mapTemplate.put("selMin", ResourceLan.getValue("selMin"));
			mapTemplate.put("selSec", ResourceLan.getValue("selSec"));
			mapTemplate.put("Determine", ResourceLan.getValue("Determine"));
			
			//获取模板填充数据
			String right = "" ;
			String value = "" ;
			String width = "" ;
			String height = "" ;
			String wid = "" ;
			String hgt = "" ;
			String mgt = "" ;
			String nullable = "" ;
			Integer parseHgt  = 0;
			
			right = link.attr("Rights");
			value = link.attr("value");
			nullable = link.attr("nullable");
			width = link.attr("width");
			height = link.attr("height");

			// height and width must be integer strings. A blank or non-numeric value makes
			// parseInt throw, which aborts the whole call.
			parseHgt  = Integer.parseInt(height);//把高度转成int类型

			wid = Integer.parseInt(width)- 22 + "px";//如果输入框带图标 
			// Worked example: width 120 and height 20 give wid 98px, hgt 25px and mgt 2px. Height
			// 12 gives hgt 20px because it is not above 15, and mgt (12-16)/2 = -2px.
			hgt = parseHgt +5 + "px";
			hgt = (parseHgt > 15 )?hgt:"20px";
			mgt  = (parseHgt - 16)/2+ "px";
			Elements div = link.getElementsByTag("div");
			String name = div.attr("name") + "_text" ;
			Elements input = link.getElementsByTag("input");
			input.attr("name",name);
			String style = input.attr("style");
			
			input.attr("style","");//删除style
			//去除前两个属性
			String style1 = style.substring(style.indexOf(";")+1, style.length());
			String style2 = style1.substring(style1.indexOf(";")+1, style1.length());
			
			// Removes the control's children, including the input. The input Elements object still
			// refers to the detached node, so its edited HTML is serialized into sInput below.
			link.empty();//删除
			input.attr("style","width:"+wid+";max-height:"+hgt+";"+ style2);
			if(!"".equals(value)){
				input.val(value);
			}
			
			mapTemplate.put("divStyle", "");
			Element element1 = link.parent();
			String style_bg = element1.attr("style");
			// Splits the untouched original style. The first declaration containing
			// background-color is added to the parent's style and reused as the template's
			// divStyle.
			String[] font = style.split(";");
			for (int i = 0; i < font.length; i++) {
				if (font[i].indexOf("background-color") > -1) {
					style_bg = style_bg + font[i] + ";";
					mapTemplate.put("divStyle", font[i]+";");
					break;
				}
			}
			element1.attr("style", style_bg);
			
			//判断必填
			if("0".equals(nullable)){
				input.attr("placeholder",ResourceLan.getValue("necessary"));
			}
			
			String divClass = "" ;
			String childrenDivClass = "";
			mapTemplate.put("mgt", mgt);
			
			// Rights is comma-separated. Entry 0 "0" adds the co-DateTime-show class and entry 2
			// "0" disables the input. A non-empty string needs at least three entries or Array[2]
			// throws.
			if(!"".equals(right)){
				String[] Array = right.split(",");
				if("0".equals(Array[0])){//控件不显示
					divClass = "co-Datetime co-DateTime-show";
					mapTemplate.put("divClass", divClass);
				}else{
					divClass = "co-Datetime";
					mapTemplate.put("divClass", divClass);
				}
					
				if("0".equals(Array[2])){ //表单输入框不可用
					input.attr("placeholder",ResourceLan.getValue("notEdit"));
					input.attr("disabled", "disabled");
					input.attr("class", "co-date-inputfont");
					// For disabled controls, a value is reformatted through Common.changeData with
					// the control's format. An empty result keeps the raw value.
					if(link.attr("format") != null && input.attr("value") != "" ){
						String  format= link.attr("format");//格式
						String time = input.attr("value");//时间
						Common common = new Common();
						String valueData = common.changeData(time,format);//处理后数据
						if(!valueData.equals("")){
							input.attr("value", valueData);
						}
					}
					String sInput = input.toString();
                    mapTemplate.put("sInput", sInput);
					childrenDivClass = "co-date-img1";
					mapTemplate.put("childrenDivClass", childrenDivClass);
				}else{
					input.attr("class", "co-date-input");
					String sInput = input.toString();
					mapTemplate.put("sInput", sInput);
					childrenDivClass = "co-date-img";
					mapTemplate.put("childrenDivClass", childrenDivClass);
				}
					
			}else{
				divClass = "co-Datetime";
				mapTemplate.put("divClass", divClass);
				input.attr("class", "co-date-input");
				String sInput = input.toString();
				mapTemplate.put("sInput", sInput);
				childrenDivClass = "co-date-img";
				mapTemplate.put("childrenDivClass", childrenDivClass);
			}
			//获取填充数据的模板
			templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coDateTimeTemplate");
    		// The recast2CodateTime fragment goes inside the emptied control and the
    		// timeTableBuild fragment right after it as a sibling.
    		link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "recast2CodateTime", "id", true));
			link.after(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "timeTableBuild", "id", true));
			
		}
		// Appended once per call, not once per control.
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs","mb",false));
		
	}
	
}
