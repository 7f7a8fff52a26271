/*
 * Builds barcode and QR code images as PNG files and turns them back into Base64 text.
 * getCodeFilePathName supplies a time-stamped path under the temp code folder. The QR, PDF417 and
 * JBarcode writers render into whatever path they are given, creating parent folders where needed,
 * and returnBase64 reads such a file and then deletes it. The three generator methods catch their
 * own exceptions and only print them, so callers are not told when rendering fails.
 */
package com.telvazo.file.qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.pdf.BarcodePDF417;
import com.itextpdf.text.pdf.qrcode.ByteMatrix;
import com.telvazo.file.converter.Png;
import com.telvazo.tool.Config;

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

/**
 * 功能：编码工具类
 */
public class CodeUtils {
    /**
     * Subfolder appended to Config.sys_temp; it ends with a backslash so a file name can be
     * concatenated straight onto it.
     */
    private static String codePathDir = "code\\";

    /**
     * 功能说明：读取临时目录中的编码图片文件，转成base64格式返回
     *
     * @param codeSign 图片文件路径
     * @return base64格式，文件不存在时返回空字符串
     */
    public static String returnBase64(String codeSign) {
        File file = new File(codeSign);
        // A missing file gives an empty string rather than null, so callers can test for empty.
        if (!file.exists()) {
            return "";
        }
        // Png.img2base does the encoding. The file is deleted after reading, so a second call with
        // the same path returns an empty string.
        String base64 = Png.img2base(file, false);
        //用完删除临时文件
        file.delete();
        return base64;
    }

    /**
     * 功能说明：获取可用条形码png文件路径
     *
     * @return 文件路径
     */
    public static String getCodeFilePathName() {
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path, of the form <temp>code\<millis>.png.
        long millisSec = System.currentTimeMillis();
        String mkdirPath = Config.sys_temp + codePathDir;
        String codeSign = mkdirPath + millisSec + ".png";
        // Only the folder is created here; the PNG itself is left for one of the writer methods.
        File mkdirFile = new File(mkdirPath);
        if (!mkdirFile.exists()) {
            mkdirFile.mkdirs();
        }
        return codeSign;
    }

    /**
     * 功能说明：生成二维码
     *
     * @param code        编码内容
     * @param codeAllPath 存放路径
     */
    public static void getGenCodeBase64(String code, String codeAllPath) {
        try {
            String fileType = "png";
            // Blank or null content returns at once and nothing is written to the path.
            if (StringUtils.isBlank(code)) {
                return;
            }
            // Re-reads the UTF-8 bytes as ISO-8859-1 so that each byte becomes one char. The QR
            // writer uses ISO-8859-1 by default, so it then puts the UTF-8 bytes into the symbol
            // unchanged; a two-byte character becomes two chars.
            code = new String(code.getBytes("UTF-8"), "ISO-8859-1");
            QRCodeWriter qw = new QRCodeWriter();
            // Encodes into a 200 by 200 matrix that includes the quiet-zone margin. deleteWhite
            // then crops that margin away, so the written image can be smaller than 200 pixels.
            BitMatrix bm = qw.encode(code, BarcodeFormat.QR_CODE, 200, 200);
            //删除白边
            bm = deleteWhite(bm);
            MatrixToImageWriter.writeToFile(bm, fileType, new File(codeAllPath));
        } catch (Exception e) {
            // The failure is only printed; the caller gets no exception or return value to check.
            e.printStackTrace();
        }
    }

