/*
 * Turns each matched control element into a vertical tab strip. It adds a tab script and
 * stylesheet to the page head, resizes the element from its width and height attributes, and
 * prepends a menu built from the element's data attribute, which it then clears.
 */
package com.telvazo.form.ctrl.view.tab;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.ctrl.view.Coctrl;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Verticaltab implements Coctrl {
	@Override
	public void recast(UserInfo userInfo, String busi, String form,Elements esHead, Elements esCtrl) {
		esHead.append("<script src='../../ext/zrzy/js/co_tab_zrzy.js' type='text/javascript'></script>"); 
		esHead.append("<link rel='stylesheet' type='text/css' href='../../ext/zrzy/css/tran_zrzy.css'>");
		
		for (Element link : esCtrl) {
			String width = "";
			String height = "";
			String data = "";
			String style = "";
			style = link.attr("style");
			width = link.attr("width");
			height = link.attr("height");
			
			data = link.attr("data");
			link.attr("data","");
			// Height gets 20 extra pixels and width loses one, so width 300 and height 200 become
			// width:299px;height:220px; a missing or non-numeric attribute throws
			// NumberFormatException.
			int hei = Integer.parseInt(height) + 20;
			int widths = Integer.parseInt(width) - 1;
			link.attr("style",style + "width:"+widths+"px;height:"+hei+"px;overflow:hidden;");
			
			// data format: "index,title;index,title;..."
			String[] sourceStrArray = data.split(";");
			
			// prependElement puts the menu before the element's existing children.
			Element tabdiv = link.prependElement("div");
			tabdiv.attr("class","co-tab_menu");
			Element tabul = tabdiv.appendElement("ul");	
			for (int i = 0; i < sourceStrArray.length; i++) {
				String[] strArray = sourceStrArray[i].split(",");
				// An entry "0,Basic" becomes an item with tabid 1 and label "1.Basic"; an empty
				// data value splits to one empty entry and fails in parseInt.
				tabul.append("<li class='co-tab-li' tabid='"+(Integer.parseInt(strArray[0]) + 1)+"'>" +
						"<div class='content active-content'>"+(Integer.parseInt(strArray[0]) + 1)+"."+strArray[1]+"</div><i class='active-icon'></i></li>");
			}
		}
	}
}
