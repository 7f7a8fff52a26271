/*
 * Renders tab controls. Each control gets a dispatch name: its "type", plus "." and its "es"
 * attribute when that is non-empty. Controls are grouped by that name and each group goes to
 * Helper.callWidget. When the result is -1, recast2 renders it instead. recast2 compares the name
 * against the shared tabType field, which holds the type of the most recently examined control.
 * The "zrzy" extension goes to Verticaltab and everything else to NormalTab.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.ctrl.view.tab.NormalTab;
import com.telvazo.form.ctrl.view.tab.Verticaltab;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Cotab implements Coctrl {
	private String tabType = "";

	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		if (esCtrl.size() == 1) {
			String sName = esCtrl.attr("type");
			tabType = sName;
			String sExts = esCtrl.attr("es");
			// Example: type "tab" with es "zrzy" gives "tab.zrzy". An empty es leaves just "tab".
			if (sExts != null && !sExts.equals("")) {
				sName += ".";
				sName += sExts;
			}
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
				recast2(userInfo, busi, form, esHead, esCtrl, sName);
			}
			return;
		}

		// Same first-seen grouping as the single-type case, but keyed on the combined type and
		// extension name.
		ArrayList<Elements> listEles = new ArrayList<Elements>();
		ArrayList<String> listName = new ArrayList<String>();
		boolean bFind = false;
		String sName = "";

		// 整理控件
		for (Element link : esCtrl) {
			sName = link.attr("type");
			tabType = sName;
			String sExts = link.attr("es");
			if (sExts != null && !sExts.equals("")) {
				sName += ".";
				sName += sExts;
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
			sName = listName.get(n);
			Elements oEles = listEles.get(n);
			if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {
				recast2(userInfo, busi, form, esHead, oEles, sName);
			}
		}

	}

	public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl, String sName)
			throws Exception {
		// Matches only when the name's type part equals the last seen tabType and the extension is
		// exactly "zrzy".
		if (sName.equals(tabType + ".zrzy")) {
			new Verticaltab().recast(userInfo, busi, form, esHead, esCtrl);
		} else {
			NormalTab.recast(userInfo, busi, form, esHead, esCtrl);
		}
	}

}
