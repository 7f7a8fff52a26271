/*
 * Checks ReqServer.getDataResult against the business server. A kept reply comes back with its
 * type and data unchanged, including newlines, and a port with nothing listening yields a non-zero
 * type whose JSON has a matching er and a non-empty msg.
 */
package com.telvazo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;

import java.net.ServerSocket;

import net.sf.json.JSONObject;
import org.junit.Test;

public class ReqServerTest extends CopsTest {

    @Test
    public void keptReplyComesBackWithItsType() throws Exception {
        // The data spans a line break, so only the first line of the answer may be read as the
        // type.
        reply("GetFlow", 3, "{\"er\":3,\n\"msg\":\"no flow\"}");
        CopsData data = ReqServer.getDataResult(user(), "", "[a].[b].GetFlow(5)");
        assertEquals(3, data.m_nType);
        assertEquals("{\"er\":3,\n\"msg\":\"no flow\"}", data.m_sData);
    }

    @Test
    public void noServerListening() throws Exception {
        String addr = Config.sys_cops_addr;
        // Binds a free port and closes it straight away, leaving an address that nothing listens
        // on.
        try (ServerSocket socket = new ServerSocket(0)) {
            Config.sys_cops_addr = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        try {
            // A bare UserInfo and a null business value still give an error result rather than an
            // exception.
            CopsData data = ReqServer.getDataResult(new UserInfo(), null, "[a].[b].GetFlow(5)");
            assertTrue(data.m_nType != 0);
            JSONObject er = JSONObject.fromObject(data.m_sData);
            assertEquals(data.m_nType, er.getLong("er"));
            assertTrue(er.getString("msg").length() > 0);
        } finally {
            // Restores the address so later tests reach the server again.
            Config.sys_cops_addr = addr;
        }
    }
}
