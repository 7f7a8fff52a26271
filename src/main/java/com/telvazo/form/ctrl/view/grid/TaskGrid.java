/*
 * Turns each grid placeholder element of a form page into a rendered grid by reading its size,
 * selection and column attributes, computing layout widths and heights, and filling a FreeMarker
 * template map. The rendered CSS is appended to the page head and the body markup is appended into
 * the element. Each column of the element's ColumnModel JSON is passed through the helper methods,
 * which build parallel head, CSS and model lists. Every grid also adds one entry to listArr
 * (per-column edit settings) and one to tablemodel (row-model template fragments); the caller's
 * collections and the jsoup elements are the only shared state.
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

public class TaskGrid {

	/**
	 * Adds the common script once to the head, then builds each grid element in turn with a search
	 * bar height of 33, which createGrid subtracts from the element's height.
	 */
	public static void recastGrid(Elements esCtrl, Elements esHead, String form, String gridSkin, String nListStyle,
			JSONArray tablemodel, JSONArray listArr, JSONArray dataArr, String kType) {
		Common.addCommonJsFile(esHead);
		for (Element link : esCtrl) {
			int searchHeight = 33;
			createGrid(esHead, gridSkin, link, nListStyle, tablemodel, listArr, kType, searchHeight);
		}
	}


	/**
	 * Attributes width, height and the style's font-size must hold integers or Integer.parseInt
	 * throws NumberFormatException. Rights, isheader, selModel and autono default to "1,1,1,1",
	 * "0", "0" and "0" when empty.
	 */
	public static void createGrid(Elements esHead, String gridSkin, Element link, String nListStyle, JSONArray tablemodel, JSONArray listArr, String kType,
			int searchHeight) {
		Map<String, Object> mapTemplate=new HashMap<String, Object>();
		String data2 = link.getElementsByClass("co-data").text();
		// 列信息
		String ColumnModel = link.attr("ColumnModel");
		// The column JSON is read first and then blanked, so it is not left in the output markup.
		link.attr("ColumnModel", "");
		boolean border = false;
		// The co-data text is kept only when it is non-empty and "<div" is absent or starts at
		// index 5 or later; in that case the element's inner HTML is cleared, otherwise the text
		// is set to null.
		if (!"".equals(data2) && (data2.indexOf("<div") >= 5 || data2.indexOf("<div") < 0)) {
			link.getElementsByClass("co-data").html("");
		} else {
			data2 = null;
		}
		int widths = 0;
		int lefts = 0;
		// 获取表格宽高
		String pwidth = link.attr("width");
		String pheight = link.attr("height");
		// 可选模式
		String selModel = link.attr("selModel");
		// 序号列
		String autono = link.attr("autono");
		// 表格id
		String id = link.attr("id");
		// 是否冻结表头
		String isheader = link.attr("isheader");
		// 按钮权限
		String rights = link.attr("Rights");
		if (rights == null || "".equals(rights)) {
			rights = "1,1,1,1";
		}
		if (isheader == null || "".equals(isheader)) {
			isheader = "0";
		}
		if (selModel == null || "".equals(selModel)) {
			selModel = "0";
		}
		if (autono == null || "".equals(autono)) {
			autono = "0";
		}
		// Example: height 400 gives 400 - 32 - 33 = 335 for the grid area.
		int trheight = Integer.parseInt(pheight) - 32 - searchHeight;
		int trwidth = Integer.parseInt(pwidth);
		String sty = "";
		sty = link.parent().attr("style");
		link.parent().attr("style", sty + "vertical-align:top;");
		String sty2 = link.attr("style");
		String divStr = sty2;
		String rgex = "font-size:(.*?)px;";
		String leftDivWidth = CommonUtil.getSubUtilSimple(divStr, rgex);
		// The text extracted by the font-size pattern from the element style is used as a minimum
		// width for the row number column.
		int divWidth = Integer.parseInt(leftDivWidth);
		// A style with background-color counts as bordered; without it the overall size is trimmed
		// by 2 px in width and 1 px in height further down.
		if (sty2.indexOf("background-color") > -1) {
			border = true;
		}
		link.attr("style", sty2);
		int allheight = trheight;
		int allwidth = trwidth;
		int bodyheight = trheight;
		int numheight = trheight;
		int theadheight = trheight;
		String  ishe = "";
		String  white = "";
		int leftCol=0;
		int rightCol=0;
		// With a frozen header (isheader "1") the body height keeps the full grid height;
		// otherwise it loses 32 px.
		if (isheader.equals("1")) {
			ishe = "co-grid-isheader";
			white = "background: white;";
			numheight = bodyheight - 33;
		} else {
			numheight = numheight - 32;
			bodyheight = bodyheight - 32;
		}
		JSONArray json = JSONArray.fromObject(ColumnModel);
		if (!border) {
			allwidth = allwidth - 2;
			allheight = allheight - 1;
		}
		mapTemplate.put("gridID", id);
		mapTemplate.put("gridAllWidth", allwidth);
		mapTemplate.put("gridAllHeight", allheight);
		mapTemplate.put("gridPointTd", false);
		mapTemplate.put("gridAutoNo", "none");
		
		// With row numbers on, the number column is 30 px wide when selModel is 2 and 23 px
		// otherwise. The left offset grows by the larger of divWidth and 23, so a 14 px font adds
		// 23.
		if (Integer.parseInt(autono) == 1) {
			mapTemplate.put("gridPointTd", true);
			mapTemplate.put("gridAutoNo", "table-cell");
			if (Integer.parseInt(selModel) == 2) {
				mapTemplate.put("gridPointTdWidth", 30);
			} else {
				mapTemplate.put("gridPointTdWidth", 23);
			}
			if (divWidth > 23) {
				lefts = lefts + divWidth;
			} else {
				lefts = lefts + 23;
			}
			leftCol++;
		}
		mapTemplate.put("gridPointAllSelect", true);
		mapTemplate.put("gridSelModel", "none");
		// 23 px is reserved for the selection column and taken back in the final branch when
		// selModel is neither 1 nor 2. Example: autono 1, font 14, selModel 2 gives lefts 46 and
		// leftCol 2.
		lefts = lefts + 23;
		if (Integer.parseInt(selModel) == 1) {
			leftCol++;
			mapTemplate.put("gridSelectDisplay", "none");
			mapTemplate.put("gridSelModel", "table-cell");
		} else if (Integer.parseInt(selModel) == 2) {
			leftCol++;
			mapTemplate.put("gridSelectDisplay", "table-cell");
			mapTemplate.put("gridSelModel", "table-cell");
		} else {
			mapTemplate.put("gridPointAllSelect", false);
			lefts = lefts - 23;
		}
		mapTemplate.put("isheader", ishe);
		List<Object> listHead= new ArrayList<Object>();
		List<Object> cssList= new ArrayList<Object>();
		List<Object> tableModelList= new ArrayList<Object>();
		mapTemplate.put("gridColumnSkin", gridSkin);
		JSONArray jsonArray =new JSONArray();
		List<Integer> comList = Common.getCombList();
		// Each column adds wh + 1 to the total width, with a missing wh counting as 0. Example:
		// columns of wh 100 and 80 give widths 182, so the thead and body tables get 180.
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			widths = widths + Integer.parseInt(jsonObj.containsKey("wh") ? jsonObj.getString("wh") : "0") + 1;
			String coGridClass="co-grid-rowhead";
			String displayClass = Common.generateDisplay(jsonObj);
			generateListStr(esHead, jsonArray, comList, i, jsonObj,id);
			int width = Common.generateWidth(jsonObj);
			generateCss(id, i, displayClass, width, cssList);
			generateTableHead(i, jsonObj, coGridClass, width, listHead);
			generateTableModel(jsonObj, tableModelList);
			rightCol++;
		}
		mapTemplate.put("leftCol",leftCol);
		mapTemplate.put("rightCol",rightCol);
		mapTemplate.put("gridBodyTable","");
		mapTemplate.put("valueList", listHead);
		mapTemplate.put("tableModelList", tableModelList);
		mapTemplate.put("cssList", cssList);
		JSONObject listModal = new JSONObject();
		listModal.put("id", id);
		// An empty column list is stored as a null value rather than the string "[]".
		if(jsonArray.size() == 0){
			listModal.put("value", null);
		}else{
			listModal.put("value", jsonArray.toString());
		}
		listArr.add(listModal);//添加动态列表
		// Only the body height is clamped at zero; the other heights pass through even when
		// negative.
		if (bodyheight < 0) {
			bodyheight = 0;
		}
		mapTemplate.put("gridPageWidth", allwidth);
		mapTemplate.put("gridLeftHeight",theadheight);
		//标题
		mapTemplate.put("theadDivWidth", allwidth -1-lefts);
		mapTemplate.put("theadDivHeight", allheight);
		mapTemplate.put("theadDivLeft", lefts);
		mapTemplate.put("theadDivWhite", white);
		mapTemplate.put("theadHeadWidth",allwidth -1 - 16-lefts);
		mapTemplate.put("theadScrollWidth",widths-2);
		mapTemplate.put("gridTheadWidth",widths-2);
		//表体
		mapTemplate.put("bodyScrollWidth",widths-2);
		mapTemplate.put("gridBodyWidth",widths-2);
		mapTemplate.put("bodyDivWidth",allwidth -1-16-lefts);
		mapTemplate.put("bodyDivHeight",bodyheight);
		mapTemplate.put("gridNumHeight",bodyheight);
		
		mapTemplate.put("gridNumWidth",lefts);
		mapTemplate.put("gridPointWidth",lefts);
		// Integer division: lefts 46 gives (46 - 11) / 2 = 17.
		mapTemplate.put("backgroundPosition",(lefts - 11) / 2);
		// The computed sizes are written back onto the element, and height now holds the reduced
		// value (335 in the example above).
		link.attr("widths", widths + "");
		link.attr("lefts", lefts + "");
		link.attr("width", trwidth + "");
		link.attr("height", trheight + "");
		// The template is rendered once, and each fragment below is then picked out of that output
		// by its id or name attribute.
		String templatePath=FreemarkerUtil.getTemplatePath(mapTemplate,"taskGridTemplate");
		//只获取头的样式
		String cssStyle = FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cssStyle","id",false);
		esHead.append(cssStyle);
		String modelStr = FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"gridTableModel","id",false);
		String leftModelStr = FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"gridLeftTableModel","id",false);
		String mergeLeftModel = FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"mergeLeftModel","name",false);
		String mergeRightModel = FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"mergeRightModel","name",false);
		
		JSONObject model = new JSONObject();
		model.put("id", id);
		model.put("value", modelStr);
		model.put("leftModel", leftModelStr);
		model.put("mergeLeftModel", mergeLeftModel);
		model.put("mergeRightModel", mergeRightModel);
		
		tablemodel.add(model);
		String gridBodyDiv = FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"gridBodyDiv","id",true);
		link.append(gridBodyDiv);
		sty = link.parent().attr("style");
	}

	/**
	 * 生成列表字符串
	 * 
	 * @param esHead
	 * @param jsonArray
	 * @param comList
	 * @param i
	 * @param jsonObj
	 * @param id
	 */
	public static void generateListStr(Elements esHead, JSONArray jsonArray, List<Integer> comList, int i,
			JSONObject jsonObj, String id) {
		// comb and k are parsed the same way from tp, which must be numeric when present. For
		// types in the combo list, dd must be present or toString on its null value throws; its
		// double quotes become single quotes.
		int comb = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
		String comboxEditType = Common.generateEE(comb);
		int k = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
		JSONObject jsonObject=Common.getListStrJSON(i, jsonObj);
		if (comList.contains(k)) {
			String arr = jsonObj.get("dd").toString().replaceAll("\"", "'");
			jsonObject.put("val", arr);
			jsonObject.put("editType", comboxEditType);
		} else {
			concatListStr(esHead, jsonObj, comboxEditType, k, jsonObject);
		}
		jsonArray.add(jsonObject);
	}

	/**
	 * 追加附件
	 * 
	 * @param jsonObj
	 * @param jsonObject
	 */
	private static void addIcUa(JSONObject jsonObj, JSONObject jsonObject) {
		// Sets ua to "true" only when ua parses to 1, and copies ic as well when it is non-blank.
		int ua = jsonObj.get("ua") == null ? 0 : Integer.parseInt(jsonObj.get("ua").toString());
		if (ua == 1) {
			if (jsonObj.get("ic") != null && StringUtils.isNotBlank(jsonObj.getString("ic"))) {
				jsonObject.put("ic", jsonObj.getString("ic"));
				jsonObject.put("ua", "true");
			} else {
				jsonObject.put("ua", "true");
			}
		}
	}

	/**
	 * add tableModel
	 * 
	 * @param jsonObj
	 * @param tableModelList
	 */
	private static void generateTableModel(JSONObject jsonObj, List<Object> tableModelList) {
		// The column is marked displayed only when ih is exactly the string "false". The alignment
		// falls back to "center" when ta is missing or blank, and the width is wh + 1.
		boolean display = (jsonObj.containsKey("ih") ? jsonObj.getString("ih") : "").equals("false");
		String textAlgin = StringUtils.isNotBlank(jsonObj.containsKey("ta") ? jsonObj.getString("ta") : "") ? jsonObj.getString("ta")
				: "center";
		String bc = jsonObj.get("bc") == null ? "" : jsonObj.getString("bc");
		String fc = jsonObj.get("fc") == null ? "" : jsonObj.getString("fc");
		int width = Integer.parseInt(jsonObj.containsKey("wh") ? jsonObj.getString("wh") : "0") + 1;
		tableModelList.add(Common.getTableModelJSONObject(display, width, null, textAlgin, bc, fc));
	}

	/**
	 * add valueList
	 * 
	 * @param i
	 * @param jsonObj
	 * @param coGridClass
	 * @param width
	 * @param listHead
	 */
	private static void generateTableHead(int i, JSONObject jsonObj, String coGridClass, int width,
			List<Object> listHead) {
		String dp = "";
		String dt = "";
		String listType = "";
		// Each fragment starts with a space so the pieces can be joined directly; df adds two
		// leading spaces and a trailing one. Missing keys contribute empty strings.
		dp = jsonObj.get("dp") == null ? "" : " dp=\"" + jsonObj.get("dp") + "\"";
		dt = jsonObj.get("dt") == null ? "" : " dt=\"" + jsonObj.get("dt") + "\"";
		listType = jsonObj.get("tp") == null ? "" : " listType=\"" + jsonObj.get("tp") + "\"";
		String df = jsonObj.get("df") == null ? "" : "  Format=\"" + jsonObj.getString("df") + "\" ";
		String ta = jsonObj.get("ta") == null ? "" : jsonObj.getString("ta");
		String allAttr=Common.getAllAttribute(i, jsonObj);
		allAttr=allAttr+" "+df+dp+dt+listType;
		
		listHead.add(Common.getJSONObject(jsonObj.containsKey("nm") ? jsonObj.getString("nm") : "", i,
				allAttr, jsonObj.containsKey("id") ? jsonObj.getString("id") : "", width, null, null, ta));
	}

	/**
	 * add cssList
	 * 
	 * @param id
	 * @param k
	 * @param displayClass
	 * @param width
	 * @param cssList
	 */
	private static void generateCss(String id, int k, String displayClass, int width, List<Object> cssList) {
		// One CSS entry is added per column, keyed by grid id and column index.
		cssList.add(Common.getCssJSONObject(id, k, displayClass, width));
	}

	/**
	 * 处理普通区域
	 * 
	 * @param esHead
	 * @param jsonObj
	 * @param comboxEditType
	 * @param comk
	 * @param jsonObject
	 */
	private static void concatListStr(Elements esHead, JSONObject jsonObj, String comboxEditType, int comk,
			JSONObject jsonObject) {
		// Without a default value, only date columns (type 5) get the date script, edit type and
		// format; other types leave the entry unchanged.
		if (jsonObj.get("dv") == null || "".equals(jsonObj.getString("dv"))) {
			if (comk == 5) {
				Common.addDynamicJsFile(esHead,"co_date");
				jsonObject.put("editType", comboxEditType);
				jsonObject.put("df", jsonObj.containsKey("df") ? jsonObj.getString("df") : "");
			}
		} else {
			if (comk == 5) {
				Common.addDynamicJsFile(esHead,"co_date");
				// The default value is wrapped as a one-element array literal, so "abc" becomes
				// ['abc'].
				String valueArray = "['" + (jsonObj.containsKey("dv") ? jsonObj.getString("dv") : "") + "']";
				jsonObject.put("val", valueArray);
				jsonObject.put("df", jsonObj.containsKey("df") ? jsonObj.getString("df") : "");
				jsonObject.put("editType", comboxEditType);
			} else {
				String valueArray = "['" + (jsonObj.containsKey("dv") ? jsonObj.getString("dv") : "") + "']";
				jsonObject.put("val", valueArray);
			}
		}
	}
}
