/*
 * Plain data holder for one header cell: width, name, alignment, index, span info, header level,
 * font and background colours, and display class. It has only getters and setters with no
 * validation, and fields stay null or 0 until set.
 */
package com.telvazo.form.ctrl.view.grid;

public class TableCell {

	/**
	 * The field and its accessors use the spelling celleWidth, so bean-style property lookups must
	 * use that name.
	 */
	private int celleWidth;
	private String cellName;
	private String textAlign;
	private int cellIndex;
	/**
	 * Span data is kept as a raw string in the format shown, not parsed into numbers here.
	 */
	private String inst;//跨行或者跨列     ": [rowspan,colspain]"
	private String attribute;//cell的属性，表示表头的第几级别
	private String fontColor;//字体颜色
	private String backgroundColor;//背景色
	private String displayClass;//该单元格显示格式
	
	public String getDisplayClass() {
		return displayClass;
	}
	public void setDisplayClass(String displayClass) {
		this.displayClass = displayClass;
	}
	public String getFontColor() {
		return fontColor;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public int getCelleWidth() {
		return celleWidth;
	}
	public void setCelleWidth(int celleWidth) {
		this.celleWidth = celleWidth;
	}
	public int getCellIndex() {
		return cellIndex;
	}
	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}
	public String getInst() {
		return inst;
	}
	public void setInst(String inst) {
		this.inst = inst;
	}
	public String getTextAlign() {
		return textAlign;
	}
	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}
	public String getCellName() {
		return cellName;
	}
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
	
}
