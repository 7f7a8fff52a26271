/*
 * Converts print-layout XML carried in a CopsData object into a PDF written to a caller's stream,
 * using the com.lowagie (iText) API. toPdf parses the XML and hands each child of the root to
 * addPage, which sizes the page, works out the top and bottom print lines, groups elements that
 * line up with a grid element, and passes every element to addCell. addCell picks a renderer by
 * the TYPE code: grid, image, radio/checkbox, generated code image, or plain text through addText.
 * Element positions are measured from the top of the page, so each drawing call flips them with
 * pageHeight - top for PDF's bottom-left origin. The methods share state through instance fields
 * (offsetY, the page lines, the oTemp/sTemp scratch pair) and through static font caches and the
 * watermark list, and toPdf must run first so that pdfDocument and pdfWriter exist.
 */
package com.telvazo.print;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.file.Sign;
import com.telvazo.file.converter.Png;
import com.telvazo.file.qr.CodeUtils;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.Helper;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jbarcode.encode.Code128Encoder;
import org.jbarcode.encode.Code39Encoder;
import org.jsoup.helper.StringUtil;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.xml.sax.InputSource;

import sun.font.Font2D;
import sun.font.Font2DHandle;
import sun.font.PhysicalFont;

/**
 * 打印类
 */
public class XmlToPdf {
	private static final Logger logger = Logger.getLogger(Print.class);

	/**
	 * Top and bottom print lines, in the same top-down units as element TOP. addText and addImage
	 * treat pagebtn as the point that forces a new page and pagetop as where content restarts.
	 * addPage overwrites them only when attributes are present or the value is still 0, so they
	 * carry over from one page to the next.
	 */
	public int pagetop = 0;
	public int pagebtn = 0;
	public int offsetX = 0;
	/**
	 * Vertical shift added to every later element's TOP. It grows by the height a grid returns
	 * from addGrid, can turn negative after a page break, and is reset to 0 at the end of each
	 * page.
	 */
	public int offsetY = 0;
	/**
	 * Page size in points, read from the PAGE element; pageHeight also converts top-down positions
	 * into PDF y coordinates.
	 */
	public int pageHeight = 0;
	public int pageWidth = 0;
	/**
	 * Static, so one list is shared by all instances. toPdf clears it, addPage appends one entry
	 * for each page that has a WATER attribute, and removes that entry again when the page printed
	 * nothing that counts.
	 */
	public static List<String> waterMark = new ArrayList<String>();

	/**
	 * Both flags are reset at the start of each page, and together they decide whether the page's
	 * watermark entry is kept.
	 */
	public boolean Printdata_affix = false;// 有附加元素打印时为true
	public boolean Printdata_other = false;// 有其他元素打印时为true

	/**
	 * Scratch attribute and text reused by every method. Each read overwrites them, so no method
	 * can rely on their value after calling another method.
	 */
	public Attribute oTemp = null;
	public String sTemp = null;

	/**
	 * Directory of the extra font file, with a separator appended. It is static, so the last toPdf
	 * call with a non-blank path sets it for every instance.
	 */
	public static String fontPath = "";
	/**
	 * Both are created anew by each toPdf call.
	 */
	public Document pdfDocument;
	public PdfWriter pdfWriter;

	/**
	 * When true, addBox draws only the marks of checked options and leaves every option text
	 * blank.
	 */
	private boolean isTDprint = false;

	/**
	 * [设置单选复选框是否只打印选中标记]
	 * @param bool [true: 是]
	 */
	public void isTDprint(boolean bool) {
		// Takes effect for addBox calls made after it, so set it before toPdf.
		this.isTDprint = bool;
	}
/*************** 自定义样式参数 *******************/
	private static PrintExt printExt = null;// 扩展打印自定义方法

	/**
	 * The bean lookup runs only while this is non-null; otherwise grids use GridPrint.
	 */
	private static ClassPathXmlApplicationContext ctx = null;

	private static Font[] allFonts;
	private static ArrayList<String> allFontNames;
	/**
	 * Font family name mapped to its font file path, filled lazily by getFont the first time a
	 * family is requested.
	 */
	private static Map<String, String> fontKeyValueMap = new HashMap<String, String>(); // 存放全部字体名称和绝对路径
	/**
	 * Cache of built fonts, keyed by the font spec string with the isExpWord flag appended.
	 */
	public static Map<String, com.lowagie.text.Font> fontMap;

	/**
	 * Passed through to image lookup and signature rendering in addImage.
	 */
	public UserInfo userInfor = null;
	public String business = null;

	/**
	 * Grid ID mapped to the elements that share its TOP and HEIGHT. textId holds those elements'
	 * IDs so the text path skips them. Nothing in this class clears either of them, so IDs
	 * gathered on earlier pages still suppress later elements that have the same ID.
	 */
	public Map<String, Object> tmap = new HashMap<String, Object>();// 第一变量：表单ID，第二变量：表单里的控件
	public List<Element> tlist = null;// 第三变量：表单里的控件
	public List<String> textId = new ArrayList<String>();

/*************** 自定义样式参数 *******************/

	static {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// Fonts are listed once per class load. getFont searches this array by family name to find
		// each font's file.
		allFonts = ge.getAllFonts();// 这里会返回GraphicsEnvironment所描述的图形环境中的所有逻辑字体和物理字体
		fontMap = new HashMap<String, com.lowagie.text.Font>();// 存放字体
	}

	public XmlToPdf() {
	}

