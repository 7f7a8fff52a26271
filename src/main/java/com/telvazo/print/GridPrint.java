/*
 * Prints a list element, together with the elements pdf.tmap lists for its ID, as a grid of
 * columns ordered by LEFT. Each column's text is split on ";" into one value per row. Each row is
 * a one-row PdfPTable drawn at an absolute position, each lower than the last by the element
 * height, and a row that would pass pagebtn starts a new page at pagetop. setPdf must be called
 * before addGrid, because every position and page value is read from that XmlToPdf.
 */
package com.telvazo.print;

import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Element;

/**
 * 列表(TYPE 8)打印：列表元素与同一行(TOP、HEIGHT 相同)的元素为各列，按 LEFT 排列；
 * 每列的文本以 ";" 分隔各行的值(数据中的分号以 *sn* 传来)。各行依次向下打印，行高为元素高度，
 * 超过打印线(pagebtn)时换页从 pagetop 继续。
 */
public class GridPrint implements PrintExt {
	/**
	 * Shared drawing state: offsets, page bounds, the writer and document, and the tmap and textId
	 * collections.
	 */
	private XmlToPdf pdf;

	@Override
	public void setPdf(XmlToPdf pdf) {
		this.pdf = pdf;
	}

	/**
	 * @return 其后元素的下移量：最后一行的下边(在列表结束的那页上)减去列表元素本身位置的下边
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int addGrid(Element grid) throws Exception {
		List<Element> columns = new ArrayList<Element>();
		columns.add(grid);
		// The tmap value is cast to a list of elements without a check.
		Object sameRow = pdf.tmap.get(grid.attributeValue("ID"));
		if (sameRow != null) {
			columns.addAll((List<Element>) sameRow);
		}
		// Sorting by LEFT makes the first column's LEFT the x position of the whole table (see
		// below). A missing LEFT counts as 0.
		columns.sort(Comparator.comparingDouble(col -> Double.parseDouble(attr(col, "LEFT", "0"))));

		int rows = 0;
		float[] widths = new float[columns.size()];
		List<String[]> cells = new ArrayList<String[]>();
		for (int i = 0; i < columns.size(); i++) {
			Element col = columns.get(i);
			widths[i] = Float.parseFloat(attr(col, "WIDTH", "0"));
			// The limit -1 keeps trailing empty values, so "a;b;" gives three rows, the last one
			// blank. &nbsp; is replaced before the references are decoded.
			String[] values = Dyth.replaceSPZ(col.getText().replaceAll("&nbsp;", " ")).split(";", -1);
			cells.add(values);
			// The row count is the longest column; shorter columns are padded with "" in the loop
			// below.
			rows = Math.max(rows, values.length);
		}
		float total = 0;
		for (float width : widths) {
			total += width;
		}
		// If every width is 0, nothing is printed and the ID is not added to textId.
		if (total == 0) {
			return 0;
		}

		int height = Integer.parseInt(attr(grid, "HEIGHT", "0"));
		float left = Float.parseFloat(attr(columns.get(0), "LEFT", "0"));
		int gridTop = Integer.parseInt(attr(grid, "TOP", "0"));
		// offsetY carries the growth of lists printed earlier on the form.
		int top = gridTop + pdf.offsetY;
		for (int r = 0; r < rows; r++) {
			// The r > 0 test means the first row is always drawn in place, even when it already
			// reaches past pagebtn.
			if (r > 0 && top + height > pdf.pagebtn) {
				pdf.pdfDocument.newPage();
				top = pdf.pagetop;
			}
			PdfPTable table = new PdfPTable(columns.size());
			table.setTotalWidth(widths);
			table.setLockedWidth(true);
			for (int c = 0; c < columns.size(); c++) {
				Element col = columns.get(c);
				String font = attr(col, "FONT", "");
				if (!font.equals("")) {
					XmlToPdf.getFont(font, false);
				}
				String[] values = cells.get(c);
				int wspace = Integer.parseInt(attr(col, "WSPACE", "0"));
				pdf.addCells(table, top, height, r < values.length ? values[r] : "", attr(col, "BORDER", ""),
						attr(col, "FONTCOLOR", "000000"), wspace, attr(col, "HALIGN", ""));
			}
			// PDF y runs up from the page bottom, so the top-down position is converted with
			// pageHeight - top.
			table.writeSelectedRows(0, -1, left, pdf.pageHeight - top, pdf.pdfWriter.getDirectContent());
			top += height;
		}
		// 列表已打印：XmlToPdf 返回 0 时不再按文本打印它
		pdf.textId.add(grid.attributeValue("ID"));
		// gridTop 100, height 20, offsetY 0, three rows without a page break: top ends at 160,
		// giving 160 - 120 = 40. With pagetop 50 and pagebtn 130, row 2 breaks the page, top ends
		// at 90, and the result is -30.
		return top - (gridTop + height) - pdf.offsetY;
	}

	/**
	 * A missing or empty attribute gives the default.
	 */
	private static String attr(Element elem, String name, String otherwise) {
		String value = elem.attributeValue(name);
		return value == null || value.equals("") ? otherwise : value;
	}
}
