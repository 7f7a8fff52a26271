/*
 * Renders picture-box controls in a form. recast groups the controls by type attribute in
 * first-seen order and gives each group to an external widget handler, falling back to recast2
 * when the handler returns -1. recast2 builds a template map per control with the theme, localized
 * button labels and sizes taken from the control's width, height and Rights attributes. It renders
 * the picture template into the control, then appends the template's css/js block to the head
 * once. Whether the control is editable decides whether a 34 px toolbar is reserved above the
 * image area.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 图片框
 */
public class Copicture implements Coctrl {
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
	 * 循环表单的图片框进行处理的方法
	 * 
	 * @param esCtrl
	 */
	public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		// 定义一个模板路径
		String templatePath = "";
		// 对指定的元素集合循环处理
		for (Element link : esCtrl) {
			Map<String, Object> mapTemplate = new HashMap<String, Object>();
			mapTemplate.put("theme", userInfo.m_mAttr.get("theme"));
			// Localized labels for the toolbar actions: re-upload, refresh, zoom in, zoom out,
			// download, delete and camera. Most of these come as a pair of keys.
			mapTemplate.put("reFile", ResourceLan.getValue("reFile"));
			mapTemplate.put("refresh", ResourceLan.getValue("refresh"));
			mapTemplate.put("zoom", ResourceLan.getValue("zoom"));
			mapTemplate.put("zoomPic", ResourceLan.getValue("zoomPic"));
			mapTemplate.put("reduce", ResourceLan.getValue("reduce"));
			mapTemplate.put("reduPic", ResourceLan.getValue("reduPic"));
			mapTemplate.put("affixDown", ResourceLan.getValue("affixDown"));
			mapTemplate.put("affixDownFile", ResourceLan.getValue("affixDownFile"));
			mapTemplate.put("affixDelete", ResourceLan.getValue("affixDelete"));
			mapTemplate.put("affixDelFile", ResourceLan.getValue("affixDelFile"));
			mapTemplate.put("camera", ResourceLan.getValue("camera"));
			mapTemplate.put("affixPhoto", ResourceLan.getValue("affixPhoto"));
			// 宽度
			String width = "";
			// 高度
			String height = "";
			// 权限
			String right = "";

			// width and height must be integer strings. Parsing an empty or non-numeric value
			// throws NumberFormatException and stops the whole group.
			width = link.attr("width");
			height = link.attr("height");
			// 权限
			right = link.attr("Rights");

			// 是否编辑控件
			boolean isEditImageCtrl = true;
			// 编辑控件宽度
			int widt = Integer.parseInt(width) - 1;
			if (!"".equals(right)) {
				// Rights is a comma list read by position: index 0 controls display and index 2
				// controls permission. It therefore needs at least three entries, e.g. "1,1,0".
				String[] Array = right.split(",");
				if ("0".equals(Array[0])) {
					link.attr("class", "co-image-display");
				} else {
					link.attr("class", "co-image-play");
				}
				// A disabled control gets a toolbar div with only a width style and no width or
				// busi entries. No space is reserved for the toolbar when the image height is
				// computed.
				if ("0".equals(Array[2])) {// 控件权限=不可用
					mapTemplate.put("class", "co-win-imagedivt1");
					mapTemplate.put("style", "width:" + widt + "px;");
					isEditImageCtrl = false;
				} else {// 控件权限=可用
					mapTemplate.put("class", "co-win-imagedivt");
					mapTemplate.put("style", "width:" + (widt) + "px;height:34px");
					mapTemplate.put("width", widt);
					mapTemplate.put("busi", busi);
				}
			} else {
				// With no Rights, the control is treated as shown and editable.
				link.attr("class", "co-image-play");
				mapTemplate.put("class", "co-win-imagedivt");
				mapTemplate.put("style", "width:" + (widt) + "px;height:34px");
				mapTemplate.put("width", widt);
				mapTemplate.put("busi", busi);
			}
			mapTemplate.put("right", right);

			// 输入域宽度
			mapTemplate.put("sW", Integer.parseInt(width) - 1);
			// 输入域高度
			int nh = Integer.parseInt(height) - 1;
			if (isEditImageCtrl) {
				nh = nh - 34;
			}
			mapTemplate.put("nH", nh);

			templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "copictureTemplate");
			link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "copicture", "id", true));
		}
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));
	}
}
