/*
 * Checks Cotree's HTML builders, feeding most of them JSON as the server returns it. reply passes
 * a canned body to the inherited three-argument reply under a command name, then issues that
 * command through ReqServer.getDataResult and parses the returned m_sData, so each test sees the
 * round trip rather than the literal. tree() wraps a builder's output in a div with id t, so
 * selectors start from one root. The first test instead renders a tree control through the whole
 * page.
 */
package com.telvazo.form.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvazo.form.ctrl.view.Cotree;
import com.telvazo.tool.ReqServer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;

public class TreesTest extends RenderTest {
    /**
     * One group, id 2, with two users. User 9's id is a JSON number rather than a string, so the
     * builders must render numeric ids too (value=9, key=9).
     */
    static final String USERS = "[{\"id\":\"2\",\"text\":\"Reviewers\",\"children\":[{\"id\":\"8\",\"text\":\"Li\"},{\"id\":9,\"text\":\"Wang\"}]}]";

    /** the server's reply to a tree command, as the caller gets it */
    JSONArray reply(String name, String json) throws Exception {
        reply(name, 0, json);
        // The command text is sent as is; only the name segment changes between tests.
        return JSONArray.fromObject(ReqServer.getDataResult(u, "", "[1.2.3.4].[0.0.7.0.0.0]." + name + "(5,3)").m_sData);
    }

    static Element tree(String html) {
        return Jsoup.parse("<div id=\"t\">" + html + "</div>").getElementById("t");
    }

    @Test
    public void treeControl() throws Exception {
        Element tree = render("<div type=\"tree\" id=\"tr\" width=\"200\" height=\"300\" data='[{\"id\":\"1\",\"text\":\"HQ\",\"children\":"
                + "[{\"id\":\"11\",\"text\":\"Sales\"}]}]'></div>").getElementById("tr");
        // The declared width and height move onto the inner .co-tree element.
        assertEquals("width:200px;height:300px;", tree.selectFirst(".co-tree").attr("style"));
        // A child node is expected in a ul that directly follows its parent's span.
        assertEquals("Sales", tree.selectFirst("span[key=1] + ul > li > span[key=11]").text());
    }

    @Test
    public void flowSendTree() throws Exception {
        // Three steps cover the three cases checked below: one with link, user count and user
        // children, one with _type 5, and one disabled with _type 1.
        JSONArray steps = reply("FlowSend", "[{\"id\":\"10\",\"text\":\"Review\",\"leaf\":false,\"_link\":\"L2\",\"select_user_count\":1,"
                + "\"subp_flow\":\"12\",\"children\":" + USERS + "},{\"id\":\"11\",\"text\":\"Sub\",\"leaf\":false,\"_type\":\"5\"},"
                + "{\"id\":\"12\",\"text\":\"End\",\"leaf\":true,\"_type\":\"1\",\"disabled\":true}]");
        Element tree = tree(Cotree.getSenddata(steps));
        Element review = tree.selectFirst("ul.co-tree-filetree > li.co-tree-tach");
        assertEquals("Review", review.selectFirst("span[key=10]").text());
        assertEquals("L2", review.attr("_link"));
        assertEquals("1", review.attr("select_user_count"));
        // Each user gets a checkbox whose value is the user id, placed right before its span.
        assertNotNull(review.selectFirst("input[type=checkbox][value=9] + span[key=9]"));
        // _type 5 is expected to mark the step as a subprocess, and _type 1 as an end link that
        // keeps its disabled flag.
        assertNotNull(tree.selectFirst("li.co-tree-subprocess > span[key=11]"));
        assertTrue(tree.selectFirst("li.co-tree-endlink").hasAttr("disabled"));
    }

    @Test
    public void backTrees() throws Exception {
        // getHtmldata gives each step a radio button valued by its id, so only one step can be
        // chosen.
        Element back = tree(Cotree.getHtmldata(reply("FlowBack", "[{\"id\":\"3\",\"text\":\"Apply\"},{\"id\":\"4\",\"text\":\"Check\"}]")));
        assertEquals("Check", back.selectFirst("ul > li > span[key=4]").text());
        assertNotNull(back.selectFirst("input[type=radio][value=3]"));
        Element back2 = tree(Cotree.getBackData(reply("FlowBack2", USERS)));
        assertEquals("Li", back2.selectFirst("span[key=2] + ul span[key=8]").text());
        // An empty array yields tags only, with no text.
        assertEquals("", Cotree.getBackData(new JSONArray()).replaceAll("<[^>]*>", ""));
    }

    @Test
    public void mendAlterAndTachSendTrees() throws Exception {
        Element mend = tree(Cotree.getMendtree(reply("FlowMend", USERS), "false", "1"));
        // getMendtree is called with "false" and "1"; users are expected as checkboxes under a ul
        // marked leaf=false.
        assertNotNull(mend.selectFirst("ul[leaf=false] input[type=checkbox][value=8]"));
        Element alter = tree(Cotree.getFlowAlter(reply("GetFlowTach", "[{\"id\":\"3\",\"text\":\"Apply\"},{\"id\":\"4\",\"text\":\"Check\"}]")));
        // Only the last step of the getFlowAlter output carries lastExpandable.
        assertTrue(alter.selectFirst("span[key=4]").parent().hasClass("lastExpandable"));
        assertTrue(!alter.selectFirst("span[key=3]").parent().hasClass("lastExpandable"));
        Element tach = tree(Cotree.getTachSend(reply("TachSend", USERS)));
        assertEquals("Wang", tach.selectFirst("span[key=2] + ul span[key=9]").text());
    }

    @Test
    public void userTrees() throws Exception {
        JSONArray users = reply("GetTachUser", USERS);
        assertEquals("Li", tree(Cotree.getSub(users)).selectFirst("ul.co-tree-filetree > li > span[key=2] + ul span[key=8]").text());
        // With the "sub" argument, users are expected to get checkboxes.
        assertNotNull(tree(Cotree.getHtmlcentent(users, "2", "sub")).selectFirst("input[type=checkbox][value=8]"));
        assertEquals("Wang", tree(Cotree.getHtmlcentent(users, "2", "Reviewers")).selectFirst("span[key=9]").text());
    }

    @Test
    public void leftMenuAndComboTree() throws Exception {
        JSONArray menu = reply("GetMenu", "[{\"text\":\"Tasks\",\"scmd\":\"open('t')\",\"icon\":\"i-task\",\"children\":"
                + "[{\"id\":\"t1\",\"text\":\"Todo\"}]}]");
        Element left = tree(Cotree.leftMenu(menu, "blue"));
        // A menu entry keeps its scmd as an attribute on its li.co-leftmenu, and its children nest
        // inside.
        assertEquals("open('t')", left.selectFirst("li.co-leftmenu").attr("scmd"));
        assertEquals("Todo", left.selectFirst("li.co-leftmenu span[key=t1]").text());
        // getCombo takes the raw JSON string rather than a parsed array.
        Element combo = tree(Cotree.getCombo(USERS, "blue"));
        assertEquals("Wang", combo.selectFirst(".co-tree ul.co-tree-filetree > li > span[key=2] + ul span[key=9]").text());
        // The child flagged default wins over an earlier child and over other groups.
        JSONObject first = Cotree.getDefaultOpenForm(JSONArray.fromObject("[{\"children\":[{\"id\":\"f1\"},{\"id\":\"f2\",\"default\":true}]},{\"children\":[{\"id\":\"g1\"}]}]"));
        assertEquals("f2", first.getString("id"));
    }
}
