/*
 * Checks the helpers that turn business-server replies into form widget content: combo item HTML,
 * first-level tree HTML, grid row JSON, grid JSON keyed by column name, and the current date. Most
 * cases keep a canned reply for a command name through ask, fetch it with ReqServer.getDataResult,
 * pass the result or its m_sData to the helper under test, and compare exact strings.
 */
package com.telvazo.form.ctrl.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvazo.CopsTest;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.junit.Test;

public class DataHelpersTest extends CopsTest {

    /**
     * Keeps the reply for name, then requests that name behind a fixed two-bracket address with
     * argument 31, so the returned CopsData carries the kept reply.
     */
    CopsData ask(String name, String reply) throws Exception {
        reply(name, 0, reply);
        return ReqServer.getDataResult(user(), "", "[1.2.3.4].[0.0.7.0.0.0]." + name + "(31)");
    }

    @Test
    public void comboItems() throws Exception {
        // Ctcombo.getHtml puts an empty-key item shown in grey first, then one div per value pair,
        // and escapes each label, so <Green> comes out as &lt;Green&gt;.
        CopsData data = ask("GetComboData", "0;[{\"form\":[{\"obj\":[{\"value\":[[\"1\",\"Red\"],[\"2\",\"<Green>\"]]}]}]}]");
        assertEquals("<div class=\"co-combo-item\"><span key=\"\" style=\"color:#d0d0d0\">空</span></div>"
                + "<div class=\"co-combo-item\"><span key=\"1\">Red</span></div>"
                + "<div class=\"co-combo-item\"><span key=\"2\">&lt;Green&gt;</span></div>", Ctcombo.getHtml(data));
        // Three refresh entries: c1 has op 1 and one pair, c2 has op 2, and c3 has op 1 with no
        // pairs.
        JSONObject refresh = JSONObject.fromObject(ask("CallEvent", "{\"obj\":[{\"id\":\"c1\",\"val\":{\"op\":1,\"dt\":[[\"7\",\"Blue\"]]}},"
                + "{\"id\":\"c2\",\"val\":{\"op\":2,\"dt\":[[\"8\",\"Gray\"]]}},{\"id\":\"c3\",\"val\":{\"op\":1,\"dt\":[]}}]}").m_sData);
        // recast rewrites each entry's dt: the op 1 entries get combo HTML ending with their
        // pairs' spans, while the op 2 entry keeps its raw pair array.
        JSONArray objs = JSONObject.fromObject(new Ctcombo().recast(refresh, "")).getJSONArray("obj");
        assertTrue(objs.getJSONObject(0).getJSONObject("val").getString("dt").endsWith("<span key=\"7\">Blue</span></div>"));
        assertEquals("[[\"8\",\"Gray\"]]", objs.getJSONObject(1).getJSONObject("val").getString("dt"));
        // c3's empty dt gives no Blue item, so items from c1 don't carry over to the next entry.
        assertFalse(objs.getJSONObject(2).getJSONObject("val").getString("dt").contains("Blue"));
    }

    @Test
    public void treeFirstLevel() throws Exception {
        // Each orgn node becomes an expandable li with a hit area, and the last node also gets the
        // lastExpandable and last classes.
        String html = Cttree.getHtml(ask("GetOrgnTree", "0;{\"orgn\":[{\"id\":\"1\",\"text\":\"HQ\"},{\"id\":\"2\",\"text\":\"Branch\"}]}"));
        assertEquals("<ul class=\"co-tree-filetree\"><li class=\"expandable\"><div class=\"hitarea expandable-hitarea\"></div>"
                + "<span class=\"co-tree-nodeicon co-tree-on\" key=\"1\">HQ</span></li><li class=\"expandable lastExpandable last\">"
                + "<div class=\"hitarea expandable-hitarea\"></div><span class=\"co-tree-nodeicon co-tree-on\" key=\"2\">Branch</span></li></ul>", html);
        // An empty orgn list gives an empty string, not an empty ul.
        assertEquals("", Cttree.getHtml(ask("GetOrgnTree", "0;{\"orgn\":[]}")));
        // A ';' inside a node's text stays in place, so the text is not split on it.
        assertTrue(Cttree.getHtml(ask("GetOrgnTree", "0;{\"orgn\":[{\"id\":\"1\",\"text\":\"HQ;North\"}]}")).contains(">HQ;North<"));
    }

