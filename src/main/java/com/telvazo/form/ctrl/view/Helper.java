/*
 * Routes each kind of form control to a handler held in its own static Coctrl field. Each recast
 * method creates its handler on the first call and reuses it on later calls. It passes the user,
 * business key, form id, head elements and matched control elements unchanged to that handler's
 * recast. The handlers are shared by every caller in the process, so any state a handler keeps
 * carries over from one document to the next.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;

import org.jsoup.select.Elements;

/**
 * 帮助类
 */
public class Helper {

	/**
	 * Button handler, left null until recastButton first runs; every Coctrl field below follows
	 * the same pattern.
	 */
	private static Coctrl button = null;

	/**
	 * Any exception thrown by the handler's recast reaches the caller unchanged.
	 */
	public static void recastButton(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		// The null check makes creation lazy, so a handler is never constructed for a control kind
		// that no page has contained.
		if (button == null) {
			button = new Cobutton();
		}
		button.recast(userInfo, busi, form, esHead, esCtrl);
	}

	/**
	 * Grid handler; XmlUtil calls it before any other control handler, right after the form itself
	 * is recast.
	 */
	private static Coctrl grid = null;

	public static void recastGrid(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		if (grid == null) {
			grid = new Cogrid();
		}

		grid.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl checkbox = null;

	public static void recastCheckbox(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (checkbox == null) {
			checkbox = new Cocheckbox();
		}

		checkbox.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl combobox = null;

	public static void recastCombobox(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (combobox == null) {
			combobox = new Cocombo();
		}

		combobox.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl datetime = null;

	/**
	 * Fed the div elements whose type attribute is date, so the date control kind is handled by
	 * Codatetime.
	 */
	public static void recastDatetime(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (datetime == null) {
			datetime = new Codatetime();
		}

		datetime.recast(userInfo, busi, form, esHead, esCtrl);
	}

	/**
	 * Right-menu handler; unlike the others, its elements are selected by the co-rmenu class
	 * rather than by a type attribute.
	 */
	private static Coctrl rmenu = null;

	public static void recastRmenu(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (rmenu == null) {
			rmenu = new Comenu();
		}

		rmenu.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl picture = null;

	public static void recastPicture(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (picture == null) {
			picture = new Copicture();
		}

		picture.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl affix = null;

	public static void recastAffix(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (affix == null) {
			affix = new Coaffix();
		}

		affix.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl radiobox = null;

	public static void recastRadiobox(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (radiobox == null) {
			radiobox = new Coradiobox();
		}

		radiobox.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl sign = null;

	public static void recastSign(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		if (sign == null) {
			sign = new Cosign();
		}

		sign.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl tab = null;

	public static void recastTab(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		if (tab == null) {
			tab = new Cotab();
		}

		tab.recast(userInfo, busi, form, esHead, esCtrl);
	}

	private static Coctrl tree = null;

	public static void recastTree(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		if (tree == null) {
			tree = new Cotree();
		}

		tree.recast(userInfo, busi, form, esHead, esCtrl);
	}

	/**
	 * Text handler; XmlUtil calls it without checking the match count, so its recast may receive
	 * an empty Elements list.
	 */
	private static Coctrl text = null;

	public static void recastText(UserInfo userInfo, String busi, String form,
			Elements esHead, Elements esCtrl) throws Exception {
		if (text == null) {
			text = new Cotext();
		}

		text.recast(userInfo, busi, form, esHead, esCtrl);
	}

	/**
	 * Second text handler, used for textarea elements rather than input elements.
	 */
	private static Coctrl text2 = null;

	public static void recastText2(UserInfo userInfo, String busi,
			String form, Elements esHead, Elements esCtrl) throws Exception {
		if (text2 == null) {
			text2 = new Cotext2();
		}

		text2.recast(userInfo, busi, form, esHead, esCtrl);
	}
		
	private static Coctrl custom = null;
	/**
	 * Custom-control handler, which XmlUtil runs last, after every built-in control kind has been
	 * recast.
	 */
	public static void recastCustom(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception{
		if(custom == null){
			custom = new Cocustom();
		}
		
		custom.recast(userInfo, busi, form, esHead, esCtrl);
	}
	

}
