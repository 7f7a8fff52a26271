/*
 * Builds HTML fragments and JSON descriptors for a grid control from a column model, which is a
 * JSON array of column objects keyed by short names such as nm, tp, dv, df, dd, wh and ih. search
 * turns the column model into a hidden combobox for each dropdown-type column plus a visible
 * column-selector combobox, then wraps them with getSearchbar. panel picks one of two paging bars
 * by width and records the width and visibility in the caller's map. The t* and signdata helpers
 * find a column by its nm text and take that column's cell from each row of a data array, while
 * the new* helpers and initSign return that column's default. Script tags are appended to an
 * Elements head only when its HTML text does not already contain them, and localized labels come
 * from ResourceLan.
 */
package com.telvazo.form.ctrl.view.grid;

import com.kanq.tools.ResourceLan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Common {
	// add date
	public static String date(String skin) {
		StringBuilder div = new StringBuilder();
		div.append(
				"<div style=\"display:none;\"><div id=\"gridate\" type=\"date\" height=\"0\" width=\"150\"><div class=\"co-").append("Datetime\"><input type=\"text\" class=\"co-date-input\"><img class=\"co-date-img\"")
				.append("src=\"../theme/").append(skin).append("/images/calendar_view_month.png\">").append("</div>").append("</div>").append("</div>");
		return div.toString();
	}

	// add combobox
	public static String combo(String id, String arr, String editType, String style) {
		StringBuilder combo = new StringBuilder();
		combo.append("<div id=\"").append(id).append("\" class=\"co-grid-combo\" ").append("type=\"combobox\"  width=\"220\" ").append("height=\"23\" editType=\"")
				.append(editType).append("\" combtype=\"").append(editType).append("\" ").append("nullable=\"1\" data=\"").append(arr).append("\" indicate=\"indicate\" ")
				.append("style=\"display:none;border:1px #ccc solid\">").append("<input type=\"text\" id=\"").append(id).append("_text").append("\" ").append("style=\"")
				.append(style).append("\" placeholder=\"").append(ResourceLan.getValue("plesel")).append("\">").append("</div>");
		return combo.toString();
	}

	// bar add and delete
	public static String adddel(boolean f, String skin) {

		// When f is true the toolbar is shown; otherwise the style attribute hides it but keeps it
		// in the markup.
		String str = "style=\"display:none;\"";
		if (f) {
			str = "";
		}
		StringBuilder adddel = new StringBuilder();
		adddel.append("<div class=\"co-grid-topbar\"").append(str).append(" >").append("<div class=\"co-grid-topbarinner co-grid-toolbar co-grid-topbarinner-left\" ")
				.append("ligeruiid=\"ToolBar1002\">")
				.append("<div class=\"co-grid-toolbar-item co-gridtolbar-add co-grid-btn co-grid-toolbar-item-hasicon\" ")
				.append("toolbarid=\"item-1\">").append("<span>").append(ResourceLan.getValue("add")).append("</span>").append("<div class=\"co-grid-btn-l\"></div>")
				.append("<div class=\"co-grid-btn-r\"></div>").append("<img src=\"../theme/").append(skin).append("/images/add.png\">").append("</div>")
				.append("<div class=\"co-grid-toolbar-item co-gridtolbar-delete co-grid-btn co-grid-toolbar-item-hasicon\" ").append("toolbarid=\"item-2\">")
				.append("<span>").append(ResourceLan.getValue("Delete")).append("</span>").append("<div class=\"co-grid-btn-l\"></div>").append("<div class=\"co-grid-btn-r\"></div>")
				.append("<img src=\"../theme/").append(skin).append("/images/delete.png\">").append("</div>").append("</div>").append("</div>");
		return adddel.toString();
	}

	// condition search
	public static String search(Element link) {

		// 查询条件
		String searchBar = "";
		// The search bar height; getSearchbar subtracts 6 for the inner box, giving 27px.
		int height = 33;
		String ColumnModel = link.attr("ColumnModel");
		String id = link.attr("id");
		// 组装下拉值
		JSONArray json = JSONArray.fromObject(ColumnModel);
		String selist = "[";
		// ee keeps its value across iterations and only the switch overwrites it. It is read only
		// when comb is one of the switched codes, so a value left over from an earlier column
		// never reaches combo.
		String ee = "";
		// <div class ="co-grid-search-comb">
		searchBar += "<div class =\"co-grid-search-comb\">";
		// 初始化查询条件
		int k = 0;
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			// A missing tp counts as 0, which matches no case. A non-numeric tp makes parseInt
			// throw NumberFormatException.
			int comb = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
			switch (comb) {
			case 2:
				ee = "0";
				break;
			case 6:
				ee = "0";
				break;
			case 7:
				ee = "1";
				break;
			case 8:
				ee = "2";
				break;
			case 9:
				ee = "3";
				break;
			case 10:
				ee = "4";
				break;
			case 11:
				ee = "5";
				break;
			}

			// Only the exact string false marks a column as selectable in the search selector; a
			// missing ih becomes empty and the column is skipped.
			String ih = jsonObj.containsKey("ih") ? jsonObj.getString("ih") : "";
			if (ih.equals("false"))
				selist += "{'id':'" + i + "','text':'" + (jsonObj.containsKey("nm") ? jsonObj.getString("nm") : "") + "'},";
			if (comb == 2 || comb == 6 || comb == 7 || comb == 8 || comb == 9 || comb == 10 || comb == 11) {
				// For these types dd has to be present, because get would return null and toString
				// would then throw. Double quotes become single quotes so the array fits inside
				// combo's double-quoted data attribute.
				String arr = jsonObj.get("dd").toString().replaceAll("\"", "'");
				// k increases once for every column, so it always equals i, and the combo ids
				// therefore use the same column index as the id values in selist.
				String cid = "co-grid-combo" + id + "-" + k;
				String combo = combo(cid, arr, ee, link.attr("style"));
				searchBar += combo;
			}
			k++;
		}
		// 去掉末尾的逗号
		if (selist.endsWith(","))
			selist = selist.substring(0, selist.length() - 1);
		selist += "]";
		String selcombo = combo("selist" + id, selist, "0", link.attr("style"));
		// String.replace swaps every occurrence of none in the markup, not only the display value,
		// so option texts or styles containing none change as well.
		selcombo = selcombo.replace("none", "inline-block");

		searchBar += "</div>";

		// <div class ="co-grid-search-top co-grid-bar">
		searchBar += "<div class =\"co-grid-search-top co-grid-bar\">";

		String searchDiv = null;

		// In the finished bar the selector combobox sits at the left, followed by the text input
		// and the status icons.
		searchDiv = getSearchbar(selcombo, height);

		// 查询条件
		searchBar += searchDiv;
		searchBar += "</div>";

		return searchBar;
	}

	// get paging panel
	public static String panel(String listStyle, int allwidth1, String kType, Map<String, Object> mapHead) {

		// 底部分页
		String dis = "";
		// 宽度不足时隐藏分页控件
		if (allwidth1 < 360) {
			// Below 360 this hidden style goes only into the compact bar's page-count group. The
			// wide bar never receives dis, and it is chosen only at widths of 600 or more.
			dis = "style=\"display:none\"";
		}
		// Width and display are recorded for the caller even when listStyle matches nothing and no
		// markup is returned.
		if (mapHead != null) {
			mapHead.put("gridPageWidth", allwidth1);
			mapHead.put("gridPageDisplay", dis);
		}

		if (listStyle.equals(kType + ".1") || listStyle.equals(kType + ".2") || listStyle.equals(kType + ".tx")) {
			if (allwidth1 < 600) {

				return getPanelPaging(dis);
			} else {
				return getPanelWidthMore600();
			}
		}
		// 默认空，不存在这个数据
		return "";
	}

	/**
	 * For each row of data, which is a JSON array of row arrays, returns the cell at the index of
	 * the first column whose nm is 意见. It returns null when data is exactly [] or when no such
	 * column exists. Cells are taken by position, so the column order in ColumnModel must match
	 * the cell order in every row. Example: columns [姓名, 意见] and data [[a,b],[c,d]] give [b,d].
	 */
	public static String[] tarea(String data, String ColumnModel) {
		// Only the literal string [] returns null here. An empty array written another way, such
		// as [ ], falls through and gives a zero-length result if the column exists.
		if ("[]".equals(data))
			return null;
		// 判断是否存在意见
		int j = -1;
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("意见".equals(jsonObj.get("nm"))) {
				j = i;
				break;
			}
		}

		if (j == -1)
			return null;

		JSONArray json2 = JSONArray.fromObject(data);
		String[] text = new String[json2.size()];
		for (int i = 0; i < json2.size(); i++) {
			JSONArray json3 = json2.getJSONArray(i);
			text[i] = json3.getString(j);
		}
		return text;

	}

	/**
	 * Uses the same positional lookup as tarea, keyed on the first column named 时间.
	 */
	public static String[] tdate(String data, String ColumnModel) {
		if ("[]".equals(data))
			return null;
		// 判断是否存在时间
		int k = -1;
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("时间".equals(jsonObj.get("nm"))) {
				k = i;
				break;
			}
		}

		if (k == -1)
			return null;

		JSONArray json2 = JSONArray.fromObject(data);
		String[] text = new String[json2.size()];
		for (int i = 0; i < json2.size(); i++) {
			JSONArray json3 = json2.getJSONArray(i);
			text[i] = json3.getString(k);
		}
		return text;

	}

	/**
	 * Uses the same positional lookup as tarea, keyed on the first column named 姓名.
	 */
	public static String[] tuser(String data, String ColumnModel) {
		if ("[]".equals(data))
			return null;
		// 判断是否存在姓名
		int k = -1;
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("姓名".equals(jsonObj.get("nm"))) {
				k = i;
				break;
			}
		}

		if (k == -1)
			return null;

		JSONArray json2 = JSONArray.fromObject(data);
		String[] text = new String[json2.size()];
		for (int i = 0; i < json2.size(); i++) {
			JSONArray json3 = json2.getJSONArray(i);
			text[i] = json3.getString(k);
		}
		return text;

	}

	/**
	 * Uses the same positional lookup as tarea, keyed on the first column named 用户编号.
	 */
	public static String[] tuserno(String data, String ColumnModel) {
		if ("[]".equals(data))
			return null;
		// 判断是否存在用户编号
		int k = -1;
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("用户编号".equals(jsonObj.get("nm"))) {
				k = i;
				break;
			}
		}

		if (k == -1)
			return null;

		JSONArray json2 = JSONArray.fromObject(data);
		String[] text = new String[json2.size()];
		for (int i = 0; i < json2.size(); i++) {
			JSONArray json3 = json2.getJSONArray(i);
			text[i] = json3.getString(k);
		}
		return text;

	}

	/**
	 * Returns the dv default of the 意见 column, or an empty string. Unlike the t* helpers it does
	 * not stop at the first match: a matching column without dv lets the scan go on to a later
	 * column with the same name.
	 */
	public static String newtextarea(String ColumnModel) {
		// 判断是否存在意见
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("意见".equals(jsonObj.get("nm"))) {
				if (jsonObj.get("dv") != null) {
					return jsonObj.getString("dv");
				}
			}
		}
		return "";

	}

	/**
	 * Returns the dv of the first 签名 column that has one, or an empty string, scanning the columns
	 * the same way newtextarea does.
	 */
	public static String initSign(String ColumnModel) {
		// 判断是否存在签名
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("签名".equals(jsonObj.get("nm"))) {
				if (jsonObj.get("dv") != null) {
					return jsonObj.getString("dv");
				}
			}
		}
		return "";

	}

	/**
	 * Returns true when any column's nm is 电子签章; the column's position and other keys are ignored.
	 */
	public static Boolean singlesign(String ColumnModel) {
		// 判断是否存在电子签章
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("电子签章".equals(jsonObj.get("nm"))) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Uses the same positional lookup as tarea, keyed on the first column named 签名. signature
	 * tests whether that column exists at all.
	 */
	public static String[] signdata(String data, String ColumnModel) {
		if ("[]".equals(data))
			return null;
		// 判断是否存在签名
		int k = -1;
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("签名".equals(jsonObj.get("nm"))) {
				k = i;
				break;
			}
		}

		if (k == -1)
			return null;

		JSONArray json2 = JSONArray.fromObject(data);
		String[] text = new String[json2.size()];
		for (int i = 0; i < json2.size(); i++) {
			JSONArray json3 = json2.getJSONArray(i);
			text[i] = json3.getString(k);
		}
		return text;
	}

	/**
	 * Returns true when any column is named 签名, which is the same match signdata needs before it
	 * can extract values.
	 */
	public static Boolean signature(String ColumnModel) {
		// 判断是否存在签名
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("签名".equals(jsonObj.get("nm"))) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Returns the df of the first 时间 column that has one. The fallback pattern Y年m月d日 is used when
	 * no such column carries df.
	 */
	public static String newformat(String ColumnModel) {
		// 判断是否存在时间
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("时间".equals(jsonObj.get("nm"))) {
				if (jsonObj.get("df") != null) {
					return jsonObj.getString("df");
				}
			}
		}
		return "Y年m月d日";

	}

	/**
	 * Returns the dv of the 姓名 column, or an empty string when there is none.
	 */
	public static String newuser(String ColumnModel) {
		// 判断是否存在姓名
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("姓名".equals(jsonObj.get("nm"))) {
				if (jsonObj.get("dv") != null) {
					return jsonObj.getString("dv");
				}
			}
		}
		return "";

	}

	/**
	 * Returns null rather than an empty string when no 用户编号 column has dv, so callers must check
	 * for null, unlike with newuser.
	 */
	public static String newuserno(String ColumnModel) {
		// 判断是否存在用户编号
		JSONArray json = JSONArray.fromObject(ColumnModel);
		for (int i = 0; i < json.size(); i++) {
			JSONObject jsonObj = json.getJSONObject(i);
			if ("用户编号".equals(jsonObj.get("nm"))) {
				if (jsonObj.get("dv") != null) {
					return jsonObj.getString("dv");
				}
			}
		}
		return null;

	}

	/**
	 * 分页栏
	 */
	public static String getPanelPaging(String dis) {
		StringBuilder panel = new StringBuilder();
		panel.append("<div class=\"co-panel-bar co-grid-bar\">");
		panel.append("<div class=\"co-panel-bbar-inner\">    ");
		// 每页
		panel.append("<div class=\"co-bar-group  co-bar-message1\"><span>每页:</span></div>         ");
		// 下拉栏
		panel.append("<div class=\"co-bar-group co-bar-selectpagesize\">         ");
		panel.append("<select class=\"co-selectedPage\"><option value=\"10\">10</option>         ");
		panel.append("<option value=\"20\">20</option><option value=\"30\">30</option>         ");
		panel.append("<option value=\"40\">40</option><option value=\"50\">50</option>         ");
		panel.append("<option value=\"100\">100</option></select></div>    ");
		panel.append("<div class=\"co-bar-group co-bar-message2\"><span>行</span></div>         ");
		// 分割线
		panel.append("<div class=\"co-bar-separator\"></div>    ");
		panel.append("<div class=\"co-bar-group co-bar-count\">    ");
		// 共多少行
		panel.append("<span class=\"co-bar-text\">共 0 行</span></div>\t     ");
		// dis is inserted here, so below a width of 360 only this page-count group is hidden.
		panel.append("<div class=\"co-bar-group co-pcontrol\"").append(dis).append("> ");

		// 跳转到第几页
		panel.append("\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">").append("分</div>");
		panel.append("        <span>1</span>");
		panel.append("\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">").append("页</div></div>");
		panel.append("         <div class=\"co-bar-group co-bar-default\">");
		panel.append("         <div class=\"co-disabled co-grid-di\">").append("第</div>");
		panel.append("\t\t <span class=\"co-pcontrol\">");
		// The input takes up to 4 characters. Its keyup and onafterpaste handlers call page
		// functions with those names, so those functions must exist in the page.
		panel.append("         <input type=\"text\" size=\"4\" value=\"1\"  maxlength=\"4\" onkeyup=\"keyup(this)\"");
		panel.append("                  onafterpaste=\"onafterpaste(this)\" style=\"width:20px;border:1px solid #cccccc;\" ></span>");
		panel.append("         <div class=\"co-disabled co-grid-di\">").append("页</div></div> ");
		panel.append("         <div class=\"co-clear\"></div></div></div>");
		return panel.toString();
	}

	/**
	 * Builds the same page-size select, counters and page input as getPanelPaging, with 首页/上一页
	 * buttons before them and 下一页/尾页 after. It takes no dis, so nothing in it is hidden because of
	 * width.
	 */
	public static String getPanelWidthMore600() {
		// 底部按钮 分页栏等大栏目宽度大于600时显示
		StringBuilder panel = new StringBuilder();
		panel.append("<div class=\"co-panel-bar co-grid-bar\">");
		panel.append("<div class=\"co-panel-bbar-inner\">    ");
		panel.append("<div class=\"co-bar-group  co-bar-message1\"><span>");
		panel.append("每页:</span></div>         <div class=\"co-bar-group co-bar-selectpagesize\">         ");
		panel.append(
				"<select class=\"co-selectedPage\"><option value=\"10\">10</option>         <option value=\"20\">20</option> ");
		panel.append(
				"<option value=\"30\">30</option>         <option value=\"40\">40</option><option value=\"50\">50</option>         ");
		panel.append(
				"<option value=\"100\">100</option></select> </div>    <div class=\"co-bar-group co-bar-message2\"> <span>");
		panel.append(
				"行</span></div>         <div class=\"co-bar-group\">         <div class=\"co-bar-button co-bar-btnfirst\" style=\"width:58px;\">         <span class=\"co-disabled\"></span>");
		panel.append(
				"\t\t <div class=\"co-bar-txt\">首页</div></div>         <div class=\"co-bar-button2 co-bar-btnprev\" style=\"width:68px;\">         <span class=\"co-disabled\"></span>");
		panel.append(
				"\t\t <div class=\"co-bar-txt\">上一页</div></div></div>         <div class=\"co-bar-separator\"></div>    ");
		panel.append("<div class=\"co-bar-group co-bar-count\">    <span class=\"co-bar-text\">");
		panel.append("共 0 行</span></div>\t     <div class=\"co-bar-group co-pcontrol\"> ");
		panel.append("\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">").append("分</div>");
		panel.append("        <span>1</span>");
		panel.append("\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">").append("页</div> </div>         ");
		panel.append("<div class=\"co-bar-group co-bar-default\">         <div class=\"co-disabled co-grid-di\">").append("第</div>");
		panel.append("\t\t <span class=\"co-pcontrol\">         <input type=\"text\" size=\"4\" value=\"1\"  maxlength=\"4\" onkeyup=\"keyup(this)\"");
		panel.append("                  onafterpaste=\"onafterpaste(this)\" style=\"width:20px;border:1px solid #cccccc;\" ></span>");
		panel.append("         <div class=\"co-disabled co-grid-di\">").append("页</div></div> ");

		panel.append("         <div class=\"co-bar-separator\"></div> ");

		panel.append("<div class=\"co-bar-group\">         <div class=\"co-bar-button2 co-bar-btnnext\" style=\"width:68px;\">         <span class=\"co-disabled\"></span>");
		panel.append("\t\t <div class=\"co-bar-txt\">下一页</div></div>         <div class=\"co-bar-button co-bar-btnlast\" style=\"width:58px;\">         <span class=\"co-disabled\"></span>");
		panel.append("        <div class=\"co-bar-txt\">尾页</div></div> </div>         <div class=\"co-clear\"></div></div></div>");
		return panel.toString();
	}

	/**
	 * 查询条件
	 */
	public static String getSearchbar(String selcombo, int height) {
		StringBuilder searchDiv = new StringBuilder();
		// 查询框
		searchDiv.append("<div class=\"co-grid-search-bar\">").append("<div class=\"co-grid-search-bbar-inner\" ").append("style=\"height:").append(height - 6)
				.append("px;\">").append(selcombo).append("<div class=\"co-grid-search-change\">")
				.append("<input type=\"text\" value=\"\" title=\"\" placeholder=\"").append(ResourceLan.getValue("search")).append("\" ")
				.append("class=\"co-grid-search-text\"/>").append("</div>").append("<div class=\"co-grid-search-img\">")
				.append(ResourceLan.getValue("btnsearch")).append("</div>").append("<div class=\"co-grid-icon co-grid-icon4\">")
				.append(ResourceLan.getValue("overdue")).append("</div>").append("<div class=\"co-grid-icon co-grid-icon3\">")
				.append(ResourceLan.getValue("supervise")).append("</div>").append("<div class=\"co-grid-icon co-grid-icon2\">")
				.append(ResourceLan.getValue("warning")).append("</div>").append("<div class=\"co-grid-icon co-grid-icon1\">")
				.append(ResourceLan.getValue("normal")).append("</div></div></div>");

		return searchDiv.toString();
	}

	/**
	 * Appends each non-empty array as a global script variable (tableModel, liststr or datastr),
	 * serialized with the array's toString. An empty array adds nothing, so this method does not
	 * declare that variable.
	 */
	public static void setCommonArray(Elements esHead, JSONArray tablemodel, JSONArray listArr, JSONArray dataArr) {
		if (tablemodel.size() > 0)
			esHead.append("<script>var tableModel=" + tablemodel + "</script>");
		if (listArr.size() > 0)
			esHead.append("<script>var liststr=" + listArr + "</script>");
		if (dataArr.size() > 0)
			esHead.append("<script>var datastr=" + dataArr + "</script>");
	}

	/**
	 * Lists the tp codes that search and generateEE treat as dropdown columns. A new mutable list
	 * is built on every call, so a caller can modify it freely. Keep it in step with the switch in
	 * generateEE and the condition in search.
	 */
	public static List<Integer> getCombList() {
		// 下拉框编辑 文本内容|编辑类型
		List<Integer> combList = new ArrayList<Integer>();
		combList.add(2);
		combList.add(6);
		combList.add(7);
		combList.add(8);
		combList.add(9);
		combList.add(10);
		combList.add(11);
		return combList;
	}

	/**
	 * Copies the known column keys into a new object, turning missing keys into empty strings; id
	 * is stored as name and defaults to 0. It adds num as the column index plus an empty val and
	 * editType, and any other keys on the column are dropped.
	 */
	public static JSONObject getListTypeJSON(int num, JSONObject jsonObj) {

		JSONObject jsonObject = new JSONObject();

		String name = jsonObj.get("id") == null ? "0" : jsonObj.getString("id");
		String dp = jsonObj.get("dp") == null ? "" : jsonObj.getString("dp");
		String tp = jsonObj.get("tp") == null ? "" : jsonObj.getString("tp");
		String dt = jsonObj.get("dt") == null ? "" : jsonObj.getString("dt");
		String st = jsonObj.get("st") == null ? "" : jsonObj.getString("st");
		String ta = jsonObj.get("ta") == null ? "" : jsonObj.getString("ta");
		String dv = jsonObj.get("dv") == null ? "" : jsonObj.getString("dv");
		String dd = jsonObj.get("dd") == null ? "" : jsonObj.getString("dd");
		String df = jsonObj.get("df") == null ? "" : jsonObj.getString("df");
		String ih = jsonObj.get("ih") == null ? "" : jsonObj.getString("ih");
		String wh = jsonObj.get("wh") == null ? "" : jsonObj.getString("wh");
		String nm = jsonObj.get("nm") == null ? "" : jsonObj.getString("nm");
		String hl = jsonObj.get("hl") == null ? "" : jsonObj.getString("hl");
		String fc = jsonObj.get("fc") == null ? "" : jsonObj.getString("fc");
		String bc = jsonObj.get("bc") == null ? "" : jsonObj.getString("bc");
		String btn = jsonObj.get("btn") == null ? "" : jsonObj.getString("btn");
		jsonObject.put("num", num);
		jsonObject.put("val", "");
		jsonObject.put("df", df);
		jsonObject.put("name", name);
		jsonObject.put("editType", "");
		jsonObject.put("dp", dp);
		jsonObject.put("tp", tp);
		jsonObject.put("dt", dt);
		jsonObject.put("st", st);
		jsonObject.put("ta", ta);
		jsonObject.put("dv", dv);
		jsonObject.put("dd", dd);
		jsonObject.put("ih", ih);
		jsonObject.put("wh", wh);
		jsonObject.put("nm", nm);
		jsonObject.put("hl", hl);
		jsonObject.put("fc", fc);
		jsonObject.put("bc", bc);
		jsonObject.put("btn", btn);
		return jsonObject;
	}

	/**
	 * Builds a reduced form of getListTypeJSON that holds only num, val, name, editType and tp.
	 */
	public static JSONObject getListStrJSON(int num, JSONObject jsonObj) {
		JSONObject jsonObject = new JSONObject();
		String name = jsonObj.get("id") == null ? "0" : jsonObj.getString("id");
		String tp = jsonObj.get("tp") == null ? "" : jsonObj.getString("tp");
		jsonObject.put("num", num);
		jsonObject.put("val", "");
		jsonObject.put("name", name);
		jsonObject.put("editType", "");
		jsonObject.put("tp", tp);
		return jsonObject;
	}

	/**
	 * Renders the getListTypeJSON fields as single-quoted HTML attributes after removing editType,
	 * dd and name. Every remaining key appears, even when empty, in the object's iteration order.
	 * Example: i=3 with {nm:A,wh:80} yields attributes including num='3', val='', nm='A' and
	 * wh='80'.
	 */
	public static String getAllAttribute(int i, JSONObject jsonObj) {
		JSONObject jsonObject = Common.getListTypeJSON(i, jsonObj);
		jsonObject.remove("editType");
		jsonObject.remove("dd");
		jsonObject.remove("name");
		Iterator<?> iter = jsonObject.entrySet().iterator();
		StringBuffer sb = new StringBuffer();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			sb.append(" ");
			sb.append(entry.getKey().toString());
			sb.append("=");
			sb.append("'" + entry.getValue().toString() + "'");
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Reads wh as an int. A missing, zero or non-numeric wh gives 14; for example, wh 120 gives
	 * 120 and wh abc gives 14. A negative value is returned unchanged.
	 */
	public static int generateWidth(JSONObject jsonObj) {
		int width = 0;
		try {
			width = jsonObj.get("wh") == null ? 0 : Integer.parseInt(jsonObj.getString("wh"));
			if (width == 0)
				width = 14;
		} catch (Exception e) {
			width = 14;
		}
		return width;
	}

	/**
	 * Applies the same tp-to-edit-type mapping as search: 2 and 6 map to 0, 7 through 11 map to 1
	 * through 5, and any other code maps to an empty string.
	 */
	public static String generateEE(int comb) {
		String comboxEditType = "";
		switch (comb) {
		case 2:
			comboxEditType = "0";
			break;
		case 6:
			comboxEditType = "0";
			break;
		case 7:
			comboxEditType = "1";
			break;
		case 8:
			comboxEditType = "2";
			break;
		case 9:
			comboxEditType = "3";
			break;
		case 10:
			comboxEditType = "4";
			break;
		case 11:
			comboxEditType = "5";
			break;
		}
		return comboxEditType;
	}

	/**
	 * Hides a column when wh is missing or is exactly the string 0. Any other wh, including a
	 * non-numeric one, leaves the column shown, although generateWidth gives such values width 14.
	 */
	public static String generateDisplay(JSONObject jsonObj) {
		String displayClass = "";
		if (jsonObj.get("wh") == null)
			displayClass = "display:none;";
		else {
			if ("0".equals(jsonObj.getString("wh")))
				displayClass = "display:none;";
		}
		return displayClass;

	}

	/**
	 * Does a plain substring search over the whole serialized head. It returns false for a null
	 * head, a blank tag or a blank head.
	 */
	public static boolean isContainJsFile(Elements esHead, String str) {
		if (null == esHead || StringUtils.isBlank(str) || StringUtils.isBlank(esHead.toString()))
			return false;
		if (esHead.toString().contains(str))
			return true;
		else
			return false;
	}
	
	/**
	 * Holds the fixed grid script tags, which addCommonJsFile appends in this order; Arrays.asList
	 * makes the list fixed in size.
	 */
	private static List<String> jsList=Arrays.asList(
			"<script type=\"text/javascript\" src=\"js/co_grid_clickEdit.js\"></script>",
			"<script type=\"text/javascript\" src=\"js/co_grid_function.js\"></script>",
			"<script type=\"text/javascript\" src=\"js/co_grid_init.js\"></script>",
			"<script type=\"text/javascript\" src=\"js/co_grid_selected.js\"></script>"
		);
	/**
	 * Appends each grid script that is missing, so calling this for several grids on one page adds
	 * each tag once. The check compares the exact tag text, so a tag for the same file written
	 * differently is not recognized.
	 */
	public static void addCommonJsFile(Elements esHead) {
		for(int i=0;i<jsList.size();i++) {
			if(!Common.isContainJsFile(esHead, jsList.get(i))) {
				esHead.append(jsList.get(i));
			}
		}
	}

	/**
	 * Maps control names to script tags and is filled by an instance initializer of an anonymous
	 * HashMap subclass; co_date is its only entry.
	 */
	private static Map<String, String> map = new HashMap<String, String>() {
		{
			put("co_date", "<script type=\"text/javascript\" src=\"js/co_date.js\"></script>");
		}
	};

	/**
	 * Appends the script for each named control that has an entry in map and is not already in the
	 * head. Unknown names are ignored, and a name repeated in ctrlNames adds its tag once, because
	 * the later check sees the tag the earlier pass appended.
	 */
	public static void addDynamicJsFile(Elements esHead, String... ctrlNames) {
		for(String ctrlName : ctrlNames)
		{
			if (map.containsKey(ctrlName)&&!Common.isContainJsFile(esHead, map.get(ctrlName).toString()))
			{
				esHead.append(map.get(ctrlName).toString());
			}
		}
	}
	
	
	public static JSONObject getCssJSONObject(String gridId,int gridIndex,String displayClass,int cssGridWidth) {
		JSONObject jo = new JSONObject();
		jo.put("gridId", gridId);
		jo.put("gridIndex", gridIndex);
		jo.put("displayClass", displayClass);
		jo.put("cssGridWidth", cssGridWidth);
		return jo;
	}
	
	/**
	 * The key names differ from the parameter names: hl is stored as hrefLink, ta as textAlign, bc
	 * as backgroundColor and fc as Color.
	 */
	public static JSONObject getTableModelJSONObject(boolean display,int modelTdWidth,String hl,String ta,String bc,String fc) {
		JSONObject jo = new JSONObject();
		jo.put("display", display);
		jo.put("modelTdWidth", modelTdWidth);
		jo.put("hrefLink", hl);
		jo.put("textAlign", ta);
		jo.put("backgroundColor", bc);
		jo.put("Color", fc);
		return jo;
	}
	
	/**
	 * Readers must use the keys exactly as written here, including textAlgin and Color; rowIndex
	 * is stored under gridRowIndex.
	 */
	public static JSONObject getJSONObject(String columnName,int rowIndex,String attribute,String gridRowInst,int gridRowWidth,String bc,String fc,String ta) {
		JSONObject jo = new JSONObject();
		jo.put("columnName", columnName);
		jo.put("gridRowIndex", rowIndex);
		jo.put("attribute", attribute);
		jo.put("gridRowInst", gridRowInst);
		jo.put("gridRowWidth", gridRowWidth);
		jo.put("backgroundColor", bc);
		jo.put("Color", fc);
		jo.put("textAlgin", ta);
		return jo;
	}
	
	
	
	 /**
	  * This is an instance method, unlike the rest of the class. It picks a SimpleDateFormat
	  * pattern from the shape of value: a space means a time part follows, and a 年 in the date
	  * part selects the Chinese-style pattern. It then parses and reformats with that same
	  * pattern, so the result is value normalized; for example, single-digit months and days gain
	  * a leading zero.
	  */
	 public String changeData(String value, String format)throws Exception{
         if(StringUtil.isBlank(value)) {
    		 return "";
    	 }
         // Only the first space-separated part is checked for 年.
         String[] arr = value.split(" ");
         String dateType = "";
         if(arr.length > 1) {
        	 if(arr[0].indexOf("年") != -1) {
        		 dateType = "yyyy年MM月dd日 HH:mm:ss";
        	 }else {
        		 	dateType = "yyyy-MM-dd HH:mm:ss";
        	 }
         }else {
        	 if(arr[0].indexOf("年") != -1) {
        		 dateType = "yyyy年MM月dd日";
        	 }else {
        		 dateType = "yyyy-MM-dd";
        	 }
         }
         if(StringUtil.isBlank(dateType)) {
        	 return "";
         }
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateType);
         // SimpleDateFormat parses leniently by default, and text that cannot be parsed throws
         // ParseException to the caller.
         Date date = simpleDateFormat.parse(value);
         SimpleDateFormat sdf = new SimpleDateFormat(dateType);
         String valDate=sdf.format(date);
         return valDate;
     }  
}
