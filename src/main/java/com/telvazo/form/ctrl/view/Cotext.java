/*
 * Restyles text inputs whose CtlType attribute is "3". All other controls are skipped. The head
 * CSS/JS is appended once up front, even when no control matches. For each input it copies the
 * first background-color rule to the parent and inserts a template fragment before it. It also
 * shrinks an explicit height by 1px, repairs a doubled border prefix, and sets placeholders and
 * disabling from the nullable and rights attributes.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Cotext implements Coctrl {

	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("theme", userInfo.m_mAttr.get("theme"));

		String templatePath = "";
		templatePath = FreemarkerUtil.getTemplatePath(map, "cotextTemplate");
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));

		String rights = "";
		String nullable = "";
		String style = "";
		for (Element link : esCtrl) {
			String textType = link.attr("CtlType");
			if (!"3".equals(textType)) {
				continue;
			}
			style = link.attr("style");
			rights = link.attr("rights");
			nullable = link.attr("nullable");
			final Element element = link.parent();
			String style_bg = element.attr("style");
			// Example: "color:red;background-color:#fff" appends "background-color:#fff;" to the
			// parent's style. Only the first match is copied.
			final String[] font = style.split(";");
			for (int i = 0; i < font.length; i++) {
				if (font[i].indexOf("background-color") > -1) {
					style_bg += font[i] + ";";
					break;
				}
			}
			element.attr("style", style_bg);
			link.before(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cotext", "id", true));
			link.attr("autocomplete", "off");
			// The regex needs semicolons on both sides. For example, "width:10px;height:30px;"
			// yields "30" and appends "height:29px;", which overrides the earlier rule. A
			// non-numeric capture makes parseInt throw.
			if (style.indexOf(";height:") > -1) {
				String rgex = ";height:(.*?)px;";
				final String inputHeight = CommonUtil.getSubUtilSimple(style, rgex);
				if (StringUtils.isNotBlank(inputHeight)) {
					int inputH = Integer.parseInt(inputHeight) - 1;
					final String height = "height:" + inputH + "px" + ";";
					style = style + height;
					link.attr("style", style);
				}
			}
			// The pattern has no regex metacharacters, so replaceAll acts as a plain text
			// replacement.
			if (style.indexOf("border-bottom:border:") > -1) {
				style = style.replaceAll("border-bottom:border:", "border-bottom:");
				link.attr("style", style);
			}
			if ("0".equals(nullable)) {
				link.attr("placeholder", ResourceLan.getValue("necessary"));
			}
			// Part 2 of rights equal to "0" makes the input read-only. Its class and placeholder
			// are replaced, so a "necessary" placeholder is overwritten. Non-empty rights need at
			// least three parts.
			if (!"".equals(rights)) {
				final String[] Array = rights.split(",");
				if ("0".equals(Array[2])) {
					link.attr("class", "co-text-style");
					link.attr("placeholder", ResourceLan.getValue("notEdit"));
					link.attr("disabled", "disabled");
				}
			}
		}
	}

}
