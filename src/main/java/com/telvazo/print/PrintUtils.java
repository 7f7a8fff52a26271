/*
 * Stamps watermarks at 0.3 fill opacity onto PDFs with iText. setWordWatermark and setImgWatermark
 * resolve names under Config.sys_temp/Temp and place one centred mark on every page: text over the
 * page content, or an image under it. The setWatermark overloads take one spec string per page,
 * parse it in printWmByPages, and draw it through printWaterMark as tiled text or a tiled image
 * behind the content. The buffer overload overwrites the caller's bytes with the stamped result.
 */
package com.telvazo.print;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.telvazo.tool.Config;

import java.awt.FontMetrics;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * 
 * @Description 打印-PDF水印工具类
 * 
 */
public class PrintUtils {

	private static final Logger logger = LoggerFactory.getLogger(PrintUtils.class);

	// 水印参数分隔符
	private static String listSeparator = ";";

	// 打印水印类型标识
	private static String waterMarkWord = "1";
	/**
	 * Type codes are one character long and blank types are filtered out first, so the endsWith
	 * checks in printWmByPages act as exact matches.
	 */
	private static String waterMarkImage = "2";

	// 打印水印文字获取默认字号
	private static int fontSize = 24;

	// 打印水印文字起始位置偏移量
	private static int interval = -5;

	/**
	 * The MIME decoder skips line breaks and other characters outside the base64 alphabet, so
	 * wrapped base64 text decodes as well.
	 */
	private static Base64.Decoder base64Decoder = Base64.getMimeDecoder();

