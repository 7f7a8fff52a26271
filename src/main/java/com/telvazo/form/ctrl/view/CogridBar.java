/*
 * Builds fixed HTML fragments for a grid: two bottom paging bars and a top search bar, each
 * returned as a string ready to insert into a page. Each method concatenates its markup, stores it
 * in a public static field and returns that same string. The field therefore holds the latest
 * result of that method family, and every caller shares it. The paging bars start empty, showing a
 * total of 0 rows and page 1. The page-number input calls keyup and onafterpaste handlers by name,
 * which must exist as page scripts.
 */
package com.telvazo.form.ctrl.view;

public class CogridBar {
	/**
	 * Shared holder for the last paging markup. Both paging methods overwrite it, so after several
	 * calls it reflects whichever ran last.
	 */
	public static String panelPaging = "";
	/**
	 * Holds the last search bar markup; each getSearchbar call replaces it.
	 */
	public static String SearchbarStr = "";

	/**
	 * 底部分页(可能会因宽度不够,底下的分页栏没有显示)
	 * 
	 * @param attrs
	 */
	public static String getPanelPaging(String attrs) {
		// attrs is spliced inside the opening tag of the page-count div, right after its closing
		// class quote. It should start with a space, e.g. " style=\"display:none\"", or it fuses
		// with the class attribute; an empty string adds nothing. The page-size select offers 10,
		// 20, 30, 40, 50 and 100 rows per page, and the page-number input accepts at most 4
		// characters.
		panelPaging = ("<div class=\"co-panel-bar co-grid-bar\"><div class=\"co-panel-bbar-inner\">"
				+ "    <div class=\"co-bar-group  co-bar-message1\"><span>每页:</span></div> "
				+ "        <div class=\"co-bar-group co-bar-selectpagesize\"> "
				+ "        <select class=\"co-selectedPage\"><option value=\"10\">10</option> "
				+ "        <option value=\"20\">20</option><option value=\"30\">30</option> "
				+ "        <option value=\"40\">40</option><option value=\"50\">50</option> "
				+ "        <option value=\"100\">100</option></select></div>"
				+ "    <div class=\"co-bar-group co-bar-message2\"><span>行</span></div> "
				+ "        <div class=\"co-bar-separator\"></div>" + "    <div class=\"co-bar-group co-bar-count\">"
				+ "    <span class=\"co-bar-text\">共 0 行</span></div>" + "\t     <div class=\"co-bar-group co-pcontrol\""
				+ attrs + "> "
				+ "\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">分</div>" + "        <span>1</span>"
				+ "\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">页</div></div>"
				+ "         <div class=\"co-bar-group co-bar-default\">"
				+ "         <div class=\"co-disabled co-grid-di\">第</div>"
				+ "\t\t <span class=\"co-pcontrol\">"
				+ "         <input type=\"text\" size=\"4\" value=\"1\"  "
				+ "maxlength=\"4\" onkeyup=\"keyup(this)\""
				+ "                  onafterpaste=\"onafterpaste(this)\" style=\"width:20px;"
				+ "border:1px solid #cccccc;\" ></span>"
				+ "         <div class=\"co-disabled co-grid-di\">页</div></div> "
				+ "         <div class=\"co-clear\"></div></div></div>");
		return panelPaging;
	}

