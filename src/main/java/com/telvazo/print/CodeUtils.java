/*
 * Generates QR codes, PDF417 codes and linear barcodes as PNG files, then reads such a file back
 * as Base64 and deletes it. A caller gets a path from getCodeFilePathName, passes it to a
 * generator method, then hands the same path to returnBase64. Each generator renders an image, and
 * both save helpers create the parent directory before writing. Generation errors are printed and
 * swallowed, so returnBase64 returns an empty string when no file was written.
 */
package com.telvazo.print;

import com.itextpdf.text.pdf.BarcodePDF417;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.telvazo.file.converter.Png;
import com.telvazo.tool.Config;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.jbarcode.JBarcode;
import org.jbarcode.encode.BarcodeEncoder;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

public class CodeUtils {
	/**
	 * Appended to Config.sys_temp to form the folder for generated images.
	 */
	private static String codePathDir = "code\\";

	/**
	 * 根据二维码或条形码地址删除文件，同时转换成Base64编码
	 * 
	 * @param codeSign 二维码或条形码地址
	 * @return String 二维码或条形码Base64编码
	 */
	public static String returnBase64(String codeSign) {
		File file = new File(codeSign);
		if (!file.exists()) {
			// A missing file, for example after a failed generation, yields an empty string rather
			// than an error.
			return "";
		}
		String base64 = Png.img2base(file, false);
		// The file is removed after encoding, so a path can be converted only once; the delete
		// result is ignored.
		file.delete();
		return base64;
	}

	/**
	 * 根据时间戳生成二维码地址
	 * 
	 * @return String 二维码地址
	 */
	public static String getCodeFilePathName() {
		// The name comes from the millisecond clock, so two calls in the same millisecond return
		// the same path and the later file overwrites the earlier one.
		long millisSec = System.currentTimeMillis();
		String codeSign = Config.sys_temp + codePathDir + millisSec + ".png";
		return codeSign;
	}

	/**
	 * 生成Base64的二维码文件
	 * 
	 * @param code 存储的数据
	 * @param codeAllPath 二维码地址
	 */
	public static void getGenCodeBase64(String code, String codeAllPath) {
		try {
			String fileType = "png";
			// Re-reads the UTF-8 bytes as ISO-8859-1, which maps each byte to exactly one char, so
			// the string carries the raw UTF-8 bytes.
			code = new String(code.getBytes("UTF-8"), "ISO-8859-1");
			BarcodeQRCode pdf = new BarcodeQRCode(code, 200, 200, null);
			Image pdfImg = pdf.createAwtImage(Color.black, Color.white);
			saveCodeToImageFile(pdfImg, codeAllPath, fileType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成Base64的条形码文件
	 * 
	 * @param code 存储的数据
	 * @param codeAllPath 二维码地址
	 */
	public static void getCodeBase64(String code, String codeAllPath) {
		try {
			String fileType = "png";// 生成文件的格式
			BarcodePDF417 pdf = new BarcodePDF417();
			// getBytes() uses the platform default charset, unlike the explicit UTF-8 in the QR
			// method.
			pdf.setText(code.getBytes());
			Image pdfImg = pdf.createAwtImage(Color.black, Color.white);
			saveCodeToImageFile(pdfImg, codeAllPath, fileType);// 保存在指定目录下
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建条形码图片并保存.
	 * 
	 * @param code 条形码的数据
	 * @param codeAllPath 条形码地址
	 * @param barcodeEncoder 条形码编码
	 */
	public static void createBarCode(String code, String codeAllPath, BarcodeEncoder barcodeEncoder) {
		try {
			String fileType = "png";
			JBarcode barcode = new JBarcode(barcodeEncoder, WidthCodedPainter.getInstance(),
					BaseLineTextPainter.getInstance());
			barcode.setCheckDigit(true);
			barcode.setShowText(true);
			barcode.setShowCheckDigit(true);
			BufferedImage barcodeImage = barcode.createBarcode(code);
			saveToFile(barcodeImage, codeAllPath, fileType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void saveToFile(BufferedImage image, String filepath, String fileType) throws IOException {
		createCodeDir(filepath);
		FileOutputStream outputStream = new FileOutputStream(filepath);
		// Writes the image with 96 dpi resolution metadata on both axes.
		ImageUtil.encodeAndWrite(image, fileType, outputStream,96,96);
		outputStream.close();
	}

	public static void saveCodeToImageFile(Image pdfImg, String filePath, String fileType) throws IOException {
		createCodeDir(filePath);
		// Copies the AWT image into an RGB buffer, painting a white background, because ImageIO
		// needs a RenderedImage.
		BufferedImage img = new BufferedImage(pdfImg.getWidth(null), pdfImg.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.drawImage(pdfImg, 0, 0, Color.white, null);
		File ewmFile = new File(filePath);
		FileOutputStream os = new FileOutputStream(ewmFile);
		ImageIO.write(img, fileType, os);
		os.close();
	}
	
	/**
	 * 创建二维码文件路径
	 * @param codePath 文件地址
	 */
	private static void createCodeDir(String codePath){
		File file = new File(codePath);
		// The path must contain a directory part; getParent returns null otherwise.
		String parentPath = file.getParent();
		File parentDir = new File(parentPath);
		if (!parentDir.exists()) {
			parentDir.mkdirs();
		}
	}
}
