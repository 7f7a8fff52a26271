/*
 * Exercises grid rendering in two ways. One is the inherited render, which rebuilds a whole form
 * page and reparses it. The other calls the grid classes' static recastGrid and the CogridBar and
 * Common helpers on a bare page built by page(). grid() and opinions() each put one grid div in a
 * table cell, with an entity-escaped column model and a co-data child that holds the rows as JSON;
 * the es attribute picks which rendering a test expects. Assertions read the rewritten DOM and the
 * head, where rendering leaves per-column styles and the tableModel, datastr and liststr script
 * variables.
 */
package com.telvazo.form.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvazo.form.ctrl.view.CogridBar;
import com.telvazo.form.ctrl.view.grid.Common;
import com.telvazo.form.ctrl.view.grid.GeneralGrid;
import com.telvazo.form.ctrl.view.grid.QueryGrid;
import com.telvazo.form.ctrl.view.grid.TaskGrid;

import net.sf.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;

public class GridsTest extends RenderTest {
    /**
     * Two columns. c1 is plain and c2 carries a dd list, which the default grid turns into a
     * drop-down header (EditType=DropDownList). Quotes are written as &quot; because the JSON sits
     * inside a double-quoted ColumnModel attribute.
     */
    static final String COLUMNS = "[{&quot;id&quot;:&quot;c1&quot;,&quot;nm&quot;:&quot;Name&quot;,&quot;tp&quot;:&quot;1&quot;,&quot;wh&quot;:&quot;100&quot;,&quot;ta&quot;:&quot;left&quot;,&quot;ih&quot;:&quot;false&quot;},"
            + "{&quot;id&quot;:&quot;c2&quot;,&quot;nm&quot;:&quot;Kind&quot;,&quot;tp&quot;:&quot;2&quot;,&quot;wh&quot;:&quot;80&quot;,&quot;ih&quot;:&quot;false&quot;,&quot;dd&quot;:[{&quot;id&quot;:&quot;1&quot;,&quot;text&quot;:&quot;Annual&quot;}]}]";

    /**
     * The id is "g" plus es, so grids with different es values can share one page. extra is pasted
     * raw after ColumnModel, so it must start with a space.
     */
    static String grid(String es, String extra) {
        return "<table><tbody><tr><td><div type=\"grid\" es=\"" + es + "\" id=\"g" + es + "\" width=\"400\" height=\"200\" ColumnModel=\""
                + COLUMNS + "\"" + extra + "><div class=\"co-data\">[[\"Li\",\"1\"]]</div></div></td></tr></tbody></table>";
    }

    @Test
    public void defaultGridWithColumnsAndData() throws Exception {
        // ispaging "20,10" is expected to show up as page-size options reading "10 20". autono
        // should show the row-number cell, and isedit with all four Rights flags set should
        // produce the add toolbar.
        Document page = render(grid("2", " isedit=\"1\" Rights=\"1,1,1,1\" ispaging=\"20,10\" autono=\"1\""));
        Element grid = page.getElementById("g2");
        // Rendering consumes the column model attribute and the co-data content. The rows reappear
        // in the head as datastr instead.
        assertEquals("", grid.attr("ColumnModel"));
        assertEquals("", grid.selectFirst(".co-data").html());
        assertEquals("Name", grid.selectFirst("thead td.co-grid-rows-0").text());
        assertEquals("Kind", grid.selectFirst("thead td.co-grid-rows-1[EditType=DropDownList]").text());
        // Only the display value is compared: "display:" and ";" are stripped, so the check holds
        // however the style text is laid out.
        assertEquals("table-cell", grid.selectFirst(".co-grid-autono").attr("style").replaceAll("display:|;", ""));
        assertEquals("10 20", grid.select(".co-selectedPage option").text());
        assertNotNull(grid.selectFirst(".co-gridtolbar-add"));
        // The combo's id is expected to join the grid id g2 with 1, the index of the drop-down
        // column c2.
        assertNotNull(grid.selectFirst("#co-grid-combog2-1"));
        assertNotNull(grid.selectFirst(".co-grid-search-bar"));
        String head = page.head().html();
        // A column's wh value becomes a width rule scoped to the grid id and column index, here
        // 100 to 100px for column 0.
        assertTrue(head.contains("#g2 .co-grid-rows-0{width:100px;}"));
        assertTrue(head.contains("var datastr=[{\"id\":\"g2\",\"value\":[[\"Li\",\"1\"]]}]"));
        assertTrue(head.contains("var liststr=[{\"id\":\"g2\""));
        // The stylesheet path follows the theme attribute, "blue", that RenderTest puts on the
        // user.
        assertNotNull(page.head().selectFirst("link[href=../theme/blue/css/co_grid.css]"));
    }