    /**
     * Encodes the image as PNG in memory and returns the bytes, or null when ImageIO raises an
     * IOException.
     */
    public static byte[] bufferedImageToInputStream(BufferedImage image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", os);
            return os.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts an iText ByteMatrix into an AWT image by filling one ARGB int per cell in row-major
     * order. A cell with a nonzero byte gets the background colour and a zero cell gets the
     * foreground colour.
     */
    public static Image createAwtImage(ByteMatrix bm, Color foreground, Color background) {
        int foregroundRgb = foreground.getRGB();
        int backgroundRgb = background.getRGB();
        Canvas canvas = new Canvas();
        int width = bm.getWidth();
        int height = bm.getHeight();
        int[] pix = new int[width * height];
        byte[][] rows = bm.getArray();
        for (int y = 0; y < height; y++) {
            byte[] line = rows[y];
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 3, the cell at x=1, y=2 lands at 2*3+1 = 7.
                pix[y * width + x] = (line[x] != 0 ? backgroundRgb : foregroundRgb);
            }
        }
        // With offset 0 and scan width equal to width, MemoryImageSource reads the array row by
        // row. The Canvas serves only as a factory for the image.
        Image img = canvas.createImage(new MemoryImageSource(width, height, pix, 0, width));
        return img;
    }


    /**
     * 功能说明：生成指定内容的PDF417条形码并保存为图片
     *
     * @param code        编码内容
     * @param codeAllPath 存放路径
     */
    public static void getCodeBase64(String code, String codeAllPath) {
        try {
            String fileType = "png";
            BarcodePDF417 pdf = new BarcodePDF417();
            // getBytes uses the platform default charset, so non-ASCII content depends on JVM
            // settings. A null code throws NullPointerException, which the catch below prints.
            pdf.setText(code.getBytes());
            // Renders black bars on white; saveCodeToImageFile then copies the AWT image into an
            // RGB BufferedImage before writing.
            Image pdfImg = pdf.createAwtImage(Color.black, Color.white);
            saveCodeToImageFile(pdfImg, codeAllPath, fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a linear barcode with the given encoder, width-coded bars and the text printed under
     * the bars, then writes it as PNG. Content the encoder rejects ends in the catch block, and
     * nothing is written.
     */
    public static void createBarCode(String code, String codeAllPath, BarcodeEncoder barcodeEncoder) {
        try {
            String fileType = "png";
            JBarcode barcode = new JBarcode(barcodeEncoder, WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
            // Adds a check digit and prints it together with the text.
            barcode.setCheckDigit(true);
            barcode.setShowText(true);//是否打印文字
            barcode.setShowCheckDigit(true);
            BufferedImage barcodeImage = barcode.createBarcode(code);
            saveToFile(barcodeImage, codeAllPath, fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveToFile(BufferedImage image, String filepath, String fileType)
            throws IOException {
        // The parent folder must exist before the FileOutputStream is opened, or opening the
        // stream fails.
        createCodeDir(filepath);
        FileOutputStream fileOutputStream = new FileOutputStream(filepath);
        // Writes through JBarcode's ImageUtil with 96 dpi in both directions.
        ImageUtil.encodeAndWrite(image, fileType, fileOutputStream, 96, 96);
        fileOutputStream.close();
    }

    /**
     * 功能说明：将编码图片保存到文件
     *
     * @param pdfImg  编码图片
     * @param filePath 文件路径
     * @param fileType 图片格式
     * @throws IOException
     */
    public static void saveCodeToImageFile(Image pdfImg, String filePath, String fileType) throws IOException {
        createCodeDir(filePath);
        // Width and height are read with no observer, so the source image must already have its
        // size available.
        BufferedImage img = new BufferedImage(pdfImg.getWidth(null),
                pdfImg.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        // Drawing with a white background colour fills transparent pixels with white, because
        // TYPE_INT_RGB has no alpha channel.
        g.drawImage(pdfImg, 0, 0, Color.white, null);
        File ewmFile = new File(filePath);
        FileOutputStream os = new FileOutputStream(ewmFile);
        ImageIO.write(img, fileType, os);
        //关闭输出流
        os.close();
    }

    /**
     * 功能说明：创建不存在的父目录
     *
     * @param codePath 文件路径
     */
    private static void createCodeDir(String codePath) {
        File file = new File(codePath);
        // The path must contain a folder part. That parent folder is created together with any
        // missing ancestors.
        String parentPath = file.getParent();
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    /**
     * 删除二维码的白边
     *
     * @param matrix 原始二维码矩阵
     * @return 去除白边后的矩阵
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set modules.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // Shifts each module by left and top. With left 20 and top 20, the source cell
                // (20,20) becomes (0,0) in the cropped matrix.
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
