/*
 * Mutable holder for a grid's display settings: size, edit, paging and select-all flags, fixed
 * left and right cell counts and widths, skin, search bar, combo markup, row height, page rows and
 * a list of TableCell columns. It only stores and returns values through getters and setters and
 * has no logic of its own. Nothing ties the fields to each other, so callers must keep related
 * values consistent, such as a cell count and its width.
 */
package com.telvazo.form.ctrl.view.grid;

import java.util.ArrayList;
import java.util.List;

public class GridTable {

	private String gridId;
	private int gridHeight;
	private int gridWidth;
	/**
	 * Defaults: editing off, paging on and select-all off until a setter changes them.
	 */
	private boolean isedit = false;
	private boolean ispaging = true;//分页
	private boolean isSelectAll = false;//全选
	private int leftCellNum;//左侧显示单元格数量
	private int leftCellWidth;
	private int rightCellNum;//右侧显示单元格数量
	private int rightCellWidth;
	/**
	 * These flags are strings, not booleans: isAutoNo and isSelect default to "none" and isHead to
	 * an empty string, so callers compare text.
	 */
	private String isAutoNo = "none";//序号
	private String isSelect = "none";
	private String isHead = "";
	/**
	 * Starts null and stays null until setCellList is called, so getCellList can return null.
	 */
	private List<TableCell> cellList = null;
	private String gridCombox;//combox 下拉列表
	private String skin;//皮肤
	private String searchBar;//搜索工具栏
	/**
	 * Starts as an empty ArrayList; setList stores the given list itself, so later changes the
	 * caller makes to that list show through here.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Boxed and initially null; getPageRowsInt unboxes it to int, so setPageRowsInt must be called
	 * before the getter.
	 */
	private Integer pageRowsInt;
	
    public int getPageRowsInt() {
		return pageRowsInt;
	}
	public void setPageRowsInt(int pageRowsInt) {
		this.pageRowsInt = pageRowsInt;
	}
	public List getList() {
		return list;
	}
	public void setList(List<Integer> list) {
		this.list = list;
	}
	public String getSearchBar() {
		return searchBar;
	}
	public void setSearchBar(String searchBar) {
		this.searchBar = searchBar;
	}
	private int rowHeight = 30;//行高
	public int getRowHeight() {
		return rowHeight;
	}
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}
	public String getSkin() {
		return skin;
	}
	public void setSkin(String skin) {
		this.skin = skin;
	}
	private boolean showOperateButton = false;//显示新增修改删除按钮
	public boolean getShowOperateButton() {
		return showOperateButton;
	}
	public void setShowOperateButton(boolean operateButton) {
		this.showOperateButton = operateButton;
	}
	public String getGridCombox() {
		return gridCombox;
	}
	public void setGridCombox(String gridCombox) {
		this.gridCombox = gridCombox;
	}
	public int getRightCellNum() {
		return rightCellNum;
	}
	public void setRightCellNum(int rightCellNum) {
		this.rightCellNum = rightCellNum;
	}
	public int getRightCellWidth() {
		return rightCellWidth;
	}
	public void setRightCellWidth(int rightCellWidth) {
		this.rightCellWidth = rightCellWidth;
	}
	public List<TableCell> getCellList() {
		return cellList;
	}
	public void setCellList(List<TableCell> cellList) {
		this.cellList = cellList;
	}
	public String getIsHead() {
		return isHead;
	}
	public void setIsHead(String isHead) {
		this.isHead = isHead;
	}
	public String getIsAutoNo() {
		return isAutoNo;
	}
	public void setIsAutoNo(String isAutoNo) {
		this.isAutoNo = isAutoNo;
	}
	public String getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public int getLeftCellNum() {
		return leftCellNum;
	}
	public void setLeftCellNum(int leftCellNum) {
		this.leftCellNum = leftCellNum;
	}
	public int getLeftCellWidth() {
		return leftCellWidth;
	}
	public void setLeftCellWidth(int leftCellWidth) {
		this.leftCellWidth = leftCellWidth;
	}
	public boolean getIsSelectAll() {
		return isSelectAll;
	}
	public void setIsSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}
	/**
	 * Only calls super, so every default comes from the field initializers above.
	 */
	public GridTable() {
		super();
	}
	public String getGridId() {
		return gridId;
	}
	public void setGridId(String gridId) {
		this.gridId = gridId;
	}
	public int getGridHeight() {
		return gridHeight;
	}
	public void setGridHeight(int gridHeight) {
		this.gridHeight = gridHeight;
	}
	public int getGridWidth() {
		return gridWidth;
	}
	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}
	public boolean getIsedit() {
		return isedit;
	}
	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}
	public boolean getIspaging() {
		return ispaging;
	}
	public void setIspaging(boolean ispaging) {
		this.ispaging = ispaging;
	}
}
