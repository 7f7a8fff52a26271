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
    static final String P = "[1.2.3.4].[0.0.7.0.0.0].";
    final UserInfo u = user();

    @Test
    public void startFlowAndFlowLists() throws Exception {
        CopsData data = itfc.getTest(u, "Leave");
        assertEquals(P + "FlowTest('Leave')", last());
        assertEquals("{\"er\":0,\"cmd\":\"FlowTest\",\"args\":\"('Leave')\"}", data.m_sData);
        new com.telvazo.flow.Test().getCommFlow(u, "");
        assertEquals(P + "GetCommFlow()", last());
        new com.telvazo.flow.Test().setFavoFlow(u, "", "<data id='3'/>");
        assertEquals(P + "SetFavoFlow<data id='3'/>", last());
        itfc.getTestcommit(u, "", "12");
        assertEquals(P + "TestCommit(12)", last());
    }

    @Test
    public void sendToNextStepTellsReceivers() {
        Task.getRecvUser(u, "", "5", "3");
        assertEquals(P + "GetRecvUser(5,3)", last());
        Task.getNextTask(u, "", "5", "3");
        assertEquals(P + "GetNextTask(5,3)", last());
        Send.commit(u, "<form id=\"5,3\"/>", "8,9");
        assertEquals(Arrays.asList(P + "SendCommit<form id=\"5,3\"/>",
                "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)",
                "[0.0.0.0].[0.0.9.0.0.0].Get_User_Message(9,0)"), cops.commands.subList(2, 5));
    }

    @Test
    public void sendToChosenStepAndAddSteps() {
        Tach.getRecvUser(u, "5", "3");
        assertEquals(P + "TachSend(5,3)", last());
        Tach.tachSend(u, "5", "3", "8", "2", "'ok'");
        assertEquals(P + "TachSendCommit(5,3,8,2,'ok')", last());
        TachHelp help = new TachHelp();
        help.addTach(10).addRole(2).addUser(8, "add");
        help.addTach(10).addRole(2).addUser(8, "again");
        help.addTach(10).addRole(2).addUser(9, "add");
        Task.added(u, "", "5", 3, "more", help);
        assertEquals(Arrays.asList(P + "TaskAdded<form id=\"5,3\" msg=\"more\"><obj id=\"10\"><obj id=\"2\">"
                        + "<obj id=\"8\">add</obj><obj id=\"9\">add</obj></obj></obj></form>",
                "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)",
                "[0.0.0.0].[0.0.9.0.0.0].Get_User_Message(9,0)"), cops.commands.subList(2, 5));
    }

    @Test
    public void sendBack() {
        Back.getRecv(u, "", "5", "3");
        assertEquals(P + "FlowBack(5,3)", last());
        Back.commit(u, "", "5", "3", "'why'");
        assertEquals(P + "BackCommit(5,3,'why')", last());
        Back.commit2(u, "", "5", "3", "2", "'why'");
        assertEquals(P + "Back2Commit(5,3,2,'why')", last());
        Back.getRecv3(u, "", "5", "3");
        assertEquals(P + "TaskBack3(5,3)", last());
    }

    @Test
    public void takeBack() {
        Tran.flowTran(u, "", "5", "3");
        assertEquals(P + "FlowTran(5,3)", last());
        assertEquals("{\"er\":0,\"act\":0}", Tran.commit(u, "5", "3", "").m_sData);
        assertEquals(P + "TranCommit(5,3)", last());
        Recall.recall(u, "", "5", "3", "");
        assertEquals(P + "TranCommit(5,3)", last());
    }

    @Test
    public void supplementarySend() {
        Mend.getRecv(u, "", null, "5", "3");
        assertEquals(P + "FlowMend(5,3)", last());
        Mend.getRecv(u, "", "0.0.9.0.0.0", "", "3");
        assertEquals("[1.2.3.4].[0.0.9.0.0.0].FlowMend(,3)", last());
        Mend.commit(u, "", "5", "3", "8", "'m'");
        assertEquals(P + "MendCommit(5,3,8,'m')", last());
    }

    @Test
    public void adjustAndChangeFlow() {
        Alter.get(u, "5", "3", "");
        assertEquals(P + "GetFlowTach(5,3)", last());
        assertEquals("{\"er\":0}", Alter.commit(u, "5", "3", "4", "2", "8", "n").m_sData);
        assertEquals(P + "AlterCommit('5',3,4,2,8,'n')", last());
        Alter.getRoleUser(u, "5", "3", "4", "2");
        assertEquals(P + "GetFlowTachRoleUser('5',3,4,2)", last());
        assertEquals("{\"er\":0,\"act\":0}", Inst.refact(u, "", "5").m_sData);
        Inst.changeFlow(u, "5", "3", "", "12");
        assertEquals(P + "ChangeInstFlow('5','3',12)", last());
        Inst.changeFlow(u, "5", "3", "Leave", "");
        assertEquals(P + "ChangeInstFlow('5','3','Leave')", last());
    }

    @Test
    public void endDeleteDropSuspendReleaseReassignAndCountTasks() {
        Task.over(u, "", "5", 3);
        assertEquals(P + "Taskover(5,3)", last());
        Task.del(u, "", "5", 3, "8");
        assertEquals(Arrays.asList(P + "Taskdelete(5,3)", "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)"),
                cops.commands.subList(1, 3));
        Task.drop(u, "", "5", 3, "");
        assertEquals(P + "Taskdrop(5,3)", last());
        Task.hang(u, "", "5", 3, "'wait'");
        assertEquals(P + "TaskHang(5,3,'wait')", last());
        Task.free(u, "", "5", 3);
        assertEquals(P + "TaskFree(5,3)", last());
        Task.hand(u, "", "7", "8");
        assertEquals(P + "TaskHand(7,8)", last());
        Task.getWarnCount(u, "", null);
        assertEquals(P + "GetWarnTaskCount(7)", last());
        Task.getOverCount(u, "", "8");
        assertEquals(P + "GetOverTaskCount(8)", last());
        Over.set(u, null, "5", "done", "");
        assertEquals(P + "FlowOver('5','done')", last());
    }

    @Test
    public void delegation() throws Exception {
        Agent.getUser(u, "");
        assertEquals(P + "GetAllUser()", last());
        Agent.getMyTask(u, 0, "");
        assertEquals(P + "GetMyTask(7)", last());
        Agent.add(u, "8;3;2026-01-01;2026-02-01;1", "");
        assertEquals(P + "FlowAgent(7,8,3,2026-01-01,2026-02-01,1)", last());
        assertTrue(Agent.del(u, "4", ""));
        reply("AgentCancel", 5, "{\"er\":5}");
        assertFalse(Agent.del(u, "4", ""));
        assertEquals(P + "AgentCancel(4)", last());
    }

    @Test
    public void delegationTasksAsPairs() throws Exception {
        reply("FlowTest", 0, "{\"er\":0,\"data\":[{\"children\":[{\"id\":\"11\",\"text\":\"Leave\"},"
                + "{\"id\":\"12\",\"text\":\"Trip\"}]},{\"children\":[{\"id\":\"13\",\"text\":\"Buy\"}]}]}");
        CopsData data = Agent.getMyTask(u, 1, "");
        assertEquals(P + "FlowTest(2)", last());
        assertEquals("[['11','Leave'],['12','Trip'],['13','Buy']]", data.m_sData);
    }

    @Test
    public void instanceDataLogAndSave() {
        Chart.getFlow(u, "", "5");
        assertEquals(P + "GetFlow(5)", last());
        Chart.flowLog(u, "", "5");
        assertEquals(P + "FlowLog(5)", last());
        Chart.getFlowIE(u, "5", "");
        assertEquals(P + "FlowQuery(5)", last());
        Form.query(u, "5", "1", "2", "", "");
        assertEquals(P + "FlowForm(5,1,2)", last());
        Save.save(u, "", "5", "12");
        assertEquals(P + "FlowSave(5,12)", last());
    }

    @Test
    public void flowEvents() {
        Event.call(u, "onSend", "", "12", "", "4");
        assertEquals("[1.2.3.4].[0.0.7.0.0.12.0].FlowEvent<form evt='onSend' srnb='4'></form>", last());
        Event.call(u, "", "<form evt='x'></form>", "12", "", "4");
        assertEquals("[1.2.3.4].[0.0.7.0.0.12.0].FlowEvent<form evt='x'></form>", last());
    }

    @Test
    public void flowEventRetriesAfterTestCommit() throws Exception {
        reply("FlowEvent", 151553, "{\"er\":151553}");
        CopsData data = Event.call(u, "onSend", "", "12", "", "4");
        String event = "[1.2.3.4].[0.0.7.0.0.12.0].FlowEvent<form evt='onSend' srnb='4'></form>";
        assertEquals(Arrays.asList(event, "[1.2.3.4].[0.0.7.0.0.12.0].TestCommit(12)", event), cops.commands);
        assertEquals(151553, data.m_nType);
    }

    @Test
    public void commonPhrases() {
        CommWord.get(u, "0", "");
        assertEquals(P + "Get_CommWord(0)", last());
        CommWord.add(u, "'agree',0", "");
        assertEquals(P + "Add_CommWord('agree',0)", last());
        CommWord.edit(u, "3,'agree'", "");
        assertEquals(P + "Set_CommWord(3,'agree')", last());
        CommWord.del(u, "3,0", "");
        assertEquals(P + "Del_CommWord(3,0)", last());
    }

    @Test
    public void sendWithChosenUserReadsLinkOfFirstStep() throws Exception {
        reply("FlowSend", 0, "{\"tach\":[{\"_link\":\"L9\"},{\"_link\":\"L10\"}]}");
        Send.commit(u, "5", "3", "go", "10", "2", "8", "8");
        assertEquals(Arrays.asList(P + "FlowSend(5,3)",
                P + "SendCommit<form id=\"5,3\" value=\"\" msg=\"go\" ><obj id=\"10\" name=\"\" _link=\"L9\"  >"
                        + "<obj id=\"2\" ><obj id=\"8\" value=\"\"/></obj></obj></form>",
                "[0.0.0.0].[0.0.8.0.0.0].Get_User_Message(8,0)"), cops.commands);
    }
}