    @Test
    public void generalAndTaskGrids() throws Exception {
        // es 0 and 1 are expected to render inside .co-grid-general and .co-grid-task containers
        // respectively.
        Document page = render(grid("0", "") + grid("1", ""));
        assertEquals("Name", page.getElementById("g0").selectFirst(".co-grid-general thead td.co-grid-rows-0").text());
        assertEquals("Kind", page.getElementById("g1").selectFirst(".co-grid-task thead td.co-grid-rows-1").text());
        // Strips tp from c1 and wh from c2. The default grid must still render its header when a
        // column has no type and another has no width, even alongside a task grid whose c2 also
        // lacks a width.
        String untyped = grid("2", "").replace("&quot;tp&quot;:&quot;1&quot;,", "").replace("&quot;wh&quot;:&quot;80&quot;,", "");
        assertEquals("Name", render(untyped + grid("1", "").replace("&quot;wh&quot;:&quot;80&quot;,", "")).getElementById("g2")
                .selectFirst("thead td.co-grid-rows-0").text());
    }

    @Test
    public void customGridTemplateFromTheCallersFtl() throws Exception {
        // With es "case" the grid's own table.case-grid headers are expected. The shared
        // co_grid.css link must not be added, and the grid's own style rule must land in the head.
        Document page = render(grid("case", ""));
        assertEquals("Name Kind", page.getElementById("gcase").select("table.case-grid th").text());
        assertNull(page.head().selectFirst("link[href=../theme/blue/css/co_grid.css]"));
        assertTrue(page.head().html().contains("#gcase{border:0;}"));
    }

    @Test
    public void callersGridBean() throws Exception {
        // The expected table.own-grid and tableModel entry are exactly what GridWidget.recast
        // appends, so the caller's bean both writes the control and feeds the page model.
        Document page = render(grid("own", ""));
        assertNotNull(page.getElementById("gown").selectFirst("table.own-grid"));
        assertTrue(page.head().html().contains("var tableModel=[{\"id\":\"gown\",\"value\":\"own\"}]"));
    }

    /**
     * Four columns. o2 has type 5, and o4 has width 0 with ih set to true.
     */
    static final String OPINIONS = "[{&quot;id&quot;:&quot;o1&quot;,&quot;nm&quot;:&quot;意见&quot;,&quot;tp&quot;:&quot;1&quot;,&quot;wh&quot;:&quot;200&quot;,&quot;ih&quot;:&quot;false&quot;},"
            + "{&quot;id&quot;:&quot;o2&quot;,&quot;nm&quot;:&quot;时间&quot;,&quot;tp&quot;:&quot;5&quot;,&quot;wh&quot;:&quot;100&quot;,&quot;ih&quot;:&quot;false&quot;},"
            + "{&quot;id&quot;:&quot;o3&quot;,&quot;nm&quot;:&quot;姓名&quot;,&quot;tp&quot;:&quot;1&quot;,&quot;wh&quot;:&quot;80&quot;,&quot;ih&quot;:&quot;false&quot;},"
            + "{&quot;id&quot;:&quot;o4&quot;,&quot;nm&quot;:&quot;用户编号&quot;,&quot;tp&quot;:&quot;1&quot;,&quot;wh&quot;:&quot;0&quot;,&quot;ih&quot;:&quot;true&quot;}]";
    /**
     * Each row holds one value per column. The test expects the second row, "Draft of mine", to be
     * the editable one.
     */
    static final String ROWS = "[[\"Agreed\",\"2026-12-01\",\"Li\",\"8\"],[\"Draft of mine\",\"2026-12-02\",\"Me\",\"7\"]]";

