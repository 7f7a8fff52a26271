/*
 * Rewrites each grid placeholder element in a parsed page into a full query grid. recastGrid reads
 * the element's size, style and column JSON from its attributes and computes pixel widths and
 * heights. For each column it builds CSS, header, table-model and default-value entries through
 * the private helpers, and collects everything in one FreeMarker data map. The map is rendered
 * with the queryGridTemplate template, and the output goes three ways: CSS into the head elements,
 * table-model markup into the tablemodel array, and body markup back into the grid element. Column
 * defaults go into listArr, one entry per grid.
 */
package com.telvazo.form.ctrl.view.grid;

import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**Grid控件的重铸
 *
 */
public class QueryGrid {
	
	/**grid重铸
	 * @param esCtrl          grid模板
	 * @param esHead          head模板
	 * @param form            表单id
	 * @param skin            皮肤
	 * @param nListStyle      类型
	 * @param tablemodel      List控件TableModel
	 * @param listArr         List数据
	 * @param dataArr         TableModel control
	 * @param kType           控件类型
	 */
	public static void recastGrid(Elements esCtrl, Elements esHead, String form, String skin, 
			String nListStyle, JSONArray tablemodel,JSONArray listArr,JSONArray dataArr, String kType) {
		// Common scripts are added to the head once per call, before any grid is processed.
		Common.addCommonJsFile(esHead);
		for (Element link : esCtrl) {
			// A fresh map and date flag are created for each grid, so the date resources are
			// appended at most once per grid element.
			Map<String, Object> mapTemplate = new HashMap<String, Object>();
			Element element = null;
			boolean isAddTimes = false;//是否添加时间控件jar包
			String data2 = link.getElementsByClass("co-data").text();//动态数据
			//此标识下包括动态数据和tableModel数据，需要去除掉tableModel。否则，取不到计算公式
			String ColumnModel = link.attr("ColumnModel");//json对象为空时会出现问题。
			link.attr("ColumnModel", "");
			boolean border = false;//Boder标识 默认flase
			// The co-data content is cleared only when it is non-empty and either has no "<div" or
			// its first "<div" starts at index 5 or later; otherwise the markup is kept and data2
			// is set to null.
			if(!"".equals(data2)&&(data2.indexOf("<div")>=5||data2.indexOf("<div")<0)){
				link.getElementsByClass("co-data").html("");
			}else{
				data2 = null;
			}
			//左侧单元格固定宽度
			int widths = 0;//宽度(所有列宽度总和)
			int lefts = 0;//左侧单元格宽度总和
			link.attr("skin", skin);
			//宽度(table)
			String pwidth = link.attr("width");
			//高度(table)
			String pheight = link.attr("height");
			//选择模式
			String selModel = link.attr("selModel");
			//是否可编辑
			String isedit = link.attr("isedit");
			//是否显示序号
			String autono = link.attr("autono");
			String id = link.attr("id");
			String isheader = link.attr("isheader");//区分是否在Panel中获取其bgc 
			String rights = link.attr("Rights");//对list权限进行控制
			// Blank attributes fall back to "0" (Rights to "1,1,1,1"), so the later parseInt calls
			// on selModel, autono and isedit always get a number.
			if(StringUtils.isBlank(rights)){
				rights = "1,1,1,1";
			}
			if(StringUtils.isBlank(isheader)){isheader = "0";}
			if(StringUtils.isBlank(selModel)){selModel = "0";}
			if(StringUtils.isBlank(autono)){autono = "0";}
			if(StringUtils.isBlank(isedit)){isedit = "0";}
			// Width and height have no fallback; a blank or non-numeric value makes parseInt throw
			// NumberFormatException.
			int trheight =Integer.parseInt(pheight);//title + head
			int trwidth =Integer.parseInt(pwidth);
			// 获取style信息
			String sty = "";
			sty = link.parent().attr("style");
			link.parent().attr("style", sty+"vertical-align:top;");//重铸grid时将其位置固定在最上方
			String sty2 = link.attr("style");
			String divStr = sty2;
			String rgex = "font-size:(.*?)px;";
			// The font-size pixel value from the element's style later sets the width of the
			// row-number column, with 23 as the minimum; if no number is extracted, parseInt
			// throws.
			String leftDivWidth = CommonUtil.getSubUtilSimple(divStr, rgex);
			int divWidth = Integer.parseInt(leftDivWidth);
			// Any background-color in the style counts as a border. Without one, generateElement
			// trims 2px from the width and 1px from the height.
			if(sty2.indexOf("background-color")>-1){
				border = true;//border值为false时，需要像素修改
			}
			link.attr("style", sty2);
			
			//头部列信息
			int allheight = trheight;	// 到tbody  高度
			int allwidth = trwidth;		// 到tbody  宽度
			int bodyheight = trheight;	// tbody		高度
			int theadheight = trheight;	// 到thead  高度
			int gridTitleHeight = 32; // 头部列标题块高度
			String ishe = "";	//是否有列级头部
			String white = "";	// 列级头部背景
			// With isheader "1" the body keeps the full height; otherwise the 32px title block is
			// subtracted from bodyheight.
			if(isheader.equals("1")){
				ishe = "class=\"co-grid-isheader\"";
				white = "background: white;";
			}else{
				bodyheight -= gridTitleHeight;
			}
			
			// 列信息
			JSONArray json = JSONArray.fromObject(ColumnModel);
			int gridMargin = 3; //边框大小
			// Example: width 500 gives 497 here. With no background-color, generateElement returns
			// 495, and after Common.panel the value becomes 496.
			allwidth -= gridMargin;
			allheight += 1;//因为table缺少1个像素
			element = link.appendElement("div");
			allwidth = generateElement(element, border, id, allheight, allwidth, mapTemplate);
		    mapTemplate.put("gridPointTd", false);
		    // 序号参数
		    // 序号大小和显示类型
		    mapTemplate.put("gridAutoNo", "none");
			// lefts adds up the fixed left block. Example: autono 1 with font-size 14 adds 23 and
			// selModel 2 adds another 23, so lefts is 46; autono 1 with font-size 30 and selModel
			// 0 gives 30.
			if(Integer.parseInt(autono)==1){
				mapTemplate.put("gridPointTd", true);
				// 序号显示为none时，参数为table-cell
				mapTemplate.put("gridAutoNo", "table-cell");
				if(Integer.parseInt(selModel)==2){
					mapTemplate.put("gridPointTdWidth", 30);
				}else{
					mapTemplate.put("gridPointTdWidth", 23);
				}
				// 多个grid
				if(divWidth > 23){
					lefts += divWidth;
				}else{
					lefts += 23;
				}
			}
			// 全选
			mapTemplate.put("gridPointAllSelect", true);
			mapTemplate.put("gridSelModel", "none");//checkbox或者radio框
			// 23px for the checkbox/radio column is added up front and taken back in the else
			// branch when selModel is neither 1 nor 2. selModel 1 hides the select-all cell but
			// shows the select column; 2 shows both.
			lefts += 23;
			if(Integer.parseInt(selModel)==1){
				mapTemplate.put("gridSelectDisplay", "none");
				mapTemplate.put("gridSelModel", "table-cell");
			}else if(Integer.parseInt(selModel)==2){
				mapTemplate.put("gridSelectDisplay", "table-cell");
				mapTemplate.put("gridSelModel", "table-cell");
			}else{//无单选复选
				mapTemplate.put("gridPointAllSelect", false);
				lefts -= 23;
			}
			mapTemplate.put("isheader", ishe);
			List<Object> listHead = new ArrayList<Object>(); // 列头参数
			List<Object> cssList = new ArrayList<Object>(); // css样式
			// mod& bodyrow
			mapTemplate.put("gridColumnSkin", skin);
			mapTemplate.put("gridColumnIsedit", isedit);
			List<Object> tableModelList = new ArrayList<Object>(); // TableModel
			JSONObject jsonObj = null;
			JSONArray jsonArray = new JSONArray();
			List<Integer> combList = Common.getCombList();
			StringBuffer gridBodyTable = new StringBuffer(); // 包括List中的下拉框等控件
			// 循环获得所有参数  --> json[i]
			for(int i=0;i<json.size();i++){
				// 循环设置  所有列grid信息
				jsonObj = json.getJSONObject(i);
				// Each column adds wh+1 to widths; for example, wh 100 and 80 give 182. Every
				// column needs a numeric wh, otherwise parseInt("") throws.
				widths += Integer.parseInt(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"") + 1;
				String coGridClass = "co-grid-rowhead"; // etype
				String displayClass = Common.generateDisplay(jsonObj);// 获得display属性的值(隐藏显示)
				String editType = "";
				String df = "";  // 日期格式
				String comboxEditType = "";
				// A missing tp counts as 0, which falls to the TextBox case in the edit switch
				// below.
				int comb = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());  // 获取控件类型
				String dp = jsonObj.get("dp") == null ? "" : " dp=\""+jsonObj.get("dp")+"\""; //数据绑定
				String dt = jsonObj.get("dt") == null ? "" : " dt=\""+jsonObj.get("dt")+"\""; //数据源
				String listType = jsonObj.get("tp") == null ? "" : " listType=\""+jsonObj.get("tp")+"\""; //控件类型
				comboxEditType = Common.generateEE(comb); //返回json数组字符串
				/* 根据列表里面的日期和grid控件的可编辑状态进行控制 */
				df = "Format=\""+  (jsonObj.containsKey("df")?jsonObj.getString("df"):"") +"\"";//设置日期格式
				// EditType is set only when isedit is 1, so in a read-only grid even dropdown and
				// date columns carry no edit type.
				if(Integer.parseInt(isedit) == 1){
					switch (comb) {
					case 2:  // 默认下拉列表
					case 6:  // 编码下拉列表
					case 7:  // 数据字典下拉列表
					case 8:
					case 9:
					case 10:
					case 11:
						editType = " EditType=\"DropDownList\"";break;
					case 5:
						editType = " EditType=\"dateBox\"";  // 获取日期
						if(!isAddTimes){
							// Date resources for the skin are appended to the element only on the
							// first date column of this grid.
							link.append(Common.date(skin));
							isAddTimes = true;
						}
						break;
					default:
						editType = " EditType=\"TextBox\"";break;
					}
				}
				
				// Columns whose tp is in combList must carry "dd", or get("dd").toString() fails.
				// The combo id joins the grid id and column index, for example grid "g1" column 2
				// gives co-grid-combog1-2.
				if(combList.contains(comb)){
					String arr = jsonObj.get("dd").toString(); 
					//替换双引号为单引号
					arr = arr.replaceAll("\"", "'");
					String cid = "co-grid-combo" + id + "-" + i;
					String combo = Common.combo(cid, arr,comboxEditType,sty2);
					gridBodyTable.append(combo);
				}
				// 生成列默认值
				generateListStr(esHead, jsonArray, combList, i, jsonObj, comboxEditType);
				// 获得列宽度
				int width = Common.generateWidth(jsonObj);
				// 设置css样式参数
				generateCss(id, i, displayClass, width, cssList);
				// 设置列头参数
				generateTableHead(i, jsonObj, coGridClass, editType, df, dp, dt, listType, width, listHead);
				// 设置List控件tableModel
				generateTableModel(jsonObj, tableModelList);
			}
			mapTemplate.put("gridBodyTable", gridBodyTable.toString());
			
			mapTemplate.put("valueList", listHead);
			mapTemplate.put("tableModelList", tableModelList);
			mapTemplate.put("cssList", cssList);
			// List的默认值 下拉框、时间的下拉框信息
			JSONObject listModal = new JSONObject();
			listModal.put("id", id);	
			// generateListStr adds one entry per column, so the value is null only when the column
			// model is empty.
			if(jsonArray.size() == 0){
				listModal.put("value", null);
			}else{
				listModal.put("value", jsonArray.toString());
			}
			listArr.add(listModal);
			//添加title
			Common.panel(nListStyle, allwidth, kType, mapTemplate);
			// Common.panel receives the width before this 1px is added back.
			allwidth += 1;
			
			// bodyheight is clamped at zero before the derived heights, which subtract a further
			// 33 (body div) and 50 (number div).
			if(bodyheight<0){bodyheight = 0;}
			
			mapTemplate.put("gridLeftHeight", theadheight);
			// Continuing the example (allwidth 496, lefts 46): theadDivWidth is 449, while
			// theadHeadWidth and bodyDivWidth take off another 16 to give 433.
			mapTemplate.put("theadDivWidth", allwidth-1-lefts);
			mapTemplate.put("theadDivHeight", theadheight-1);
			mapTemplate.put("theadDivLeft", lefts);
			mapTemplate.put("theadDivWhite", white);//是否存在列级头部
			mapTemplate.put("theadHeadWidth", allwidth-1-16-lefts);
			// All four table and scroll widths use widths-2; for example, 182 gives 180.
			mapTemplate.put("theadScrollWidth", widths-2);
			mapTemplate.put("gridTheadWidth", widths-2);
			mapTemplate.put("bodyScrollWidth", widths-2);
			mapTemplate.put("gridBodyWidth", widths-2);
			mapTemplate.put("bodyDivWidth", allwidth-1-16-lefts);//表格容器Body外部DIV
			mapTemplate.put("bodyDivHeight", bodyheight-33);//表格容器Body大小调整
			mapTemplate.put("gridNumHeight", bodyheight-17-33);//序号div高度
			mapTemplate.put("gridNumWidth", lefts);//序号div宽度
			mapTemplate.put("gridPointWidth", lefts);//单选复选+序号div宽度(grid左边那一块)
			// The computed widths and lefts are written back onto the element, and width and
			// height are rewritten from their parsed values.
			link.attr("widths",""+widths);
			link.attr("lefts",""+lefts);
			link.attr("width",""+trwidth);
			link.attr("height",""+trheight);
			// 获取HTML模板
			String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate,"queryGridTemplate");
			esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssStyle", "id", false));
			// 获得TableModel层控件
			String modelStr = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridTableModel", "id", false);
			String leftModelStr = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridLeftTableModel", "id", false);
			setValueInTableModel(tablemodel, id, modelStr, leftModelStr);
			// 获得Grid数据层控件
			String gridBodyDiv = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridBodyDiv", "id", true);
			link.append(gridBodyDiv);
			sty = link.parent().attr("style");
		}
	}
	/**
	 * Appends one object per grid, holding its id, main model markup and left model markup, to the
	 * caller's array.
	 */
	private static void setValueInTableModel(JSONArray tablemodel, String id,
			String modelStr, String leftModelStr) {
		JSONObject model = new JSONObject();
		model.put("id", id);
		model.put("value", modelStr);
		model.put("leftModel", leftModelStr);
		tablemodel.add(model);
	}

	/**
	 * Only the width is returned, so the height adjustment affects just gridAllHeight. Example:
	 * height 400 gives allheight 401; without a border it becomes 400, and gridAllHeight is 367.
	 */
	private static int generateElement(Element element, boolean border, String id, int allheight,
			int allwidth, Map<String, Object> mapTemplate) {
		if(!border){
			allwidth -= 2;
			allheight -= 1;
		}
		mapTemplate.put("gridID", id);
		mapTemplate.put("gridAllWidth", allwidth);
		mapTemplate.put("gridAllHeight", allheight - 33);//Title及底部的高度
		return allwidth;
	}

	/**
	 * Starts from Common.getListTypeJSON for the column. Combo columns get dd, with quotes
	 * swapped, as val plus the edit type. Other columns get a non-empty dv wrapped in brackets, so
	 * "a" becomes "[a]". Date columns (tp 5) also get df and the edit type, and add the co_date
	 * script whether or not dv is set.
	 */
	private static void generateListStr(Elements esHead, JSONArray jsonArray,
			List<Integer> combList, int i, JSONObject jsonObj, String comboxEditType) {
		int ua = jsonObj.get("ua") == null ? 0 : Integer.parseInt(jsonObj.get("ua").toString());
		int comk = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
		JSONObject jsonObject = Common.getListTypeJSON(i, jsonObj);
		if(combList.contains(comk)){
			String arr = jsonObj.get("dd").toString();
			//替换双引号为单引号
			arr = arr.replaceAll("\"", "'");
			jsonObject.put("val", arr);
			jsonObject.put("editType", comboxEditType);
		}else{
			if(jsonObj.get("dv")!=null && !"".equals(jsonObj.getString("dv"))){
				if(comk==5){
					Common.addDynamicJsFile(esHead, "co_date");
					jsonObject.put("val", "["+(jsonObj.containsKey("dv")?jsonObj.getString("dv"):"")+"]");
					jsonObject.put("df", jsonObj.containsKey("df")?jsonObj.getString("df"):"");
					jsonObject.put("editType", comboxEditType);
				}else{
					jsonObject.put("val", "["+(jsonObj.containsKey("dv")?jsonObj.getString("dv"):"")+"]");
				}
			}else{
				if(comk==5){
					Common.addDynamicJsFile(esHead, "co_date");
					jsonObject.put("df", jsonObj.containsKey("df")?jsonObj.getString("df"):"");
					jsonObject.put("editType", comboxEditType);
				}
			}
		}
		// ua 1 is stored as the string "true", and ic is copied only when it is not blank.
		if (ua == 1) {
			jsonObject.put("ua", "true");
			if (jsonObj.get("ic") != null && StringUtils.isNotBlank(jsonObj.getString("ic"))) {
				jsonObject.put("ic", jsonObj.getString("ic"));
			}
		}
		jsonArray.add(jsonObject);
	}

	/**
	 * display is true only when ih is exactly "false". width is wh+1, the same as in the widths
	 * sum, so wh is required here too; a missing dv becomes "".
	 */
	private static void generateTableModel(JSONObject jsonObj, List<Object> tableModelList) {
		boolean display = (jsonObj.containsKey("ih")?jsonObj.getString("ih"):"").equals("false"); //重铸后控件不显示
		int width = Integer.parseInt(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"") + 1;
		String hl = jsonObj.get("hl") == null ? "" : jsonObj.getString("hl");
		String ta = jsonObj.get("ta") == null ? "" : jsonObj.getString("ta");
		String bc = jsonObj.get("bc") == null ? "" : jsonObj.getString("bc");// 背景色
		String fc = jsonObj.get("fc") == null ? "" : jsonObj.getString("fc");
		String dv = jsonObj.containsKey("dv")?jsonObj.getString("dv"):"";
		JSONObject jsonObject = Common.getTableModelJSONObject(display, width, hl, ta, bc, fc);
		jsonObject.put("defaultValue", dv);
		tableModelList.add(jsonObject);
	}

	/**
	 * The attribute string is getAllAttribute's result, one space, then edit type, date format,
	 * data binding, data source and control type joined as given; a missing nm or id becomes an
	 * empty string.
	 */
	private static void generateTableHead(int i, JSONObject jsonObj,
			String coGridClass, String e, 
			String df, String dp, String dt, String listType,
			int width, List<Object> listHead) {
		//标识hl属性。字体加粗等
		String allAttr = Common.getAllAttribute(i, jsonObj);
		String ta = jsonObj.get("ta") == null ? "" : jsonObj.getString("ta");
		allAttr += " " + e + df + dp + dt + listType;
		listHead.add(Common.getJSONObject(jsonObj.containsKey("nm")?jsonObj.getString("nm"):"", 
				i, allAttr, jsonObj.containsKey("id")?jsonObj.getString("id"):"", width, null, null, ta));
	}

	/**
	 * Adds one CSS entry per column, keyed by grid id and column index k.
	 */
	private static void generateCss(String id, int k, String displayClass,
			int width, List<Object> cssList) {
		cssList.add(Common.getCssJSONObject(id, k, displayClass, width));
	}
	
}
