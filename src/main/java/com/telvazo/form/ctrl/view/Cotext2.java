/*
 * Adjusts controls in place. Only controls of type "text" have their style reworked. Each gets
 * scrolling with no resizing, a template fragment inserted before it, and its first height reduced
 * by 4px. Every control, of any type, then has its value attribute applied and gets placeholder
 * and disabled settings from nullable and rights.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Cotext2 implements Coctrl {

	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) {
		String rights = "";
		String nullable = "";
		String value = "";
		for (Element link : esCtrl) {
			if ("text".equals(link.attr("type"))) {
				String textClass = link.attr("style");
				if (textClass.indexOf("border-bottom:border:") > -1) {
					link.attr("style", textClass);
				}
				// Prepending in this order gives "overflow:auto;resize:none;" ahead of the
				// original style.
				textClass = "resize:none;" + textClass;
				textClass = "overflow:auto;" + textClass;
				link.attr("style", textClass);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("theme", userInfo.m_mAttr.get("theme"));
				String templatePath = FreemarkerUtil.getTemplatePath(map, "cotextTemplate");
				link.before(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cotext", "id", true));
				link.attr("autocomplete", "off");
				// The lookbehind skips "height" after a letter, digit, underscore or hyphen, so
				// "line-height" and "max-height" are ignored. The limit of 2 splits at the first
				// match only.
				String[] arr = textClass.split("(?<![\\w-])height", 2);
				if (arr.length > 1) {
					// Example: arr[1] ":40px;color:red" gives end 5, style2 ":40px", style1
					// "color:red" and 40, producing "height:36px;color:red". With no semicolon,
					// style1 is empty. The value must follow the colon directly and be in px, or
					// parsing throws.
					int end = arr[1].indexOf(";") < 0 ? arr[1].length() : arr[1].indexOf(";");
					String style1 = arr[1].substring(Math.min(end + 1, arr[1].length()), arr[1].length());
					String style2 = arr[1].substring(0, end);
					int style3 = Integer.parseInt(style2.substring(1, style2.indexOf("px")));
					link.attr("style", arr[0] + "height:" + (style3 - 4) + "px;" + style1);
				}
			}
			rights = link.attr("rights");
			nullable = link.attr("nullable");
			value = link.attr("value");
			// jsoup's val writes textarea content, or the value attribute on other elements.
			if (!"".equals(value)) {
				link.val(value);
			}
			if ("0".equals(nullable)) {
				link.attr("placeholder", ResourceLan.getValue("necessary"));
			}
			// Part 2 of rights equal to "0" disables the control and replaces its class and
			// placeholder. Non-empty rights need at least three parts.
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
