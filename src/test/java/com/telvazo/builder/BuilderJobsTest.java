/*
 * Checks the exact command text each builder job sends: argument order, added constants, and which
 * arguments are quoted and escaped by the job and which are inserted as passed. Every call is
 * followed by assertSent, because only the last recorded command is compared.
 */
package com.telvazo.builder;

import static org.junit.Assert.assertEquals;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;

import java.util.Arrays;

import org.junit.Test;

public class BuilderJobsTest extends CopsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh user.
     */
    final UserInfo u = user();

    @Test
    public void users() {
        User.getAllUsers(u);
        assertSent("GetUsers()");
        User.addUser(u, "Li", "li", "pw", "2", "n");
        // addUser wraps each of its arguments in quotes itself.
        assertSent("Add_User_CA('Li','li','pw','2','n')");
        User.set(u, "8", "'Li'", "2", "'n'");
        // set inserts its arguments as given, so callers pass text values already quoted.
        assertSent("Set_User_CA(8,'Li',2,'n')");
        User.CAdelUser(u, "8");
        // CAdelUser appends 1 as a second argument.
        assertSent("CA_DropUsers(8,1)");
        User.handUp(u, "8");
        assertSent("u_HandUser(8)");
        User.reset(u, "'pw'");
        // reset places the user's name, unquoted, before the given argument.
        assertSent("ResetPswd(tester,'pw')");
    }

    @Test
    public void firstRegistrationOnlyWithoutUsers() throws Exception {
        // A user count of 0 leads register to send AddFirstUser after GetUserCount.
        reply("GetUserCount", 0, "{\"er\":0,\"userCount\":0}");
        User.register(u, "'admin'");
        // Both commands carry an all-zero prefix instead of the user's, so the whole list is
        // compared.
        assertEquals(Arrays.asList("[0.0.0.0].[0.0.0.0.0.0].GetUserCount()",
                "[0.0.0.0].[0.0.0.0.0.0].AddFirstUser('admin')"), cops.commands);
        // @Before runs only once per test, so the commands are cleared here before the second
        // case.
        cops.commands.clear();
        reply("GetUserCount", 0, "{\"er\":0,\"userCount\":3}");
        // With users already present, the GetUserCount reply data is returned unchanged and
        // AddFirstUser is not sent.
        assertEquals("{\"er\":0,\"userCount\":3}", User.register(u, "'admin'").m_sData);
        assertEquals(Arrays.asList("[0.0.0.0].[0.0.0.0.0.0].GetUserCount()"), cops.commands);
    }

    @Test
    public void rolesMembersAndRights() {
        Role.getTree(u, "1", "ad");
        assertSent("Get_Role_Tree_CA('1','ad')");
        Role.getTree(u, "1", "O'Neil");
        // The quote in the search text is doubled inside the quoted argument.
        assertSent("Get_Role_Tree_CA('1','O''Neil')");
        Role.addUser(u, "1", "2", "8");
        assertSent("Set_Role_AddUser_CA(1,2,8)");
        Role.moveUser(u, "1", "2", "8", "9");
        assertSent("Set_Role_MoveUser_CA(1,2,8,9)");
        BusinessRole.addRoleAuth(u, "1", "2", "rw");
        assertSent("r_AddRoleUA(1,2,'rw')");
        BusinessRole.CAgetRoleList(u, "1", "'ad'");
        // CAgetRoleList passes its last argument through with the caller's quotes.
        assertSent("Get_Role_List_CA(1,'ad')");
        BusinessRoleAdd.delRole(u, "1", "2");
        assertSent("r_DropRoleU(1,2)");
    }

    @Test
    public void permissions() {
        Auth.CA_SetAuth(u, "8", "1", "2", "'rw'");
        assertSent("CA_SetAuth(8,1,2,'rw')");
        Auth.addUserPower(u, "1", "8", "2", "'m'");
        // addUserPower reorders its arguments: 1, 8, 2 are sent as 1, 2, 8.
        assertSent("Add_UserPower_CA(1,2,8,'m')");
        Auth.getClickUserAuth(u, "");
        // The empty argument is not sent; the 7 matches m_nCode set in user().
        assertSent("Chk_User_SetAuth(7)");
        Auth.getUserPowerList(u, "3");
        assertSent("Get_UserPower_List_CA(7,3)");
    }

    @Test
    public void organisationUnitsAndMembers() {
        Orgn.add(u, "1", "Sales", "S", "01", "0", "r");
        assertSent("Add_Orgn_CA('1','Sales','S','01','0','r')");
        Orgn.set(u, "1", "Li's", "S", "01", "0", "it's");
        // set doubles the quotes in the name and in the last argument.
        assertSent("Set_Orgn_CA('1','Li''s','S','01','0','it''s')");
        Orgn.getTree(u, "1", "Li's");
        assertSent("Get_Orgn_Tree_CA('1','Li''s')");
        Orgn.addUser(u, "1", "8");
        assertSent("Set_Orgn_AddUser_CA(1,8)");
        Orgn.moveUser(u, "1", "8", "9");
        // Unlike addUser, the command name here has no _CA suffix.
        assertSent("Set_Orgn_MoveUser(1,8,9)");
        Organization.deleteOAndUserById(u, "8", "1");
        // The arguments are swapped, and only the second one is quoted.
        assertSent("o_DropOrgnUser(8,'1')");
    }

    @Test
    public void dictionary() {
        Dictionary.getComboDictBySearch(u, "3", "4", "ab");
        assertSent("GetComboDictBySearch(3,4,'ab')");
        Dictionary.CAgetDictTree(u, "dict", "0");
        assertSent("Get_Dict_Tree_CA('dict','0')");
        Dictionary.addDict(u, "'x'");
        // addDict inserts its argument as given.
        assertSent("d_AddDicN('x')");
    }

    @Test
    public void counters() {
        Counter.addCount(u, "1", "2", "3", "10", "'r'");
        assertSent("c_AddCount(1,2,3,10,'r')");
        Counter.CAresetCount(u, "4");
        assertSent("CA_ResetCount(4)");
    }

    @Test
    public void workCalendar() {
        WorkDay.getDays(u, "li", "1");
        assertSent("w_GetCal('li',1)");
        WorkDay.saveDays(u, "2026-12-25");
        assertSent("w_SaveCal('2026-12-25')");
        WorkDay.saveDays(u, "{'d':'2026-12-25'}");
        // A JSON-like value has each of its single quotes doubled inside the outer quotes.
        assertSent("w_SaveCal('{''d'':''2026-12-25''}')");
    }

    @Test
    public void businessModelTreeAndDirectories() {
        BusinessMode.getBMTreeByCondition(u, "3");
        // getBMTreeByCondition appends 6 as a second argument.
        assertSent("b_GetBusiTree(3,6)");
        BusinessMode.addClickObjTable(u, "3,'dir'");
        // The comma-separated text is inserted as given, forming two arguments.
        assertSent("b_AddDir(3,'dir')");
        BusinessMode.getBusiClass(u, "1", "2");
        assertSent("b_GetBusiClass(1,2)");
    }

    @Test
    public void oneClickModelsTablesAndFields() {
        SModel.getModelTable(u, "1", "2");
        assertSent("GetTable(1,2)");
        SModel.addField(u, "'f'");
        assertSent("m_AddTbField('f')");
        SModel.createTable(u, "1", "2", "a,b", "0", "7");
        // "a,b" is sent as one quoted string argument.
        assertSent("m_CreateTable(1,2,'a,b',0,7)");
    }

    @Test
    public void flowDefinitionsFormsAndReports() {
        Flow.getFlowNote(u, "12");
        assertSent("GetFlow(12)");
        Flow.setFlowNote(u, "<flow/>");
        // setFlowNote inserts the flow text raw, without quotes.
        assertSent("StoreFlow(<flow/>)");
        Flow.getForm(u, "3");
        // getForm appends 1 as a second argument.
        assertSent("GetForms(3,1)");
        Flow.AddReport(u, "5", "2", "1");
        assertSent("AddReport(5,2,1)");
    }
}