    static String opinions(String es) {
        return "<table><tbody><tr><td><div type=\"grid\" es=\"" + es + "\" id=\"a" + es + "\" width=\"600\" height=\"300\" isedit=\"1\" "
                + "Rights=\"1,1,1,1\" ColumnModel=\"" + OPINIONS + "\"><div class=\"co-data\">" + ROWS + "</div></div></td></tr></tbody></table>";
    }

    @Test
    public void opinionGridWithTheCurrentUsersRowEditable() throws Exception {
        // es 3 should render earlier opinions as readonly textareas and leave one editable
        // textarea whose id is "text_" plus the grid id.
        Element grid = render(opinions("3")).getElementById("a3");
        assertEquals("Agreed", grid.selectFirst("textarea[readonly]").text());
        Element mine = grid.getElementById("text_a3");
        assertEquals("Draft of mine", mine.text());
        assertTrue(!mine.hasAttr("readonly") && !mine.hasAttr("disabled"));
        assertEquals("请输入意见", mine.attr("placeholder"));
        // The leading comma is removed with the second row so that the remaining JSON array stays
        // valid.
        String othersOnly = opinions("3").replace(",[\"Draft of mine\",\"2026-12-02\",\"Me\",\"7\"]", "");
        // With that row gone and the third Rights flag at 0, the text_a3 field is still present
        // but readonly.
        assertTrue(render(othersOnly.replace("1,1,1,1", "1,1,0,1")).getElementById("text_a3").hasAttr("readonly"));
    }

    @Test
    public void extendedGrid() throws Exception {
        Document page = render(opinions("4"));
        Element grid = page.getElementById("a4");
        // For es 4 with width 600, the grid is expected to gain a widths attribute of 384.
        assertEquals("384", grid.attr("widths"));
        assertEquals("Agreed", grid.selectFirst("textarea[readonly]").text());
        assertEquals("Draft of mine", grid.getElementById("text_a4").text());
        // es 4 also pulls in the co_gridAdvise.js script.
        assertNotNull(page.selectFirst("script[src=js/co_gridAdvise.js]"));
        // Dropping the height must not stop the editable field from rendering.
        assertNotNull(render(opinions("4").replace(" height=\"300\"", "")).getElementById("text_a4"));
    }

    @Test
    public void hiddenDateFieldOfEditableGrids() {
        // The hidden date field is expected as a #gridate element whose first child is
        // co-Datetime, which wraps co-date-input.
        Element field = Jsoup.parse(Common.date("blue")).getElementById("gridate");
        assertEquals("co-Datetime", field.child(0).className());
        assertEquals("co-date-input", field.child(0).child(0).className());
    }

    /**
     * A bare page with an empty head, so the head content that recastGrid writes can be checked
     * without anything added by reCreateCtrl.
     */
    static Document page(String grid) {
        return Jsoup.parse("<html><head></head><body><table><tbody><tr><td>" + grid + "</td></tr></tbody></table></body></html>");
    }

