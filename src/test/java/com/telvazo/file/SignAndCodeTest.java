/*
 * Drives the signature commands and the code-image helpers through the harness inherited from
 * CopsTest. Signature tests check the command text each call sends and the data it returns after a
 * reply is set. Image tests draw small pictures in memory and turn them into base64 PNG with png,
 * then read the helpers' output back with ImageIO. Barcode and QR tests write images into the
 * system temp folder and read them back through decode, so a pass means a standard reader accepts
 * what each writer produced.
 */
package com.telvazo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.itextpdf.text.pdf.qrcode.ByteMatrix;
import com.itextpdf.text.pdf.qrcode.QRCodeWriter;
import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;
import com.telvazo.file.converter.Png;
import com.telvazo.file.qr.CodeUtils;
import com.telvazo.form.Sign;
import com.telvazo.tool.Config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.jbarcode.encode.Code128Encoder;
import org.jbarcode.encode.Code39Encoder;
import org.junit.Test;

public class SignAndCodeTest extends CopsTest {
    final UserInfo u = user();

    /**
     * Encodes an image as PNG and returns the bytes as standard base64, the form the signature
     * helpers take and return.
     */
    static String png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void signatures() throws Exception {
        Sign.get(u, "5", "");
        assertSent("LookSign(5)");
        // With reply code 4 and an empty body, the next Sign.get returns a JSON object holding
        // just that code as er.
        reply("LookSign", 4, "");
        assertEquals("{\"er\":4}", Sign.get(u, "5", "").m_sData);
        Sign.del(u, "5", "li", "");
        assertSent("DelSign(5)(li,)");
        Sign.chk(u, "pw", "");
        assertSent("CheckSign('pw')");
        Sign.setPswd(u, "old", "new", "");
        // The leading 7 is not among the arguments, so it comes from the test user u.
        assertSent("PswdSign(7)(old)(new)");
        Sign.rsetPswd(u, "new");
        assertSent("RsetPswdSign(7)(new)");
        File picture = File.createTempFile("sign", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The bytes 1, 2, 3 encode to AQID in base64, which is why the image part of AddSign reads
        // AQID; the given address and the id 8 fill the two bracketed prefixes.
        Sign.add(u, picture, "8", "9.9.9.9", "8", "li", "mark");
        assertEquals("[9.9.9.9].[0.0.8.0.0.0].AddSign(8,li,mark,AQID)", last());
        // Sign.add removes the picture file once its content has been sent.
        assertFalse(picture.exists());
    }

    @Test
    public void signatureImagesForPrinting() throws Exception {
        // A 20 by 10 light background with a dark bar over columns 5 to 14 and rows 4 and 5.
        BufferedImage pad = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pad.createGraphics();
        g.setColor(new Color(230, 230, 200));
        g.fillRect(0, 0, 20, 10);
        g.setColor(new Color(20, 20, 90));
        g.fillRect(5, 4, 10, 2);
        g.dispose();
        // The 00 prefix marks inline base64; in the returned image the dark bar becomes opaque
        // black at (6,5) and the light background gets alpha 0 at (1,1).
        String base = com.telvazo.file.Sign.getBase64Imge("00" + png(pad), "");
        BufferedImage line = ImageIO.read(new ByteArrayInputStream(Png.decoder(base)));
        assertEquals(0xff000000, line.getRGB(6, 5));
        assertEquals(0, line.getRGB(1, 1) >>> 24);

        File root = Files.createTempDirectory("root").toFile();
        byte[] old = Base64.getDecoder().decode(png(pad));
        new File(root, "sign").mkdirs();
        Files.write(new File(root, "sign/old.png").toPath(), old);
        // The 10 prefix instead names a file under the sign folder of the given root, and an
        // existing file comes back as its unchanged base64, equal to png(pad).
        String oldBase = com.telvazo.file.Sign.getBase64Imge("10old.png", root.getPath() + File.separator);
        assertEquals(png(pad), oldBase);
        // When the named file is missing, the content of sign/pic-not-found.png is returned, here
        // AQID for the bytes 1, 2, 3.
        Files.write(new File(root, "sign/pic-not-found.png").toPath(), new byte[] {1, 2, 3});
        assertEquals("AQID", com.telvazo.file.Sign.getBase64Imge("10gone.png", root.getPath() + File.separator));
        // Only the sign folder sits in root, so neither lookup created a file beside it.
        assertEquals(1, root.list().length);
        // Empty input yields an empty string.
        assertEquals("", com.telvazo.file.Sign.getBase64Imge("", root.getPath()));
    }

    /**
     * Copies the code onto a white canvas 40 pixels larger, leaving a 20-pixel margin on every
     * side, because barcode readers need a quiet zone around the symbol; TRY_HARDER makes ZXing
     * search the image more thoroughly before giving up.
     */
    static String decode(Reader reader, String path) throws Exception {
        BufferedImage code = ImageIO.read(new File(path));
        BufferedImage framed = new BufferedImage(code.getWidth() + 40, code.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = framed.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, framed.getWidth(), framed.getHeight());
        g.drawImage(code, 20, 20, null);
        g.dispose();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(framed)));
        return reader.decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void codesDecodeBack() throws Exception {
        String qr = CodeUtils.getCodeFilePathName();
        CodeUtils.getGenCodeBase64("inst-5/task-3", qr);
        assertEquals("inst-5/task-3", decode(new QRCodeReader(), qr));
        // PDF417, Code 128 and Code 39 images go to fixed names in the system temp folder, and
        // each is read back with the matching ZXing reader.
        String pdf417 = Config.sys_temp + "pdf417.png";
        CodeUtils.getCodeBase64("PDF417 text 42", pdf417);
        assertEquals("PDF417 text 42", decode(new PDF417Reader(), pdf417));
        String code128 = Config.sys_temp + "c128.png";
        CodeUtils.createBarCode("Ab-128", code128, Code128Encoder.getInstance());
        assertEquals("Ab-128", decode(new Code128Reader(), code128));
        String code39 = Config.sys_temp + "c39.png";
        CodeUtils.createBarCode("AB-39", code39, Code39Encoder.getInstance());
        // Code39Reader(true) checks and strips a trailing check character, so the pass shows
        // createBarCode appends one; the text is upper case because basic Code 39 has no
        // lower-case letters.
        assertEquals("AB-39", decode(new Code39Reader(true), code39));
        assertTrue(CodeUtils.returnBase64(code39).length() > 0);
        // returnBase64 yields non-empty text and deletes the image file it read.
        assertFalse(new File(code39).exists());
        // an encoded matrix drawn by each createAwtImage decodes back
        ByteMatrix matrix = new QRCodeWriter().encode("ROW-42", 120, 120);
        String awt = Config.sys_temp + "awt_qr.png";
        CodeUtils.saveCodeToImageFile(CodeUtils.createAwtImage(matrix, Color.black, Color.white), awt, "png");
        assertEquals("ROW-42", decode(new QRCodeReader(), awt));
        // Writing to the same path again makes the next decode read only the image drawn by the
        // tool package's helper.
        com.telvazo.tool.CodeUtils.saveCodeToImageFile(
                com.telvazo.tool.CodeUtils.createAwtImage(matrix, Color.black, Color.white), awt, "png");
        assertEquals("ROW-42", decode(new QRCodeReader(), awt));
    }
}
