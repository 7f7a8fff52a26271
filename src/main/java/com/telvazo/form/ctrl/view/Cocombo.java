/*
 * Turns each combo (drop-down) control of a parsed form page into a rendered widget. recast groups
 * the control elements by their type attribute, keeping the order in which each type first
 * appears, and passes each group to Helper.callWidget. When that call returns -1, recast2 renders
 * the group locally instead. recast2 resolves the text and key to display for each element's
 * current value, rewrites the input's style, read-only state and classes, and appends HTML built
 * from the coComboTemplate Freemarker template. For tree data, comBoval does the value lookup.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.extm.Helper;
import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述:下拉控件
 */
public class Cocombo implements Coctrl {
	private static final Logger logger = LoggerFactory.getLogger(Cocombo.class);

	/**
	 * Set from the user's theme attribute at the start of every recast2 call, then passed to the
	 * template and to Cotree.getCombo in that same call.
	 */
	String skin = "";

	/**
	 *
	 * @param userInfo   当前登录用户信息
	 * @param busi       表单业务号
	 * @param form       表单号
	 * @param esHead     head标签Elements
	 * @param esCtrl     当前控件Elements
	 */
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		// A single element needs no grouping, so the whole set goes to one callWidget call.
		if(esCtrl.size() == 1) {
			String sName = esCtrl.attr("type");
			// 调用二次开发组件
			if (Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				// 本地默认处理
				recast2(userInfo, busi, form, esHead, esCtrl);
			}
			return;
		}
		
