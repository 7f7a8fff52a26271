/*
 * Renders custom controls whose ctrl attribute names WORD, EXCEL or URL. recast groups the
 * elements by upper-cased ctrl name and offers each group to Helper.callCustom. When that returns
 * -1, recast2 dispatches by name: WORD and EXCEL both go to recastWord, URL goes to recastUrl, and
 * any other name gets no rendering. All methods share the instance's mapTemplate, which is never
 * cleared, so keys such as sid, isIE and url1 carry over between elements and calls.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.extm.Helper;
import com.telvazo.file.FileUtil;
import com.telvazo.file.converter.Doc;
import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.Config;
import com.telvazo.tool.CopsData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 自定义控件
 */
public class Cocustom implements Coctrl {

	/**
	 * Request and response are read from the Struts ServletActionContext when the instance is
	 * constructed.
	 */
	HttpServletRequest request = ServletActionContext.getRequest();

	HttpServletResponse response = ServletActionContext.getResponse();

	Map<String, Object> mapTemplate = new HashMap<String, Object>();

	@Override
	public void recast(UserInfo userInfo, String busi, String form,Elements esHead, Elements esCtrl) throws Exception {

		if(esCtrl.size() == 1) {
			// The name comes from the first element and is upper-cased so that it compares against
			// "WORD", "EXCEL" and "URL".
			String sName = esCtrl.get(0).attr("ctrl");
			sName = sName.toUpperCase();
			// 调用二次开发组件

			if (Helper.callCustom(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				mapTemplate.put("sName", sName);
				recast2(userInfo, busi, form, sName, esHead, esCtrl);
				// In the single-element path, the co_custom.js tag is added only when the default
				// rendering ran.
				esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_custom.js\"></script>");
			}
			return;
		}
		
		ArrayList<Elements> listEles = new ArrayList<Elements>();
		ArrayList<String> listName = new ArrayList<String>();
		boolean bFind = false;
		for (Element link : esCtrl) { 
			String sName = link.attr("ctrl").toUpperCase();
			bFind = false;
			for(int i=0; i<listName.size();i++) {
				if(listName.get(i).equals(sName)) {
					listEles.get(i).add(link);
					bFind = true;
					break;
				}
			}
			if(!bFind) {
				Elements oEles = new Elements();
				oEles.add(link);
				listEles.add(oEles);
				listName.add(sName);
			}			
		}
		
		for(int n=0; n<listName.size();n++) {
			String sName = listName.get(n);
			Elements oEles = listEles.get(n);
			// 调用二次开发组件
			if (Helper.callCustom(userInfo, busi, form, sName, esHead, oEles) == -1) {
				mapTemplate.put("sName", sName);
				recast2(userInfo, busi, form, sName, esHead, oEles);
			}
		}
		// With several elements, the script tag is appended once, whatever callCustom returned.
		esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_custom.js\"></script>");
	}

	private void recast2(UserInfo userInfo, String busi, String form,String ctrlName, Elements esHead, Elements esCtrl) throws Exception {
		if (ctrlName.equals("WORD")) {
			this.recastWord(userInfo, busi, form, esHead, esCtrl);
		} else if (ctrlName.equals("EXCEL")) {
			this.recastWord(userInfo, busi, form, esHead, esCtrl);
		} else if (ctrlName.equals("URL")) {
			this.recastUrl(userInfo, busi, form, esHead, esCtrl);
		}
	}

	/*
	 * 转换word类型控件
	 */

	private void recastWord(UserInfo userInfo, String busi, String form,Elements esHead, Elements esCtrl) throws Exception {

		// The user's browser attribute must be present, or toString throws. Because each test uses
		// indexOf > 0, a match at position 0 counts as absent. The opera, firefox and webkit
		// checks run before the gecko plus "rv:11" check.
		Boolean isIE = true;
		String browser =  userInfo.m_mAttr.get("browser").toString();
		mapTemplate.put("theme", userInfo.m_mAttr.get("theme"));
		String templatePath ="";
		if(browser.indexOf("msie")>0){
			isIE = true;
		}else if(browser.indexOf("opera")>0){
			isIE = false;
		}else if(browser.indexOf("firefox")>0){
			isIE = false;
		}else if(browser.indexOf("webkit")>0){
			isIE = false;
		}else if(browser.indexOf("gecko")>0 && browser.indexOf("rv:11")>0){
			isIE = true;
		}else{
			isIE = false;
		}

		// Each element's height attribute is appended to its inline style as pixels before
		// rendering.
		for(Element link : esCtrl) {
			String height = link.attr("height");
			link.attr("style", link.attr("style") + "height:"+ height +"px;");
		}

		if (isIE){
			for(Element link : esCtrl) {
				String sid = link.attr("id");
				mapTemplate.put("isIE", true);
				mapTemplate.put("sid", sid);
				templatePath = FreemarkerUtil.getTemplatePath(mapTemplate,"cocustomTemplate");
				link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cocustom","id",true));
			}
		}else{
			for(Element link : esCtrl) {
				//预览本地word
				String sid = link.attr("id");
				mapTemplate.put("sid", sid);
				mapTemplate.put("isIE", false);
				templatePath = FreemarkerUtil.getTemplatePath(mapTemplate,"cocustomTemplate");
				link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cocustom","id",true));

				// The first eight characters of data are split 4/2/2 into path segments, and the
				// rest is a file name that must contain '.'. "AAAABBCCname.doc" maps to
				// custom/word/AAAA/BB/CC/name.html, both under Config.sys_temp and as a remote
				// path.
				String svalue = link.attr("data");
				//如果有地址则根据地址预览
				if (svalue.length() > 8) {
					String year = svalue.substring(0, 4);
					String month = svalue.substring(4, 6);
					String date = svalue.substring(6, 8);
					String fileName = svalue.substring(8);

					String fileName2 = fileName.substring(0, fileName.lastIndexOf(".")) + ".html";
					String pid2 = Config.sys_temp+"custom/word/"+year+"/"+month+"/"+date+"/"+fileName2;
					String ftpload2 = "/custom/word/"+year+"/"+month+"/"+date+"/"+fileName2;

					File file2 = new File(pid2);
					boolean fileIs2 = file2.exists();
					// When the local file is missing, FileUtil fetches the remote path. If neither
					// exists, a hidden, empty wordPreview div is appended instead.
					if(!fileIs2){
						file2 = FileUtil.getFile(ftpload2);
					}
					if (file2 != null && file2.exists()) {
						CopsData copsData = Doc.wordToHtml(file2, pid2);
						link.append(copsData.m_sData);
					}else{
						String str = "<div id='wordPreview' style='overflow-y:auto;display:none;'></div>";
						link.append(str);
					}
				}else {
					String str = "<div id='wordPreview' style='overflow-y:auto;display:none;'></div>";
					link.append(str);
				}
			}
		}

		for(Element link : esCtrl) {
			String pwidth = link.attr("width");
			String pheight = link.attr("height");
			int ipwidth = 0;
			int ipheight = 0;
			if (pwidth != null && !"".equals(pwidth)) {
				ipwidth = Integer.parseInt(pwidth);
			}
			if (pheight != null && !"".equals(pheight)) {
				// 高度减去2
				ipheight = Integer.parseInt(pheight) - 2;
			}
			String size = XmlUtil.Size;
			int width = Integer.parseInt(size.split(",")[0]) - 5;
			String sty2 = link.parent().parent().attr("style");
		}
		// Appends the head fragment once, using the last template path built.
		esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cssjs","mb",false));
	}

	/*
	 * 转换为URL表单控件
	 */
	private void recastUrl(UserInfo userInfo, String busi, String form,Elements esHead, Elements esCtrl) throws Exception {
		mapTemplate.put("theme", userInfo.m_mAttr.get("theme"));
		// For each element, the c_cn attribute becomes the template's url1, the inline style is
		// replaced by a fixed size, and the old content is cleared before the template is
		// appended.
		for (Element link : esCtrl) {
			String url1 = link.attr("c_cn");
			String height = link.attr("height");
			String width = link.attr("width");
			link.attr("style","height:" + height + "px;width:" + width + "px");
			link.html("");
			mapTemplate.put("url1", url1);
			String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate,"cocustomTemplate");
			link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cocustom","id",true));
		}
	}
}
