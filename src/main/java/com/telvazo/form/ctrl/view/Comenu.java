/*
 * Turns right-click menu definitions in a form into rendered menus. recast groups the menu
 * elements by their type attribute, treating a missing type as co-rmenu, and offers each group to
 * an external widget handler. Only when that handler answers -1 does recast2 render the group
 * itself. recast2 walks each menu's first-level items and their grandchild items, fills a map with
 * icon, text and permission values, and renders the menu template into each item. It then appends
 * the template's css/js block to the page head once.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 右键菜单类
 */
public class Comenu implements Coctrl {
	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		// A single element skips grouping and is handed over directly, with the same co-rmenu
		// default for an empty type.
		if (esCtrl.size() == 1) {
			String sName = esCtrl.attr("type");
			if (sName.equals("")) {
				sName = "co-rmenu";
			}
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				recast2(userInfo, busi, form, esHead, esCtrl);
			}
			return;
		}

		// 按控件类型分组
		ArrayList<Elements> listEles = new ArrayList<>();
		ArrayList<String> listName = new ArrayList<>();
		boolean bFind = false;
		// Groups keep first-seen order: types a, b, a give two groups, a with two elements and b
		// with one, processed in that order.
		for (Element link : esCtrl) {
			String sName = link.attr("type");
			if (sName.equals("")) {
				sName = "co-rmenu";
			}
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
	 * 循环表单菜单元素进行处理的方法
	 * 
	 * @param esCtrl
	 */
	public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		// 定义一个模板路径
		String templatePath = "";
		// 对指定的元素集合循环处理
		for (Element link : esCtrl) {
			// One map per menu. The theme entry stays, while the icon, text and permission keys
			// are overwritten for every rendered item.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("theme", userInfo.m_mAttr.get("theme"));

			Elements rmenuChildren = link.children();

			// 一级菜单
			for (Element rmenuChildrenOne : rmenuChildren) {
				String sText = rmenuChildrenOne.attr("text");// 名称
				String sicon = rmenuChildrenOne.attr("icon");// 图标id
				String srce = rmenuChildrenOne.attr("rce");// 快捷菜单权限
				String right = rmenuChildrenOne.attr("right");// 是否隐藏
				// 子菜单
				Elements rmenuChildren2 = rmenuChildrenOne.children();
				// 二级菜单
				for (Element rmenuChildrenOne2 : rmenuChildren2) {
					// 子菜单项
					Elements rmenuChildren3 = rmenuChildrenOne2.children();
					// Only the children of each second-level element are rendered as child items;
					// the second-level elements themselves get no template and no class.
					for (Element rmenuChildrenOne3 : rmenuChildren3) {
						String sText2 = rmenuChildrenOne3.attr("text");
						String sicon2 = rmenuChildrenOne3.attr("icon");
						String srce2 = rmenuChildrenOne.attr("rce");
						String right2 = rmenuChildrenOne3.attr("right");// 是否隐藏
						generateMapValue(sicon2, sText2, srce2, map);
						templatePath = FreemarkerUtil.getTemplatePath(map, "coRmenuTemplate");
						rmenuChildrenOne3.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "comenu", "id", true));
						// 给子菜单增加样式
						rmenuChildrenOne3.attr("class", "co-rmenu-item co-rmenu-child");
						// Items whose right attribute is anything but "1", including a missing
						// attribute, are marked hidden.
						if (!"1".equals(right2)) {
							rmenuChildrenOne3.addClass("co-rmenu-hid");
						}
					}
				}

				// The parent's values are written after its children loop because that loop
				// overwrote the shared map keys. Setting them earlier would render the parent with
				// the last child's icon and text.
				generateMapValue(sicon, sText, srce, map);
				// 给一级菜单增加样式
				rmenuChildrenOne.attr("class", "co-rmenu-item co-rmenu-par");
				if (!"1".equals(right)) {
					rmenuChildrenOne.addClass("co-rmenu-hid");
				}
				// 根据模板得到元素
				templatePath = FreemarkerUtil.getTemplatePath(map, "coRmenuTemplate");
				rmenuChildrenOne.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "comenu", "id", true));
			}
		}
		// Uses the template path from the last rendered item. The head block is added once per
		// call, not once per menu.
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));
	}

	// 赋值给map
	public static void generateMapValue(String icon, String text, String rce, Map<String, Object> map) {
		map.put("rmenuIcon", icon);// 图标
		map.put("rmenuText", text);// 名称
		map.put("rmenuRce", rce);// 权限
	}

}