	/**
	 * 底部分页(会因宽度不够,底下的分页栏没有显示)>600px
	 */
	public static String getPanelWidthMore600() {
		// Unlike the compact bar, this one adds first, previous, next and last page buttons around
		// the page count and page input. Their fixed widths of 58 or 68 px are why it needs a
		// wider panel. It takes no extra attributes, so the page-count div cannot be customised
		// here.
		panelPaging = "<div class=\"co-panel-bar co-grid-bar\"><div class=\"co-panel-bbar-inner\">"
				+ "    <div class=\"co-bar-group  co-bar-message1\"><span>每页:</span></div> "
				+ "        <div class=\"co-bar-group co-bar-selectpagesize\"> "
				+ "        <select class=\"co-selectedPage\"><option value=\"10\">10</option> "
				+ "        <option value=\"20\">20</option> <option value=\"30\">30</option> "
				+ "        <option value=\"40\">40</option><option value=\"50\">50</option> "
				+ "        <option value=\"100\">100</option></select> </div>"
				+ "    <div class=\"co-bar-group co-bar-message2\"> <span>行</span></div> "
				+ "        <div class=\"co-bar-group\"> "
				+ "        <div class=\"co-bar-button co-bar-btnfirst\" style=\"width:58px;\"> "
				+ "        <span class=\"co-disabled\"></span>"
				+ "\t\t <div class=\"co-bar-txt\">首页</div></div> "
				+ "        <div class=\"co-bar-button2 co-bar-btnprev\" style=\"width:68px;\"> "
				+ "        <span class=\"co-disabled\"></span>" + "\t\t <div class=\"co-bar-txt\">上一页</div></div></div> "
				+ "        <div class=\"co-bar-separator\"></div>" + "    <div class=\"co-bar-group co-bar-count\"> "
				+ "   <span class=\"co-bar-text\">共 0 行</span></div>" + "\t     <div class=\"co-bar-group co-pcontrol\"> "
				+ "\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">分</div>" + "        <span>1</span>"
				+ "\t\t <div class=\"co-disabled\" style=\"line-height: 20px;\">页</div> </div> " + "        <div class=\"co-bar-group co-bar-default\"> "
				+ "        <div class=\"co-disabled co-grid-di\">第</div>" + "\t\t <span class=\"co-pcontrol\"> "
				+ "        <input type=\"text\" size=\"4\" value=\"1\"  maxlength=\"4\" onkeyup=\"keyup(this)\" "
				+ "                 onafterpaste=\"onafterpaste(this)\" style=\"width:20px;"
				+ "border:1px solid #cccccc;\" ></span>" + "         <div class=\"co-disabled co-grid-di\">页</div></div> "
				+ "         <div class=\"co-bar-separator\"></div>" + " <div class=\"co-bar-group\"> "
				+ "        <div class=\"co-bar-button2 co-bar-btnnext\" style=\"width:68px;\"> "
				+ "        <span class=\"co-disabled\"></span>" + "\t\t <div class=\"co-bar-txt\">下一页</div></div> "
				+ "        <div class=\"co-bar-button co-bar-btnlast\" style=\"width:58px;\"> "
				+ "        <span class=\"co-disabled\"></span>" + "        <div class=\"co-bar-txt\">尾页</div></div> </div> "
				+ "        <div class=\"co-clear\"></div></div></div>";
		return panelPaging;
	}

	/**
	 * 生成查询栏字符串
	 * 
	 * @param selcombo
	 * @param height
	 */
	public static String getSearchbar(String selcombo, int height) {
		// The inner box is 6 px shorter than the requested height, e.g. height 40 gives
		// height:34px. selcombo is inserted as raw markup before the search input. The search
		// button and four status labels (expired, supervised, warning, normal) follow it.
		SearchbarStr = ("<div class=\"co-grid-search-bar\"><div class=\"co-grid-search-bbar-inner\" style=\"height:"
				+ (height - 6) + "px;\">"
				+ selcombo + "<div class=\"co-grid-search-change\">"
				+ "<input type=\"text\" value=\"\" title=\"\" placeholder=\"搜索内容\" class=\"co-grid-search-text\"/>"
				+ "</div>" + "<div class=\"co-grid-search-img\">查询</div>" + "<div class=\"co-grid-icon co-grid-icon4\">过期</div>"
				+ "<div class=\"co-grid-icon co-grid-icon3\">督办</div>" + "<div class=\"co-grid-icon co-grid-icon2\">警示</div>"
				+ "<div class=\"co-grid-icon co-grid-icon1\">正常</div>" + "</div></div>");
		return SearchbarStr;
	}
}
