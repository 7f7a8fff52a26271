/*
 * Checks how Form, Layout and FormHelp build bracketed command text, the retry after a failing
 * form event, the rewrite of a macro reply, and what Center, Helper and Result give when no bean
 * configuration is found. Form events carry the form code as an extra prefix segment and a session
 * attribute that the harness supplies.
 */
package com.telvazo.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;
import com.telvazo.extm.Acttype;
import com.telvazo.extm.Center;
import com.telvazo.extm.Helper;
import com.telvazo.extm.Result;
import com.telvazo.tool.CopsData;

import java.util.Arrays;

import net.sf.json.JSONObject;
import org.jsoup.select.Elements;
import org.junit.Test;

public class FormJobsTest extends CopsTest {
    final UserInfo u = user();

    @Test
    public void openAndReadFormsAndLayouts() {
        Form.openForm(u, "0.0.7.0.0.0", "31", null, "5", "", "'a'", "800,600", "");
        // The size 800,600 is sent with ,1 appended, and the quoted argument passes through
        // unchanged.
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].OpenForm[31](5)()('a')(800,600,1)", last());
        Form.readForm(u, "0.0.7.0.0.0", "", "Leave", "", "2", "", "", "");
        // A form name instead of a code goes in single quotes inside the brackets.
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].ReadForm['Leave']()(2)()", last());
        Form.openForm_VUE(u, "0.0.7.0.0.0", "31", null, "", "", "", "", "");
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].OpenForm_VUE[31]()()()", last());
        Layout.get(u, "0.0.7.0.0.0", "4", null, "", "", "", "", "");
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].ReadForm[4]()()()", last());
        Form.openLayout(u, "main");
        assertSent("OpenLayout['main']");
        Form.getLayoutStyle(u);
        assertSent("GetLayoutStyle()");
        Form.getComponent(u, "bar");
        assertSent("GetComponent('bar')");
        Form.getGrid(u, "31", "g1");
        assertSent("GetFormGridHead(31,'g1')");
    }

    @Test
    public void formWithoutCodeOrNameIsNotAsked() {
        // With neither a form code nor a name, openForm returns type 1 and sends nothing.
        CopsData data = Form.openForm(u, "0.0.7.0.0.0", "", null, "", "", "", "", "");
        assertEquals(1, data.m_nType);
        assertTrue(cops.commands.isEmpty());
    }

    @Test
    public void formEventsAndData() {
        Form.call(u, "click", "<obj id='2'/>", "31", "");
        assertEquals("[1.2.3.4].[0.0.7.0.0.0.31].CallEvent<form id=\"31\" evt=\"click\" session=\"s1\"><obj id='2'/></form>", last());
        // A query id above 0 goes bare in the brackets; with 0 the quoted query name is used, and
        // an empty last argument is left off.
        Form.queryData(u, "", "31", 4, "", "c1", "(1)");
        assertEquals("[1.2.3.4].[0.0.7.0.0.0.31].QUERYDATA[4],['c1'](1)", last());
        Form.queryData(u, "", "31", 0, "q", "c1", "");
        assertEquals("[1.2.3.4].[0.0.7.0.0.0.31].QUERYDATA['q'],['c1']", last());
        FormHelp help = new FormHelp();
        help.addValue(2, "a");
        // The double quotes turn into &quot; when the value is written into the XML attribute.
        help.addValue(3, "say \"b\"");
        Form.save(u, "", "5", "31", help);
        assertSent("SaveForm[31](5)(<form id=\"31\"><obj id=\"2\" value=\"a\"/><obj id=\"3\" value=\"say &quot;b&quot;\"/></form>)");
        Form.changeSave(u, "", "5", "31", "<form/>");
        assertSent("SaveForm[31](5)(<form/>)");
        // Each id in the semicolon list gets its own setCoder call with 1 as second argument, in
        // list order.
        Form.setCoder(u, "", "3;4");
        assertEquals(Arrays.asList("[1.2.3.4].[0.0.7.0.0.0].setCoder(3,1)", "[1.2.3.4].[0.0.7.0.0.0].setCoder(4,1)"),
                cops.commands.subList(cops.commands.size() - 2, cops.commands.size()));
        Form.getTime(u);
        assertSent("GetCurTime()");
    }

    @Test
    public void formEventOpensTheFormAndRetries() throws Exception {
        // After this error reply, call sends OpenForm[31] and then repeats the event once.
        reply("CallEvent", 0x25001, "{\"er\":151553}");
        Form.call(u, "click", "", "31", "");
        String event = "[1.2.3.4].[0.0.7.0.0.0.31].CallEvent<form id=\"31\" evt=\"click\" session=\"s1\"></form>";
        assertEquals(Arrays.asList(event, "[1.2.3.4].[0.0.7.0.0.0.31].OpenForm[31]", event), cops.commands);
    }

    @Test
    public void serverMacroGoesToTheCallersBean() throws Exception {
        // A -1 reply carrying mac and par comes back rewritten: act 1 and an obj array built from
        // par, whose first entry has val 23333 and whose second has the id _iw_2.
        reply("CallEvent", -1, "{\"mac\":\"fillAmount\",\"par\":\"_iw_1h=23333;_iw_2=ok\"}");
        CopsData data = Form.call(u, "click", "", "31", "");
        JSONObject json = JSONObject.fromObject(data.m_sData);
        assertEquals(1, json.getInt("act"));
        assertEquals("_iw_2", json.getJSONArray("obj").getJSONObject(1).getString("id"));
        assertEquals("23333", json.getJSONArray("obj").getJSONObject(0).getString("val"));
    }

    @Test
    public void absentBeanFileOrBeanTakesTheBuiltInPath() {
        Center center = new Center();
        // With a missing configuration file, the six-argument call returns -1 and the other
        // lookups return null.
        center.getApplicationContext("noSuchFile.xml");
        assertEquals(-1, center.call(u, "", "31", "fillAmount", new Elements(), new Elements()));
        assertNull(center.call(u, "fillAmount", ""));
        assertNull(Helper.callExtend(u, "noSuchMacro", ""));
        Result macro = new Result();
        macro.rsType = Acttype.ACT_MACRO;
        macro.fnData.aName = "m";
        // toString writes the macro kind as act 9, the name as mac and an empty par.
        assertEquals("{\"er\":0,\"act\":9,\"mac\":\"m\",\"par\":\"\"}", macro.toString());
    }
}
