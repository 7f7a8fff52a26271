/*
 * Checks that each Message call sends its business command with the expected name and arguments,
 * XML-escaping message text, and that Msger.getImsg asks for a user's messages. Each call is
 * followed by a check of the last command sent.
 */
package com.telvazo.imsg;

import static org.junit.Assert.assertEquals;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;

import org.junit.Test;

public class MessageTest extends CopsTest {
    static final String P = "[1.2.3.4].[0.0.7.0.0.0].";

    @Test
    public void messagesAndFriends() {
        UserInfo u = user();
        Message.addFriend(u, "", "7", "8");
        assertSent("Add_User_Friend(7,8)");
        Message.getFriend(u, "", "7");
        assertSent("Get_User_Friend(7)");
        Message.addMsg(u, "", 7, 8, "2026-12-18", "a<b & \"c\"", 0, "t");
        // The message text is XML-escaped into the umsg attribute, so <, & and the double quote
        // become entities.
        assertSent("Add_User_Message<data send=\"7\" recv=\"8\" time=\"2026-12-18\" "
                + "umsg=\"a&lt;b &amp; &quot;c&quot;\" stat=\"0\" type=\"t\" ></data>");
        Message.setMsgStat(u, 8, 99L, 1);
        // The second bracket of this command holds the first number passed, 8, so the whole
        // command string is checked here.
        assertEquals("[0.0.0.0].[0.0.8.0.0.0].Set_User_MsgStat(8,99,1)", last());
        Message.delMsg(u, "", "8", "99");
        assertSent("Del_User_Message(8,99)");
        // With no kept reply the server echoes the name and arguments, which shows that getImsg(8)
        // sends Get_User_Message(8,0).
        assertEquals("{\"er\":0,\"cmd\":\"Get_User_Message\",\"args\":\"(8,0)\"}", new Msger().getImsg(8).m_sData);
    }
}