	/**
	 * 打印文字水印
	 * 
	 * @param sourcePath
	 * @param targetPath
	 * @param word
	 * @throws Exception
	 */
	public static void setWordWatermark(String sourcePath, String targetPath, String word) throws Exception {
		// Both names are relative to Temp, so "a.pdf" becomes sys_temp + "Temp" + separator +
		// "a.pdf".
		sourcePath = Config.sys_temp + "Temp" + File.separator + sourcePath;
		targetPath = Config.sys_temp + "Temp" + File.separator + targetPath;
		// 待加水印的文件
		PdfReader reader = new PdfReader(sourcePath);
		// 加完水印的文件
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(targetPath));
		// total is one past the page count, so the loop covers pages 1 through n.
		int total = reader.getNumberOfPages() + 1;
		// STSong-Light with UniGB-UCS2-H is iText's built-in Chinese font and encoding pairing.
		BaseFont base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
		// 透明度
		PdfGState gs = new PdfGState();
		gs.setFillOpacity(0.3f);
		gs.setStrokeOpacity(0.3f);
		PdfContentByte under;
		for (int i = 1; i < total; i++) {
			// Over content puts the text on top of the page content.
			under = stamper.getOverContent(i);
			under.setGState(gs);
			under.beginText();
			under.setColorFill(BaseColor.BLACK);
			under.setFontAndSize(base, 24);
			// 水印旋转角度
			float textAngle = 45;// 角度
			float r = stamper.getReader().getPageSizeWithRotation(i).getWidth();//x
			float y = stamper.getReader().getPageSizeWithRotation(i).getHeight();//y
			// The text is left-aligned at the page centre and rotated 45 degrees, so it runs up
			// and to the right from the centre. Sizes use the rotation-aware page box.
			under.showTextAligned(Element.ALIGN_LEFT, word, r / 2, y / 2, textAngle);
			under.endText();
		}
		stamper.close();
		reader.close();
	}

	/**
	 * 打印图片水印
	 * 
	 * @param sourcePath
	 * @param base64String
	 * @param targetPath
	 * @throws Exception
	 */
	public static void setImgWatermark(String sourcePath, String base64String, String targetPath) throws Exception {
		// Blank input returns without writing any target file.
		if (StringUtils.isBlank(base64String) || StringUtils.isBlank(sourcePath) || StringUtils.isBlank(targetPath)) {
			return;
		}
		// base64转image
		Base64.Decoder base64Decoder = Base64.getMimeDecoder();
		byte[] data = base64Decoder.decode(base64String);
		Image image = Image.getInstance(data);
		setImgWatermark(sourcePath, image, targetPath);
	}

	/**
	 * @param sourcePath
	 * @param image 水印源图片数据
	 * @param targetPath
	 * @throws Exception
	 */
	public static void setImgWatermark(String sourcePath, Image image, String targetPath) throws Exception {
		// The reader is opened with the owner password bytes "PDF".
		sourcePath = Config.sys_temp + "Temp" + File.separator + sourcePath;
		targetPath = Config.sys_temp + "Temp" + File.separator + targetPath;
		// 待加水印的文件
		PdfReader reader = new PdfReader(sourcePath, "PDF".getBytes());
		// 加完水印的文件
		PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(targetPath));
		float height = image.getHeight();
		float width = image.getWidth();
		int pageCount = reader.getNumberOfPages();

		PdfGState gs = new PdfGState();
		gs.setFillOpacity(0.3f);

		float pageWidth, pageHeight;
		for (int iPageNo = 1; iPageNo <= pageCount; iPageNo++) {
			pageWidth = reader.getPageSize(iPageNo).getWidth();
			pageHeight = reader.getPageSize(iPageNo).getHeight();
			PdfContentByte under = stamp.getUnderContent(iPageNo);
			// 图片水印布局为居中
			image.setAbsolutePosition((pageWidth - width) / 2, (pageHeight - height) / 2);
			under.setGState(gs);
			under.addImage(image);
		}
		stamp.close(); // 关闭
		reader.close();
	}

	/**
	 * Unlike the single-mark methods, these paths are used as given. The finally block closes the
	 * stamper and reader even when a page fails.
	 */
	public static void setWatermark(String sourcePath, String targetPath, List<String> waterMarkList) throws Exception {
		if (!StringUtils.isBlank(sourcePath) && !StringUtils.isBlank(targetPath)) {
			// 待加水印的文件
			PdfReader reader = new PdfReader(sourcePath, "PDF".getBytes());
			// 加完水印的文件
			PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(targetPath));
			// 透明度
			PdfGState gs = new PdfGState();
			gs.setFillOpacity(0.3f);

			try {
				printWmByPages(waterMarkList, reader, stamp, gs);
			} finally {
				stamp.close(); // 关闭
				reader.close();
			}
		}
	}

	//waterMarkList 水印数据集合，多页循环时每一项对应一页
	public static void setWatermark(ByteArrayOutputStream baos, String targetPath, List<String> waterMarkList) throws Exception {
		// targetPath is only checked, never written. baos is reset and refilled only after
		// stamping finishes, so an exception leaves the original bytes.
		if (baos != null && !StringUtils.isBlank(targetPath)) {
			// 待加水印的文件
			PdfReader reader = new PdfReader(baos.toByteArray(), "PDF".getBytes());
			// 加完水印的文件，写回 baos 交给调用方
			ByteArrayOutputStream stamped = new ByteArrayOutputStream();
			PdfStamper stamp = new PdfStamper(reader, stamped);
			// 透明度
			PdfGState gs = new PdfGState();
			gs.setFillOpacity(0.3f);

			printWmByPages(waterMarkList, reader, stamp, gs);

			stamp.close(); // 关闭
			reader.close();
			baos.reset();
			stamped.writeTo(baos);
		}
	}

	/**
	 * 根据多页循环时每一项水印数据对每页加载水印
	 * 
	 * @param waterMarkList
	 * @param reader
	 * @param stamp
	 * @param gs
	 * @throws DocumentException
	 * @throws IOException
	 * @throws Exception
	 */
	private static void printWmByPages(List<String> waterMarkList, PdfReader reader, PdfStamper stamp, PdfGState gs)
			throws DocumentException, IOException, Exception {
		String wmItem;
		// List item i stamps page i+1; pages beyond the end of the list get no mark.
		for (int pIndex = 1; pIndex <= waterMarkList.size(); pIndex++) {
			wmItem = waterMarkList.get(pIndex - 1);
			String[] wmPageArr = wmItem.split(listSeparator);
			// Specs may have one to three parts: the first is the type and the last is the value,
			// and a middle part is ignored. "1;DRAFT" gives text, "2;x;<base64>" gives an image,
			// and a lone "0" makes both type and value "0", so no mark is drawn.
			if (wmPageArr.length != 2 && wmPageArr.length != 3 && wmPageArr.length != 1) {
				logger.info(String.format("Incorrect watermark parameters on page %s of the print template!", pIndex));
				continue;
			}

			String wmType = wmPageArr[0];
			String wmValue = wmPageArr[wmPageArr.length - 1];

			if (StringUtils.isNotBlank(wmType) && StringUtils.isNotBlank(wmValue)) {
				if (waterMarkWord.endsWith(wmType)) {
					// The font is created again for each text page.
					BaseFont base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
					printWaterMark(reader, stamp, pIndex, gs, null, wmValue, base);
				} else if (waterMarkImage.endsWith(wmType)) {
					Image image = tranBase64ToImage(wmValue);
					printWaterMark(reader, stamp, pIndex, gs, image, null, null);
				} else if ("0".endsWith(wmType)) {
					logger.info(String.format("No watermark on page %s of the print template!", pIndex));
				} else {
					logger.info(String.format("Incorrect watermark type for print template page %s!", pIndex));
				}
			} else {
				logger.info(String.format("The watermark type or watermark content on page %s of the print template is empty!", pIndex));
			}
		}
	}

	private static Boolean printWaterMark(PdfReader reader, PdfStamper stamp, int pageIndex, PdfGState gs, Image image, String word, BaseFont base)
			throws DocumentException {

		// With no image and blank text, nothing is drawn and false is returned.
		if(image == null && StringUtils.isBlank(word)) {
			return false;
		}
		Rectangle rectangle = reader.getPageSize(pageIndex);
		float pageWidth = rectangle.getWidth();
		float pageHeight = rectangle.getHeight();
		PdfContentByte under = stamp.getUnderContent(pageIndex);

		if(image == null) {
			if(StringUtils.isNotBlank(word)) {
				JLabel label = new JLabel();// 文字水印
				float textH = 0;
				float textW = 0;

				label.setText(word);
				// Spacing comes from Swing's default label font, not from the PDF font used for
				// drawing.
				FontMetrics metrics = label.getFontMetrics(label.getFont());
				textH = metrics.getHeight();// 文字高
				textW = metrics.stringWidth(label.getText());// 文字长度

				under.setGState(gs);
				under.beginText();
				under.setColorFill(BaseColor.BLACK);
				under.setFontAndSize(base, fontSize);
				base.getWidthPoint(word, fontSize);

				float textAngle = 45;
				// Rows start at y = 19 and step by 72 while below pageHeight. Columns start at x =
				// textW - 5, step by 2*textW and are drawn at x - textW. For textW 60 on a
				// 595-wide page they fall at -5, 115, 235, 355 and 475, each shifted down by
				// textH.
				for (float y = fontSize + interval; y < pageHeight; y = y + fontSize * 3) {
					for (float x = textW + interval; x < pageWidth + textW; x = x + textW * 2) {
						under.showTextAligned(Element.ALIGN_LEFT, word, x - textW, y - textH, textAngle);
					}
				}
				under.endText();
			} else {
				return false;
			}
		} else {
			float waterMarkerHeight = image.getHeight();
			float waterMarkerWidth = image.getWidth();

			// Tiles start at the origin with a 1 pt gap and continue while index times size is
			// less than the page size. A 200x100 image on a 595x842 page gives columns at 0, 201
			// and 402 and nine rows, 27 copies in all.
			for (float y = 0; y * waterMarkerHeight < pageHeight; y = y + 1) {
				for (int x = 0; x * waterMarkerWidth < pageWidth; x++) {
					image.setAbsolutePosition(x * (waterMarkerWidth + 1), y * (waterMarkerHeight + 1));
					under.setGState(gs);
					under.addImage(image);
				}
			}
		}
		return true;
	}

	private static Image tranBase64ToImage(String base64String) throws Exception {
		// iText's Image.getInstance works out the image format from the decoded bytes.
		byte[] data = base64Decoder.decode(base64String);
		return Image.getInstance(data);
	}

}
