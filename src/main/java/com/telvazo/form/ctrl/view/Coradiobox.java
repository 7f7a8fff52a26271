/*
 * Restyles radio-button groups in a form into custom labels. recast groups controls by type
 * attribute and lets an external widget handler claim each group, using recast2 only when the
 * handler returns -1. recast2 adds the radio css and js to the head, then wraps every table cell's
 * content in label markup for each control and copies the table's background color to the parent
 * element. For div controls it applies the rights of each radio input: hiding the parent,
 * disabling the input, and switching the labels to the unused style. Sizes are then set through
 * CommonUtil.setRadioCheckBoxSize.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CommonUtil;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 单选控件
 */
public class Coradiobox implements Coctrl {
	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		if (esCtrl.size() == 1) {
			String sName = esCtrl.attr("type");
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				recast2(userInfo, busi, form, esHead, esCtrl);
			}
			return;
		}
		// 按控件类型分组
		ArrayList<Elements> listEles = new ArrayList<>();
		ArrayList<String> listName = new ArrayList<>();
		boolean bFind = false;
		for (Element link : esCtrl) {
			String sName = link.attr("type");
			bFind = false;
			for (int i = 0; i < listName.size(); i++) {
				if (listName.get(i).equals(sName)) {
					listEles.get(i).add(link);
					bFind = true;
					break;
				}
			}
			if (!bFind) {
				Elements oEles = new Elements();
				oEles.add(link);
				listEles.add(oEles);
				listName.add(sName);
			}
		}

		for (int n = 0; n < listName.size(); n++) {
			String sName = listName.get(n);
			Elements oEles = listEles.get(n);
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {
				recast2(userInfo, busi, form, esHead, oEles);
			}
		}
	}

	/**
	 * 循环表单的单选控件进行处理的方法
	 * 
	 * @param esCtrl
	 */
	public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		// 导入css和js文件
		esHead.append("<link rel='stylesheet' type='text/css' href='../theme/" + userInfo.m_mAttr.get("theme") + "/css/co_radio.css'>");
		// Both head entries are added on every recast2 call, so once per group handled here.
		esHead.append("<script type='text/javascript' src='js/co_radio.js'></script>");
		// 对指定的元素集合循环处理
		for (Element link : esCtrl) {
			// 定义样式
			String style = "";
			// 父级元素
			Element element = link.parent();
			// 获取本元素的所有标签为table的子元素
			Elements elem = link.getElementsByTag("table");
			// 获取本元素的所有的td的子元素
			Elements elemTd = link.getElementsByTag("td");
			// 对td元素再次循环处理
			for (Element elemInput : elemTd) {
				// 获取td的内容
				String ts = elemInput.html();
				// 所需要加入的外层label
				String newnr = "<label class = \"co-radio-used\">";
				// 所需要加入的按钮label
				String newbox = "<label class=\"co-newRadio\" style=\"top:7px;left:9.25px;\"></label>";
				// 在每个标签后插入按钮label,并用外层label包裹内容
				String newStyle = ts.replace(">", ">" + (newbox));
				// The replace above has put the button label after every ">" in the cell. This
				// line puts the outer label before the first "<" and closes it at the end, so
				// "<input type=radio>Yes" becomes the outer label holding the input, the button
				// label and Yes.
				newStyle = newStyle.replaceFirst("<", newnr + "<") + "</label>";
				// 再次将html装载回去
				elemInput = elemInput.html(newStyle);
			}
			// 获取table的样式
			style = elem.attr("style");
			// 获取父级元素样式
			String style_bg = element.attr("style");
			// 分割样式
			String[] font = style.split(";");
			// 将背景色追加到父级元素样式
			for (int i = 0; i < font.length; i++) {
				// The table style comes from the first table in the control that has one. Only its
				// first background-color declaration is appended, e.g. table style
				// "width:80px;background-color:#eee" adds "background-color:#eee;" to the parent
				// style.
				if (font[i].indexOf("background-color") > -1) {
					style_bg = style_bg + font[i] + ";";
					break;
				}
			}
			element.attr("style", style_bg);
			// 获取标签名称
			String tag = link.tagName();
			if ("div".equals(tag)) {
				// 获得该元素中所有带type属性的元素
				Elements tagment = link.getElementsByAttribute("type");
				Boolean bool = false;
				// 对input元素再次循环处理
				for (Element linktag : tagment) {
					// 如果input为单选按钮则进行以下操作
					if ("radio".equals(linktag.attr("type"))) {
						String Right = linktag.attr("rights");
						if (!"".equals(Right)) {
							String[] Array = Right.split(",");
							// A "0" at index 0 hides the parent by replacing its whole style, and
							// a "0" at index 2 disables the control. At least three entries are
							// required.
							if (Array[0].equals("0")) {// 显示权限=不显示
								link.parent().attr("style", "display:none");
							}
							if (Array[2].equals("0")) {// 控件权限=不可用
								bool = true;
								linktag.attr("disabled", "disabled");
								String style_td = link.parent().attr("style");
								// Appending pointer-events:none to the parent blocks mouse
								// interaction with the whole cell, including the custom labels.
								style_td += "pointer-events:none;";
								link.parent().attr("style", style_td);
								link.getElementsByClass("co-radio-used").addClass("co-radio-unused").removeClass("co-radio-used");
							}
						}
						// 设置容器与整个样式宽度
						CommonUtil.setRadioCheckBoxSize(linktag, style);
					}
				}
				// The div gets co-radio-disabled when any of its radios was disabled. This
				// replaces its class attribute rather than adding to it.
				if (bool) {
					link.attr("class", "co-radio-disabled");
				}
			}
		}

	}

}
