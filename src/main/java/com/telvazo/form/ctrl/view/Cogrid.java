/*
 * Renders grid controls of a parsed form and collects their table model, list and data JSON for
 * the page head. recast adds the grid stylesheet and script, records the first control's type in
 * kType, and groups controls by the key "type.es". Each group is offered to Helper.callGrid, and
 * groups answered with -1 go to recast2. recast2 picks a renderer by the es suffix. All groups
 * write into the same three JSON arrays, which Common.setCommonArray emits once at the end.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.extm.Helper;
import com.telvazo.form.ctrl.view.grid.AdviceGrid;
import com.telvazo.form.ctrl.view.grid.CoGrid;
import com.telvazo.form.ctrl.view.grid.Common;
import com.telvazo.form.ctrl.view.grid.ExtendGrid;

import java.util.ArrayList;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Cogrid implements Coctrl{

	//控件类型，每次调用recast时更新
	String kType="";
	@Override
	public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
		// The stylesheet link is added up front. recast2 removes it again after a custom-template
		// grid renders without error.
		esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"../theme/" + userInfo.m_mAttr.get("theme") + "/css/co_grid.css\"> ");

		esHead.append("<script type=\"text/javascript\" src=\"js/co_gridAll.js\"></script>");
		
		// Shared accumulators filled by every group's renderer or developer hook before being
		// written to the head in one step.
		JSONArray tablemodel = new JSONArray();
		JSONArray listArr = new JSONArray();
		JSONArray dataArr = new JSONArray();
		// Every group key below starts with this first control's type, and recast2 compares
		// against the same prefix.
		kType = esCtrl.get(0).attr("type");
		

		// A single control skips grouping but still gets the common arrays written before
		// returning.
		if(esCtrl.size() == 1) {
			String sName = kType  + "." + esCtrl.get(0).attr("es");
			//开发者接口调用
			if(Helper.callGrid(userInfo, busi, form, sName, esHead, esCtrl, tablemodel, listArr, dataArr) == -1) {
				recast2(userInfo, busi, form, sName, esHead, esCtrl, tablemodel, listArr, dataArr);
			}
			Common.setCommonArray(esHead, tablemodel, listArr, dataArr);
			return;
		}
		
		// Parallel lists keyed by "type.es". Controls with es "1" and "1" share one group, and es
		// "3" opens a second one, kept in first-seen order.
		ArrayList<Elements> listEles = new ArrayList<Elements>();
		ArrayList<String> listName = new ArrayList<String>();
		boolean bFind = false;
		for(Element link : esCtrl) {
			String sName = kType + "." + link.attr("es");
			
			bFind = false;
			for(int i = 0; i < listName.size(); i++) {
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
		
		// Each group reaches recast2 only when the hook returns -1.
		for(int n=0; n < listName.size(); n++) {
			String sName = listName.get(n);
			Elements oEles = listEles.get(n);
			
			if(Helper.callGrid(userInfo, busi, form, sName, esHead, oEles, tablemodel, listArr, dataArr) == -1) {
				recast2(userInfo, busi, form, sName, esHead, oEles, tablemodel, listArr, dataArr);
			}
		}		
		// Called once after all groups so the head receives the combined arrays.
		Common.setCommonArray(esHead, tablemodel, listArr, dataArr);
	}
	
	/**
	 * 
	 * @Method recast2
	 * @Description 表格渲染常规方式(使用模板)
	 * @throws Exception 
	 */
	private void recast2(UserInfo userInfo, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl, JSONArray tablemodel, JSONArray listArr, JSONArray dataArr) throws Exception {
		String skin = (String) userInfo.m_mAttr.get("theme");

		// es 0 and 1 use named templates, 2 and tx the default CoGrid, 3 AdviceGrid and 4
		// ExtendGrid. Any other es falls to the custom "<es>GridTemplate" branch.
		if(ctrlName.equals(kType + ".0")){
			new CoGrid("GeneralGridTemplate").recastGrid(esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr,skin);
		}else if(ctrlName.equals(kType + ".1")){
			new CoGrid("CoGridTaskTemplate").recastGrid(esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr,skin);
		}else if(ctrlName.equals(kType + ".2")){
			new CoGrid().recastGrid(esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr,skin);
		}else if(ctrlName.equals(kType + ".3")){
			//表格咨询控件
			AdviceGrid.recastGrid(userInfo, esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr);
		}else if(ctrlName.equals(kType + ".4")){//表格扩展项的处理
			ExtendGrid.recastGrid(userInfo, esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr, kType);
		}else if(ctrlName.equals(kType + ".tx")){
			new CoGrid().recastGrid(esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr,skin);
		}else if(ctrlName.equals(kType + "." + esCtrl.get(0).attr("es"))){// 表格自定义模板
			CoGrid grid = new CoGrid(esCtrl.get(0).attr("es") + "GridTemplate");
			grid.recastGrid(esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr,skin);
			
			String errorMsg = grid.getErrorMsg();
			//没有错误时去掉esHead中cogrid约定的css文件的引用
			if (StringUtils.isNotBlank(errorMsg)) {
				throw new Exception(errorMsg);
			} else {
				// The href selector must equal the exact link string added in recast, so both must
				// build it from the same theme value.
				esHead.first().children().select("link[href=../theme/" + userInfo.m_mAttr.get("theme") + "/css/co_grid.css]").remove();
			}
		}else{
			new CoGrid().recastGrid(esCtrl, esHead, form, skin, ctrlName, tablemodel, listArr, dataArr,skin);
		}

		
	}
		

}
