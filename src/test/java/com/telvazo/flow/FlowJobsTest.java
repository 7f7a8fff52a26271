/*
 * Exercises the workflow command classes, checking each call by the exact command string it sends
 * through the inherited harness and, where a reply is set with reply, by the data it returns.
 * Commands for user u carry the prefix P. Commands that notify a receiver go instead to a zero
 * address with the receiver id in the second bracket. Several tests read cops.commands directly to
 * check the order of a main command and its notifications, or that a given error reply leads to
 * one retry sequence.
 */
package com.telvazo.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;
import com.telvazo.tool.CopsData;

import java.util.Arrays;

import org.junit.Test;

public class FlowJobsTest extends CopsTest {
    /**
     * Prefix on commands sent for u; its second bracket holds 7, the same id several commands
     * below take from u.
     */
    static final String P = "[1.2.3.4].[0.0.7.0.0.0].";
    final UserInfo u = user();

    @Test
    public void startFlowAndFlowLists() throws Exception {
        CopsData data = itfc.getTest(u, "Leave");
        assertSent("FlowTest('Leave')");
        // With no reply set, the returned data holds er 0 plus the command name and its argument
        // text.
        assertEquals("{\"er\":0,\"cmd\":\"FlowTest\",\"args\":\"('Leave')\"}", data.m_sData);
        new com.telvazo.flow.Test().getCommFlow(u, "");
        assertSent("GetCommFlow()");
        new com.telvazo.flow.Test().setFavoFlow(u, "", "<data id='3'/>");
        assertSent("SetFavoFlow<data id='3'/>");
        itfc.getTestcommit(u, "", "12");
        assertSent("TestCommit(12)");
    }

    @Test
    public void sendToNextStepTellsReceivers() {
        Task.getRecvUser(u, "", "5", "3");
        assertSent("GetRecvUser(5,3)");
        Task.getNextTask(u, "", "5", "3");
        assertSent("GetNextTask(5,3)");
        // The receiver list 8,9 yields one Get_User_Message per id, in list order, right after
        // SendCommit; subList(2, 5) skips the two lookups sent first.
        Send.commit(u, "<form id=\"5,3\"/>", "8,9");
        assertEquals(Arrays.asList(P + "SendCommit<form id=\"5,3\"/>",
                "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)",
                "[0.0.0.0].[0.0.9.0.0.0].Get_User_Message(9,0)"), cops.commands.subList(2, 5));
    }

    @Test
    public void sendToChosenStepAndAddSteps() {
        Tach.getRecvUser(u, "5", "3");
        assertSent("TachSend(5,3)");
        Tach.tachSend(u, "5", "3", "8", "2", "'ok'");
        assertSent("TachSendCommit(5,3,8,2,'ok')");
        TachHelp help = new TachHelp();
        // User 8 is added twice under step 10 and role 2; the built form keeps the first entry,
        // add, and drops again, so a repeated user id is ignored.
        help.addTach(10).addRole(2).addUser(8, "add");
        help.addTach(10).addRole(2).addUser(8, "again");
        help.addTach(10).addRole(2).addUser(9, "add");
        // Quotes in the message become &quot; and the ampersand &amp;, since the message is
        // written into an XML attribute.
        Task.added(u, "", "5", 3, "more \"A&B\"", help);
        assertEquals(Arrays.asList(P + "TaskAdded<form id=\"5,3\" msg=\"more &quot;A&amp;B&quot;\"><obj id=\"10\"><obj id=\"2\">"
                        + "<obj id=\"8\">add</obj><obj id=\"9\">add</obj></obj></obj></form>",
                "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)",
                "[0.0.0.0].[0.0.9.0.0.0].Get_User_Message(9,0)"), cops.commands.subList(2, 5));
    }

    @Test
    public void sendBack() {
        Back.getRecv(u, "", "5", "3");
        assertSent("FlowBack(5,3)");
        Back.commit(u, "", "5", "3", "'why'");
        assertSent("BackCommit(5,3,'why')");
        Back.commit2(u, "", "5", "3", "2", "'why'");
        assertSent("Back2Commit(5,3,2,'why')");
        Back.getRecv3(u, "", "5", "3");
        assertSent("TaskBack3(5,3)");
    }

