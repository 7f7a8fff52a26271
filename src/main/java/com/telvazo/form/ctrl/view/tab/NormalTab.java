/*
 * Turns each tab control into a horizontal tab bar. The tab script and theme stylesheet are added
 * to the page head once per call. Each control then has its data attribute consumed, its size
 * fixed in the style, and a co-tab-menu div prepended with one li for each "index,title" entry.
 */
package com.telvazo.form.ctrl.view.tab;

import com.kanq.cops.iface.UserInfo;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 普通(横向)选项卡：按 data("序号,标题;序号,标题") 生成选项卡标题栏，第一页为当前页
 */
public class NormalTab {
	public static void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) {
		esHead.append("<script src='js/co_tab.js' type='text/javascript'></script>");
		// The theme comes from the user's attributes; when the attribute is absent, the path
		// contains "null".
		esHead.append("<link rel='stylesheet' type='text/css' href='../theme/" + userInfo.m_mAttr.get("theme") + "/css/co_tab.css'>");

		for (Element link : esCtrl) {
			String style = link.attr("style");
			String data = link.attr("data");
			// The data attribute is cleared after it is read, so the raw tab list does not stay in
			// the rendered page.
			link.attr("data", "");
			// Integer.parseInt throws if width or height is missing or not an integer. width="300"
			// becomes width:299px in the style.
			int widths = Integer.parseInt(link.attr("width")) - 1;
			int hei = Integer.parseInt(link.attr("height"));
			link.attr("style", style + "width:" + widths + "px;height:" + hei + "px;overflow:hidden;");

			// prependElement puts the menu before the control's existing children.
			Element tabdiv = link.prependElement("div");
			tabdiv.attr("class", "co-tab-menu");
			Element tabul = tabdiv.appendElement("ul");
			String[] pages = data.split(";");
			for (int i = 0; i < pages.length; i++) {
				String[] page = pages[i].split(",");
				// Entries without a comma are skipped, but i still counts them. If the first entry
				// is skipped, no tab gets co-tab-active.
				if (page.length < 2) {
					continue;
				}
				Element li = tabul.appendElement("li");
				li.attr("class", i == 0 ? "co-tab-li co-tab-active" : "co-tab-li");
				// data "0,Base;1,Detail" yields an active li with tabid 1 and text Base, then an
				// li with tabid 2 and text Detail. The first part must parse as an integer.
				li.attr("tabid", String.valueOf(Integer.parseInt(page[0]) + 1));
				li.text(page[1]);
			}
		}
	}
}
