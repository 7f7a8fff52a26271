/*
 * Builds the signature controls of a form page. It edits the page's jsoup elements in place.
 * recast groups the controls by their "type" attribute and offers each group to Helper.callWidget,
 * running recast2 only when that call returns -1. recast2 works in two passes. The first renders a
 * Freemarker fragment into each control and records a Csignimg for it. The second appends a base64
 * image to each control's next sibling element. Finally the CSS/JS fragment from the last rendered
 * template is appended to the head elements.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.file.Sign;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 处理签章
 *
 */
public class Cosign implements Coctrl {
	/**
	 * Overwritten with the user's "theme" attribute on every recast call.
	 */
	String skin = "";

	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		skin = (String) userInfo.m_mAttr.get("theme");
		// A single control needs no grouping, so it is dispatched directly under its own type.
		if (esCtrl.size() == 1) {
			String sName = esCtrl.attr("type");
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				recast2(userInfo, busi, form, esHead, esCtrl);
			}
			return;
		}

		// Parallel lists: listName.get(i) is the type whose controls sit in listEles.get(i), kept
		// in first-seen order. For example, types a, b, a give listName [a, b] and listEles [[a1,
		// a2], [b1]].
		ArrayList<Elements> listEles = new ArrayList<Elements>();
		ArrayList<String> listName = new ArrayList<String>();
		boolean bFind = false;
		String sName = "";

		// 整理控件
		for (Element link : esCtrl) {
			sName = link.attr("type");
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

		// Each distinct type is dispatched once with all its controls, so the head CSS/JS is added
		// once per group rather than once per control.
		for (int n = 0; n < listName.size(); n++) {
			sName = listName.get(n);
			Elements oEles = listEles.get(n);
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {

				recast2(userInfo, busi, form, esHead, oEles);
			}
		}

	}

	public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		List<Csignimg> signImgs = new ArrayList<Csignimg>();
		String templatePath = "";
		for (Element link : esCtrl) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Unlike recast, this calls toString on the theme, so the "theme" attribute must be
			// present.
			map.put("theme", userInfo.m_mAttr.get("theme").toString());
			map.put("cancSign", ResourceLan.getValue("cancSign"));
			map.put("reSign", ResourceLan.getValue("reSign"));
			map.put("Changepassword", ResourceLan.getValue("Changepassword"));
			String id = "";
			String value = "";
			String width = "";
			String height = "";
			String rights = "";
			String name = "";
			id = link.attr("id");
			value = link.attr("value");
			width = link.attr("width");
			height = link.attr("height");
			rights = link.attr("rights");
			name = link.attr("name");
			map.put("signId", id);
			map.put("signWidth", width);
			map.put("signHeight", height);
			map.put("signName", name);
			map.put("signRights", rights);
			map.put("signValue", value);
			// A control with a value gets the display button class, whatever its rights say.
			if (!"".equals(value)) {
				final Csignimg signimg = new Csignimg();
				final Element next = link.nextElementSibling();
				signimg.next = next;
				signimg.id = id;
				signimg.rights = rights;
				signimg.value = value;
				signImgs.add(signimg);
				// The "1,1,1,1" default is stored only on the Csignimg, so the second pass always
				// finds at least three rights parts.
				if ("".equals(signimg.rights)) {
					signimg.rights = "1,1,1,1";
				}
				final String[] split = rights.split(",");
				map.put("class", "co-button-all co-button-display");
			} else {
				final Csignimg signimg = new Csignimg();
				final Element next = link.nextElementSibling();
				signimg.next = next;
				signimg.id = id;
				signimg.rights = rights;
				signimg.value = value;
				signImgs.add(signimg);
				if ("".equals(signimg.rights)) {
					signimg.rights = "1,1,1,1";
				}
				map.put("class", "co-button-all co-button-stys");
				// Rights are comma-separated flags. Part 0 = "0" hides the button and the parent's
				// visibility; part 2 = "0" switches the class to disabled. Example: "0,1,0,1"
				// leaves the parent hidden but ends with the disable class. "1,1,1,1" ends with
				// co-button-stys. A non-empty value needs at least three parts or indexing throws.
				if (!"".equals(rights)) {

					final String[] Array = rights.split(",");
					if ("0".equals(Array[0])) {
						map.put("class", "co-button-all co-button-stys co-button-hide");
						link.parent().attr("style", "visibility:hidden;");
					} else {
						map.put("class", "co-button-all co-button-stys");
					}
					if ("0".equals(Array[2])) {
						map.put("class", "co-button-all co-button-disable");
					} else if (!"0".equals(Array[0])) {
						map.put("class", "co-button-all co-button-stys");
					}
				} else {
					map.put("class", "co-button-all co-button-stys");
				}

			}
			 // The path is recomputed per control from its map, and the last one is reused for the
			 // head CSS/JS after the loop.
			 templatePath = FreemarkerUtil.getTemplatePath(map, "signTemplate");

			link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "sign", "id", true));
		}

		/**
		 * 一次处理多个
		 */
		for (int i = 0; i < signImgs.size(); i++) {
			// Runs only after every control has had its template fragment appended.
			final Csignimg signimg = signImgs.get(i);
			final String val = signimg.value;
			final String baseStr = Sign.getBase64Imge(val, (String) userInfo.m_mAttr.get("rootPath"));
			final Element next = signimg.next;
			// Each control must have a following sibling element, or next is null here.
			next.attr("class", "co-sign-sbl");
			final String[] Array = signimg.rights.split(",");

			// With edit right part 2 = "0", the image is shown with fixed styling. Otherwise it
			// gets the inisignimg onload hook.
			if ("0".equals(Array[2])) {
				if (val != "") {
					next.attr("class", "co-sign-margintop");
					next.attr("sky", "co-sign-fly");
					next.append("<img id = 'sign_div' src='data:image/jpeg;base64," + baseStr
							+ "'class='co-sign-imge co-sign-ig' />");
				}
			} else {
				if (!"".equals(val)) {
					next.append("<img id = 'sign_div' src='data:image/jpeg;base64," + baseStr
							+ "'class='co-sign-imge' onload='inisignimg(this)' />");
					next.attr("class", "co-sign-sbl");
				}
			}
		}

		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));
	}

	/**
	 * Carries per-control data from the template pass to the image pass. next is the sibling
	 * element that receives the image.
	 */
	class Csignimg {
		String id;

		String rights;

		String value;

		Element next;
	}
}