	/**
	 * 解析XML文档，生成pdf文件
	 */
	public long toPdf(String fPath, UserInfo userInfo, String busi, CopsData copsData,
			ByteArrayOutputStream outputStream) {
		// The list is static, so it is emptied at the start of each conversion to keep watermark
		// entries from an earlier call out of this one.
		waterMark.clear();
		org.dom4j.Document xmldocument = null;
		pdfDocument = new Document();
		userInfor = userInfo;
		business = busi;
		// A blank fPath leaves fontPath as it was from any earlier call.
		if (!StringUtil.isBlank(fPath)) {
			fontPath = fPath + File.separator;
		}
		try {
			// Placeholder markers are expanded before parsing: "a*rn*b" becomes "a", CR LF, "b",
			// and "*sn*" becomes a full-width semicolon.
			xmldocument = parseXml(copsData.m_sData.replace("*rn*", "\r\n").replace("*sn*", "；"));

			// The writer is bound before any page is added, so everything addPage draws goes to
			// outputStream.
			pdfWriter = PdfWriter.getInstance(pdfDocument, outputStream);

			Element xmlroot = xmldocument.getRootElement();// 根元素，Printdata
			List<Element> xmlElement = xmlroot.elements();// 获取根元素的所有子元素，一般是PAGE元素
			// Every child of the root is treated as a page. A page missing HEIGHT or WIDTH throws,
			// and the catch below then skips the remaining pages.
			for (Element xmlPage : xmlElement) {
				// 开始一页页打印
				addPage(xmlPage);
			}
			// 0 marks success; the catch sets 1.
			copsData.m_nType = 0;
		}
		catch (Exception e) {
			// The first error replaces m_sData. If m_nType was already non-zero when the call
			// began, the message is appended to the text already there.
			if (copsData.m_nType == 0) {
				copsData.m_sData = e.toString();
			} else {
				copsData.m_sData += "\n" + e.toString();
			}
			copsData.m_nType = 1;
			logger.error("toPdf has occur error!", e);
		} finally {
			try {
				// Runs even after a failure. When closing fails with "The document has no pages",
				// the bundled /assets/blank.pdf is written to outputStream so the caller still
				// gets a PDF.
				pdfDocument.close();
				if (pdfWriter != null) {
					pdfWriter.close();
				}
			} catch (Exception e) {
				if (e.getMessage().contains("The document has no pages")) {
					InputStream resourceAsStream = null;
					try {
						resourceAsStream = this.getClass()
								.getResourceAsStream("/assets/blank.pdf");
						byte[] b = resourceAsStream.readAllBytes();
						outputStream.write(b);
					} catch (IOException ee) {
						ee.printStackTrace();
					} finally {
						if (resourceAsStream != null) {
							try {
								resourceAsStream.close();
							} catch (IOException eee) {
								eee.printStackTrace();
							}
						}
					}
				} else {

					e.printStackTrace();
				}
			}
		}

		// Returns the status, 0 or 1, widened to long.
		return copsData.m_nType;
	}

	/**
	 * 解析XML文本，不加载外部实体和外部DTD
	 */
	private static org.dom4j.Document parseXml(String text)
			throws org.dom4j.DocumentException, org.xml.sax.SAXException {
		// External general and parameter entities and external DTD loading are switched off, so a
		// DOCTYPE in the data is not used to fetch anything outside the string.
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader.read(new InputSource(new StringReader(text)));
	}