    @Test
    public void gridRows() throws Exception {
        // The QUERYDATA reply is a row array followed by a trailing word; getGridRows answers with
        // JSON holding the grid id, the rows' HTML under a1, and cells under a2 where each row
        // number is followed by a checkbox cell.
        String rows = CtrlGrid.getGridRows(user(), "g1", null, ask("QUERYDATA", "[[\"a\",\"b\"],[\"c\",\"d\"]]excel").m_sData, "1", "1");
        JSONObject json = JSONObject.fromObject(rows);
        assertEquals("g1", json.getString("id"));
        // Splitting on '<tr ' gives one more piece than there are rows, so two rows give 3 pieces,
        // and 3 minus one is 2.
        assertEquals(2, json.getString("a1").split("<tr ").length - 1);
        assertTrue(json.getString("a2").contains(">2</td><td width='23' align='center' ><input type='checkbox'"));
        // listData returns the pair whose first item is the key, passing over the empty-string
        // entry, and returns null when no pair matches.
        assertEquals("[\"8\",\"b\"]", CtrlGrid.listData("[[\"7\",\"a\"],\"\",[\"8\",\"b\"]]", "8").toString());
        assertNull(CtrlGrid.listData("[[\"7\",\"a\"]]", "9"));
        // Data whose dt is not an array still yields JSON carrying the grid id.
        assertEquals("g1", JSONObject.fromObject(CtrlGrid.getGridRows(user(), "g1", null, "{\"dt\":\"none\"}", "1", "1")).getString("id"));
    }

    @Test
    public void gridJsonByColumnName() throws Exception {
        // The column heads give the names that each row's values are keyed by, in order.
        String head = "[{\"nm\":\"name\"},{\"nm\":\"age\"}]";
        JSONObject part = JSONObject.fromObject(ask("CallEvent", "{\"id\":\"g1\",\"val\":{\"col\":[],\"dt\":[[\"Li Lei\",\"30\"],[\"Wang\"]]}}").m_sData);
        // partJsonrecast keys each dt row by column name. A short row gets only the names it has
        // values for, and the space in Li Lei comes out as '+'.
        assertEquals("[{\"name\":\"Li+Lei\",\"age\":\"30\"},{\"name\":\"Wang\"}]", new JsonData().partJsonrecast(part, "31", head).toString());
        JSONArray rows = JSONArray.fromObject(ask("QUERYDATA", "[[\"Li\"]]").m_sData);
        // rowsJsonrecast instead fills missing trailing columns with '', and an empty row set
        // still gives one object with every column blank.
        assertEquals("[{\"name\":\"Li\",\"age\":\"\"}]", new JsonData().rowsJsonrecast(rows, "g1", "31", head).toString());
        assertEquals("[{\"name\":\"\",\"age\":\"\"}]", new JsonData().rowsJsonrecast(new JSONArray(), "g1", "31", head).toString());
        // The escaped quotes and the backslash in the source JSON must come back unescaped in the
        // name value.
        JSONArray quoted = JSONArray.fromObject("[[\"Li \\\"Jr\\\"\",\"3\\\\4\"]]");
        assertEquals("Li \"Jr\"", new JsonData().rowsJsonrecast(quoted, "g1", "31", head).getJSONObject(0).getString("name"));
        // A dt that is not an array makes partJsonrecast return null.
        assertNull(new JsonData().partJsonrecast(JSONObject.fromObject("{\"id\":\"g1\",\"val\":{\"col\":[],\"dt\":\"error\"}}"), "31", head));
    }

    @Test
    public void currentDate() {
        JSONObject now = JSONObject.fromObject(new Ctdate().getHtml());
        // Ctdate names its month key mouth and counts months from one, while Calendar.MONTH counts
        // from zero, hence the plus one.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, now.getInt("mouth"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), now.getInt("year"));
    }
}
