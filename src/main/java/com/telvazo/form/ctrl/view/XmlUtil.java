/*
 * Rebuilds the HTML of an older form held in a CopsData. The markup is parsed with jsoup and the
 * form element is recast first. Each kind of control found is then handed to the matching Helper
 * method, and the edited document is written back into the same CopsData. reCreateCtrl is the
 * entry point: it stores the size in the static Size field before any work starts. It also turns
 * any Exception into its message placed in m_sData, so callers get a string back instead of a
 * thrown exception.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlUtil {

	/**
	 * Public mutable static field, overwritten on every reCreateCtrl call, so it holds the size of
	 * the most recent call and is shared by all callers.
	 */
	public static String Size = null;

	private static final Logger logger = LoggerFactory.getLogger(XmlUtil.class);

	public static void reCreateCtrl(CopsData sHtml, String size,
			UserInfo userInfo, String busi) throws Exception {
		XmlUtil.Size = size;
		try {
			reCreateCtrl2(sHtml, userInfo, busi);
		} catch (ClassNotFoundException e) {
			// On failure the markup in m_sData is replaced by the error message, so the input HTML
			// is no longer available to the caller.
			sHtml.m_sData = e.getMessage();
			logger.error("reCreateCtrl2 ClassNotFoundException : ", e);
		} catch (Exception e) {
			sHtml.m_sData = e.getMessage();
			logger.error("reCreateCtrl2 Exception : ", e);
		}
	}

	/**
	 * 解析业务XML生成外观HTML，对老单据进行 重构
	 */
	private static void reCreateCtrl2(CopsData sHtml, UserInfo userInfo,
			String busi) throws Exception {
		Document document = null;
		// Blank or whitespace-only markup is normalised to an empty string, and no parsing is
		// done.
		if (sHtml == null || StringUtils.isBlank(sHtml.m_sData)) {
			sHtml.m_sData = "";
		} else {
			document = Jsoup.parse(sHtml.m_sData);

			Elements esHead = null;
			esHead = document.getElementsByTag("head");

			Elements esCtrl = null;
			// 重构Form
			String form = "";
			esCtrl = document.getElementsByTag("form");
			if (esCtrl.size() > 0) {
				// jsoup's Elements.attr returns the id of the first matched form that has one, or
				// an empty string, so form stays empty when there is no form or no id.
				form = esCtrl.attr("id");
			}
			// The form is recast on the whole document first; every control handler below then
			// works on the same document after it.
			Coform.recast(userInfo, busi, form, esHead, document);

			// 重构div-grid
			esCtrl = document.select("div[type=grid]");
			if (esCtrl.size() > 0) {
				Helper.recastGrid(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-button
			esCtrl = document.select("div[type=button]");
			if (esCtrl.size() > 0) {
				Helper.recastButton(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-checkbox
			esCtrl = document.select("div[type=checkbox]");
			if (esCtrl.size() > 0) {
				Helper.recastCheckbox(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-combox
			esCtrl = document.select("div[type=combobox]");
			if (esCtrl.size() > 0) {
				Helper.recastCombobox(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-date
			esCtrl = document.select("div[type=date]");
			if (esCtrl.size() > 0) {
				Helper.recastDatetime(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构菜单 div-rmenu
			esCtrl = document.getElementsByClass("co-rmenu");
			if (esCtrl.size() > 0) {
				Helper.recastRmenu(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-picture
			esCtrl = document.select("div[type=image]");
			if (esCtrl.size() > 0) {
				Helper.recastPicture(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-附件
			esCtrl = document.select("div[type=affix]");
			if (esCtrl.size() > 0) {
				Helper.recastAffix(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-radio
			esCtrl = document.select("div[type=radio]");
			if (esCtrl.size() > 0) {
				Helper.recastRadiobox(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-签章
			esCtrl = document.select("div[type=signature]");
			if (esCtrl.size() > 0) {
				Helper.recastSign(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-tabpage
			esCtrl = document.select("div[type=tabpage]");
			if (esCtrl.size() > 0) {
				Helper.recastTab(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构div-tree
			esCtrl = document.select("div[type=tree]");
			if (esCtrl.size() > 0) {
				Helper.recastTree(userInfo, busi, form, esHead, esCtrl);
			}

			// 重构input-text
			esCtrl = document.select("input[type=text]");
			// No size check here: the text handler runs even when no text inputs match.
			Helper.recastText(userInfo, busi, form, esHead, esCtrl);

			// 重构textarea
			esCtrl = document.select("Textarea[type=text]");
			if (esCtrl.size() > 0) {
				Helper.recastText2(userInfo, busi, form, esHead, esCtrl);
			}
			
			//自定义控件
			esCtrl = document.select("div[type=custom]");
			if(esCtrl.size() > 0){
				Helper.recastCustom(userInfo, busi, form, esHead, esCtrl);
			}

			// With pretty printing off, toString emits the markup without jsoup adding indentation
			// or line breaks.
			document.outputSettings().prettyPrint(false); // 关闭格式化代码
			// Writes the edited markup back into the same CopsData that supplied the input.
			sHtml.m_sData = document.toString();
		}
	}
}