    @Test
    public void takeBack() {
        Tran.flowTran(u, "", "5", "3");
        assertSent("FlowTran(5,3)");
        // With no reply set, commit returns er 0 and act 0.
        assertEquals("{\"er\":0,\"act\":0}", Tran.commit(u, "5", "3", "").m_sData);
        assertSent("TranCommit(5,3)");
        // recall sends the same TranCommit that Tran.commit sends.
        Recall.recall(u, "", "5", "3", "");
        assertSent("TranCommit(5,3)");
    }

    @Test
    public void supplementarySend() {
        // A null address keeps the prefix of u.
        Mend.getRecv(u, "", null, "5", "3");
        assertSent("FlowMend(5,3)");
        // A given address replaces the second bracket, and an empty instance id leaves its slot
        // empty.
        Mend.getRecv(u, "", "0.0.9.0.0.0", "", "3");
        assertEquals("[1.2.3.4].[0.0.9.0.0.0].FlowMend(,3)", last());
        Mend.commit(u, "", "5", "3", "8", "'m'");
        assertSent("MendCommit(5,3,8,'m')");
    }

    @Test
    public void adjustAndChangeFlow() {
        Alter.get(u, "5", "3", "");
        assertSent("GetFlowTach(5,3)");
        assertEquals("{\"er\":0}", Alter.commit(u, "5", "3", "4", "2", "8", "n").m_sData);
        assertSent("AlterCommit('5',3,4,2,8,'n')");
        // A single quote inside the note is doubled so the value stays one quoted string.
        Alter.commit(u, "5", "3", "4", "2", "8", "Li's step");
        assertSent("AlterCommit('5',3,4,2,8,'Li''s step')");
        Alter.getRoleUser(u, "5", "3", "4", "2");
        assertSent("GetFlowTachRoleUser('5',3,4,2)");
        assertEquals("{\"er\":0,\"act\":0}", Inst.refact(u, "", "5").m_sData);
        // With an empty flow name the numeric id 12 is sent bare; with a name and an empty id the
        // quoted name is sent instead.
        Inst.changeFlow(u, "5", "3", "", "12");
        assertSent("ChangeInstFlow('5','3',12)");
        Inst.changeFlow(u, "5", "3", "Leave", "");
        assertSent("ChangeInstFlow('5','3','Leave')");
    }

    @Test
    public void endDeleteDropSuspendReleaseReassignAndCountTasks() {
        Task.over(u, "", "5", 3);
        assertSent("Taskover(5,3)");
        // Deleting notifies the listed user 8 after Taskdelete; subList(1, 3) skips the Taskover
        // sent first.
        Task.del(u, "", "5", 3, "8");
        assertEquals(Arrays.asList(P + "Taskdelete(5,3)", "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)"),
                cops.commands.subList(1, 3));
        Task.drop(u, "", "5", 3, "");
        assertSent("Taskdrop(5,3)");
        Task.hang(u, "", "5", 3, "'wait'");
        assertSent("TaskHang(5,3,'wait')");
        Task.free(u, "", "5", 3);
        assertSent("TaskFree(5,3)");
        Task.hand(u, "", "7", "8");
        assertSent("TaskHand(7,8)");
        // A null user id falls back to 7, the id of u; the next calls pass 8 explicitly.
        Task.getWarnCount(u, "", null);
        assertSent("GetWarnTaskCount(7)");
        Task.getOverCount(u, "", "8");
        assertSent("GetOverTaskCount(8)");
        Task.getTranCount(u, "", "8");
        assertSent("GetTranTaskCount(8)");
        Over.set(u, null, "5", "done", "");
        assertSent("FlowOver('5','done')");
    }

    @Test
    public void delegation() throws Exception {
        Agent.getUser(u, "");
        assertSent("GetAllUser()");
        Agent.getMyTask(u, 0, "");
        assertSent("GetMyTask(7)");
        // The semicolon-separated fields become comma-separated arguments after the id 7 of u.
        Agent.add(u, "8;3;2026-01-01;2026-02-01;1", "");
        assertSent("FlowAgent(7,8,3,2026-01-01,2026-02-01,1)");
        // del returns true with no reply set and false once AgentCancel answers er 5.
        assertTrue(Agent.del(u, "4", ""));
        reply("AgentCancel", 5, "{\"er\":5}");
        assertFalse(Agent.del(u, "4", ""));
        assertSent("AgentCancel(4)");
    }

