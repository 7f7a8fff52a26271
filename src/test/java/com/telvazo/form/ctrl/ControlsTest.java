/*
 * Renders small form fragments through RenderTest and checks how each kind of control is
 * rewritten. Sizes are recomputed from width and height attributes, style rules move between
 * elements, and rights and nullable become disabled or placeholder states. Each control type used
 * links a theme stylesheet or script in the head. Pixel values in the assertions sit at fixed
 * offsets from the given sizes, so a change to any offset shows up here. Some tests render two
 * kinds of control in both orders to check that one control's output does not depend on what came
 * before it.
 */
package com.telvazo.form.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvazo.tool.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;

public class ControlsTest extends RenderTest {
    /**
     * Three cells, two with widths 100 and 200 and one with an empty width.
     */
    static final String TABLE = "<table style=\"border:0;\"><tbody><tr><td width=\"100\">a</td><td width=\"200\">b</td><td width=\"\">c</td></tr></tbody></table>";

    @Test
    public void form() throws Exception {
        Document page = render(TABLE + "<div class=\"cops_add_height\" height=\"100\"></div><div class=\"cops_add_width\" width=\"200\"></div>");
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_form.css]"));
        // The added-height div grows from 100 to 266 and the added-width div from 200 to 422, by
        // 166 and 222.
        assertEquals("266", page.selectFirst(".cops_add_height").attr("height"));
        assertEquals("422", page.selectFirst(".cops_add_width").attr("width"));
        // After its own border rule the table gets 292 pixels, 8 below the 300 that the two set
        // widths add up to.
        assertEquals("border:0;width:292.0px;", page.selectFirst("table").attr("style"));
        // Under an MSIE 9 user agent the full 300 is written with the \9 suffix, a CSS hack that
        // only older Internet Explorer reads.
        request("Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1)");
        assertEquals("border:0;width:300.0px\\9;", render(TABLE).selectFirst("table").attr("style"));
    }

    @Test
    public void textInputAndTextarea() throws Exception {
        Document page = render("<table><tbody><tr><td style=\"color:red;\"><input type=\"text\" CtlType=\"3\" id=\"t1\" "
                + "style=\"font-size:12px;background-color:#ffe;height:24px;\"></td></tr></tbody></table>"
                + "<textarea type=\"text\" id=\"t2\" style=\"width:200px;height:60px;\" value=\"hello\"></textarea>"
                + "<textarea type=\"text\" id=\"t3\" style=\"line-height:20px;height:60px\"></textarea>");
        Element input = page.getElementById("t1");
        // The cell keeps its color and takes the background color of the input inside it.
        assertEquals("color:red;background-color:#ffe;", input.parent().attr("style"));
        assertEquals("off", input.attr("autocomplete"));
        // The 24-pixel input height is written as 23 at the end of the style.
        assertTrue(input.attr("style"), input.attr("style").endsWith("height:23px;"));
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_text.css]"));
        Element area = page.getElementById("t2");
        // Textareas start with overflow:auto;resize:none, keep their width, and lose 4 pixels of
        // height, 60 to 56.
        assertEquals("overflow:auto;resize:none;width:200px;height:56px;", area.attr("style"));
        // The value attribute becomes the text content.
        assertEquals("hello", area.val());
        // A missing final semicolon is supplied before the next rule.
        assertEquals("overflow:auto;resize:none;line-height:20px;height:56px;", page.getElementById("t3").attr("style"));
    }

    @Test
    public void requiredAndNotEditableFields() throws Exception {
        Document page = render("<input type=\"text\" CtlType=\"3\" id=\"need\" nullable=\"0\" style=\"\">"
                + "<input type=\"text\" CtlType=\"3\" id=\"fixed\" rights=\"1,1,0,1\" style=\"\">"
                + "<textarea type=\"text\" id=\"note\" nullable=\"0\" rights=\"1,1,0,1\" style=\"\"></textarea>");
        // nullable 0 sets the required placeholder text but leaves the field enabled.
        assertEquals("必填", page.getElementById("need").attr("placeholder"));
        assertFalse(page.getElementById("need").hasAttr("disabled"));
        Element fixed = page.getElementById("fixed");
        // A 0 in the third place of rights disables the field, swaps in the not-editable
        // placeholder and leaves co-text-style as the only class.
        assertEquals("不可编辑", fixed.attr("placeholder"));
        assertTrue(fixed.hasAttr("disabled"));
        assertEquals("co-text-style", fixed.className());
        // The textarea follows the same rights rule even when nullable is also 0.
        assertTrue(page.getElementById("note").hasAttr("disabled"));
    }

    @Test
    public void button() throws Exception {
        Document page = render("<div type=\"button\" id=\"b1\" value=\"Save\" title=\"Save the form\" width=\"80\" height=\"30\" "
                + "style=\"font-size:12px;\" ce=\"evt_save\" Rights=\"1,1,1,1\" class=\"co-button\"></div>");
        Element button = page.getElementById("b1");
        // co-button-radius is added to the given class.
        assertEquals("co-button co-button-radius", button.className());
        // Width 80 is written as 81, height stays 30, and color:white is appended after the given
        // rules.
        assertEquals("font-size:12px;width:81px;height:30px;color:white;", button.attr("style"));
        // The ce attribute becomes the onclick handler of the inner div, and the value shows in a
        // span titled with the title attribute.
        Element face = button.selectFirst("div[onclick=evt_save]");
        assertTrue(face.hasClass("co_button_nochilddiv"));
        assertEquals("Save", face.selectFirst("span[title=Save the form]").text());
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_button.css]"));
    }

    @Test
    public void buttonWithBackgroundColorAfterOtherStyles() throws Exception {
        Document page = render("<div type=\"button\" id=\"b1\" value=\"More\" width=\"80\" height=\"30\" "
                + "style=\"font-size:12px;font-family:SimSun;background-color:#3366ff;\"><div class=\"co-subbtn\">Copy</div></div>"
                + "<div type=\"button\" id=\"b2\" value=\"Save\" width=\"70\" height=\"28\" style=\"font-size:12px;color:#000;\"></div>");
        // The button's background color is copied to its sub-button.
        assertEquals("background-color:#3366ff;", page.getElementById("b1").selectFirst(".co-subbtn").attr("style"));
        assertTrue(page.getElementById("b1").attr("style").endsWith("color:white;"));
        // An explicit color keeps color:white from being added, and width 70 is written as 71
        // after the given rules.
        assertEquals("font-size:12px;color:#000;width:71px;height:28px;", page.getElementById("b2").attr("style"));
    }

    @Test
    public void widgetBeanTakesOverTheControl() throws Exception {
        // With es set the control takes another path: it gains widget done, has no children and
        // gets no radius class.
        Document page = render("<div type=\"button\" es=\"stamp\" id=\"b1\" value=\"Save\" width=\"80\" height=\"30\"></div>");
        Element button = page.getElementById("b1");
        assertEquals("done", button.attr("widget"));
        assertTrue(button.children().isEmpty());
        assertFalse(button.attr("class").contains("co-button-radius"));
    }

    @Test
    public void checkBoxAndRadio() throws Exception {
        Document page = render("<table><tbody><tr><td id=\"cell\"><div type=\"checkbox\" id=\"cb\"><table style=\"font-size:14px;\"><tbody><tr>"
                + "<td><input type=\"checkbox\" id=\"cb1\" rights=\"1,1,0,1\">A</td></tr></tbody></table></div></td>"
                + "<td><div type=\"radio\" id=\"rb\"><table style=\"font-size:16px;background-color:#eef;\"><tbody><tr>"
                + "<td><input type=\"radio\" id=\"rb1\" rights=\"1,1,1,1\">Yes</td></tr></tbody></table></div></td></tr></tbody></table>");
        Element check = page.getElementById("cb1");
        // A 0 in the third place of rights marks the box unused, disables it and adds a styled
        // sibling after it.
        assertEquals("co-checkbox-unused", check.parent().className());
        assertEquals("co-newcheckedBox", check.nextElementSibling().className());
        assertTrue(check.hasAttr("disabled"));
        // Box size follows the 14-pixel font of its table.
        assertEquals("width:14px;height:14px;", check.attr("style"));
        // The group container gets the disabled class, and both group containers end with an empty
        // style.
        assertEquals("co-checkbox-disabled", page.getElementById("cb").className());
        assertEquals("", page.getElementById("cb").attr("style"));
        assertEquals("", page.getElementById("rb").attr("style"));
        // The cell around the disabled group blocks pointer events.
        assertEquals("pointer-events:none;", page.getElementById("cell").attr("style"));
        Element radio = page.getElementById("rb1");
        // Full rights give the used wrapper and leave the radio enabled, sized from its 16-pixel
        // font.
        assertEquals("co-radio-used", radio.parent().className());
        assertEquals("co-newRadio", radio.nextElementSibling().className());
        assertEquals("width:16px;height:16px;", radio.attr("style"));
        assertFalse(radio.hasAttr("disabled"));
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_radio.css]"));
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_checkbox.css]"));
    }

    @Test
    public void comboBoxPlainAndTree() throws Exception {
        Document page = render("<table><tbody><tr><td><div type=\"combobox\" id=\"c1\" name=\"c1\" width=\"120\" height=\"22\" "
                + "data='[{\"id\":\"1\",\"text\":\"Red\"},{\"id\":\"2\",\"text\":\"Green &amp; blue\"}]' value=\"2\" edittype=\"1\">"
                + "<input type=\"text\" style=\"font-size:14px;color:#333;width:100px;\"></div></td>"
                + "<td><div type=\"combobox\" id=\"c2\" width=\"120\" height=\"22\" value=\"11\" edittype=\"\" "
                + "data='[{\"id\":\"1\",\"text\":\"Fruit\",\"children\":[{\"id\":\"11\",\"text\":\"Apple\"}]}]'>"
                + "<input type=\"text\" style=\"font-size:12px;\"></div></td></tr></tbody></table>");
        Element plain = page.getElementById("c1");
        // The JSON is removed from the data attribute once rendered into items, and value 2
        // becomes key.
        assertEquals("", plain.attr("data"));
        assertEquals("2", plain.attr("key"));
        Element input = plain.selectFirst("input");
        // The input shows the text of entry 2 with &amp; decoded to &.
        assertEquals("Green & blue", input.val());
        // edittype 1 makes the input read-only.
        assertTrue(input.hasAttr("readonly"));
        assertEquals("co-combo-input", input.className());
        assertEquals("Green & blue", plain.selectFirst(".co-combo-item span[key=2]").text());
        // Three items appear for two data entries.
        assertEquals(3, plain.select(".co-combo-item").size());
        assertNotNull(plain.selectFirst(".co-combo-down"));
        Element tree = page.getElementById("c2");
        // Data with children switches to the tree layout.
        assertEquals("co-combo-class co-combo-tree", tree.className());
        assertEquals("Apple", tree.selectFirst("input").val());
        // Value 11 shows Apple in the input while key holds 1, the id of its parent.
        assertEquals("1", tree.attr("key"));
        // Child ids sit in a nested list right after the parent's span.
        assertEquals("Apple", tree.selectFirst(".co-tree span[key=1] + ul span[key=11]").text());
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_combo.css]"));
    }

    @Test
    public void comboBoxInputStyledWithHeight() throws Exception {
        Document page = render("<div type=\"combobox\" id=\"c1\" width=\"120\" height=\"22\" data='[{\"id\":\"1\",\"text\":\"Red\"}]'>"
                + "<input type=\"text\" style=\"width:150px;height:20px;font-size:12px;\"></div>");
        // The given width 150 is replaced by 99, 21 less than the control's 120; height 20 becomes
        // min-height 19, and cursor:pointer is appended.
        assertEquals("width:99px;min-height:19px;font-size:12px;cursor:pointer;", page.getElementById("c1").selectFirst("input").attr("style"));
    }

    @Test
    public void plainComboBoxAfterTreeComboBox() throws Exception {
        Document page = render("<div type=\"combobox\" id=\"c2\" width=\"120\" height=\"22\" "
                + "data='[{\"id\":\"1\",\"text\":\"Fruit\",\"children\":[{\"id\":\"11\",\"text\":\"Apple\"}]}]'><input type=\"text\"></div>"
                + "<div type=\"combobox\" id=\"c1\" width=\"120\" height=\"22\" data='[{\"id\":\"1\",\"text\":\"Red\"}]'><input type=\"text\"></div>"
                + "<div type=\"combobox\" id=\"c3\" width=\"120\" height=\"22\" data='[{\"id\":3,\"text\":\"Blue\"}]'><input type=\"text\"></div>");
        // A plain box after a tree box still renders plain items, and the numeric id 3 is written
        // as key 3.
        assertEquals("Red", page.getElementById("c1").selectFirst(".co-combo-item span[key=1]").text());
        assertEquals("Blue", page.getElementById("c3").selectFirst(".co-combo-item span[key=3]").text());
        assertEquals("Apple", page.getElementById("c2").selectFirst(".co-tree span[key=11]").text());
    }

    @Test
    public void dateTime() throws Exception {
        Document page = render("<table><tbody><tr><td><div type=\"date\" id=\"d1\" width=\"120\" height=\"20\" value=\"2026-12-18\" "
                + "Rights=\"1,1,1,1\"><div name=\"due\"><input type=\"text\" style=\"a:1;b:2;background-color:#eee;\"></div></div></td></tr></tbody></table>");
        Element date = page.getElementById("d1");
        Element input = date.selectFirst("input");
        // The name of the inner div, due, gives the input the name due_text.
        assertEquals("due_text", input.attr("name"));
        assertEquals("2026-12-18", input.val());
        assertEquals("co-date-input", input.className());
        // Width 98 is 22 below the control's 120, max-height is set to 25, and only
        // background-color survives from the given style.
        assertEquals("width:98px;max-height:25px;background-color:#eee;", input.attr("style"));
        assertEquals("co-Datetime", input.parent().className());
        assertEquals("margin-top:2px;", date.selectFirst(".co-date-img").attr("style"));
        // The calendar panel follows the control as a sibling, with seven day columns in its
        // second header row.
        assertTrue(date.nextElementSibling().hasClass("co-date-panel"));
        assertEquals(7, date.nextElementSibling().select("thead tr").get(1).children().size());
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_date.css]"));
    }

    @Test
    public void rightClickMenu() throws Exception {
        Document page = render("<div class=\"co-rmenu\" id=\"m\"><div id=\"open\" text=\"Open\" icon=\"i-open\" rce=\"7\" right=\"1\">"
                + "<div><div id=\"sub\" text=\"Recent\" right=\"0\"></div></div></div><div id=\"hid\" text=\"Hidden\" right=\"0\"></div></div>");
        Element open = page.getElementById("open");
        // An item with right 1 is a visible parent item, and its text span carries rce 7.
        assertEquals("co-rmenu-item co-rmenu-par", open.className());
        assertEquals("Open", open.selectFirst("> span.co-rmenu-text[rce=7]").text());
        // right 0 hides an item, and a nested item is marked as a child.
        assertEquals("co-rmenu-item co-rmenu-child co-rmenu-hid", page.getElementById("sub").className());
        assertEquals("co-rmenu-item co-rmenu-par co-rmenu-hid", page.getElementById("hid").className());
        // Hidden items keep their text.
        assertEquals("Hidden", page.getElementById("hid").selectFirst(".co-rmenu-text").text());
        assertEquals("Recent", page.getElementById("sub").selectFirst(".co-rmenu-text").text());
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_rmenu.css]"));
    }

    @Test
    public void picture() throws Exception {
        Document page = render("<div type=\"image\" id=\"p1\" width=\"200\" height=\"150\" Rights=\"1,1,1,1\"></div>");
        Element picture = page.getElementById("p1");
        assertEquals("co-image-play", picture.className());
        // With full rights a toolbar 34 high holds six buttons above a box of 115, which is 150
        // less 35; widths are 199, one under 200.
        assertEquals("width:199px;height:34px", picture.selectFirst(".co-win-imagedivt").attr("style"));
        assertEquals(6, picture.select(".co-image-btn").size());
        assertEquals("width:199px;height:115px;", picture.selectFirst(".co-image-box").attr("style"));
        assertNotNull(picture.selectFirst("img.co-image-img"));
        Element shown = render("<div type=\"image\" id=\"p2\" width=\"200\" height=\"150\" Rights=\"1,1,0,1\"></div>").getElementById("p2");
        // A 0 in the third place of rights leaves no buttons and gives the box 149 of the 150.
        assertEquals(0, shown.select(".co-image-btn").size());
        assertEquals("width:199px;height:149px;", shown.selectFirst(".co-image-box").attr("style"));
    }

    @Test
    public void signature() throws Exception {
        BufferedImage pad = new BufferedImage(10, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(pad, "png", png);
        // The value is 0, a semicolon, then the base64 of a PNG.
        String value = "0;" + Base64.getEncoder().encodeToString(png.toByteArray());
        Document page = render("<table><tbody><tr><td><div type=\"signature\" id=\"s1\" name=\"approve\" width=\"120\" height=\"60\" "
                + "rights=\"1,1,1,1\" value=\"" + value + "\"></div><div id=\"s1img\"></div></td></tr></tbody></table>");
        Element img = page.getElementById("s1img").selectFirst("img");
        // The image src embeds that PNG base64, which begins iVBOR because of the PNG signature.
        assertTrue(img.attr("src").startsWith("data:image/jpeg;base64,iVBOR"));
        // onload calls inisignimg, which the head defines.
        assertEquals("inisignimg(this)", img.attr("onload"));
        assertEquals("co-sign-sbl", page.getElementById("s1img").className());
        // The menu id joins sign_div_menu and the control id.
        assertNotNull(page.getElementById("s1").selectFirst("#sign_div_menus1"));
        assertTrue(page.head().html().contains("function inisignimg(img)"));
    }

    @Test
    public void tabPagesPlainAndVertical() throws Exception {
        Element plain = render("<div type=\"tabpage\" id=\"tp\" width=\"400\" height=\"300\" style=\"\" data=\"0,Basic;1,Detail\"></div>")
                .getElementById("tp");
        // Width 400 is written as 399, and overflow is hidden.
        assertEquals("width:399px;height:300px;overflow:hidden;", plain.attr("style"));
        // Tabs are numbered from 1 though the data counts from 0, and the first tab is active.
        assertEquals("Basic", plain.selectFirst(".co-tab-menu li.co-tab-active[tabid=1]").text());
        assertEquals("Detail", plain.selectFirst(".co-tab-menu li[tabid=2]").text());
        Element vertical = render("<div type=\"tabpage\" es=\"zrzy\" id=\"tv\" width=\"400\" height=\"300\" data=\"0,Basic;1,Detail\"></div>")
                .getElementById("tv");
        // es zrzy switches to the vertical menu, where each tab shows its number before its title.
        assertEquals("2.Detail", vertical.selectFirst(".co-tab_menu li[tabid=2] .content").text());
    }

    @Test
    public void tabPagesOfBothKindsOnOneForm() throws Exception {
        String plain = "<div type=\"tabpage\" id=\"tp\" width=\"400\" height=\"300\" style=\"\" data=\"0,Basic\"></div>";
        String vertical = "<div type=\"tabpage\" es=\"zrzy\" id=\"tv\" width=\"400\" height=\"300\" data=\"0,Basic\"></div>";
        // Both orders are rendered, so each kind must come out right whatever precedes it.
        for (Document page : new Document[] {render(plain + vertical), render(vertical + plain)}) {
            assertNotNull(page.getElementById("tp").selectFirst(".co-tab-menu li[tabid=1]"));
            assertNotNull(page.getElementById("tv").selectFirst(".co-tab_menu li[tabid=1] .content"));
        }
    }

    @Test
    public void customControlsWordUrlAndCallersBean() throws Exception {
        // The preview file the first WORD control reads, under custom/word in the temp folder.
        File html = new File(Config.sys_temp + "custom/word/2026/12/18/report.html");
        html.getParentFile().mkdirs();
        Files.write(html.toPath(), "<html><body><p id=\"para\">Quarterly report</p></body></html>".getBytes(StandardCharsets.UTF_8));
        // The first eight characters of data become three nested folders of four, two and two
        // characters; the rest, with .html in place of .docx, names the file read into the
        // preview.
        Document page = render("<div type=\"custom\" ctrl=\"WORD\" id=\"w1\" width=\"300\" height=\"200\" data=\"20261218report.docx\"></div>"
                + "<div type=\"custom\" ctrl=\"WORD\" id=\"w2\" width=\"300\" height=\"100\" data=\"\"></div>"
                + "<div type=\"custom\" ctrl=\"url\" id=\"u1\" c_cn=\"http://127.0.0.1/report\" width=\"300\" height=\"200\">old</div>"
                + "<div type=\"custom\" ctrl=\"MAP\" id=\"m1\"></div>");
        Element word = page.getElementById("w1");
        assertNotNull(word.selectFirst("#w1_word"));
        assertEquals("Quarterly report", word.selectFirst("#wordPreview #para").text());
        // Empty data leaves the preview hidden, and the control style holds only the height.
        assertEquals("overflow-y:auto;display:none;", page.getElementById("w2").selectFirst("#wordPreview").attr("style"));
        assertEquals("height:100px;", page.getElementById("w2").attr("style"));
        Element url = page.getElementById("u1");
        // The url control loads the c_cn address in an iframe and drops its old content.
        assertEquals("http://127.0.0.1/report", url.selectFirst("iframe").attr("src"));
        assertFalse(url.text().contains("old"));
        // The MAP control ends marked widget done, like the button with es set.
        assertEquals("done", page.getElementById("m1").attr("widget"));
        assertNotNull(page.head().selectFirst("script[src=./../form/js/co_custom.js]"));
    }
}
