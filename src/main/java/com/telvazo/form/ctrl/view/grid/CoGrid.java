/*
 * Turns grid placeholder elements in a parsed HTML form into rendered grids. recastGrid adds the
 * shared script to the head and runs createGrid on each placeholder. createGrid reads the
 * element's attributes and builds a GridTable through setLeftTable, which calls generateEditType
 * for each column to fill a shared dropdown buffer. It then records data and column lists into the
 * caller's JSON arrays, renders a Freemarker template, and appends its style block to the head and
 * its body to the element. isAddTimes and errorMsg live on the instance, so they carry over
 * between grids processed by the same object.
 */
package com.telvazo.form.ctrl.view.grid;

import com.kanq.tools.ResourceLan;
import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.CommonUtil;
import com.telvazo.tool.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoGrid {
	private static final Logger logger = LoggerFactory.getLogger(CoGrid.class);
	/**
	 * Set to true by generateEditType when an editable column has type 5. Nothing resets it, so
	 * once one grid on this instance needs a date box, every later grid it renders appends the
	 * date markup too.
	 */
	private boolean isAddTimes = false;
	/**
	 * Matches strings made only of ASCII digits, used to pick page-size options out of the
	 * ispaging attribute.
	 */
	private Pattern pattern=Pattern.compile("^[0-9]+$");
	
	private String templateName;
	/**
	 * Stays empty unless createGrid cannot resolve the template path.
	 */
	private String errorMsg="";
	
	
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public CoGrid(){
		this.templateName="CoGridTemplate";
	}
	
	/**
	 * templateName is handed to FreemarkerUtil.getTemplatePath in createGrid; a name that resolves
	 * to nothing sets errorMsg.
	 */
	public CoGrid(String templateName){
		this.templateName=templateName;
	}
	
	
	
	/**
	 * The common script is added once per call, and then every placeholder in esCtrl is rendered
	 * against the same head and output arrays.
	 */
	public void recastGrid(Elements esCtrl,Elements esHead,String form,String skin,String nListStyle,JSONArray tablemodel,JSONArray listArr,JSONArray dataArr,String kType){
		Common.addCommonJsFile(esHead);
		for (Element link : esCtrl) {
			this.createGrid(esHead,skin,link,nListStyle,tablemodel,listArr,dataArr,kType);
		}
		
	}
	
	
	/**
	 * 
	 * @param esHead 
	 * @param skin 皮肤
	 * @param link  div元素
	 * @param nListStyle   样式
	 * @param tablemodel 表单存放Grid的容器
	 * @param listArr listArr
	 * @param dataArr dataArr
	 * @param kType kType
	 */
	public  void createGrid(Elements esHead,String skin,Element link,String nListStyle,JSONArray tablemodel,JSONArray listArr,JSONArray dataArr,String kType){
		String id =link.attr("id");
		//Grid绑定数据
		String data2 = link.getElementsByClass("co-data").text();
		// Bound data is kept only when the text has no "<div" or has it at index 5 or later. The
		// kept text is moved into dataArr as {id, value} and the co-data element is emptied.
		if (!StringUtils.isBlank(data2)&&(data2.indexOf("<div")>=5||data2.indexOf("<div")<0)) {
			
			JSONObject dataModal = new JSONObject();
			dataModal.put("id", id);
			dataModal.put("value", data2);
			dataArr.add(dataModal);
			link.getElementsByClass("co-data").html("");
		}else{
			data2=null;
		}
		// -------数据内容----------
		String rowHeight = link.attr("rowheight");
		rowHeight = StringUtils.isBlank(rowHeight) ? "30" : rowHeight;	
		// Throws NumberFormatException for a non-numeric rowheight; width and height are parsed
		// the same way further down.
		int rowHeight2 = Integer.parseInt(rowHeight);
		
		String gridWidth = link.attr("width");
		gridWidth = StringUtils.isBlank(gridWidth) ? "800" : gridWidth;	
		
		String gridHeight = link.attr("height");
		gridHeight = StringUtils.isBlank(gridHeight) ? "600" : gridHeight;	
		
		String selModel = link.attr("selModel");
		selModel = StringUtils.isBlank(selModel) ? "0" : selModel;	
		
		String autono = link.attr("autono");
		autono = StringUtils.isBlank(autono) ? "0" : autono;
		
		String isheader = link.attr("isheader");
		isheader = StringUtils.isBlank(isheader) ? "0" : isheader;	
		
		String isedit = link.attr("isedit");
		isedit = StringUtils.isBlank(isedit) ? "0" : isedit;	
		
		String ispaging = link.attr("ispaging");
		//获取每页条数列表
		Set<Integer> options = new HashSet<Integer>();
		if(pattern.matcher(ispaging).matches()){
			Integer  IspagingInt = Integer.parseInt(ispaging);
			options.add(IspagingInt);
		}
		if(ispaging.contains(",")){
			String [] ispagingrow = ispaging.split(",");
			for(int i = 0; i < ispagingrow.length; i++){
				if(pattern.matcher(ispagingrow[i]).matches()){
					int new_row = Integer.parseInt(ispagingrow[i]);
					options.add(new_row);
				}
			}
		}
		List<Integer> list = new ArrayList<Integer>(options);
		Collections.sort(list);
		//-------事件---------
		String rights = link.attr("Rights");
		Boolean isMissRight = false;
		// A missing Rights attribute falls back to all ones but is flagged, and showOperateButton
		// then hides the operate buttons regardless.
		if(StringUtils.isBlank(rights)){
			rights = "1,1,1,1";
			isMissRight = true;
		}
		// Reads the same isedit attribute as above, so it always equals isedit.
		String isAllowEdit = link.attr("isedit");
		isAllowEdit = StringUtils.isBlank(isAllowEdit) ? "0" : isAllowEdit;
		//	列模型
		String ColumnModel = link.attr("ColumnModel");
		
		// The combined parent style is also passed on as the line style for the combo boxes built
		// in generateEditType.
		String sty = link.parent().attr("style");
		String lineStyleNew = sty+"vertical-align:top;";
		link.parent().attr("style", lineStyleNew);
		//设置当前文字大小
		String sty2 = link.attr("style");
		// The px font-size from the element's own style becomes the selection column width; if the
		// conversion throws, the error is logged and divWidth stays 0, so setLeftTable uses its 46
		// minimum.
		String rgex="font-size:(.*?)px;";
		String leftDivWidth=CommonUtil.getSubUtilSimple(sty2,rgex);
	    int divWidth =0;
	    int gridWidthforSave =0;
	    int gridHeightforSave =0;
	    try {
	    	divWidth=CommonUtil.translateInteger(leftDivWidth);//设置大小由字体来决定
		} catch (Exception e) {
			logger.error("this fontSize is empty!",e);
		}
		int bc ="background-color".indexOf(sty2);
		gridWidthforSave=Integer.parseInt(gridWidth);
		gridHeightforSave=Integer.parseInt(gridHeight);
		//处理下拉框容器
		StringBuffer gridCombox  = new StringBuffer();
		
		// gridCombox is filled inside setLeftTable, so it must be read only after this call.
		GridTable  gridTable =setLeftTable(ColumnModel,id,autono,selModel,divWidth,isheader,isedit,ispaging,isAllowEdit,lineStyleNew,gridCombox);
		gridTable.setGridHeight(gridHeightforSave);
		gridTable.setGridWidth(gridWidthforSave);
		gridTable.setGridId(id);
		gridTable.setGridCombox(gridCombox.toString());
		gridTable.setSkin(skin);
		gridTable.setRowHeight(rowHeight2);
		gridTable.setShowOperateButton(showOperateButton(isAllowEdit,rights,isMissRight));
		gridTable.setSearchBar(Common.search(link));
		gridTable.setList(list);
		// Reparses the column model separately and adds exactly one entry for this grid to
		// listArr.
		generateListStr(listArr,esHead,ColumnModel,id);
				
		if(this.isAddTimes){
			link.append(Common.date(skin));
		}
		 Map<String, Object> mapTemplate = new HashMap<String, Object>(); 
	     mapTemplate.put("gridTable", gridTable);
		 mapTemplate.put("evPage", ResourceLan.getValue("evPage"));
		 mapTemplate.put("line", ResourceLan.getValue("line"));
		 mapTemplate.put("firstPage", ResourceLan.getValue("firstPage"));
		 mapTemplate.put("prev", ResourceLan.getValue("prev"));
		 mapTemplate.put("next", ResourceLan.getValue("next"));
		 mapTemplate.put("lastPage", ResourceLan.getValue("lastPage"));
		 mapTemplate.put("total", ResourceLan.getValue("total"));
		 mapTemplate.put("page", ResourceLan.getValue("page"));
		 mapTemplate.put("pagin1", ResourceLan.getValue("pagin1"));
		 mapTemplate.put("pagin2", ResourceLan.getValue("pagin2"));
		 mapTemplate.put("add", ResourceLan.getValue("add"));
		 mapTemplate.put("delete", ResourceLan.getValue("delete"));
		 mapTemplate.put("totalRecords", ResourceLan.getValue("totalRecords"));
		 mapTemplate.put("isZh", Config.sys_language.equals("zh_CN")?"block":"none");
		// A blank template path only records errorMsg; rendering still goes on with that path.
		String templatePath=FreemarkerUtil.getTemplatePath(mapTemplate,templateName);
		 //写入头部
		 if(StringUtils.isBlank(templatePath)){
			 this.setErrorMsg("Not Found "+templateName+".html file!"); 
		 }
		 // Template elements are picked by id: cssStyle goes into the head and gridBodyDiv into
		 // the placeholder.
		 String tempElement=FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"cssStyle","id",false);
		 esHead.append(tempElement);
		 
		// 组装tablemodel
		JSONObject model = new JSONObject();
		// An empty model object is added per grid, so tablemodel gets one entry for each
		// placeholder.
		tablemodel.add(model);
		
		String gridBodyDiv=FreemarkerUtil.getElementsFormTemplateHtml(templatePath,"gridBodyDiv","id",true);
		link.append(gridBodyDiv);
		// Empties the ColumnModel attribute after both parses have used it.
		link.attr("ColumnModel","");
		
	}
	
	
	/**
	 * 设置左侧表
	 * @param ColumnModel 表头
	 * @param id  Grid的id
	 * @param autono  是否编号
	 * @param selModel  是否有选择框
	 * @param divWidth  左侧区域宽度
	 * @param isheader  是否冻结表头
	 * @param isedit  是否可编辑
	 * @param ispaging  一页几条数据
	 * @param isAllowEdit  是否允许编辑
	 * @param lineStyleNew  行样式
	 * @param gridCombox 下拉框
	 * @return  GridTable模版语法
	 */
	private GridTable  setLeftTable(String ColumnModel ,String  id,String autono,String selModel, int divWidth,String isheader,
			String isedit,String ispaging,String isAllowEdit,String lineStyleNew,StringBuffer gridCombox){
		 
		// Row numbers add 23 to the left width and a selection column adds the larger of divWidth
		// and 46, each counting one column. For example, autono 1, selModel 2 and a 12px font give
		// 2 columns, width 69, with select-all.
		GridTable gridTable = new GridTable();
		int  leftTableColumnNum=0;
		int  cellWidth=0;
		if ("1".equals(autono)) {
			cellWidth+=23;
			leftTableColumnNum++;
			gridTable.setIsAutoNo("table-cell");
		}
		if ("1".equals(selModel) || "2".equals(selModel)) {
			leftTableColumnNum++;
			//左侧共用一个宽度 
			if (divWidth>46) {
				cellWidth+=divWidth;
			}else{
				cellWidth+=46;
			}
			gridTable.setIsSelect("table-cell");
			if ("2".equals(selModel)) {
				gridTable.setIsSelectAll(true);
			}
			
		}
		if ("1".equals(isheader)) {
			gridTable.setIsHead("co-grid-isheader");//加样式
		}
		if ("1".equals(isedit)) {
			gridTable.setIsedit(true);
		}
		// Only an empty or "0" ispaging turns paging off; any other value leaves the GridTable
		// default.
		if ("".equals(ispaging) || "0".equals(ispaging)) {
			gridTable.setIspaging(false);
		} 
		gridTable.setLeftCellNum(leftTableColumnNum);
		gridTable.setLeftCellWidth(cellWidth);
		
		// Each column object supplies wh width, ta alignment (center by default), bc and fc
		// colours, id, nm name, tp type, df format and dd options.
		if(StringUtils.isNotBlank(ColumnModel)){
			JSONArray jsonCell=null;
			try {
				jsonCell = JSONArray.fromObject(ColumnModel);
				List<TableCell> cellList=new ArrayList<TableCell>();
				int rightCol=0;
				int rightWidths=0;
				for (int i = 0; i < jsonCell.size(); i++) {
					JSONObject jsonObj = jsonCell.getJSONObject(i);
					String jsonWidth=jsonObj.containsKey("wh")?jsonObj.getString("wh"):"";
					cellWidth=0;
					try {
						// An unparsable wh leaves this column's width at 0 after logging.
						cellWidth=CommonUtil.translateInteger(jsonWidth);
					} catch (Exception e) {
						logger.error("this Cell`s width is empty!",e);
					}
					// Each column adds its width plus one, so widths 100 and 80 give 182 over 2
					// columns.
					rightWidths+=cellWidth+1;
					rightCol++;
					TableCell tableCell=new TableCell();
					//获取文字左右
					String textAlgin=jsonObj.containsKey("ta")?jsonObj.getString("ta"):"";
					//非空赋值左右
					textAlgin=StringUtils.isNotBlank(textAlgin)?jsonObj.getString("ta"):"center";
					//赋值颜色
					String backgroundColor = jsonObj.get("bc")==null?"":jsonObj.getString("bc");
					String fontColor = jsonObj.get("fc")==null ?"":jsonObj.getString("fc");
					String inst = jsonObj.optString("id");
					String cellName =  jsonObj.optString("nm");
					// tp and df become listType and Format HTML attributes only when their keys
					// are present.
					String listType = jsonObj.get("tp")==null?"":" listType="+"\"" + jsonObj.get("tp") + "\"";
					String df = jsonObj.get("df")==null?"":"  Format="+"\"" + (jsonObj.containsKey("df")?jsonObj.getString("df"):"") + "\" ";
			    	// 编辑类型
					String editType =  generateEditType( i,id,jsonObj,isAllowEdit,lineStyleNew,gridCombox);
					String  attribute=Common.getAllAttribute(i,jsonObj);
					attribute=attribute+" "+editType+df+listType;
					tableCell.setCellIndex(i);
					tableCell.setCelleWidth(cellWidth);
					tableCell.setCellName(cellName);
					tableCell.setAttribute(attribute);
					tableCell.setFontColor(fontColor);
					tableCell.setTextAlign(textAlgin);
					tableCell.setInst(inst);
					tableCell.setBackgroundColor(backgroundColor);
					tableCell.setDisplayClass(Common.generateDisplay(jsonObj));
					cellList.add(tableCell);
				}
				gridTable.setRightCellNum(rightCol);
				gridTable.setRightCellWidth(rightWidths);
				gridTable.setCellList(cellList);
				
			} catch (Exception e) {
				logger.error("this ColumnModel is not JSONArray! gird`id is "+id,e);
				// Any failure in the loop, including a non-integer tp in generateEditType, returns
				// the table with its left-side settings but without the column list or right-side
				// totals.
				return gridTable;
			} 
			
		}
		return gridTable;
		
	}
	
	
	/**
	 * 生成编辑类型并填充下拉容器
	 * @param i 列序号
	 * @param id Grid的id
	 * @param jsonObj 属性对象
	 * @param isAllowEdit 是否允许编辑
	 * @param lineStyleNew 行样式
	 * @param gridCombox 下拉
	 * @return 编辑类型属性  美化为HTML属性
	 */
	private String generateEditType( int i, String id,JSONObject jsonObj,String isAllowEdit,String lineStyleNew,
			StringBuffer gridCombox){
	  	// 编辑类型
		String	editType = "";
		int	comb=0;
		String	comboxEditType = "";
		// A tp that is not an integer throws here and aborts the whole column loop in
		// setLeftTable.
		comb = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
		comboxEditType =Common.generateEE(comb);
		// Edit types are set only when isedit is 1: types 2 and 6 to 11 become drop-downs, 5
		// becomes a date box that also turns on isAddTimes, and anything else a text box.
		// Otherwise the result stays empty.
		if (Integer.parseInt(isAllowEdit) == 1) {
			switch (comb) {
				case 2:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
					editType = " EditType=\"DropDownList\"";
					break;
				case 5:
					editType = " EditType=\"dateBox\"";
					isAddTimes=true;
					break;
				default:
					editType = " EditType=\"TextBox\"";
					break;
			}
		}
	
		//记录S_Combo值
		if (Common.getCombList().contains(comb)) {   
			String arr =jsonObj.get("dd").toString().replaceAll("\"", "'");
			String cid = "co-grid-combo"+id+"-"+i;//绑定编辑区id
			String combo=Common.combo(cid,arr,comboxEditType,lineStyleNew);
			gridCombox.append(combo);
		} 
		return editType;
	}
	
	
	
	 
	/**
	 * 生成列表字符串
	 * 
	 * @param listArr 列表容器
	 * @param esHead 头部元素
	 * @param ColumnModel 表头
	 * @param id Grid的id
	 */
	private void generateListStr(JSONArray listArr,Elements esHead,String ColumnModel ,String id){
		// TaskGrid.generateListStr fills jsonArray column by column; a parse failure is logged and
		// leaves it empty or partly filled.
		JSONArray jsonArray = new JSONArray();
		if(StringUtils.isNotBlank(ColumnModel)){
			JSONArray jsonCell=null;
			try {
				jsonCell = JSONArray.fromObject(ColumnModel);
				for (int i = 0; i < jsonCell.size(); i++) {
					JSONObject jsonObj = jsonCell.getJSONObject(i);
					TaskGrid.generateListStr(esHead,jsonArray, Common.getCombList(), i, jsonObj,id);
				}
				
			} catch (Exception e) {
				
				logger.error("this ColumnModel is not JSONArray! gird`id is "+id,e);
			} 
		} 

		JSONObject listModal = new JSONObject();
		listModal.put("id", id);
		// An empty result stores a null value, but the entry for this id is added either way.
		if(jsonArray.size()==0){
			listModal.put("value", null);
		}else{
			listModal.put("value", jsonArray.toString());
		}
		listArr.add(listModal);
	}
	
	/* 是否显示操作按钮*/
	private boolean showOperateButton(String isedit,String rights,Boolean isMissRight){
	
		// Buttons show only when isedit is 1, Rights was given, and the character at index 4 of
		// Rights is not 0. In an "a,b,c,d" string that is the third flag, so "1,1,0,1" hides them;
		// Rights shorter than five characters or a non-digit there throws.
		if (Integer.parseInt(isedit) == 1) {
			if(isMissRight){
				return false;
			}
			int s = Integer.parseInt(rights.substring(4,5));
			if(s==0){
				return false;
			}else{
				return true;
			}
		} else { 
			return false;
		}
			
	}
		
}