    @Test
    public void delegationTasksAsPairs() throws Exception {
        // Two groups whose children hold the ids 11 and 12, then 13.
        reply("FlowTest", 0, "{\"er\":0,\"data\":[{\"children\":[{\"id\":\"11\",\"text\":\"Leave\"},"
                + "{\"id\":\"12\",\"text\":\"Trip\"}]},{\"children\":[{\"id\":\"13\",\"text\":\"Buy\"}]}]}");
        CopsData data = Agent.getMyTask(u, 1, "");
        assertSent("FlowTest(2)");
        // Mode 1 sends FlowTest(2) and flattens the children of every group, in order, into id and
        // text pairs in single quotes.
        assertEquals("[['11','Leave'],['12','Trip'],['13','Buy']]", data.m_sData);
    }

    @Test
    public void instanceDataLogAndSave() {
        Chart.getFlow(u, "", "5");
        assertSent("GetFlow(5)");
        Chart.flowLog(u, "", "5");
        assertSent("FlowLog(5)");
        Chart.getFlowIE(u, "5", "");
        assertSent("FlowQuery(5)");
        Form.query(u, "5", "1", "2", "", "");
        assertSent("FlowForm(5,1,2)");
        Save.save(u, "", "5", "12");
        assertSent("FlowSave(5,12)");
    }

    @Test
    public void flowEvents() {
        // The flow id 12 takes a slot in the second bracket of the prefix; with no XML given, the
        // form is built from the event name and the last argument, 4.
        Event.call(u, "onSend", "", "12", "", "4");
        assertEquals("[1.2.3.4].[0.0.7.0.0.12.0].FlowEvent<form evt='onSend' srnb='4'></form>", last());
        // Given XML is sent as it is, and neither the event name nor the last argument is added.
        Event.call(u, "", "<form evt='x'></form>", "12", "", "4");
        assertEquals("[1.2.3.4].[0.0.7.0.0.12.0].FlowEvent<form evt='x'></form>", last());
    }

    @Test
    public void flowEventRetriesAfterTestCommit() throws Exception {
        // The reply stays set, so the retried event also gets code 151553.
        reply("FlowEvent", 151553, "{\"er\":151553}");
        CopsData data = Event.call(u, "onSend", "", "12", "", "4");
        String event = "[1.2.3.4].[0.0.7.0.0.12.0].FlowEvent<form evt='onSend' srnb='4'></form>";
        // This code makes Event.call send TestCommit(12) and then the event once more; exactly
        // three commands show it stops after one retry, and m_nType keeps the code.
        assertEquals(Arrays.asList(event, "[1.2.3.4].[0.0.7.0.0.12.0].TestCommit(12)", event), cops.commands);
        assertEquals(151553, data.m_nType);
    }

    @Test
    public void commonPhrases() {
        CommWord.get(u, "0", "");
        assertSent("Get_CommWord(0)");
        CommWord.add(u, "'agree',0", "");
        assertSent("Add_CommWord('agree',0)");
        CommWord.edit(u, "3,'agree'", "");
        assertSent("Set_CommWord(3,'agree')");
        CommWord.del(u, "3,0", "");
        assertSent("Del_CommWord(3,0)");
    }

    @Test
    public void sendWithChosenUserReadsLinkOfChosenStep() throws Exception {
        // The FlowSend reply lists two steps, each with its own _link.
        reply("FlowSend", 0, "{\"tach\":[{\"id\":\"2\",\"_link\":\"L2\"},{\"id\":\"10\",\"_link\":\"L10\"}]}");
        // The call first asks FlowSend for the steps, then builds SendCommit for step 10 with the
        // _link of that entry, L10, role 2 and user 8; angle brackets in the message are escaped,
        // and user 8 is notified last.
        Send.commit(u, "5", "3", "go <now>", "10", "2", "8", "8");
        assertEquals(Arrays.asList(P + "FlowSend(5,3)",
                P + "SendCommit<form id=\"5,3\" value=\"\" msg=\"go &lt;now&gt;\" ><obj id=\"10\" name=\"\" _link=\"L10\"  >"
                        + "<obj id=\"2\" ><obj id=\"8\" value=\"\"/></obj></obj></form>",
                "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)"), cops.commands);
    }
}
