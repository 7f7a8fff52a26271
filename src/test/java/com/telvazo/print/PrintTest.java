/*
 * Checks PDF printing end to end. Each case keeps a Printdata reply of PAGE and PRINTELEMENT
 * markup for the Print command, runs Print.getPdf into a byte stream with the DejaVu fonts, and
 * inspects the PDF with iText's text extractor or with a render listener that counts images and
 * finds text baselines. Static helpers build pages, text boxes, choice boxes, grids and small
 * Base64 PNGs. Other cases cover watermarks, refused or empty print replies, and the progress file
 * that Print.writeTxt and Print.readTxt share under the temp folder.
 */
package com.telvazo.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;
import com.telvazo.file.FileUtil;
import com.telvazo.tool.Config;
import com.telvazo.tool.CopsData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PrintTest extends CopsTest {
    /**
     * The print cases need the DejaVu TrueType fonts installed in this folder.
     */
    static final String FONTS = "/usr/share/fonts/truetype/dejavu";
    static final String FONT = " FONT=\"DejaVu Sans,0,12,0\"";
    static final String BORDER = " BORDER=\"#000000,0,0,0;#000000,0,0,0;#000000,0,0,0;#000000,0,0,0\"";
    final UserInfo u = user();

    CopsData data;
    ByteArrayOutputStream baos;

    /**
     * Keeps the pages as the Print reply and prints template Leave with argument 5, requiring type
     * 0 before the PDF is parsed; data and baos stay set afterwards, since the watermark case
     * reuses baos.
     */
    PdfReader print(String pages, String key) throws Exception {
        reply("Print", 0, "<Printdata>" + pages + "</Printdata>");
        baos = new ByteArrayOutputStream();
        data = Print.getPdf(FONTS, u, "", "", "Leave", "5", key, null, "", baos);
        assertEquals(0, data.m_nType);
        return new PdfReader(baos.toByteArray());
    }

    /**
     * A 595 by 842 point page whose content runs from TOP 20 to BOTTOM 800; water is a raw
     * attribute string, empty for no watermark.
     */
    static String page(String water, String elements) {
        return "<PAGE WIDTH=\"595\" HEIGHT=\"842\" TOP=\"20\" BOTTOM=\"800\"" + water + ">" + elements + "</PAGE>";
    }

    /**
     * A type 3 text element, 200 by 20, at the given TOP and LEFT, using the shared font and
     * border, with HALIGN 0 and VALIGN 1.
     */
    static String text(String id, int top, int left, String text) {
        return "<PRINTELEMENT TYPE=\"3\" ID=\"" + id + "\" TOP=\"" + top + "\" LEFT=\"" + left + "\" WIDTH=\"200\" HEIGHT=\"20\""
                + FONT + BORDER + " HALIGN=\"0\" VALIGN=\"1\">" + text + "</PRINTELEMENT>";
    }

    /**
     * A w by h RGB image, white with a blue block at the top left, written as PNG and then
     * Base64-encoded, the form the markup carries images in.
     */
    static String png(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLUE);
        g.fillRect(2, 2, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** the images drawn on the page, and the baseline height of the last text run holding text (-1: none) */
    static float[] render(PdfReader reader, int page, String text) throws Exception {
        // found[0] counts images; found[1] keeps the y of the baseline start of the last run
        // containing text, and stays -1 if no run matches.
        float[] found = {0, -1};
        new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
            public void renderImage(ImageRenderInfo info) { found[0]++; }
            public void beginTextBlock() { }
            public void endTextBlock() { }
            public void renderText(TextRenderInfo info) {
                if (info.getText().contains(text)) found[1] = info.getBaseline().getStartPoint().get(1);
            }
        });
        return found;
    }

    static int images(PdfReader reader, int page) throws Exception {
        // Searches for a NUL character, which none of these texts hold, so only the image count is
        // used.
        return (int) render(reader, page, "\0")[0];
    }

    static float baseline(PdfReader reader, int page, String text) throws Exception {
        return render(reader, page, text)[1];
    }

    @Test
    public void pageOfTextBoxes() throws Exception {
        // &amp;nbsp; reaches the printer as &nbsp; and prints as a space. FORMAT #,##0.00 turns
        // 1234.5 into 1,234.50, and the type 4 element decodes the numeric entity into é.
        PdfReader pdf = print(page("", text("t1", 40, 50, "Applicant&amp;nbsp;Li")
                + text("t2", 70, 50, "Amount") .replace(">Amount", " FORMAT=\"#,##0.00\">1234.5")
                + text("t3", 100, 50, "Rare &amp;#233;&amp;nbsp;done").replace("TYPE=\"3\"", "TYPE=\"4\"")), "");
        // The template name is sent in single-quoted brackets, followed by argument 5 and two
        // empty groups.
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].Print['Leave'](5)()()", last());
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(text, text.contains("Applicant Li"));
        assertTrue(text, text.contains("1,234.50"));
        assertTrue(text, text.contains("Rare \u00e9 done"));
    }

    static String box(String type, String val, String options) {
        // The type 5 box sits at TOP 40 and every other type at 80, so the two boxes don't
        // overlap; the ';'-separated options go inside a data child that also carries val.
        return "<PRINTELEMENT TYPE=\"" + type + "\" ID=\"b" + type + "\" TOP=\"" + (type.equals("5") ? 40 : 80)
                + "\" LEFT=\"50\" WIDTH=\"300\" HEIGHT=\"20\"" + FONT + "><data type=\"0\" val=\"" + val
                + "\" hc=\"1\" vc=\"3\">" + options + "</data></PRINTELEMENT>";
    }

    @Test
    public void radioAndCheckBoxes() throws Exception {
        // Radio val 1 selects zero-based option 1, Green. Checkbox val 101 holds one flag per
        // option, so Tea and Juice are checked and Milk is not.
        String boxes = box("5", "1", "Red;Green;Blue") + box("6", "101", "Tea;Milk;Juice");
        String text = PdfTextExtractor.getTextFromPage(print(page("", boxes), ""), 1);
        // Unchecked radio options print U+25CE and the chosen one U+25CF; checked boxes print
        // U+221A and unchecked boxes U+25A1.
        assertTrue(text, text.contains("\u25CE Red") && text.contains("\u25CF Green") && text.contains("\u25CE Blue"));
        assertTrue(text, text.contains("\u221A Tea") && text.contains("\u25A1 Milk") && text.contains("\u221A Juice"));
    }

    @Test
    public void checkedMarksOnlyInOverlayMode() throws Exception {
        String boxes = box("5", "1", "Red;Green;Blue") + box("6", "101", "Tea;Milk;Juice");
        // With key TD only the checked marks print: no labels and no unchecked marks.
        String text = PdfTextExtractor.getTextFromPage(print(page("", boxes), "TD"), 1);
        assertTrue(text, text.contains("\u25CF") && text.contains("\u221A"));
        assertFalse(text, text.contains("Red") || text.contains("Tea") || text.contains("\u25CE") || text.contains("\u25A1"));
    }

    @Test
    public void pictureAndSignature() throws Exception {
        // Stores a 40 by 30 PNG as a file, and keeps a GetImagePath reply pointing at it, with
        // rootPath set to the temp folder.
        String stored = FileUtil.makePath("photo.png");
        FileUtil.saveFile(stored, new ByteArrayInputStream(Base64.getDecoder().decode(png(40, 30))));
        reply("GetImagePath", 0, "{\"url\":\"" + stored + "\"}");
        u.m_mAttr.put("rootPath", Config.sys_temp);
        // p1's content, 12, is looked up through GetImagePath, while s1 carries its Base64 PNG
        // inline after a leading field.
        String elements = "<PRINTELEMENT TYPE=\"9\" ID=\"p1\" TOP=\"40\" LEFT=\"50\" WIDTH=\"80\" HEIGHT=\"60\">12</PRINTELEMENT>"
                + "<PRINTELEMENT TYPE=\"9\" ID=\"s1\" TOP=\"120\" LEFT=\"50\" WIDTH=\"80\" HEIGHT=\"40\">0;" + png(20, 10) + "</PRINTELEMENT>"
                + text("t1", 200, 50, "signed");
        // Both pictures are drawn and the text element adds no image, so the page holds exactly
        // two images.
        assertEquals(2, images(print(page("", elements), ""), 1));
        assertTrue(cops.commands.contains("[1.2.3.4].[0.0.7.0.0.0].GetImagePath(12)"));
    }

    @Test
    public void fourKindsOfCode() throws Exception {
        StringBuilder codes = new StringBuilder();
        String[] kinds = {"qrcode", "pdf417", "128barcode", "39barcode"};
        for (int i = 0; i < kinds.length; i++) {
            // Each code kind is named in EXTEND and placed 120 points below the previous one, so
            // the four don't overlap; each must render as one image.
            codes.append("<PRINTELEMENT TYPE=\"20\" ID=\"c").append(i).append("\" EXTEND=\"").append(kinds[i])
                    .append("\" TOP=\"").append(40 + i * 120).append("\" LEFT=\"50\" WIDTH=\"200\" HEIGHT=\"100\">CODE-")
                    .append(i).append("</PRINTELEMENT>");
        }
        assertEquals(4, images(print(page("", codes.toString()), ""), 1));
    }

    @Test
    public void gridWithItsColumns() throws Exception {
        // Grid g1 lists three rows, g2 stands beside it at the same TOP, and after sits below the
        // grid's first row.
        String grid = "<PRINTELEMENT TYPE=\"8\" ID=\"g1\" TOP=\"100\" LEFT=\"50\" WIDTH=\"100\" HEIGHT=\"20\"" + FONT + BORDER
                + ">Li;Wang;Zhao</PRINTELEMENT>" + text("g2", 100, 150, "30;41;52") + text("after", 130, 50, "Total");
        PdfReader pdf = print(page("", grid), "");
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        // The rows print in order, g2's list is split into cells so '30;41' never appears whole,
        // and Total comes after the last row.
        assertTrue(text, text.indexOf("Li") < text.indexOf("Wang") && text.indexOf("Wang") < text.indexOf("Zhao"));
        assertTrue(text, text.contains("41"));
        assertEquals(text, text.indexOf("30;41"), -1);
        assertTrue(text, text.indexOf("Zhao") < text.indexOf("Total"));
    }

    static String grid(String values) {
        return "<PRINTELEMENT TYPE=\"8\" ID=\"g1\" TOP=\"100\" LEFT=\"50\" WIDTH=\"100\" HEIGHT=\"20\"" + FONT + BORDER
                + ">" + values + "</PRINTELEMENT>";
    }

    @Test
    public void elementAfterGridMovesByTheRowsBelowTheFirst() throws Exception {
        // rows at 100, 120, 140: "after" (TOP 130) moves down by two rows, to 170, where "ref" stands
        PdfReader pdf = print(page("", text("ref", 170, 300, "Ref") + grid("Li;Wang;Zhao") + text("after", 130, 50, "Total")), "");
        // The baselines must agree to within 0.01 points, which holds when both elements end up at
        // the same top.
        assertEquals(baseline(pdf, 1, "Ref"), baseline(pdf, 1, "Total"), 0.01);
        // one row: nothing moves, and the list is not printed again as the element's text
        pdf = print(page("", text("ref", 130, 300, "Ref") + grid("Li") + text("after", 130, 50, "Total")), "");
        assertEquals(baseline(pdf, 1, "Ref"), baseline(pdf, 1, "Total"), 0.01);
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        // Li appears exactly once, so a one-row grid is not also printed as plain text.
        assertEquals(text, text.indexOf("Li"), text.lastIndexOf("Li"));
    }

    @Test
    public void elementAfterLongGridFollowsItsLastRow() throws Exception {
        StringBuilder rows = new StringBuilder("r0");
        // Builds the rows r0 to r44, 45 in all.
        for (int i = 1; i < 45; i++) {
            rows.append(";r").append(i);
        }
        // 35 rows on page 1 (100 to 800), 10 on page 2 (20 to 220): "after" (TOP 130) lands at 230
        PdfReader pdf = print(page("", grid(rows.toString()) + text("after", 130, 50, "Total"))
                + page("", text("ref", 230, 50, "Ref")), "");
        // The grid spills onto an extra page, so two pages of markup give three PDF pages.
        assertEquals(3, pdf.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 2).contains("r44"));
        // Total on page 2 must line up with Ref at TOP 230 on page 3.
        assertEquals(baseline(pdf, 3, "Ref"), baseline(pdf, 2, "Total"), 0.01);
    }

    @Test
    public void templateNameWithRequestBuiltArguments() throws Exception {
        // Only the command sent is checked here; the type 7 result is ignored.
        reply("Print", 7, "{\"er\":7,\"msg\":\"no template\"}");
        // Arguments built at run time, as a request would supply them, must give the same command
        // as literals, and the empty argument is sent as ''.
        Print.getPdf(FONTS, u, "", new String(""), new String("Leave"), new String(""), "", null, "", new ByteArrayOutputStream());
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].Print['Leave']('')()()", last());
    }

    @Test
    public void watermarkOnPdfFileKeepsTheTarget() throws Exception {
        print(page("", text("t1", 40, 50, "Body")), "");
        File source = new File(Config.sys_temp, "wm-source.pdf");
        File target = new File(Config.sys_temp, "wm-target.pdf");
        java.nio.file.Files.write(source.toPath(), baos.toByteArray());
        // Each watermark entry is a kind and a value split by ';'; kind 1 with DRAFT puts that
        // text into the target file.
        PrintUtils.setWatermark(source.getPath(), target.getPath(), java.util.Arrays.asList("1;DRAFT"));
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(target.getPath()), 1).contains("DRAFT"));
    }

    @Test
    public void textAndImageWatermarks() throws Exception {
        // The page WATER attribute uses the same form: kind 1 gives text, and kind 2 gives a
        // Base64 image.
        PdfReader pdf = print(page(" WATER=\"1;DRAFT\"", text("t1", 40, 50, "Body"))
                + page(" WATER=\"2;" + png(30, 30) + "\"", text("t2", 40, 50, "Second")), "");
        assertEquals(2, pdf.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("DRAFT"));
        assertTrue(images(pdf, 2) > 0);
    }

    @Test
    public void refusedPrintCommandComesBack() throws Exception {
        reply("Print", 7, "{\"er\":7,\"msg\":\"no template\"}");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A numeric template is sent in brackets without quotes, unlike Leave.
        CopsData refused = Print.getPdf(FONTS, u, "", "12", "", "", "", null, "", baos);
        assertEquals(7, refused.m_nType);
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].Print[12]('')()()", last());
        // A refused command writes nothing to the stream, and the result carries the reply's type,
        // 7.
        assertEquals(0, baos.size());
        reply("Print", 0, "no print document");
        // A type 0 reply with no Printdata markup makes getPdf return type 1.
        assertEquals(1, Print.getPdf(FONTS, u, "", "12", "", "", "", null, "", baos).m_nType);
    }

    @Test
    public void documentWithoutPagesFallsBackToBlank() throws Exception {
        PdfReader pdf = print(page("", ""), "");
        assertEquals(1, pdf.getNumberOfPages());
        // A page with no elements still yields a one-page PDF whose content is empty.
        assertEquals(0, pdf.getPageContent(1).length);
    }

    @Test
    public void progressFile() throws Exception {
        // The nanosecond suffix gives each run its own job folder under Temp.
        String uuid = "job" + System.nanoTime();
        File dir = new File(Config.sys_temp + "Temp/" + uuid);
        dir.mkdirs();
        // writeTxt records a stat and msg in the job's print.txt. readTxt turns it into JSON
        // fields with a type per stat: count gives 4, printer gives 2 and still carries the
        // earlier count.
        Print.writeTxt(uuid, "count", "3");
        assertEquals(4, Print.readTxt(uuid).m_nType);
        assertEquals("\"count\":\"3\"", Print.readTxt(uuid).m_sData);
        assertEquals("stat=count,msg=3", Print.getValueForFile(dir + "/print.txt"));
        Print.writeTxt(uuid, "printer", "HP");
        CopsData printer = Print.readTxt(uuid);
        assertEquals(2, printer.m_nType);
        assertEquals("\"stat\":\"printer\",\"msg\":\"HP\",\"count\":\"3\"", printer.m_sData);
        Print.writeTxt(uuid, "cancel", "");
        // After cancel, a later writeTxt returns cancel instead of the normal result.
        assertEquals("cancel", Print.writeTxt(uuid, "count", "4"));
        Print.writeTxt(uuid, "continue", "");
        Print.writeTxt(uuid, "over", "");
        // over makes readTxt return type 0 and removes the job folder.
        assertEquals(0, Print.readTxt(uuid).m_nType);
        assertFalse(dir.exists());
        // A job name that leads out of the Temp folder is refused with null.
        assertEquals(null, Print.writeTxt("../outside", "count", "1"));
    }
}