    @Test
    public void generalQueryAndTaskGridsThroughTheirRecast() {
        // Written as raw JSON here because the attribute below is single-quoted.
        String columns = COLUMNS.replace("&quot;", "\"");
        for (String kind : new String[] {"general", "query", "task"}) {
            Document doc = page("<div type=\"grid\" id=\"" + kind + "\" width=\"500\" height=\"240\" style=\"font-size:12px;background-color:#fff;\" "
                    + "isedit=\"1\" autono=\"1\" selModel=\"2\" Rights=\"1,1,1,1\" ColumnModel='" + columns + "'></div>");
            JSONArray model = new JSONArray();
            JSONArray lists = new JSONArray();
            if (kind.equals("general")) {
                // "31" is the same form id that render uses. The model and lists arrays collect
                // the grid's table model and column list for the assertions below.
                GeneralGrid.recastGrid(doc.select("div[type=grid]"), doc.select("head"), "31", "blue", model, lists, new JSONArray());
            } else if (kind.equals("query")) {
                QueryGrid.recastGrid(doc.select("div[type=grid]"), doc.select("head"), "31", "blue", "grid.q", model, lists, new JSONArray(), "grid");
            } else {
                TaskGrid.recastGrid(doc.select("div[type=grid]"), doc.select("head"), "31", "blue", "grid.t", model, lists, new JSONArray(), "grid");
            }
            Element grid = doc.getElementById(kind);
            assertEquals(kind, "Kind", grid.selectFirst(".co-grid-" + kind + " thead td.co-grid-rows-1").text());
            // The query grid's inner table is expected to start 3px narrower (497) than the
            // declared 500; the general and task grids keep 500.
            assertTrue(kind, grid.getElementById(kind + "_grid").attr("style").startsWith(kind.equals("query") ? "width:497px;" : "width:500px;"));
            // Each grid adds one model entry keyed by its element id, whose value holds the
            // generated column markup.
            assertEquals(kind, kind, model.getJSONObject(0).getString("id"));
            assertTrue(kind, model.getJSONObject(0).getString("value").contains("co-grid-rows-1"));
            assertTrue(kind, doc.head().html().contains("#" + kind + " .co-grid-rows-0"));
            // The list entry's value array names the columns by their ids, so index 1 is c2.
            assertEquals(kind, "c2", lists.getJSONObject(0).getJSONArray("value").getJSONObject(1).getString("name"));
            if (kind.equals("task")) {
                // Only the task grid adds a mergeRightModel, and it contains rowspan markup.
                assertTrue(model.getJSONObject(0).getString("mergeRightModel").contains("rowspan"));
            }
        }
    }

    @Test
    public void pagingAndSearchBars() {
        // The given attribute text is placed on the .co-pcontrol element as is.
        Element paging = Jsoup.parse(CogridBar.getPanelPaging(" style=\"display:none;\"")).selectFirst(".co-pcontrol");
        assertEquals("display:none;", paging.attr("style"));
        assertEquals(6, Jsoup.parse(CogridBar.getPanelWidthMore600()).select(".co-selectedPage option").size());
        // Given a height of 40, the inner search bar is expected to get 34px.
        Element search = Jsoup.parse(CogridBar.getSearchbar("<div id=\"sel\"></div>", 40)).selectFirst(".co-grid-search-bbar-inner");
        assertEquals("height:34px;", search.attr("style"));
        assertNotNull(search.selectFirst("#sel"));
    }

    @Test
    public void gisControlAsCallersWidget() throws Exception {
        // A tabpage with es "kqgis". Its declared 300 by 200 size is expected to be replaced.
        Document page = render("<table><tbody><tr id=\"row\"><td><div type=\"tabpage\" es=\"kqgis\" id=\"gis\" ae=\"1\" width=\"300\" "
                + "height=\"200\" style=\"\"><table style=\"\"></table></div></td></tr></tbody></table>");
        Element gis = page.getElementById("gis");
        // The expected size comes from the fixed "1024,768" argument in render and ignores the
        // declared width and height.
        assertEquals("width:1037px;height:763px;", gis.attr("style"));
        assertEquals("margin-left:0px;", gis.child(0).attr("style"));
        assertTrue(page.getElementById("row").attr("style").contains("position:absolute;top:0px;left:0px;"));
    }
}
