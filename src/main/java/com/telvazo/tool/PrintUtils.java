/*
 * Stamps watermarks onto PDF files with iText. Each public method first maps its input and output
 * names into the temp directory through resolveTempPath. It then opens a PdfReader and PdfStamper
 * pair, draws on pages at 0.3 opacity, and closes the stamper before the reader. setWordWatermark
 * writes one rotated text line per page. setImgWatermark centres one image per page. setWatermark
 * reads one semicolon-separated entry per page and hands it through printWmByPages to
 * printWaterMark, which tiles either text or an image across that page.
 */
package com.telvazo.tool;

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

import java.awt.FontMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class PrintUtils {
	private final static Logger logger = LoggerFactory.getLogger(PrintUtils.class);
	/* 水印分隔符 */
	private static String listSeparator = ";";
	/* 文字水印类型标识 */
	private static String waterMarkWord = "1";
	/* 图片水印类型标识 */
	private static String waterMarkImage = "2";
	/* 文字水印尺寸参数 */
	private static int fontSize = 24;
	/**
	 * Offset added to the starting coordinates of the tiled text; with fontSize 24 the first row
	 * sits at 19.
	 */
	private static int interval = -5;
	/*
	 * base64转图片处理类
	 */
	private static Base64.Decoder base64Decoder = Base64.getMimeDecoder();

	/**
	 * 添加文字水印
	 *
	 * @param oldPath
	 *            文件原路径
	 * @param newPath
	 *            文件新路径
	 * @param qz_text
	 *            水印文字
	 * @throws Exception
	 */
	public static void setWordWatermark(String oldPath, String newPath, String qz_text) throws Exception {
		// Both names are relative to the temp directory; a name that escapes it throws IOException
		// before any file is opened or created.
		oldPath = resolveTempPath(oldPath);
		newPath = resolveTempPath(newPath);
		PdfReader reader = new PdfReader(oldPath);
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(newPath));
		// The STSong-Light font with the UniGB-UCS2-H encoding lets Chinese watermark text render.
		BaseFont base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
		/** set watermark */
		PdfGState gs = new PdfGState();
		gs.setFillOpacity(0.3f);
		gs.setStrokeOpacity(0.3f);
		int total = reader.getNumberOfPages();

		// iText page numbers start at 1, so the loop runs 1..total inclusive.
		for (int i = 1; i <= total; i++) {
			PdfContentByte content = stamper.getOverContent(i);
			content.setGState(gs);
			content.beginText();
			content.setColorFill(BaseColor.BLACK);
			content.setFontAndSize(base, 24);
			float markeAngle = 45;
			// The rotated size puts the anchor at the centre of the page as displayed; with left
			// alignment the text starts there and runs up and right at 45 degrees.
			float x = stamper.getReader().getPageSizeWithRotation(i).getWidth();
			float y = stamper.getReader().getPageSizeWithRotation(i).getHeight();
			content.showTextAligned(Element.ALIGN_LEFT, qz_text, x / 2, y / 2, markeAngle);
			content.endText();
		}
		// Closing the stamper writes the output file; the reader is closed only after that.
		stamper.close();
		reader.close();
	}
	
	/**
	 * 添加图片水印
	 * 
	 * @param oldPath
	 * @param byte64string
	 *            base64 image
	 * @param newPath
	 * @throws Exception
	 */
	public static void setImgWatermark(String oldPath, String byte64string, String newPath) throws Exception {
		// Blank input returns without writing any output file.
		if (StringUtils.isBlank(byte64string) || StringUtils.isBlank(oldPath) || StringUtils.isBlank(newPath)) {
			return;
		}

		// The MIME decoder accepts base64 that contains line breaks.
		Base64.Decoder decodeSign = Base64.getMimeDecoder();
		// decode the base64 image
		byte[] by = decodeSign.decode(byte64string);
		Image img = Image.getInstance(by);
		setImgWatermark(oldPath, img, newPath);
	}

	/**
	 * @param oldPath
	 * @param img
	 * @param newPath
	 * @throws Exception
	 */
	public static void setImgWatermark(String oldPath, Image img, String newPath) throws Exception {
		oldPath = resolveTempPath(oldPath);
		newPath = resolveTempPath(newPath);
		// The bytes are passed as the owner password used to open the source PDF.
		PdfReader pdfReader = new PdfReader(oldPath, "PDF".getBytes());
		PdfStamper stamp = new PdfStamper(pdfReader, new FileOutputStream(newPath));
		float sourceImgh = img.getHeight();
		float sourceImgw = img.getWidth();
		int pageCount = pdfReader.getNumberOfPages();
		PdfGState gs = new PdfGState();
		gs.setFillOpacity(0.3f);
		for (int i = 1; i <= pageCount; i++) {
			// Centres the image, e.g. a 595x842 page and a 200x100 image give position (197.5,
			// 371); unlike the text method this uses the unrotated page size.
			float x = pdfReader.getPageSize(i).getWidth();
			float y = pdfReader.getPageSize(i).getHeight();
			// Under-content places the image beneath the existing page content.
			PdfContentByte under = stamp.getUnderContent(i);
			img.setAbsolutePosition((x - sourceImgw) / 2, (y - sourceImgh) / 2);
			under.setGState(gs);
			under.addImage(img);
		}
		stamp.close(); // *important
		pdfReader.close();// *important
	}

	/**
	 * 改变PDF水印（文字和图片）
	 *
	 * @param pdfFileFullPath
	 *            PDF文件全路径
	 * @param outputFileFullName
	 *            保存PDF文件全路径
	 * @param waterMarkList
	 *            水印list信息
	 */
	public static void setWatermark(String pdfFileFullPath, String outputFileFullName, List<String> waterMarkList) throws Exception {
		if (StringUtils.isBlank(pdfFileFullPath) || StringUtils.isBlank(outputFileFullName)) {
			return;
		}
		pdfFileFullPath = resolveTempPath(pdfFileFullPath);
		outputFileFullName = resolveTempPath(outputFileFullName);
		PdfReader pdfReader = new PdfReader(pdfFileFullPath, "PDF".getBytes());
		PdfStamper stamp = new PdfStamper(pdfReader, new FileOutputStream(outputFileFullName));
		PdfGState gs = new PdfGState();
		gs.setFillOpacity(0.3f);
		printWmByPages(waterMarkList, pdfReader, stamp, gs);
		stamp.close();// *important
		pdfReader.close();// *important
	}

	/**
	 * 改变PDF水印（文字和图片）
	 *
	 * @param waterMarkList
	 *            水印list信息
	 * @param pdfReader
	 * @param stamp
	 * @param gs
	 * @throws DocumentException
	 * @throws IOException
	 * @throws Exception
	 */
	private static void printWmByPages(List<String> waterMarkList, PdfReader pdfReader, PdfStamper stamp, PdfGState gs) throws DocumentException, IOException, Exception {
		// i is both the list position plus one and the page number, so entry k watermarks page k.
		for (int i = 1; i <= waterMarkList.size(); i++) {
			String wm = waterMarkList.get(i - 1);
			// Entries may have one to three fields: the type is the first and the content the
			// last, so a middle field is ignored. For example, "2;abc" gives type "2" with base64
			// content "abc".
			String[] wmStr = wm.split(listSeparator);
			if (wmStr.length != 2 && wmStr.length != 3 && wmStr.length != 1) {
				logger.info(String.format("Incorrect watermark parameters on page %s of the print template!", i));
				continue;
			}

			String waterMarkType = wmStr[0];// 水印类型
			String waterMarkStr = wmStr[wmStr.length - 1];// 水印图片base64字符串或者文字
			if (StringUtils.isNotBlank(waterMarkType) && StringUtils.isNotBlank(waterMarkStr)) {
				// Blank types are rejected above, so endsWith is true only when the type is
				// exactly "1"; the "2" and "0" checks work the same way.
				if (waterMarkWord.endsWith(waterMarkType)) {//文字水印
					BaseFont base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
					printWaterMark(pdfReader, stamp, i, gs, null, waterMarkStr, base);

				} else if (waterMarkImage.endsWith(waterMarkType)) {//图片水印
					Image img = tranBase64ToImage(waterMarkStr);
					printWaterMark(pdfReader, stamp, i, gs, img, null, null);
				} else if ("0".endsWith(waterMarkType)) {
					logger.info(String.format("No watermark on page %s of the print template!", i));
				} else {
					logger.info(String.format("Incorrect watermark type for print template page %s!", i));
				}
			} else {
				logger.info(String.format("The watermark type or watermark content on page %s of the print template is empty!", i));
			}
		}
	}

	/**
	 * 打印每一页水印
	 *
	 * @param pdfReader
	 * @param stamp
	 * @param i
	 * @param gs
	 * @param img
	 * @param bmpText
	 * @param base
	 * @return false if there is neither an image nor text
	 * @throws DocumentException
	 */
	private static Boolean printWaterMark(PdfReader pdfReader, PdfStamper stamp, int i, PdfGState gs, Image img, String bmpText, BaseFont base) throws DocumentException {
		boolean result = false;
		if (img == null && StringUtils.isBlank(bmpText)) {
			result = false;
		} else {
			Rectangle sourMx = pdfReader.getPageSize(i);
			float widthSourMx = sourMx.getWidth();
			float heightSourMx = sourMx.getHeight();
			PdfContentByte under = stamp.getUnderContent(i);
			if (img == null) {
				if (StringUtils.isNotBlank(bmpText)) {
					// Text width and height come from the default Swing label font, not the PDF
					// font; they only set the tile spacing.
					JLabel label = new JLabel();
					FontMetrics metrics;
					float textH = 0;
					float textW = 0;
					label.setText(bmpText);
					metrics = label.getFontMetrics(label.getFont());
					textH = metrics.getHeight();
					textW = metrics.stringWidth(label.getText());
					under.setGState(gs);
					under.beginText();
					under.setColorFill(BaseColor.BLACK);
					under.setFontAndSize(base, fontSize);
					base.getWidthPoint(bmpText, fontSize);
					float markeAngle = 45;
					// x walks rows up the page from 19 in steps of 72, and y walks across in steps
					// of 2*textW. For example, with textW=100, y=95,295,... draws at -5,195,...;
					// the loop runs while y < width+textW, so the last tile may overhang the right
					// edge.
					for (float x = interval + fontSize; x < heightSourMx; x = x + fontSize * 3) {
						for (float y = interval + textW; y < widthSourMx + textW; y = y + 2 * textW) {
							under.showTextAligned(Element.ALIGN_LEFT, bmpText, y - textW, x - textH, markeAngle);
						}
					}
					under.endText();
				} else {
					result = false;
					return result;
				}
			} else {
				float sourceImgh = img.getHeight();
				float sourceImgw = img.getWidth();
				float x = 0;
				float y = 0;
				// Tiles the image in a grid with a 1-point gap. For example, across a 595-wide
				// page with a 200-wide image, columns 0..2 pass the test (0, 200, 400 < 595) and
				// are placed at 0, 201 and 402.
				while ((x * sourceImgh) < heightSourMx) {
					y = 0;
					while ((y * sourceImgw) < widthSourMx) {
						img.setAbsolutePosition(y * (sourceImgw + 1f), x * (sourceImgh + 1f));
						under.setGState(gs);
						under.addImage(img);
						y++;
					}
					x++;
				}
			}
		}
		return true;
	}

	/**
	 * base64转Image
	 *
	 * @param imgData
	 *            base64字符串
	 * @return img
	 * @throws Exception
	 */
	private static Image tranBase64ToImage(String imgData) throws Exception {
		// Uses the shared static MIME decoder, so line breaks inside list entries are tolerated.
		byte[] by = base64Decoder.decode(imgData);
		Image img = Image.getInstance(by);
		return img;
	}

	/**
	 * 拼接临时目录下的文件路径，并确认其位于临时目录内
	 *
	 * @param name
	 *            相对临时目录的文件路径
	 * @return 文件全路径
	 * @throws IOException
	 */
	private static String resolveTempPath(String name) throws IOException {
		// Plain concatenation adds no separator, so sys_temp must end with one for "Temp" to be a
		// subdirectory; e.g. "/data/" gives "/data/Temp".
		String baseDir = Config.sys_temp + "Temp";
		String basePath = new File(baseDir).getCanonicalPath();
		String targetPath = new File(baseDir, name).getCanonicalPath();
		// Canonical paths resolve ".." and links. Requiring the base plus a separator as prefix
		// rejects the base directory itself and siblings such as "/data/TempX".
		if (!targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file path: " + name);
		}
		// Returns the joined path, not the canonical one.
		return baseDir + File.separator + name;
	}

}