		// Parallel lists: listName[i] is a type name and listEles[i] holds every element of that
		// type in document order. For types A, B, A this gives listName [A, B] and listEles [[A1,
		// A2], [B1]].
		ArrayList<Elements> listEles = new ArrayList<Elements>();
		ArrayList<String> listName = new ArrayList<String>();
		boolean bFind = false;
		for (Element link : esCtrl) { 
			String sName = link.attr("type");
			bFind = false;
			for(int i=0; i<listName.size();i++) {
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
		// Each type is dispatched once, so a custom widget receives all of its elements together.
		for(int n=0; n<listName.size();n++) {
			String sName = listName.get(n);
			Elements oEles = listEles.get(n);
			
			// 调用二次开发组件
			if (Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {
				// 本地默认处理
				recast2(userInfo, busi, form, esHead, oEles);
			}
		}		
	}

	/**
	 * Every element needs integer width and height attributes, and an editType that is empty or
	 * numeric, or the parsing further down throws. The head fragment uses the template path of the
	 * last element, so an empty esCtrl passes "" as that path.
	 */
	public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception{
		Boolean comboTypeFound = false;
		skin = (String) userInfo.m_mAttr.get("theme");
		String templatePath="";
		// Once set, hasTree stays true for the rest of the call, so isExistChild is also true for
		// every element after the first tree combo.
		Boolean hasTree = false;
		for(Element link : esCtrl){
			Map<String, Object> mapTemplate = new HashMap<String, Object>();
			mapTemplate.put("Null", ResourceLan.getValue("Null"));
			mapTemplate.put("skin", skin);
			// 一些常量声明
			String height = "";
			String width = "";
			String id = "";
			String indicate = "";
			String value = "";
			String right = "";
			String editType = "";
			String nullable = "";
			String name = "";
			if(!comboTypeFound){
				// 判断有没有子节点
				String combodatatype1 = link.attr("combodatatype");
				if("1".equals(combodatatype1)){
					comboTypeFound = true;
				} 
			}
			String comboHtml = "";
			
			String divStr = link.toString();
			// Takes the pixel height from the first "height:Npx" in the element's serialized HTML.
			String rgex = "height:(\\d+)px";
			String inputHeight = CommonUtil.getSubUtilSimple(divStr, rgex);
			
			width = link.attr("width");
			height = link.attr("height");
			mapTemplate.put("width", width);
			mapTemplate.put("height", height);
			if(inputHeight == ""){
				inputHeight = height;
			}
			indicate = link.attr("indicate");
			id = link.attr("id");
			String sdata = link.attr("data");
			// Clearing data after reading it keeps the raw option JSON out of the rendered markup.
			link.attr("data","");
			value = link.attr("value");
			name = link.attr("name");
			nullable = link.attr("nullable");
			editType = link.attr("edittype");
			link.children().attr("autocomplete", "off");
			link.attr("tabindex", "-1");
			// The raw value is shown until an option match replaces it; the key and val stay empty
			// if nothing matches.
			String sDataTxt = value;
			String sDataVal = "";
			String sDataKey = "";

			mapTemplate.put("id", id);
			mapTemplate.put("name", name);
			mapTemplate.put("str", comboHtml);
			mapTemplate.put("indicate", indicate);
			// Any data containing the text "children" takes the tree path: Cotree builds the
			// drop-down HTML and comBoval returns [text, val, key].
			if(sdata.contains("children")) {
				hasTree = true;
				link.attr("class","co-combo-class co-combo-tree");
				comboHtml = Cotree.getCombo(sdata, skin);
				mapTemplate.put("str", comboHtml);
				List comData = comBoval(sdata,editType,value);
				sDataTxt = (String) comData.get(0);
				sDataVal = (String) comData.get(1);
				sDataKey = (String) comData.get(2);
			}else {
				link.attr("class", "co-combo-class");
				// An empty editType, or one of 2 or less, matches value against option ids; higher
				// values match against option text. For example, editType "3" matches by text
				// here, while comBoval matches by id at its top level for the same value.
				boolean bKeyType = false;
				if ("".equals(editType)) {
					bKeyType = true;
				} else if (Integer.parseInt(editType) <= 2) {
					bKeyType = true;
				}

				if (!sdata.equals("")) {
					// Each option must be an object with id and text. The loop does not break, so
					// the last matching option wins.
					JSONArray arr = JSONArray.fromObject(sdata);
					mapTemplate.put("children", arr);
					for (int i = 0; i < arr.size(); i++) {
						String sCombKey = "";
						String sCombVal = "";
						JSONObject jsonItem = JSONObject.fromObject(arr.get(i));
						sCombKey = jsonItem.optString("id", null);
						sCombVal = jsonItem.optString("text", null);
						if (!"".equals(value)) {
							if (bKeyType) {
								if (sCombKey.equals(value)) {
									sDataTxt = sCombVal;
									sDataVal = sCombVal;
									sDataKey = sCombKey;
								}
							} else {
								if (sCombVal.equals(value)) {
									sDataTxt = sCombVal;
									sDataVal = sCombVal;
									sDataKey = sCombKey;
								}
							}
						}
					}
				}
			}
			Elements inputElems = link.getElementsByTag("input");
			Element elem = link.parent();
			String tdStyle = elem.attr("style");
			//判断编辑类型，设置是收否可以编辑
			String point = "";
			// editType "", 1, 2, 4 and 5 make the input read-only with a pointer cursor; any other
			// value, such as 3, leaves it typable.
			if(editType.equals("") || editType.equals("1")|| editType.equals("2")|| editType.equals("4")|| editType.equals("5")){
				inputElems.attr("readonly", "readonly");
				point = "cursor:pointer;";
			}
			// When the value matched no option, the value itself is shown as text and val.
			if (!"".equals(value)){
				if("".equals(sDataTxt)){
					sDataTxt = value;
					sDataVal = value;
				}
				inputElems.val(sDataTxt);
			}
			//判断input是否必填
			if("0".equals(nullable)){
				inputElems.attr("placeholder", ResourceLan.getValue("necessary"));
			}
			String style = inputElems.attr("style");
			String style_font = "";
			// Any declaration containing "color" is copied into style_font, and that includes
			// background-color. A background-color is therefore also appended to the parent cell's
			// style.
			String[] font = style.split(";");
			for(int i=0;i<font.length;i++){
				if(font[i].indexOf("font-size")>-1){
					style_font += font[i]+";";
				}
				if(font[i].indexOf("font-family")>-1){
					style_font += font[i]+";";
				}
				if(font[i].indexOf("color")>-1){
					style_font += font[i]+";";
				}
				if(font[i].indexOf("background-color")>-1){
					//判断为背景颜色时，应用于td的style样式上
					tdStyle += font[i]+";";
				}
			}

			// 设置下拉箭头的位置
			String inheight = "font-size:(.*?)px;";
			// Sets the arrow height from the input's font-size. It stays 12 if parsing throws, and
			// 10 is added when the size is 12 or more. For example, 16px gives 26, 12 gives 22,
			// and 10 stays 10.
			String divHeight =  CommonUtil.getSubUtilSimple(style, inheight);
			elem.attr("style",tdStyle);
			int number = 12;
			try{
				number = CommonUtil.translateInteger(divHeight);
			}catch(Exception e){
				logger.error("String is not number or empty!");
			}
			if(number >= 12){
				number = number + 22 - 12;
			}
			mapTemplate.put("divHeight", number);
			//重新设置input的style样式
			inputElems.attr("style","");
			inputElems.attr("value",sDataTxt);
			link.attr("value",sDataTxt);
			link.attr("key",sDataKey);
			// For width 200 and height 30, this gives an input width of 179px and a min-height of
			// 29px.
			String inputWidth = (Integer.parseInt(width)-21)+"px";
			String inputMinHeight =  (Integer.parseInt(inputHeight)-1)+"px";
			// Drops the first two declarations of the original input style.
			// "width:10px;height:5px;color:red" becomes "color:red". A style with no ';' is kept
			// whole, because indexOf returns -1.
			String style1 = style.substring(style.indexOf(";")+1,style.length());
			String style2 = style1.substring(style1.indexOf(";")+1,style1.length());
			inputElems.attr("style","width:"+inputWidth+";min-height:"+inputMinHeight+";"+style2+point);

			style_font += "width:"+inputWidth;
			mapTemplate.put("style_font", style_font);
			mapTemplate.put("sDataKey", sDataKey);

			String divClass = "";
			String arrowPoint = "";
			//input输入框样式设置
			right = link.attr("Rights");
			if(!"".equals(right)){
				String[] rights = right.split(",");
				if("0".equals(rights[0])){
					link.attr("class", "co-combo-show");
				}
				if("0".equals(rights[2])){
					inputElems.attr("class", "co-combo-inputfont");
					inputElems.attr("disabled", "disabled");
					divClass = "co-combo-down1";
					arrowPoint = "cursor:default;";
					//设置提示信息
					inputElems.attr("placeholder", ResourceLan.getValue("notEdit"));
					inputElems.attr("style","width:"+inputWidth+";min-height:"+inputMinHeight+";"+style2+"cursor:default;");
				}
				else{
					inputElems.attr("class", "co-combo-input");
					divClass = "co-combo-down";
				}
			}
			else{
				inputElems.attr("class", "co-combo-input");
				divClass = "co-combo-down";
			}
			String divStyle = "min-height:"+inputMinHeight+";"+arrowPoint;
			mapTemplate.put("divStyle", divStyle);
			mapTemplate.put("divClass", divClass);
			mapTemplate.put("isExistChild", hasTree);
			//加载模板
			templatePath = FreemarkerUtil.getTemplatePath(mapTemplate,"coComboTemplate");
			link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"recast2Combo","id",true));

		}
		//加载公用的js和css内容
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cssjs","mb",false));
	}
	/**
	 * Walks up to three levels of the tree JSON and returns [text, val, key] for value. Each node
	 * needs id and text fields, and later matches overwrite earlier ones. A top-level match takes
	 * all three from that node. A nested match takes text from the nested node but val and key
	 * from its top-level ancestor. Example: value "b1", editType "", top {id:a,text:A}, child
	 * {id:b1,text:B1} gives ["B1", "A", "a"].
	 */
	private static List comBoval(String date,String editType,String value){

		// Single quotes become double quotes so that single-quoted JSON also parses.
		String sdate=date.replace("'","\"");
		JSONArray ja = JSONArray.fromObject(sdate);
		boolean bKeyType = false;
		if ("".equals(editType)) {
			bKeyType = true;
		} else if (Integer.parseInt(editType) <= 3) {
			bKeyType = true;
		}	
		String sDataTxt = "";
		String sDataVal = "";
		String sDataKey = "";
		for (int i = 0; i < ja.size(); i++) {

			JSONObject obj = JSONObject.fromObject(ja.get(i));
			String sCombKey = obj.get("id").toString();
			String sCombVal = obj.get("text").toString();
			if (!"".equals(value)) {
				if (bKeyType) {
					if (sCombKey.equals(value)) {
						sDataTxt = sCombVal;
						sDataVal = sCombVal;
						sDataKey = sCombKey;
					}
				} else {
					if (sCombVal.equals(value)) {
						sDataTxt = sCombVal;
						sDataVal = sCombVal;
						sDataKey = sCombKey;
					}
				}
			}
			
			if(obj.get("children") != null){

				String data =obj.get("children").toString();
				JSONArray ja1 = JSONArray.fromObject(data);
				for (int j = 0; j < ja1.size(); ++j) {

					JSONObject obj1 = JSONObject.fromObject(ja1.get(j));
					String oid1 = obj1.get("id").toString();
					String otext1 = obj1.get("text").toString();
					if("".equals(editType)){
						if(oid1.equals(value)) {
							sDataTxt = otext1;
							sDataVal = sCombVal;
							sDataKey = sCombKey;
						}	
					}else if(Integer.parseInt(editType) <= 2){
						if (oid1.equals(value)) {
							sDataTxt = otext1;
							sDataVal = sCombVal;
							sDataKey = sCombKey;
						}
					}else{
						if (otext1.equals(value)) {
							sDataTxt = otext1;
							sDataVal = sCombVal;
							sDataKey = sCombKey;
						}
					}

					if(obj1.get("children") != null) {
						String data1 =obj1.get("children").toString();
						JSONArray ja2 = JSONArray.fromObject(data1);
						for (int k = 0; k < ja2.size(); ++k) {
							JSONObject obj2 = JSONObject.fromObject(ja2.get(k));
							String oid2 = obj2.get("id").toString();
							String otext2 = obj2.get("text").toString();
							if("".equals(editType)){
								if(oid2.equals(value)) {
									sDataTxt = otext2;
									sDataVal = sCombVal;
									sDataKey = sCombKey;
								}
							}else if(Integer.parseInt(editType) <= 2){
								if (oid2.equals(value)) {
									sDataTxt = otext2;
									sDataVal = sCombVal;
									sDataKey = sCombKey;
								}
							}else{
								if (otext2.equals(value)) {
									sDataTxt = otext2;
									sDataVal = sCombVal;
									sDataKey = sCombKey;
								}
							}
						}
					}
				}
			}
		}
		List<String> values = new ArrayList<String>();
		values.add(sDataTxt);
		values.add(sDataVal);
		values.add(sDataKey);
		return values;
	}

	
}
