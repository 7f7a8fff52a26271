/*
 * Renders attachment controls through the RenderTest harness and checks the HTML each display mode
 * produces, then calls the row builders of Coaffix directly. Before each test FILES is set as the
 * reply to GetAffixView. affix builds the control tag, whose es attribute selects the mode.
 */
package com.telvazo.form.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvazo.form.ctrl.view.Coaffix;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Before;
import org.junit.Test;

public class AffixTest extends RenderTest {
    /**
     * One file entry, f1, with name, type, owner, time and stored url, and one folder entry, d1,
     * with an empty type and a count of 2.
     */
    static final String FILES = "{\"images\":[{\"id\":\"f1\",\"name\":\"plan.docx\",\"type\":\"WORD文档\",\"user\":\"Li\",\"time\":\"2026-12-01\","
            + "\"url\":\"/store/20261201plan.docx\"},{\"id\":\"d1\",\"name\":\"Drafts\",\"type\":\"\",\"count\":\"2\"}]}";

    @Before
    public void files() throws Exception {
        // Runs before each test, so any render that asks for the attachment view gets FILES unless
        // the test sets another reply.
        reply("GetAffixView", 0, FILES);
    }

    static String affix(String es, String extra) {
        // Builds a control 401 wide and 200 high whose id is af followed by the mode, and whose
        // data 3 becomes the argument of GetAffixView.
        return "<div type=\"affix\" es=\"" + es + "\" id=\"af" + es + "\" width=\"401\" height=\"200\" data=\"3\"" + extra + "></div>";
    }

    @Test
    public void attachmentListAndSimpleList() throws Exception {
        Document page = render(affix("1", "") + affix("2", ""));
        // Rendering modes 1 and 2 fetches the list; the first command sent is that lookup.
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].GetAffixView(3)", cops.commands.get(0));
        Element list = page.getElementById("af1");
        assertNotNull(list.selectFirst(".co-affix-menu .co-affix-menu-down"));
        Element row = list.selectFirst(".co-affix-list .co-affix-mail[key=f1]");
        assertEquals("plan.docx", row.selectFirst(".co-affix-name").text());
        // The type text of f1 picks the word icon class.
        assertTrue(row.selectFirst(".co-affix-icon").hasClass("co-affix-childer-word"));
        // Each row is one pixel narrower than the control's 401.
        assertEquals("width:400px;", row.attr("style"));
        assertNotNull(page.getElementById("af2").selectFirst(".co-affix-simple .co-affix-mail[key=d1]"));
        assertNotNull(page.head().selectFirst("link[href=./../theme/blue/css/co_affix.css]"));
        assertNotNull(page.head().selectFirst("link[href=./../theme/blue/css/co_affixmail.css]"));
    }

    @Test
    public void readOnlySingleAttachment() throws Exception {
        reply("GetAffixView", 0, "{\"images\":[{\"id\":\"f1\",\"name\":\"plan.docx\",\"type\":\"PDF文件\",\"url\":\"/store/20261201plan.pdf\"}]}");
        // A 0 in the third place of rights removes the upload input, and a single file shows in
        // the one-file layout.
        Element only = render(affix("1", " rights=\"1,1,0,1\"")).getElementById("af1");
        Element row = only.selectFirst(".co-affix-only.co-affix .co-affix-only[key=f1]");
        // data holds the last part of the url with its first four characters removed, not the
        // displayed name.
        assertEquals("1201plan.pdf", row.attr("data"));
        assertTrue(only.select("input[type=file]").isEmpty());
    }

    @Test
    public void catalogAndThumbnailCatalog() throws Exception {
        // The format list PDF;Jpg becomes the accept list .pdf,.jpg: lower case, a dot before
        // each, commas between.
        Document page = render(affix("0", " fileformat=\"PDF;Jpg\"") + affix("3", ""));
        Element catalog = page.getElementById("af0").selectFirst(".co-affix-catalog");
        assertEquals(".pdf,.jpg", catalog.selectFirst("input[type=file]").attr("accept"));
        // The folder pane is 80 wide and the file pane 315, together 6 less than the control's
        // 401.
        assertEquals("width:80px;", catalog.selectFirst(".co-affix-folders").attr("style"));
        assertEquals("width:315px;", catalog.selectFirst(".co-affix-files").attr("style"));
        assertNotNull(page.getElementById("af3").selectFirst(".co-affix-thumbnail"));
        // Modes 0 and 3 send no command while rendering.
        assertTrue(cops.commands.isEmpty());
    }

    static Element rows(String html) {
        // Wraps a fragment in one div so its top-level rows can be counted as children.
        return Jsoup.parse("<div id=\"r\">" + html + "</div>").getElementById("r");
    }

    @Test
    public void rowBuilders() throws Exception {
        Coaffix affix = new Coaffix();
        // affixview_0 lists only the folder d1, marked with a star span.
        Element folders = rows(affix.affixview_0(FILES, 120.0));
        assertEquals(1, folders.children().size());
        assertTrue(folders.selectFirst(".co-affix-folder-row[key=d1] span").hasClass("co-affix-star"));
        Element simple = rows(affix.affixview_simple(FILES, 332));
        // A width of 332 gives the name cell 120.
        assertEquals("width:120px;", simple.selectFirst(".co-affix-row[key=f1] .co-affix-name").attr("style"));
        // The third cell of the row holds the owner.
        assertEquals("Li", rows(affix.affixview_2(FILES, 98.0)).selectFirst(".co-affix-erp[key=f1]").child(2).text());
        assertEquals(1, rows(affix.affixViewFile(FILES, 98.0, "f1")).children().size());
        // Given folder 9, the row carries that folder attribute.
        assertEquals("d1", rows(affix.affixViewOne(FILES, 98.0, "d1", null)).selectFirst(".co-affix-row").attr("key"));
        assertEquals("d1", rows(affix.affixViewOne(FILES, 98.0, "d1", "9")).selectFirst(".co-affix-row[folder=9]").attr("key"));
        assertEquals("plan.docx", rows(affix.affixThumbnailViewOne(FILES, "f1", "9")).selectFirst(".co-affix-thumbnail .co-affix-name").text());
        assertEquals(1, rows(affix.affixViewmail(FILES, 98.0, "f1")).select(".co-affix-mail").size());
        // Inside folder d1 only the file f1 is listed, tagged with folder d1.
        Element inFolder = rows(affix.affixviewMulu(FILES, 130.0, "d1"));
        assertEquals("f1", inFolder.selectFirst(".co-affix-row[folder=d1]").attr("key"));
        assertEquals(1, inFolder.children().size());
        assertEquals(1, rows(affix.affixviewMuluThumbnail(FILES, 130.0, "d1")).select(".co-affix-thumbnail[key=f1]").size());
        // affixview_1 gives a mail row for both entries, the folder included.
        assertEquals(2, rows(affix.affixview_1(FILES, 98.0)).select(".co-affix-mail").size());
    }
}
