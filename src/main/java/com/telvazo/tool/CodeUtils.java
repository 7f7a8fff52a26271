/*
 * Produces QR, PDF417 and linear barcode images as PNG files and converts them to Base64. A caller
 * gets a millisecond-named path from getCodeFilePathName and has a generator write an image there.
 * It then calls returnBase64, which encodes the file and deletes it. The generators print
 * exceptions and return normally, so a failed write shows up only as a missing file, which
 * returnBase64 turns into an empty string.
 */
package com.telvazo.tool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.pdf.BarcodePDF417;
import com.itextpdf.text.pdf.qrcode.ByteMatrix;
import com.telvazo.file.converter.Png;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.jbarcode.JBarcode;
import org.jbarcode.encode.BarcodeEncoder;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

public class CodeUtils {
    
	/**
	 * This is appended straight after Config.sys_temp, so sys_temp has to end with a separator.
	 */
	private  static String codePathDir="code\\";
	/**
	 * 读取码图片转为base64，并删除图片文件
	 * @param codeSign 码图片文件路径
	 * @return 图片base64，文件不存在返回空串
	 */
	public  static String returnBase64(String codeSign) {
		File file = new File(codeSign);
		if(!file.exists()) {
			return "";		
		}
		String base64 = Png.img2base(file,false);
		// The file is deleted after encoding in every case, so each path can be read only once.
		file.delete();
		return base64;
	}
	/**
	 * 在sys_temp下的code目录生成以当前毫秒数命名的png文件路径，目录不存在则创建
	 * @return 码图片文件路径
	 */
	public static String getCodeFilePathName(){
		long millisSec=System.currentTimeMillis();
	String mkdirPath=Config.sys_temp+codePathDir;
	// For example, sys_temp "D:\tmp\" and a clock of 1234 ms give "D:\tmp\code\1234.png". Two
	// calls in the same millisecond get the same path.
	String codeSign=mkdirPath+millisSec+".png";
	File mkdirFile=new File(mkdirPath);
	if(!mkdirFile.exists()) {
		mkdirFile.mkdirs();
		}
	return codeSign;
	}