	/**
	 * 向pdf文档添加一页
	 */
	private void addPage(Element xmlPage) {

		// Flags are per page; addCell sets them as elements are drawn.
		Printdata_affix = false;
		Printdata_other = false;
		// HEIGHT and WIDTH are required and must be integers, so "842.5" throws
		// NumberFormatException.
		String sH = xmlPage.attribute("HEIGHT").getText();
		String sW = xmlPage.attribute("WIDTH").getText();
		pageHeight = Integer.parseInt(sH);
		pageWidth = Integer.parseInt(sW);
		// A TOP attribute on the page overrides pagetop; if it is missing, the previous page's
		// value stays.
		oTemp = xmlPage.attribute("TOP");// 获取撕裂线位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				pagetop = Integer.parseInt(sTemp);
			}
		}
		oTemp = xmlPage.attribute("BOTTOM");// 获取打印线位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				pagebtn = Integer.parseInt(sTemp);
			}

		}
		// Each page with WATER adds exactly one entry, which the check after drawing may remove
		// again.
		oTemp = xmlPage.attribute("WATER");// 获取水印
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				waterMark.add(sTemp);
			} else {
				waterMark.add("");
			}
		}
		// 设置页面大小
		Rectangle pageSize = new Rectangle(pageWidth, pageHeight);
		// The size must be set before the page is started below, so that page uses it.
		pdfDocument.setPageSize(pageSize);
		// 添加新的一页
		pdfDocument.newPage();
		// 获取当前页下的所有PRINTELEMENT元素
		List<Element> listElement = xmlPage.elements();
		// 根据第一列的位置判断上边线位置
		if (pagetop == 0) {
			// Fallback when no top line is known: the first element's TOP is used unless it is
			// "0". For example, a first element with TOP 40 gives pagetop 40.
			oTemp = listElement.size() > 0 ? listElement.get(0).attribute("TOP") : null;
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null && !sTemp.equals("0")) {
					pagetop = Integer.parseInt(sTemp);
				}
			}
		}
		// 根据最后一列的位置判断下边线位置
		if (pagebtn == 0 && listElement.size() > 0) {
			// Fallback bottom line is the last element's TOP plus its HEIGHT: TOP 700 and HEIGHT
			// 20 give pagebtn 720.
			oTemp = listElement.get(listElement.size() - 1).attribute("TOP");
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null) {
					pagebtn = Integer.parseInt(sTemp);
				}
			}
			oTemp = listElement.get(listElement.size() - 1).attribute("HEIGHT");
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null) {
					pagebtn += Integer.parseInt(sTemp);
				}
			}

		}
		// 打开文档，将要写入内容
		pdfDocument.open();

		// Pre-pass for grids (TYPE 8). Every other element with exactly the grid's TOP and HEIGHT
		// becomes one of its columns. For example, grid g1 at TOP 100, HEIGHT 20 and text t1 at
		// TOP 100, HEIGHT 20 give tmap g1 -> [t1], and t1 goes into textId. Every element must
		// have TYPE, ID, TOP and HEIGHT, or this loop throws to toPdf.
		for (Element element : listElement) {// 把打印为列表的数组放在map
			oTemp = element.attribute("TYPE");
			sTemp = oTemp.getText();
			if (sTemp.equals("8")) {
				String tableId = element.attribute("ID").getText();
				int tableTop = Integer.parseInt(element.attribute("TOP").getText());
				int tableHeight = Integer.parseInt(element.attribute("HEIGHT").getText());
				tlist = new ArrayList<Element>();
				for (Element ele : listElement) {
					String eId = ele.attribute("ID").getText();
					if (tableId.equals(eId)) {
						continue;
					}
					int eTop = Integer.parseInt(ele.attribute("TOP").getText());
					int eHeight = Integer.parseInt(ele.attribute("HEIGHT").getText());
					if (tableTop == eTop && tableHeight == eHeight) {
						tlist.add(ele);
						textId.add(ele.attribute("ID").getText());
					}
				}
				if (tlist.size() > 0) {
					tmap.put(tableId, tlist);
				}
			}
		}

		// Drawing follows document order, because each grid's growth changes offsetY for the
		// elements after it.
		for (Element elem : listElement) {
			addCell(elem);
		}
		// The condition is (neither flag set) or (page empty); in either case the watermark entry
		// this page added is dropped.
		if (xmlPage.attribute("WATER") != null) {// 水印判断
			// 有水印，但是水印不打印判断，false 不打
			if (!Printdata_affix && !Printdata_other || listElement.size() == 0) {
				waterMark.remove(waterMark.size() - 1);
			}
		}
		// The shift from grids applies only within one page.
		offsetY = 0;
	}

	/**
	 * 向Cell中加入文本元素
	 */
	private void addCell(Element elem) {
		// An element with no TYPE goes straight to the text path at the end.
		oTemp = elem.attribute("TYPE");
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp.equals("8")) {// 列表打印
				Printdata_other = true;
				sTemp = null;
				// 字体
				oTemp = elem.attribute("FONT");
				if (oTemp != null) {
					sTemp = oTemp.getText();
				}
				// Called for its side effect. It sets prevfont1, which later calls that pass a
				// null font, such as addCells through getPhrase, pick up for the grid's cells.
				getFont(sTemp, false);// 添加字体
				oTemp = elem.attribute("EXTEND");// 获取自定义类名
				oTemp = null;
				int nOffset = 0;
				// The finally block ensures a renderer exists even when the bean lookup fails.
				// setPdf hands it this instance, and addGrid returns how far the grid pushed later
				// content down.
				try {
					try {
						if (oTemp != null && ctx != null) {
							printExt = (PrintExt) ctx.getBean(oTemp.getText());
						}
					} catch (Exception e) {
						logger.error("printExt occur error!", e);
					} finally {
						if (printExt == null) {
							printExt = new GridPrint();
						}
					}
					printExt.setPdf(this);
					nOffset = printExt.addGrid(elem);
				} catch (Exception e) {
					logger.error("addGrid occur error!", e);
				}
				// A non-zero growth ends here. With zero growth, or when addGrid threw, the grid
				// element falls through and is printed as plain text.
				offsetY += nOffset;
				if (nOffset != 0) {
					return;
				}

			} else if (sTemp.equals("9")) {// 打印图片类型

				// For TYPE 9, text containing ';' is treated as signature data; otherwise it names
				// an image file.
				String caption = elem.getText();
				String text = caption.replaceAll("&nbsp;", " ");

				if (StringUtils.isNotBlank(text)) {
					Boolean bool = true;
					if (text.indexOf(";") != -1) {
						bool = true;
					} else {
						bool = false;
					}

					try {
						addImage(elem, text, bool, null);
					} catch (Exception e) {
						// If the image fails, the element's text is cleared and an empty text box
						// is drawn, which still draws its border.
						try {
							elem.setText("");
							addText(elem,"");
						} catch (Exception eImage) {
							logger.error("addText occur error!", eImage);
						}
					}
				} else {
					try {
						addText(elem,"");
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				Printdata_affix = false;

				return;
			} else if (sTemp.equals("5") || sTemp.equals("6")) {

				Printdata_other = true;
				boolean isRadio = true;

				if (sTemp.equals("6")) {
					// 如果为复选打印
					isRadio = false;
				}

				sTemp = null;
				oTemp = elem.attribute("FONT");
				if (oTemp != null) {
					sTemp = oTemp.getText();
				}
				getFont(sTemp, false);
				try {
					addBox(elem, isRadio);
				} catch (Exception e) {
					logger.error("addBox occur error!", e);
				}
			}else if (sTemp.equals("20")) {
				//自定义控件
				String customValue = elem.getStringValue();
				// EXTEND picks the code kind. CodeUtils writes the image to the file at path, and
				// that file is read back as base64 for addImage. An unrecognised style runs no
				// generator before the read.
				String printStyle = elem.attributeValue("EXTEND");

				String path = CodeUtils.getCodeFilePathName();
				if ("qrcode".equalsIgnoreCase(printStyle)) {
					CodeUtils.getGenCodeBase64(customValue, path);
				} else if ("pdf417".equalsIgnoreCase(printStyle)) {
					CodeUtils.getCodeBase64(customValue, path);
				} else if ("128barcode".equalsIgnoreCase(printStyle)) {
					CodeUtils.createBarCode(customValue, path, Code128Encoder.getInstance());
				} else if ("39barcode".equalsIgnoreCase(printStyle)) {
					CodeUtils.createBarCode(customValue, path, Code39Encoder.getInstance());
				}
				String baseStr = CodeUtils.returnBase64(path);
				try {
					addImage(elem, "", false, baseStr);
				} catch (Exception e) {
					logger.error("Custom control。add Image occurr error!", e);
					try {
						addText(elem,"");
					} catch (Exception eImage) {
						logger.error("addText occur error!", eImage);
					}
				}

				// An empty value clears the affix flag, so it does not count toward keeping the
				// watermark.
				if (customValue == null || "".equals(customValue)) {
					Printdata_affix = false;
				}
				return;
			}else if (sTemp.equals("3") || sTemp.equals("4") || sTemp.equals("7") || sTemp.equals("8")
					|| sTemp.equals("12") || sTemp.equals("17") || sTemp.equals("13")) {
				Printdata_other = true;
			}
		}
		// Elements already collected as grid columns are skipped so that they are not drawn twice.
		try {
			String ctrlId = elem.attribute("ID").getText();
			if (textId.size() != 0) {
				if (textId.contains(ctrlId)) {
					return;
				}
			}
			addText(elem,"");
		} catch (Exception e) {
			logger.error("addText occur error!", e);
		}

	}
	/**
	 * 以字符串的形式,添加文本块
	 * @param elem
	 * @param printText
	 * @throws DocumentException
	 * @throws IOException
	 */
	public void addText(Element elem, String printText) throws DocumentException, IOException {
		// HEIGHT and TOP default to 0 when they are absent or empty.
		int height = 0;// 高度
		oTemp = elem.attribute("HEIGHT");// 获取高度
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				height = Integer.parseInt(sTemp);
			}
		}
		int top = 0;
		oTemp = elem.attribute("TOP");// 获取顶端位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				top = Integer.parseInt(sTemp);
			}
		}
		// Pagination for shifted content. With pagetop 50, pagebtn 700, offsetY 120, TOP 600 and
		// HEIGHT 20: 740 > 700, so a new page starts, offsetY becomes 50 - 600 = -550 and this
		// element goes at 50. A later TOP 620 then takes the else branch below and lands at 70,
		// with no break check while offsetY is negative.
		if (offsetY > 0) {
			if ((top + offsetY + height) > pagebtn) {
				// 设置页面大小
				Rectangle pageSize = new Rectangle(pageWidth, pageHeight);
				pdfDocument.setPageSize(pageSize);
				// 添加新的一页
				pdfDocument.newPage();
				offsetY = pagetop - top;
				top = pagetop;
			} else {
				top = top + offsetY;
			}
		} else {
			top += offsetY;
		}

		String text = "";
		// A non-blank printText wins. Otherwise the element's own text is used with "&nbsp;"
		// turned into spaces, and types 4 and 8 also pass through Dyth.replaceSPZ.
		if (StringUtils.isNotBlank(printText)) {
			text = printText;
		} else {
			String caption = elem.getText();
			text = caption.replaceAll("&nbsp;", " ");
			String type = elem.attribute("TYPE").getText();
			if("4".equals(type)||"8".equals(type)) {
				text = Dyth.replaceSPZ(text);
			}
		}
		oTemp = elem.attribute("FORMAT");// 获取数据格式
		if (oTemp != null) {
			sTemp = oTemp.getText();
			// 有数据格式化要求
			if (sTemp != null && !sTemp.equals("")) {
				// FORMAT is applied after the text is chosen, so it also formats an explicit
				// printText.
				text = Helper.styleFormat(sTemp, text);// 对数据进行格式化
			}
		}

		// FONTCOLOR is a bare six-digit hex value, default black. "FF0000" parses to 16711680,
		// which is red; a leading "#" would throw.
		sTemp = "000000";
		oTemp = elem.attribute("FONTCOLOR");// 获取字体颜色
		if (oTemp != null)
			sTemp = oTemp.getText();
		Color color = new Color(Integer.parseInt(sTemp, 16));

		sTemp = null;
		oTemp = elem.attribute("FONT");// 获取字体
		if (oTemp != null)
			sTemp = oTemp.getText();

		// A null font spec makes getFont reuse the last regular font, or the default if there is
		// none.
		Phrase phrase = getPhrase(text, sTemp, color);

		oTemp = elem.attribute("LSPACE");// 获取行距
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				// LSPACE sets the phrase leading in points.
				phrase.setLeading(Integer.parseInt(sTemp));
			}
		}

		PdfPCell cell = new PdfPCell(phrase);
		cell.setUseAscender(true);// 设置单元格文本可从最高的位置开始

		int wspace = 0;
		oTemp = elem.attribute("WSPACE");// 获取字符间隔
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				wspace = Integer.parseInt(sTemp);
			}
		}

		float left = 0;
		oTemp = elem.attribute("LEFT");// 获取左边位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				left = Float.parseFloat(sTemp);
			}
		}
		int width = 0;// 宽为0时不输出
		oTemp = elem.attribute("WIDTH");// 获取宽度
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				width =  Integer.parseInt(sTemp);
			}
		}

		// VALIGN 1 is middle, 0 or empty is top, and any other value is bottom. Without the
		// attribute the cell keeps its default alignment.
		oTemp = elem.attribute("VALIGN");// 获取纵向位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp == null || sTemp.equals("")) {
				sTemp = "0";
			}

			if (sTemp.equals("1")) {// 居中才是正常值
				cell.setVerticalAlignment(com.lowagie.text.Element.ALIGN_MIDDLE);
			} else if (sTemp.equals("0")) {
				cell.setVerticalAlignment(com.lowagie.text.Element.ALIGN_TOP);
			} else {
				cell.setVerticalAlignment(com.lowagie.text.Element.ALIGN_BOTTOM);
			}
		}

		// HALIGN 1 is center, 0 or empty is left, and anything else is right.
		oTemp = elem.attribute("HALIGN");// 获取横向位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp == null || sTemp.equals("")) {
				sTemp = "0";
			}

			if (sTemp.equals("1")) {
				cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
			} else if (sTemp.equals("0")) {
				cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_LEFT);
			} else {
				cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
			}
		}

		oTemp = elem.attribute("BORDER");// 获取边框
		if (oTemp != null) {
			sTemp = oTemp.getText();

			// BORDER lists four ';'-separated sides in the order top, right, bottom, left. Each
			// side is "#RRGGBB,x,code": the colour comes from the first field after '#', and width
			// code 0, 1, 2 or 3 gives 1, 3, 5 or 0 points. For example, "#FF0000,0,1,0" is a red
			// top border 3 points wide. Fewer than four sides throws.
			if (sTemp != null & !sTemp.equals("")) {
				String tboder = sTemp.split(";")[0];
				String rboder = sTemp.split(";")[1];
				String bboder = sTemp.split(";")[2];
				String lboder = sTemp.split(";")[3];

				// 边框颜色
				Color tcolor = new Color(Integer.parseInt(tboder.split(",")[0].split("#")[1], 16));
				Color rcolor = new Color(Integer.parseInt(rboder.split(",")[0].split("#")[1], 16));
				Color bcolor = new Color(Integer.parseInt(bboder.split(",")[0].split("#")[1], 16));
				Color lcolor = new Color(Integer.parseInt(lboder.split(",")[0].split("#")[1], 16));

				// WSPACE is used both as the space-character ratio and as extra paragraph space.
				cell.setSpaceCharRatio(wspace);// 设置字间距
				cell.setBorderColorTop(tcolor);
				cell.setBorderColorRight(rcolor);
				cell.setBorderColorBottom(bcolor);
				cell.setBorderColorLeft(lcolor);
				cell.setExtraParagraphSpace(wspace);// 下一段话空出距离

				// 边框宽度
				if (Integer.parseInt(tboder.split(",")[2]) == 0) {// 上边线
					cell.setBorderWidthTop(1);
				} else if (Integer.parseInt(tboder.split(",")[2]) == 1) {
					cell.setBorderWidthTop(3);
				} else if (Integer.parseInt(tboder.split(",")[2]) == 2) {
					cell.setBorderWidthTop(5);
				} else if (Integer.parseInt(tboder.split(",")[2]) == 3) {
					cell.setBorderWidthTop(0);
				}
				if (Integer.parseInt(rboder.split(",")[2]) == 0) {// 右边线
					cell.setBorderWidthRight(1);
				} else if (Integer.parseInt(rboder.split(",")[2]) == 1) {
					cell.setBorderWidthRight(3);
				} else if (Integer.parseInt(rboder.split(",")[2]) == 2) {
					cell.setBorderWidthRight(5);
				} else if (Integer.parseInt(rboder.split(",")[2]) == 3) {
					cell.setBorderWidthRight(0);
				}
				if (Integer.parseInt(bboder.split(",")[2]) == 0) {// 下边线
					cell.setBorderWidthBottom(1);
				} else if (Integer.parseInt(bboder.split(",")[2]) == 1) {
					cell.setBorderWidthBottom(3);
				} else if (Integer.parseInt(bboder.split(",")[2]) == 2) {
					cell.setBorderWidthBottom(5);
				} else if (Integer.parseInt(bboder.split(",")[2]) == 3) {
					cell.setBorderWidthBottom(0);
				}
				if (Integer.parseInt(lboder.split(",")[2]) == 0) {// 左边线
					cell.setBorderWidthLeft(1);
				} else if (Integer.parseInt(lboder.split(",")[2]) == 1) {
					cell.setBorderWidthLeft(3);
				} else if (Integer.parseInt(lboder.split(",")[2]) == 2) {
					cell.setBorderWidthLeft(5);
				} else if (Integer.parseInt(lboder.split(",")[2]) == 3) {
					cell.setBorderWidthLeft(0);
				}

			} else {
				// An empty BORDER value removes all borders; a missing attribute keeps the cell
				// defaults.
				cell.setSpaceCharRatio(wspace);// 设置字间距
				cell.setExtraParagraphSpace(wspace);// 下一段话空出距离
				cell.setBorder(Rectangle.NO_BORDER);
			}

		}
		// The text is drawn as a one-cell table. Its width is locked only when WIDTH is non-zero.
		PdfPTable table = new PdfPTable(1);// 构建表格
		table.setTotalWidth(width);// 设置表格宽度
		if (width != 0) {
			table.setLockedWidth(true); // 设置表格宽度固定，否则表格的宽度为表宽的最大值
		}
		if (cell != null) {
			// The fixed height makes the cell exactly the element's HEIGHT, whatever the length of
			// the text.
			cell.setFixedHeight(height); // 设置单元格高度
			cell.setUseAscender(true);
		}
		if (cell != null) {
			table.addCell(cell);
		}
		if (width != 0) {
			// The table's top-left corner goes at (LEFT, pageHeight - top): with pageHeight 842
			// and top 100, the top edge is at y 742. A width of 0 draws nothing.
			table.writeSelectedRows(0, 1, left, pageHeight - top, pdfWriter.getDirectContent());// 将文本添加到页面的指定位置
		}

	}

	/**
	 * 向表格中添加一个单元格
	 * @param table
	 * @param top
	 * @param height
	 * @param text
	 * @param border
	 * @param colorStr
	 * @param wspace
	 * @param halign
	 */
	public void addCells(PdfPTable table, int top, int height, String text, String border, String colorStr, int wspace,String halign)
			throws DocumentException, IOException {
		// colorStr is a bare hex string such as "000000".
		Color color = new Color(Integer.parseInt(colorStr, 16));

		// 构建phrase
		Phrase phrase = getPhrase(text, null, color);

		PdfPCell cell = new PdfPCell(phrase);
		cell.setUseAscender(true);// 设置单元格文本可从最高的位置开始

		// 横向位置
			if (halign == null || halign.equals("")) {
				halign = "0";
			}

			if (halign.equals("1")) {
				cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
			} else if (halign.equals("0")) {
				cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_LEFT);
			} else {
				cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
			}

		// Same side order and width codes as the BORDER attribute in addText.
		if (border != null && !border.equals("")) {
			String tboder = border.split(";")[0];
			String rboder = border.split(";")[1];
			String bboder = border.split(";")[2];
			String lboder = border.split(";")[3];

			// 边框颜色
			Color tcolor = new Color(Integer.parseInt(tboder.split(",")[0].split("#")[1], 16));
			Color rcolor = new Color(Integer.parseInt(rboder.split(",")[0].split("#")[1], 16));
			Color bcolor = new Color(Integer.parseInt(bboder.split(",")[0].split("#")[1], 16));
			Color lcolor = new Color(Integer.parseInt(lboder.split(",")[0].split("#")[1], 16));

			cell.setSpaceCharRatio(wspace);// 设置字间距
			cell.setBorderColorTop(tcolor);
			cell.setBorderColorRight(rcolor);
			cell.setBorderColorBottom(bcolor);
			cell.setBorderColorLeft(lcolor);
			cell.setExtraParagraphSpace(wspace);// 下一段话空出距离

			// 边框宽度
			if (Integer.parseInt(tboder.split(",")[2]) == 0) {
				cell.setBorderWidthTop(1);
			} else if (Integer.parseInt(tboder.split(",")[2]) == 1) {
				cell.setBorderWidthTop(3);
			} else if (Integer.parseInt(tboder.split(",")[2]) == 2) {
				cell.setBorderWidthTop(5);
			} else if (Integer.parseInt(tboder.split(",")[2]) == 3) {
				cell.setBorderWidthTop(0);
			}

			if (Integer.parseInt(rboder.split(",")[2]) == 0) {
				cell.setBorderWidthRight(1);
			} else if (Integer.parseInt(rboder.split(",")[2]) == 1) {
				cell.setBorderWidthRight(3);
			} else if (Integer.parseInt(rboder.split(",")[2]) == 2) {
				cell.setBorderWidthRight(5);
			} else if (Integer.parseInt(rboder.split(",")[2]) == 3) {
				cell.setBorderWidthRight(0);
			}

			if (Integer.parseInt(bboder.split(",")[2]) == 0) {
				cell.setBorderWidthBottom(1);
			} else if (Integer.parseInt(bboder.split(",")[2]) == 1) {
				cell.setBorderWidthBottom(3);
			} else if (Integer.parseInt(bboder.split(",")[2]) == 2) {
				cell.setBorderWidthBottom(5);
			} else if (Integer.parseInt(bboder.split(",")[2]) == 3) {
				cell.setBorderWidthBottom(0);
			}

			if (Integer.parseInt(lboder.split(",")[2]) == 0) {
				cell.setBorderWidthLeft(1);
			} else if (Integer.parseInt(lboder.split(",")[2]) == 1) {
				cell.setBorderWidthLeft(3);
			} else if (Integer.parseInt(lboder.split(",")[2]) == 2) {
				cell.setBorderWidthLeft(5);
			} else if (Integer.parseInt(lboder.split(",")[2]) == 3) {
				cell.setBorderWidthLeft(0);
			}
		}
		if (cell != null) {
			cell.setFixedHeight(height); // 设置单元格高度
			cell.setUseAscender(true);
		}
		if (cell != null) {
			// The table fills row by row, so for a table of vc columns every vc calls complete one
			// row.
			table.addCell(cell);
		}
	}

	/**
	 * 判断字串是否为JSON格式字串
	 * @param content 字串内容
	 * @return
	 */
	public static boolean isJsonObject(String content) {
		// Blank text is never JSON. Otherwise it is JSON only if json-lib can parse it as an
		// object; any exception means false.
		if (StringUtils.isBlank(content)) {
			return false;
		}

		try {
			JSONObject.fromObject(content);
			return true;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * 打印单选复选框类型
	 * @param elem
	 * @param isRadio true: 单选 false: 复选
	 * @throws DocumentException
	 * @throws IOException
	 */
	private void addBox(Element elem, boolean isRadio) throws DocumentException, IOException {
		// TOP already includes offsetY here, but unlike addText there is no page-break check for
		// boxes.
		int height = 0;// 高度
		oTemp = elem.attribute("HEIGHT");// 获取高度
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				height = Integer.parseInt(sTemp);
			}
		}
		int width = 0;// 宽度
		oTemp = elem.attribute("WIDTH");// 获取宽度
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				width = Integer.parseInt(sTemp);
			}
		}
		int top = 0;
		oTemp = elem.attribute("TOP");// 获取顶端位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				top = Integer.parseInt(sTemp) + offsetY;
			}
		}
		int left = 0;
		oTemp = elem.attribute("LEFT");// 获取左边位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				left = Integer.parseInt(sTemp);
			}
		}

		String color = "000000";
		oTemp = elem.attribute("FONTCOLOR");// 获取字体颜色
		if (oTemp != null) {
			color = oTemp.getText();
		}

		int wspace = 0;
		// This reads a lower-case "wspace" attribute. XML attribute names are case-sensitive, so
		// the "WSPACE" read by addText does not apply here.
		oTemp = elem.attribute("wspace");// 获取字符间隔
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				wspace = Integer.parseInt(sTemp);
			}
		}
		// 获得data元素
		Element dataElement = elem.element("data");
		// Without a data child nothing is drawn for the box.
		if (dataElement != null) {
			String type = "0";
			// type "1" gives radios √/□ marks; any other type gives ●/◎.
			oTemp = dataElement.attribute("type"); // 为1时单选使用√/□标记
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null) {
					type = sTemp;
				}
			}
			String val = "0";
			// For radios, val is the zero-based option index, or the option number when options
			// are numbered. For checkboxes it is a 0/1 string, so "0101" checks the second and
			// fourth options. "" or "/" means nothing is selected.
			oTemp = dataElement.attribute("val"); // 选中的第几个，或者0101的格式
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null) {
					val = sTemp;
				}
			}
			int hc = 1;
			oTemp = dataElement.attribute("hc"); // 行数
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null) {
					hc = Integer.parseInt(sTemp);
				}
			}

			int vc = 1;
			oTemp = dataElement.attribute("vc"); // 列数
			if (oTemp != null) {
				sTemp = oTemp.getText();
				if (sTemp != null) {
					vc = Integer.parseInt(sTemp);
				}
			}
			String caption = dataElement.getText();
			String text = caption.replaceAll("&nbsp;", " ");

			// 选项文本是否带编号，如"1.xxx"
			Pattern pattern = Pattern.compile("([0-9]+)[.|,]");
			Boolean juadgeContextType = pattern.matcher(text).find();
			String[] textArr = text.split(";");

			// Integer division: width 200 with vc 3 gives 66 per cell. colLeft steps by this,
			// while the table spreads its full width over equal relative column widths.
			int currWidth = width / vc; // 当前cell宽度
			int currHeight = height / hc;// 当前cell高度
			int currRowTop = top;// 当前行的顶端距离

			String box = "";
			//总体TABLE
			PdfPTable table = new PdfPTable(vc);
			table.setTotalWidth(width);
			//设置每一个Cell宽度
			float[] widths = new float[vc];
			for (int k = 0; k < vc; k++) {
				widths[k] = currWidth;
			}
			table.setWidths(widths);
			// Every side has width code 3, meaning 0 points, so the option cells show no borders.
			String cellBorder = "#000000,0,3,0;#000000,0,3,0;#000000,0,3,0;#000000,0,3,0;";

			// Option index is i * vc + j; in a 2x2 grid the cell at row 1, column 0 is option 2.
			for (int i = 0; i < hc; i++) {// 行
				int colLeft = left;// 每行的起始位置
				for (int j = 0; j < vc; j++) {// 列
					if (isRadio) {
						if (type.equals("1")) {
							// A non-numeric val other than "" or "/" throws NumberFormatException
							// here.
							if (!val.equals("") && !val.equals("/") && i * vc + j == Integer.parseInt(val)) {
								box = "\u221A ";
							} else {
								box = "\u25A1 ";
							}
						} else {
							// For numbered options, the number before the first '.', ',' or '|' is
							// compared with val: with "1.yes;2.no" and val "2", the second option
							// gets ●.
							if(juadgeContextType && i * vc + j< textArr.length) {
								String index = textArr[i * vc + j].toString().split("[.|,]")[0];
								if(!val.equals("") && !val.equals("/") && index.equals(val)) {
									box = "\u25CF ";
								}else {
									box = "\u25CE ";
								}
							}
							else if (!val.equals("") && !val.equals("/") && i * vc + j == Integer.parseInt(val)) {
								box = "\u25CF ";
							} else {
								box = "\u25CE ";
							}
						}
					} else {
						if (!val.equals("") && !val.equals("/")) {
							// Checkbox state is the character at the option's index: val "0101" at
							// index 1 is '1', which gives √. A shorter val leaves later options
							// unchecked.
							if (val.length() - 1 >= i * vc + j && val.charAt(i * vc + j) == '1') {
								box = "\u221A ";
							} else {
								box = "\u25A1 ";
							}
						} else {
							box = "\u25A1 ";
						}
					}
					// Grid positions beyond the options get empty cells so that every row stays
					// complete.
					if (i * vc + j < textArr.length) {
						if (isTDprint) { // 只打印选中标记
							if (box.equals("\u25CF ") || box.equals("\u221A ")) {
								addCells(table, currRowTop, currHeight, box, cellBorder, color, wspace,null);
							} else {
								addCells(table, currRowTop, currHeight, "", cellBorder, color, wspace,null);
							}
						} else {
							addCells(table, currRowTop, currHeight, box + textArr[i * vc + j].toString(), cellBorder, color, wspace,null);
							// 选中时在√下再叠加一个□
							if(box.equals("\u221A ")){
								PdfPTable newTable = new PdfPTable(1);
								newTable.setTotalWidth(currWidth);
								addCells(newTable, currRowTop, currHeight, "\u25A1", cellBorder, color, wspace,null);
								//本质是以单元格的左上角为左下角，添加文本
								newTable.writeSelectedRows(0, -1, colLeft + 2, pageHeight - currRowTop,
										pdfWriter.getDirectContent());// 将文本添加到页面的指定位置
							}
						}
						// colLeft advances only for cells that have an option, which is enough
						// because empty cells come only after the last option.
						colLeft += currWidth;
					} else {
						addCells(table, currRowTop, currHeight, "", cellBorder, color, wspace,null);
					}
				}
				currRowTop += currHeight;
			}

			// The whole grid is written once, after all rows, with its top-left at (left,
			// pageHeight - top).
			table.writeSelectedRows(0, -1, left, pageHeight - top, pdfWriter.getDirectContent());// 将文本添加到页面的指定位置
		}

	}

	/**
	 * The image source is chosen in order: signature text rendered through Sign with the user's
	 * rootPath, then a base64 string in printStr, then a file looked up by user, business and
	 * text. A missing file draws nothing and returns without error.
	 */
	private void addImage(Element elem, String text, boolean isSign, String printStr)
			throws DocumentException, IOException, Exception {
		Image img = null;
		if (isSign) {
			String baseStr = Sign.getBase64Imge(text, (String) userInfor.m_mAttr.get("rootPath"));
			img = Image.getInstance(Png.decoder(baseStr));
		}else if(StringUtils.isNotBlank(printStr)){
			img = Image.getInstance(Png.decoder(printStr));
		} else {

			File fi = com.telvazo.file.Image.getFile(userInfor, business, text);
			if (fi == null) {
				// 当图片不存在,则打印为空
				return;
			}
			img = Image.getInstance(fi.getAbsolutePath());
		}

		int height = 0;// 高度
		oTemp = elem.attribute("HEIGHT");// 获取高度
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				height = Integer.parseInt(sTemp);
			}
		}

		int top = 0;
		oTemp = elem.attribute("TOP");// 获取顶端位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				top = Integer.parseInt(sTemp);
			}
		}
		// Same pagination rule and offsetY update as in addText, so images also move later
		// elements after a page break.
		if (offsetY > 0) {
			if ((top + offsetY + height) > pagebtn) {
				// 设置页面大小
				Rectangle pageSize = new Rectangle(pageWidth, pageHeight);
				pdfDocument.setPageSize(pageSize);
				// 添加新的一页
				pdfDocument.newPage();
				offsetY = pagetop - top;
				top = pagetop;
			} else {
				top = top + offsetY;
			}
		} else {
			top += offsetY;
		}

		float left = 0;
		oTemp = elem.attribute("LEFT");// 获取左边位置
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				left = Float.parseFloat(sTemp);
			}
		}

		int width = 0;
		oTemp = elem.attribute("WIDTH");// 获取宽度
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null) {
				width = Integer.parseInt(sTemp);
			}
		}

		// The image is scaled to exactly WIDTH x HEIGHT without keeping its aspect ratio, and the
		// table and cell are sized from the scaled values.
		img.scaleAbsoluteHeight(height);
		img.scaleAbsoluteWidth(width);
		img.setAbsolutePosition(left, top);

		PdfPCell cell = new PdfPCell(img);
		cell.setUseAscender(true);// 设置单元格文本可从最高的位置开始

		PdfPTable table = new PdfPTable(1);// 构建表格
		table.setTotalWidth(img.getScaledWidth());// 设置表格宽度

		if (img.getScaledWidth() != 0f) {
			table.setLockedWidth(true); // 设置表格宽度固定，否则表格的宽度为表宽的最大值
		}

		if (cell != null) {
			cell.setFixedHeight(img.getScaledHeight()); // 设置单元格高度
			cell.setUseAscender(true);
		}

		int wspace = 0;
		oTemp = elem.attribute("WSPACE");// 获取字符间隔
		if (oTemp != null) {
			sTemp = oTemp.getText();
			if (sTemp != null && !sTemp.equals("")) {
				wspace = Integer.parseInt(sTemp);
			}
		}

		oTemp = elem.attribute("BORDER");// 获取边框
		if (oTemp != null) {
			sTemp = oTemp.getText();

			// BORDER uses the same format and width codes as in addText.
			if (sTemp != null & !sTemp.equals("")) {
				String tboder = sTemp.split(";")[0];
				String rboder = sTemp.split(";")[1];
				String bboder = sTemp.split(";")[2];
				String lboder = sTemp.split(";")[3];

				// 边框颜色
				Color tcolor = new Color(Integer.parseInt(tboder.split(",")[0].split("#")[1], 16));
				Color rcolor = new Color(Integer.parseInt(rboder.split(",")[0].split("#")[1], 16));
				Color bcolor = new Color(Integer.parseInt(bboder.split(",")[0].split("#")[1], 16));
				Color lcolor = new Color(Integer.parseInt(lboder.split(",")[0].split("#")[1], 16));

				cell.setSpaceCharRatio(wspace);// 设置字间距
				cell.setBorderColorTop(tcolor);
				cell.setBorderColorRight(rcolor);
				cell.setBorderColorBottom(bcolor);
				cell.setBorderColorLeft(lcolor);
				cell.setExtraParagraphSpace(wspace);// 下一段话空出距离

				// 边框宽度
				if (Integer.parseInt(tboder.split(",")[2]) == 0) {// 上边线
					cell.setBorderWidthTop(1);
				} else if (Integer.parseInt(tboder.split(",")[2]) == 1) {
					cell.setBorderWidthTop(3);
				} else if (Integer.parseInt(tboder.split(",")[2]) == 2) {
					cell.setBorderWidthTop(5);
				} else if (Integer.parseInt(tboder.split(",")[2]) == 3) {
					cell.setBorderWidthTop(0);
				}
				if (Integer.parseInt(rboder.split(",")[2]) == 0) {// 右边线
					cell.setBorderWidthRight(1);
				} else if (Integer.parseInt(rboder.split(",")[2]) == 1) {
					cell.setBorderWidthRight(3);
				} else if (Integer.parseInt(rboder.split(",")[2]) == 2) {
					cell.setBorderWidthRight(5);
				} else if (Integer.parseInt(rboder.split(",")[2]) == 3) {
					cell.setBorderWidthRight(0);
				}
				if (Integer.parseInt(bboder.split(",")[2]) == 0) {// 下边线
					cell.setBorderWidthBottom(1);
				} else if (Integer.parseInt(bboder.split(",")[2]) == 1) {
					cell.setBorderWidthBottom(3);
				} else if (Integer.parseInt(bboder.split(",")[2]) == 2) {
					cell.setBorderWidthBottom(5);
				} else if (Integer.parseInt(bboder.split(",")[2]) == 3) {
					cell.setBorderWidthBottom(0);
				}
				if (Integer.parseInt(lboder.split(",")[2]) == 0) {// 左边线
					cell.setBorderWidthLeft(1);
				} else if (Integer.parseInt(lboder.split(",")[2]) == 1) {
					cell.setBorderWidthLeft(3);
				} else if (Integer.parseInt(lboder.split(",")[2]) == 2) {
					cell.setBorderWidthLeft(5);
				} else if (Integer.parseInt(lboder.split(",")[2]) == 3) {
					cell.setBorderWidthLeft(0);
				}

			} else {
				cell.setSpaceCharRatio(wspace);// 设置字间距
				cell.setExtraParagraphSpace(wspace);// 下一段话空出距离
				cell.setBorder(Rectangle.NO_BORDER);
			}
		}

		if (cell != null) {
			table.addCell(cell);
		}

		// As with text, a WIDTH of 0 or a missing WIDTH means the image is not drawn.
		if (width != 0) {
			table.writeSelectedRows(0, 1, left, pageHeight - top, pdfWriter.getDirectContent());// 将文本添加到页面的指定位置
		}
	}

	/**
	 * Last regular font and last extended-character font. getFont returns them for a blank spec,
	 * and they are static, so they carry over across elements, pages and instances.
	 */
	public static com.lowagie.text.Font prevfont1 = null;
	public static com.lowagie.text.Font prevfont2 = null;
	/**
	 * 得到字体
	 *
	 * @return
	 */
	public static com.lowagie.text.Font getFont(String font, boolean isExpWord) {

		// The spec is "family,style,size,decoration" with any ';' removed. A blank spec reuses the
		// last font of the same kind, or falls back to "宋体,1,12,0", which is bold at 12 points.
		if (font != null && !font.equals("")) {
			font = font.replace(";", "");
		} else {
			if (isExpWord && prevfont2 != null) {
				return prevfont2;
			}
			if (!isExpWord && prevfont1 != null) {
				return prevfont1;
			}
			font = "宋体,1,12,0";
		}
		String[] fontArr = font.split(",");
		// A spec with fewer than four fields returns null and is not cached.
		if (fontArr.length < 4) {
			return null;
		}
		// font,type,size,other
		com.lowagie.text.Font tfont = null;
		// The cache key is the spec with the flag appended, for example "宋体,0,10,0false".
		tfont = fontMap.get(font + isExpWord);
		if (tfont == null) { // 判断字体是否画过,如果没有就新画字体
			// 字体类型未设置.获取系统当前设置的类型,使用Font方法创建字体
			try {
				BaseFont bfChinese;
				if (!isExpWord) {
					String fontName = fontArr[0];
					// The font file path is found by reading private JDK font fields through
					// reflection, so this depends on the runtime allowing that access. Only the
					// first font whose family matches exactly is used.
					Field font2DHandleField = Font.class.getDeclaredField("font2DHandle");
					Field platName = PhysicalFont.class.getDeclaredField("platName");
					font2DHandleField.setAccessible(true);
					platName.setAccessible(true);
					for (int i = 0; i < allFonts.length; i++) {
						if (fontName.equals(allFonts[i].getFamily())) {
							Font2DHandle font2DHandle = (Font2DHandle) font2DHandleField.get(allFonts[i]);
							Font2D font2D = font2DHandle.font2D;
							String fontPath = (String) platName.get(font2D);
							platName.setAccessible(false);
							fontKeyValueMap.put(fontName, fontPath);
							break;
						}
					}

					boolean bFont = fontKeyValueMap.containsKey(fontName);
					if (bFont) { // 系统判断找字体
						// Creating the font from the path is tried first. If that fails, the path
						// is retried with ",0", the iText form that selects the first font in a
						// collection file.
						try {
							bfChinese = BaseFont.createFont(fontKeyValueMap.get(fontName), BaseFont.IDENTITY_H,
									BaseFont.NOT_EMBEDDED);// 创建自定义字体
						} catch (DocumentException e) {
							logger.error(fontName + " not found in System, so use simsun.ttc");
							bfChinese = BaseFont.createFont(fontKeyValueMap.get(fontName) + ",0", BaseFont.IDENTITY_H,
									BaseFont.NOT_EMBEDDED);
						}
					} else { // 固定用宋体
						// A family not installed on the system falls back to the iText CJK font
						// STSong-Light.
						bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
					}
				} else {
					// Extended characters always use this file under fontPath, embedded in the
					// PDF.
					bfChinese = BaseFont.createFont(fontPath + "QQPYEUDC.TTF", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
				}
				tfont = new com.lowagie.text.Font(bfChinese, 12);
				// Size comes from the third field and may be fractional, such as "10.5".
				tfont.setSize(Float.parseFloat(fontArr[2]));
				// setStyle(String) adds style bits to what is already set. So the two calls in the
				// last branch combine into bold italic, and "normal" adds nothing. Style codes: 0
				// normal, 1 bold, 2 italic, other bold italic.
				if (Integer.parseInt(fontArr[1]) == 0) {// 字体样式未设置
					tfont.setStyle("normal");
				} else if (Integer.parseInt(fontArr[1]) == 1) {// 字体样式为粗体
					tfont.setStyle("bold");
				} else if (Integer.parseInt(fontArr[1]) == 2) {// 字体样式为斜体
					tfont.setStyle("italic");
				} else {// 字体样式为粗斜体
					tfont.setStyle("bold");
					tfont.setStyle("italic");
				}
				// Decoration codes: 0 none, leaving the style above intact; 1 strike; 2 underline;
				// other bold plus strike. For example, "宋体,2,12,2" is italic and underlined at 12
				// points.
				if (Integer.parseInt(fontArr[3]) == 0) {// 序列化装饰无设置
					tfont.setStyle("normal");
				} else if (Integer.parseInt(fontArr[3]) == 1) {// 删除线
					tfont.setStyle("strike");
				} else if (Integer.parseInt(fontArr[3]) == 2) {// 下划线
					tfont.setStyle("underline");
				} else {// 其他：粗体&删除线
					tfont.setStyle("bold");
					tfont.setStyle("strike");
				}
				// Cached Font objects are shared and mutable. getPhrase sets their colour in
				// place, so a cached font keeps the last colour given to it.
				fontMap.put(font + isExpWord, tfont);
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		if (isExpWord) {
			prevfont2 = tfont;
		} else {
			prevfont1 = tfont;
		}
		return tfont;
	}

	/**
	 * 获取Phrase对象
	 *
	 * @return
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static Phrase getPhrase(String text, String font, Color color) throws DocumentException, IOException {
		Phrase phrase = new Phrase();
		// Each char is cast to short, so values from 0x8000 up become negative: 0xE000 becomes
		// -8192, which lies inside (-20000, -7500). ASCII is always positive and never matches.
		char[] myBuffer = text.toCharArray();
		boolean bIsExp = false;
		for (int i = 0; i < myBuffer.length; i++) {
			short character = (short) myBuffer[i];
			if (character > -20000 && character < -7500) {
				bIsExp = true;
				break;
			}
		}

		// When any char matches, the phrase is built one char at a time, each with the extended or
		// the regular font.
		if (bIsExp) {
			for (int i = 0; i < myBuffer.length; i++) {
				bIsExp = false;
				short character = (short) myBuffer[i];
				if (character > -20000 && character < -7500) {
					bIsExp = true;
				}
				com.lowagie.text.Font tfont = getFont(font, bIsExp);// 设置字体
				// getFont alternates between the two kinds here, so both prevfont1 and prevfont2
				// change while mixed text is processed.
				tfont.setColor(color);

				Phrase characterPhrase = new Phrase(String.valueOf(myBuffer[i]), tfont);
				phrase.add(characterPhrase);
			}
		} else {
			// Text with no matching char becomes a single phrase in the regular font.
			com.lowagie.text.Font tfont = getFont(font, false);// 设置字体
			tfont.setColor(color);
			phrase = new Phrase(text, tfont);
		}
		return phrase;
	}

	/**
	 * 默认的错误信息
	 */
	private void error(CopsData copsData, String filePath) {
		try {
			// Writes the message from copsData as one paragraph to a file, using the current
			// pdfDocument and the last regular font or the default. m_nType ends as 0 on success,
			// or 1 with the exception message.
			pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(filePath));
			pdfDocument.open();
			pdfDocument.add(new Paragraph("错误信息：" + copsData.m_sData, XmlToPdf.getFont("", false)));
			copsData.m_nType = 0;
		} catch (DocumentException e) {
			e.printStackTrace();
			copsData.m_nType = 1;
			copsData.m_sData = e.getMessage();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			copsData.m_nType = 1;
			copsData.m_sData = e.getMessage();
		}
	}
}
