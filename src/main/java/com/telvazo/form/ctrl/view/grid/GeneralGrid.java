/*
 * Rewrites each grid control element parsed by jsoup into a Freemarker-rendered grid. For every
 * element in esCtrl it reads the size, selection, numbering, edit and rights attributes, then
 * walks the ColumnModel JSON array column by column, filling one template map with pixel sizes and
 * per-column header, CSS and row-model entries. Results leave through shared accumulators: dataArr
 * gets inline co-data text, listArr gets each grid's column list JSON and tablemodel gets the
 * rendered row models. esHead receives CSS and script includes, while the element itself gets
 * combo markup and the body div appended. Width and height attributes must parse as integers.
 */
package com.telvazo.form.ctrl.view.grid;

import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GeneralGrid {

	public static void recastGrid(Elements esCtrl, Elements esHead, String form, String skin, JSONArray tablemodel,
			JSONArray listArr, JSONArray dataArr) {
		// Shared script includes are added to the head once, before any grid is processed.
		Common.addCommonJsFile(esHead);

		for (Element link : esCtrl) {
			Map<String, Object> mapTemplate = new HashMap<String, Object>();
			// Keeps the date markup from being appended more than once per grid when several
			// columns have tp 5.
			boolean isAddTimes = false;
			String data = link.getElementsByClass("co-data").text();
			String ColumnModel = link.attr("ColumnModel");
			// The attribute is emptied after reading, so the column JSON does not stay on the
			// rendered element.
			link.attr("ColumnModel", "");
			boolean border = false; // 判断Grid是否显示边框，默认不显示边框，即border=false
			int widths = 0; // 内容层width，默认为0
			int lefts = 0; // numbox+selbox
			String pwidth = link.attr("width"); // Grid的宽度
			String pheight = link.attr("height");// Grid的高度
			String selModel = link.attr("selModel");
			String isedit = link.attr("isedit");
			String autono = link.attr("autono");
			String id = link.attr("id");
			String isheader = link.attr("isheader");
			String rights = link.attr("Rights");
			Boolean rf = true;
			// Inline data is kept only when it is non-empty and "<div" is absent or starts at
			// index 5 or later; text beginning with "<div" is dropped and data becomes null. Kept
			// text moves into dataArr under the grid id, and the co-data element is emptied.
			if (!"".equals(data) && (data.indexOf("<div") >= 5 || data.indexOf("<div") < 0)) {
				JSONObject dataModal = new JSONObject();
				dataModal.put("id", id);
				dataModal.put("value", data);
				dataArr.add(dataModal);
				link.getElementsByClass("co-data").html("");
			} else {
				data = null;
			}
			// Blank Rights falls back to full rights but clears rf, so the 34px reduction below is
			// skipped and addf is forced false in generateAddDeleteButton.
			if (StringUtils.isBlank(rights)) {
				rights = "1,1,1,1";
				rf = false;
			}
			if (StringUtils.isBlank(isheader)) {
				isheader = "0";
			}
			if (StringUtils.isBlank(selModel)) {
				selModel = "0";
			}
			if (StringUtils.isBlank(autono)) {
				autono = "0";
			}
			if (StringUtils.isBlank(isedit)) {
				isedit = "0";
			}
			// No default applies here: a missing or non-numeric height or width throws
			// NumberFormatException.
			int trheight = Integer.parseInt(pheight);
			int trwidth = Integer.parseInt(pwidth);
			String sty = "";
			sty = link.parent().attr("style");
			link.parent().attr("style", sty + "vertical-align:top;");
			String sty2 = link.attr("style");
			// A background-color in the element's own style counts as a border; without one, the
			// totals shrink by 2px in width and 1px in height.
			if (sty2.indexOf("background-color") > -1) {
				border = true;
			}
			link.attr("style", sty2);
			int allheight = trheight; // 总高度
			int allwidth = trwidth; // 总宽度
			int bodyheight = trheight; // 单个table高度
			int numheight = trheight; // body高度（numbox,selbox边框高度）
			int theadheight = trheight;// head高度
			String ishe = "";// 页面显示的head里面加的class(co-grid-isheader),控制有标题时线的可见性
			String white = "";
			// With a header, bodyheight becomes h+33 and numheight h+19; without one, bodyheight
			// is h-32 and numheight h-73. For example, h=300 with no header gives bodyheight 268.
			if (isheader.equals("1")) {
				ishe = "class=\"co-grid-isheader\"";
				white = "background: white;";
				numheight = bodyheight + 19; // 50-1-30=19
				bodyheight = bodyheight + 33; // 50-17=33
			} else {
				bodyheight = bodyheight - 32; // 50-17-1=32
				numheight = numheight - 54 - 19;
			}
			// Applies only with explicit Rights and editing on. Index 4 of "a,b,c,d" is the third
			// flag, and a nonzero value takes 34px off all four heights. A rights string shorter
			// than five characters makes substring throw.
			if (rf && "1".equals(isedit)) {
				if (!"".equals(rights)) {
					int s = Integer.parseInt(rights.substring(4, 5));
					if (s != 0) {
						allheight = allheight - 34; // 总高度
						theadheight = theadheight - 34;// head高度
						bodyheight = bodyheight - 34;// 单个table高度
						numheight = numheight - 34;// body高度
					}
				}
			}
			if (!border) {
				allwidth = allwidth - 2;
				allheight = allheight - 1;
			}
			mapTemplate.put("gridID", id);
			mapTemplate.put("gridAllWidth", allwidth);
			mapTemplate.put("gridAllHeight", allheight);
			// 获取序号列显示隐藏
			mapTemplate.put("gridPointTd", false);
			mapTemplate.put("gridAutoNo", "none");
			// The number column is 30px wide with selModel 2 and 23px otherwise, but lefts always
			// grows by 23.
			if (Integer.parseInt(autono) == 1) {
				mapTemplate.put("gridPointTd", true);
				mapTemplate.put("gridAutoNo", "table-cell");
				if (Integer.parseInt(selModel) == 2) {
					mapTemplate.put("gridPointTdWidth", 30);
				} else {
					mapTemplate.put("gridPointTdWidth", 23);
				}
				lefts = lefts + 23;

			}
			mapTemplate.put("gridPointAllSelect", true);
			mapTemplate.put("gridSelModel", "none");
			// lefts is tentatively raised for the selection column and lowered again in the else
			// branch, so it ends at 0, 23 or 46. For example, autono 1 with selModel 2 gives 46.
			lefts = lefts + 23;
			// 获取复选框显示隐藏
			if (Integer.parseInt(selModel) == 1) {
				mapTemplate.put("gridSelectDisplay", "none");
				mapTemplate.put("gridSelModel", "table-cell");
			} else if (Integer.parseInt(selModel) == 2) {
				mapTemplate.put("gridSelectDisplay", "table-cell");
				mapTemplate.put("gridSelModel", "table-cell");
			} else {
				mapTemplate.put("gridPointAllSelect", false);
				lefts = lefts - 23;
			}
			/******************************* 生成列头 *************************************/
			mapTemplate.put("isheader", ishe);
			List<Object> listHead = new ArrayList<Object>();
			List<Object> cssList = new ArrayList<Object>();
			List<Object> tableModelList = new ArrayList<Object>();
			mapTemplate.put("gridColumnSkin", skin);
			mapTemplate.put("gridColumnIsedit", isedit);
			// The list opens as a hidden div and ul; concatHideStr adds one li per read-only
			// column, and the tags are closed after the loop.
			String hidelist = getDefaultStartHideStr(id);
			JSONArray jsonArray = new JSONArray();

			String selist = "[";
			List<Integer> combList = Common.getCombList();
			JSONArray json = JSONArray.fromObject(ColumnModel);
			StringBuffer gridBodyTable = new StringBuffer();
			for (int i = 0; i < json.size(); i++) {
				JSONObject jsonObj = json.getJSONObject(i);
				generateSelList(jsonObj, i, selist);
				// widths sums each column's wh plus 1. Columns with wh 100 and 80 give 182, which
				// is emitted later as 180 through widths - 2. A missing wh reaches parseInt("")
				// and throws.
				widths += Integer.parseInt((jsonObj.containsKey("wh") ? (jsonObj.getString("wh")) : "")) + 1; // 每列头的宽度
				String coGridClass = "co-grid-rowhead"; // 默认是co-grid-rowhead
				String displayClass = Common.generateDisplay(jsonObj);
				String editType = "";
				String df = "";
				String comboxEditType = "";
				// tp defaults to 0 when absent, and that value drives both the edit type and the
				// combo check.
				int comb = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
				String dp = jsonObj.get("dp") == null ? ""
						: (" dp=\"" + jsonObj.get("dp") + "\"");
				String dt = jsonObj.get("dt") == null ? ""
						: (" dt=\"" + jsonObj.get("dt") + "\"");// 获取data属性
				String listType = jsonObj.get("tp") == null ? ""
						: (" listType=\"" + jsonObj.get("tp") + "\"");//获取LisType属性
				// 获取editType
				comboxEditType = Common.generateEE(comb);
				// 获取editType
				int idEdit = Integer.parseInt(isedit);
				df = "Format=\"" + (jsonObj.containsKey("df") ? (jsonObj.getString("df")) : "") + "\"";
				// In edit mode, tp 5 becomes dateBox and appends date markup once, tp 2 and 6 to
				// 11 become DropDownList, and everything else becomes TextBox. With isedit 0 the
				// column is added to the toggle list instead; any other isedit value does neither.
				if (idEdit == 1) {
					switch (comb) {
					case 5:
						editType = "EditType=\"dateBox\"";
						if (!isAddTimes) {
							link.append(Common.date(skin));
							isAddTimes = true;
						}
						break;
					case 2:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						editType = "EditType=\"DropDownList\"";
						break;
					default:
						editType = "EditType=\"TextBox\"";
						break;
					}
				} else if (idEdit == 0) {
					hidelist = concatHideStr(hidelist, jsonObj);
				}
				// Combo columns get an element with id "co-grid-combo<id>-<i>". Double quotes in
				// dd are turned into single quotes before embedding, and an absent dd throws on
				// toString.
				if (combList.contains(comb)) {
					String arr = jsonObj.get("dd").toString().replaceAll("\"", "'");
					String cid = "co-grid-combo" + id + "-" + i;
					String combo = Common.combo(cid, arr, comboxEditType, sty2);
					gridBodyTable.append(combo);
				}
				generateListStr(esHead, jsonArray, combList, i, jsonObj, comboxEditType);
				// Header and CSS widths add 2px to the width that Common computes.
				int width = Common.generateWidth(jsonObj) + 2;
				generateCss(id, i, displayClass, width, cssList);
				generateTableHead(i, jsonObj, coGridClass, editType, df, dp, dt,listType,width, listHead);
				generateTableModel(jsonObj,comb, tableModelList);
			}
			mapTemplate.put("gridBodyTable", gridBodyTable.toString());
			mapTemplate.put("valueList", listHead);
			mapTemplate.put("tableModelList", tableModelList);
			mapTemplate.put("cssList", cssList);
			hidelist += "</ul></div>";
			JSONObject model = new JSONObject();
			JSONObject listModal = new JSONObject();
			listModal.put("id", id);
			// A grid without columns records a null value, not an empty array string.
			if (jsonArray.size() == 0) {
				listModal.put("value", null);
			} else {
				listModal.put("value", jsonArray.toString());
			}
			listArr.add(listModal);
			selist = selist.substring(0, selist.length() - 1);
			selist += "]";
			// The addf template flag is set only when isedit is 1.
			generateAddDeleteButton(skin, link, selModel, isedit, autono, id, rights, rf, mapTemplate);

			numheight = numheight - 54 - 19;
			// This restores the 2px taken off borderless grids, so the thead widths below start
			// from the full width.
			allwidth = allwidth + 2;
			// Short grids without a header can go negative here, for example h=20 gives -12, so
			// bodyheight is clamped to 0.
			if (bodyheight < 0) {
				bodyheight = 0;
			}
			/*** 生成列头下的DIV层 **/
			mapTemplate.put("gridLeftHeight", theadheight);
			// With width 500 and no border, allwidth is back at 500, so the thead div is 502 -
			// lefts wide.
			mapTemplate.put("theadDivWidth", allwidth + 2 - lefts);
			mapTemplate.put("theadDivHeight", theadheight - 1);
			mapTemplate.put("theadDivLeft", lefts);
			mapTemplate.put("theadDivWhite", white);
			mapTemplate.put("theadHeadWidth", allwidth + 2 - lefts);
			// 生成模板
			mapTemplate.put("theadScrollWidth", widths - 2);
			mapTemplate.put("gridTheadWidth", widths - 2);
			mapTemplate.put("bodyScrollWidth", widths - 2);
			mapTemplate.put("gridBodyWidth", widths - 2);
			// This leaves room for lefts and a 16px strip plus 1px. For example, width 500 with
			// lefts 46 gives 437.
			mapTemplate.put("bodyDivWidth", allwidth - 1 - 16 - lefts);
			mapTemplate.put("bodyDivHeight", bodyheight - 2);
			mapTemplate.put("gridNumHeight", bodyheight - 17);
			mapTemplate.put("gridNumWidth", lefts);
			mapTemplate.put("gridPointWidth", lefts);
			/********************** 获取Grid外层对象 *****************************/
			link.attr("widths", widths + "");
			link.attr("lefts", lefts + "");
			link.attr("width", trwidth + "");
			link.attr("height", trheight + "");
			// The template is rendered once, and named fragments are pulled from it: cssStyle goes
			// into the head, gridTableModel and gridLeftTableModel go into the tablemodel entry,
			// and gridBodyDiv is appended to the element.
			String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "generalGridTemplate");
			esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssStyle", "id", false));
			String modelStr = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridTableModel", "id", false);
			String leftModelStr=FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridLeftTableModel", "id", false);
			model.put("id", id);
			model.put("value", modelStr);
			model.put("leftModel", leftModelStr);
			tablemodel.add(model);
			// 在每个co-grid标签最后添加gridBodyDiv层，层代表Grid内容层
			String gridBodyDiv = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridBodyDiv", "id", true);
			link.append(gridBodyDiv);
			sty = link.parent().attr("style");
		}
	}

	/**
	 * addf is false when the third rights flag is 0 or when rights were defaulted; it is true in
	 * every other case, including empty rights.
	 */
	private static void generateAddDeleteButton(String skin, Element link, String selModel, String isedit,
			String autono, String id, String rights, Boolean rf, Map<String, Object> mapTemplate) {
		if (Integer.parseInt(isedit) == 1) {
			boolean addf = true;
			if (!"".equals(rights)) {
				int s = Integer.parseInt(rights.substring(4, 5));
				if (s == 0 || !rf) {
					addf = false;
				}

			}
			mapTemplate.put("addf", addf);
			generateAddLeft(selModel, autono, id);
		}
	}

	/**
	 * 生成左侧序号出生成的过程
	 * 
	 * @param selModel
	 * @param autono
	 * @param id
	 * @return 
	 */
	private static String generateAddLeft(String selModel, String autono, String id) {
		// Builds a hidden row with a number cell when autono is 1 and a checkbox cell when
		// selModel is 1 or 2. It returns an empty string when autono and selModel are both 0, or
		// when selModel is 3.
		String addleft = "<table class=\"co-grid-add" + id
				+ "\"\" style=\"display:none;\"><tr style=\"vertical-align: middle;\" class=\"co-grid-backrow\">";
		if (Integer.parseInt(autono) == 1) {
			addleft += "<td width=\"21\" align=\"center\" class=\"co-grid-numcolor\"></td>";
		}
		if (Integer.parseInt(selModel) == 1 || Integer.parseInt(selModel) == 2) {
			addleft += "<td width=\"23\" align=\"center\"><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" style=\"\"></td>";
		}
		addleft += "</table>";
		if ((Integer.parseInt(autono) == 0 && Integer.parseInt(selModel) == 0)
				|| Integer.parseInt(selModel) == 3) {
			addleft = "";
		}
		return addleft;
	}

	/**
	 * 生成表头行的起始标签
	 * 
	 */
	private static String getDefaultStartTableHead(String ishe) {
		return "<tr " + ishe + ">";
	}
	
	private static String getDefaultStartTableModel() {
		return "<tr class=\"co-grid-backrow co-grid-row\"" + "style=\"height:33px;\">";
	}
	
	private static String getDefaultStartCss() {
		return "<style type=\"text/css\">";
	}

	/**
	 * Opens a hidden add-row table whose class is suffixed with the grid id.
	 */
	private static String getDefaultStartRows(String id) {
		return "<table class=\"co-grid-add" + id
				+ "\" style=\"display:none;\"><tr class=\"co-grid-backrow co-grid-row\" stc=\"1\">";
	}

	private static String getDefaultStartHideStr(String id) {
		return "<div class=\"co-grid-hidelist\" pid=\"" + id
				+ "\" style=\"display:none;position:absolute;\">"
				+ "<ul style=\"border:1px solid #979797;background:#f1f1f1; padding:2px; box-shadow:2px 2px 2px rgba(0, 0, 0, .6); overflow:hidden;\">";
	}

	/**
	 * Appends "['i','nm']," only when ih is the string "false"; a missing ih or any other value
	 * returns selist unchanged.
	 */
	private static String generateSelList(JSONObject jsonObj, int i, String selist) {
		if (jsonObj.get("ih") != null) {
			if (jsonObj.getString("ih").equals("false")) {
				selist += "['" + i + "','"
						+ (jsonObj.containsKey("nm") ? (jsonObj.getString("nm")) : "") + "'],";
			}
		}
		return selist;
	}

	private static String concatHideStr(String hidelist, JSONObject jsonObj) {
		String checked = "checked=\"checked\"";
		String state = "";
		// A wh of 0 makes the entry unchecked and marks it with state="0"; any other width leaves
		// it checked.
		if (Integer.parseInt((jsonObj.containsKey("wh") ? (jsonObj.getString("wh")) : "")) == 0) {
			checked = "";
			state = "state=\"0\"";
		}
		hidelist += "<li class=\"co-grid-list\"" + state + "><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" "
				+ checked + "/>" + (jsonObj.containsKey("nm") ? (jsonObj.getString("nm")) : "") + "</li>";
		return hidelist;
	}

	private static void generateListStr(Elements esHead, JSONArray jsonArray, List<Integer> combList, int i,
			JSONObject jsonObj, String comboxEditType) {
		// Combo columns carry their dd text with double quotes made single as val. Other columns
		// defer to concatListStr, and the ua and ic flags are added last.
		int comk = jsonObj.get("tp") == null ? 0 : Integer.parseInt((jsonObj.get("tp").toString()));
		JSONObject jsonObject = Common.getListTypeJSON(i, jsonObj);
		if (combList.contains(comk)) {
			String arr = jsonObj.get("dd").toString().replaceAll("\"", "'");
			jsonObject.put("val", arr);
			jsonObject.put("editType", comboxEditType);
		} else {
			concatListStr(esHead, jsonObj, comboxEditType, comk, jsonObject);
		}
		addIcUa(jsonObj, jsonObject); //判断ua 图片
		jsonArray.add(jsonObject);
	}


	private static void addIcUa(JSONObject jsonObj, JSONObject jsonObject) {
		// Only ua 1 has an effect: it sets ua to "true" and copies ic when it is non-blank.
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

	private static void concatListStr(Elements esHead, JSONObject jsonObj, String comboxEditType, int comk,
			JSONObject jsonObject) {
		// With a non-blank dv, date columns keep the raw dv plus df and editType, while other
		// columns get dv in brackets, so "1,2" becomes "[1,2]". Without dv, only date columns get
		// df and editType. Every date column also registers the co_date script.
		if (jsonObj.get("dv") != null && !"".equals(jsonObj.getString("dv"))) {
			if (comk == 5) {
				Common.addDynamicJsFile(esHead, "co_date");
				jsonObject.put("val", jsonObj.containsKey("dv") ? (jsonObj.getString("dv")) : "");
				jsonObject.put("df", jsonObj.containsKey("df") ? (jsonObj.getString("df")) : "");
				jsonObject.put("editType", comboxEditType);
			} else {
				jsonObject.put("val",
						"[" + (jsonObj.containsKey("dv") ? (jsonObj.getString("dv")) : "") + "]");
			}

		} else {
			if (comk == 5) {
				Common.addDynamicJsFile(esHead, "co_date");
				jsonObject.put("df", jsonObj.containsKey("df") ? (jsonObj.getString("df")) : "");
				jsonObject.put("editType", comboxEditType);
			}
		}
	}

	/**
	 * The cell and its inner div both take their pixel width from wh.
	 */
	private static String generateRows(int i, JSONObject jsonObj, String editType) {
		return "<td class=\"co-grid-rows-" + i + "\" width= \""
				+ Integer.parseInt((jsonObj.containsKey("wh") ? (jsonObj.getString("wh")) : "")) + "px;\">"
				+ "<div class=\"co-grid-overflow co-grid-rows-x" + i + "\" editType=\"" + editType
				+ "\" title=\"\" style=\"width: "
				+ Integer.parseInt((jsonObj.containsKey("wh") ? (jsonObj.getString("wh")) : "")) + "px;\">"
				+ "</div></td>";
	}

	private static void generateTableHead(int rowIndex, JSONObject jsonObj, String coGridClass,
			String editType, String df, String dp, String dt,String listType, int width, List<Object> listHead) {
		// Extra attributes are concatenated right after a single space, so each non-empty piece
		// must supply its own leading space.
		String allAttr = Common.getAllAttribute(rowIndex, jsonObj);
		allAttr = allAttr + " " + editType + df + dp + dt + listType;
		// 生成表头tr
		String fc = jsonObj.get("fc") == null ? "" : jsonObj.getString("fc");
		String bc = jsonObj.get("bc") == null ? "" : jsonObj.getString("bc");
		String ta = jsonObj.get("ta") == null ? "" : jsonObj.getString("ta");
		listHead.add(Common.getJSONObject(jsonObj.containsKey("nm") ? (jsonObj.getString("nm")) : "",
				rowIndex, allAttr, jsonObj.containsKey("id") ? (jsonObj.getString("id")) : "", width, bc, fc,ta));
	}

	private static void generateCss(String id, int i, String displayClass, int whide, List<Object> cssList) {
		cssList.add(Common.getCssJSONObject(id, i, displayClass, whide));
	}

	private static JSONObject generateTM(JSONObject jsonObj, int editType) {
		// display is true only when ih equals "true", and dates are reformatted only for editType
		// 5.
		Boolean display = (jsonObj.containsKey("ih") ? (jsonObj.getString("ih")) : "").equals("true");
		int width = Integer.parseInt((jsonObj.containsKey("wh") ? (jsonObj.getString("wh")) : ""));
		String dv = jsonObj.containsKey("dv") ? (jsonObj.getString("dv")) : "";
		if (editType == 5 && StringUtils.isNotBlank(dv)) {
			dv = getFormatDate(jsonObj.containsKey("df") ? (jsonObj.getString("df")) : "", dv);
		}
		JSONObject jo = new JSONObject();
		jo.put("display", display);
		jo.put("tableModelWidth", width);
		jo.put("trDefaultValue", dv);
		return jo;
	}

	private static void generateTableModel(JSONObject jsonObj, int editType, List<Object> tableModelList) {
		// Here display is true only when ih equals "false", and the width is wh + 1, matching the
		// per-column step added to widths.
		boolean display = (jsonObj.containsKey("ih") ? (jsonObj.getString("ih")) : "").equals("false");
		int width = Integer.parseInt((jsonObj.containsKey("wh") ? (jsonObj.getString("wh")) : "")) + 1;
		String dv = jsonObj.containsKey("dv") ? (jsonObj.getString("dv")) : "";
		if (editType == 5 && StringUtils.isNotBlank(dv)) {
			dv = getFormatDate(jsonObj.containsKey("df") ? (jsonObj.getString("df")) : "", dv);
		}
		String ta = jsonObj.get("ta") == null ? "" : jsonObj.getString("ta");
		String fc = jsonObj.get("fc") == null ? "" : jsonObj.getString("fc");
		String bc = jsonObj.get("bc") == null ? "" : jsonObj.getString("bc");
		JSONObject jsonObject = Common.getTableModelJSONObject(display, width, null, ta, bc, fc);
		jsonObject.put("defaultValue", dv);
		tableModelList.add(jsonObject);
	}
	
	/**
	 * 根据传入的格式返回相应格式的日期
	 * @param format 格式化格式
	 * @param dateValue 日期字符串
	 * @return String
	 */
	private static String getFormatDate(String format, String dateValue) {
		// Expects "Y-M-D t" input. yyyy-MM-dd gives "Y-M-D", and yyyy年MM月 cuts at the last dash to
		// give "Y年M月". yyyy年MM月dd日 gives "Y年M月D日", and the hh:mm:ss variants with 年 give "Y年M月D
		// t". The yyyy-MM-dd hh:mm:ss pattern, yyyy年mm月dd日 and unknown formats return the value as
		// is. If hh:mm:ss gets input without a space, the out-of-range index is caught and the
		// original value is returned.
		try {
			switch (format) {
			case "yyyy-MM-dd":
				dateValue = dateValue.split(" ")[0];
				break;
			case "yyyy年MM月":
				dateValue = dateValue.substring(0, dateValue.lastIndexOf("-")).replace("-",
						"年");
				dateValue += "月";
				break;
			case "hh:mm:ss":
				dateValue = dateValue.split(" ")[1];
				break;
			case "yyyy-MM-dd hh:mm:ss":
				break;
			case "yyyy年MM月dd日 hh:mm:ss":
				dateValue = dateValue.replaceFirst("-", "年").replace("-", "月");
				break;
			case "yyyy年mm月dd日 hh:mm:ss":
				dateValue = dateValue.replaceFirst("-", "年").replace("-", "月");
				break;
			case "yyyy年mm月dd日":
				break;
			case "yyyy年MM月dd日":
				dateValue = dateValue.split(" ")[0];
				dateValue = dateValue.replaceFirst("-", "年").replace("-", "月");
				dateValue += "日";
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateValue;
	}
}