	/**
	 * 生成二维码图片文件
	 * @param code 号码
	 * @param codeAllPath 二维码文件路径
	 */
	public static void getGenCodeBase64(String code, String codeAllPath){
		try {
			String fileType = "png";
			if(StringUtils.isBlank(code)) {
				return;
			}
			// Re-decoding the UTF-8 bytes as ISO-8859-1 turns each byte into one character of the
			// string given to the encoder.
			code = new  String (code.getBytes("UTF-8"), "ISO-8859-1");
			QRCodeWriter qw = new QRCodeWriter();
			BitMatrix bm = qw.encode(code,
					BarcodeFormat.QR_CODE, 200, 200);
			// Cropping to the set modules removes the surrounding margin, so the written image is
			// usually smaller than 200 pixels.
			bm = deleteWhite(bm);
			MatrixToImageWriter.writeToFile(bm, fileType, new File(codeAllPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将图片转为png字节数组
	 * @param image 图片
	 * @return png字节数组，失败返回null
	 */
	public static byte[] bufferedImageToInputStream(BufferedImage image) {  
        ByteArrayOutputStream os = new ByteArrayOutputStream();  
        try { 
        	ImageIO.write(image, "png", os); 
            return os.toByteArray();  
          
        } catch (IOException e) {  
            // A write failure is signalled by null, not by an exception.
            return null;  
        }  
    }
    /**
     * 获得图片二维码矩阵
     * @param bm  二维码矩阵
     * @param foreground 字体颜色
     * @param background 背景颜色
     * @return 返回图片二维码图像
     */
    public static Image createAwtImage(ByteMatrix bm, Color foreground, Color background) {
        int foregroundRgb = foreground.getRGB();
        int backgroundRgb = background.getRGB();
        Canvas canvas = new Canvas();
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Pixels are stored row by row: cell (x, y) sits at index y * width + x, and the scan
        // width passed below equals width.
        int[] pix = new int[width * height];
        byte[][] rows = bm.getArray();
        for (int y = 0; y < height; y++) {
            byte[] line = rows[y];
            for (int x = 0; x < width; x++) {
                // Non-zero cells take the background colour and zero cells the foreground colour.
                pix[y * width + x] = (line[x] !=0 ? backgroundRgb : foregroundRgb);
            }
        }
        Image img = canvas.createImage(new MemoryImageSource(width, height, pix, 0, width));
        return img;
    }
	
	/**
	 * 创建PDF417码图片文件
	 * @param code 码项
	 * @param codeAllPath 生成码图片文件路径
	 */
	public static void getCodeBase64(String code, String codeAllPath){
		try {
			String fileType = "png";
			BarcodePDF417 pdf = new BarcodePDF417();
			// getBytes uses the platform default charset. A null code throws, and the exception is
			// only printed.
			pdf.setText(code.getBytes());
			Image pdfImg = pdf.createAwtImage(Color.black, Color.white);
			saveCodeToImageFile(pdfImg, codeAllPath, fileType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * @param code 码项
	 * @param codeAllPath 生成二维码文件路径
	 * @param barcodeEncoder 二维码类型
	 */
	public static  void createBarCode(String code, String codeAllPath, BarcodeEncoder barcodeEncoder) {
		try {
			String fileType = "png";
			JBarcode barcode = new JBarcode(barcodeEncoder, WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
			// The encoder computes a check digit, and it is printed with the readable text.
			barcode.setCheckDigit(true);
			barcode.setShowText(true);
			barcode.setShowCheckDigit(true);
			BufferedImage barcodeImage = barcode.createBarcode(code);
			saveToFile(barcodeImage, codeAllPath, fileType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param image 条形码图片
	 * @param filepath 保存地址
	 * @param fileType 图片类型
	 * @throws IOException
	 */
	private static void saveToFile(BufferedImage image, String  filepath, String fileType) throws IOException {   
    	createCodeDir(filepath);
    	FileOutputStream fileOutputStream = new FileOutputStream(filepath);
    	ImageUtil.encodeAndWrite(image, fileType, fileOutputStream, 96, 96);
    	fileOutputStream.close();   
    }
	/**
	 * 将码图像存放到指定filePath
	 * @param pdfImg 码图像
	 * @param filePath 要保存图片的文件路径
	 * @param fileType 图片类型
	 * @throws IOException 写入文件失败
	 */
	public static void saveCodeToImageFile(Image pdfImg, String filePath, String fileType) throws IOException {
		createCodeDir(filePath);
		// TYPE_INT_RGB has no alpha channel, so drawImage fills transparent pixels with white.
		BufferedImage img = new BufferedImage(pdfImg.getWidth(null), pdfImg.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics graphics = img.getGraphics();
		graphics.drawImage(pdfImg, 0, 0, Color.white, null);
		File ewmFile = new File(filePath);
		FileOutputStream os = new FileOutputStream(ewmFile);
		ImageIO.write(img, fileType, os);
		os.close();
	}
	/**
	 * 创建文件所在的父目录
	 * @param codePath 文件路径
	 */
	private static void createCodeDir(String codePath) {
		File file = new File(codePath);
		// A path with no parent gives null here, and new File(null) then throws
		// NullPointerException.
		String parentPath = file.getParent();
		File parentDir = new File(parentPath);
		if(!parentDir.exists()) {
			parentDir.mkdirs();
		}
	}
	/**
	 * 删除条码的白色空间
	 * @param matrix 二维码矩阵
	 * @return  返回以图片块为数据依据的二维码图像
	 */
	private static BitMatrix deleteWhite(BitMatrix matrix){  
        // rec holds the left, top, width and height of the box that encloses every set bit.
        int[] rec = matrix.getEnclosingRectangle();  
        int resWidth = rec[2] + 1;  
        int resHeight = rec[3] + 1;  
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);  
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {  
            for (int j = 0; j < resHeight; j++) {  
                // Each cell is copied, shifted by the box's left and top, so the result starts at
                // 0,0.
                if (matrix.get(i + rec[0], j + rec[1]))  
                    resMatrix.set(i, j);  
            }  
        }  
        return resMatrix;  
    }  

}
