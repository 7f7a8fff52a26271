/*
 * Base class for tests that exchange commands with a local CopsServer. Once per test class it
 * starts the server on a free port with a new temporary reply directory and points
 * Config.sys_cops_addr at it. Before each test the recorded commands and reply files are cleared,
 * so each test starts with no replies and an empty command list. reply prepares an answer, and
 * assertSent checks the most recent command.
 */
package com.telvazo;

import com.kanq.cops.iface.UserInfo;
import com.kanq.cops.server.CopsServer;
import com.telvazo.tool.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Starts the business-server stand-in on a free loopback port and points Config at it. */
public abstract class CopsTest {
    protected static CopsServer cops;
    protected static File replies;

    @BeforeClass
    public static void startCops() throws IOException {
        replies = Files.createTempDirectory("replies").toFile();
        // Port 0 lets the system pick a free port, which is read back through port().
        cops = new CopsServer(0, replies).start();
        // Config is static, so every call in this JVM now reaches this server until the field is
        // changed.
        Config.sys_cops_addr = "http://127.0.0.1:" + cops.port() + "/";
    }

    @AfterClass
    public static void stopCops() {
        cops.stop();
    }

    @Before
    public void clear() {
        cops.commands.clear();
        for (File f : replies.listFiles()) {
            f.delete();
        }
    }

    /** the reply the stand-in gives to the command name */
    protected static void reply(String name, long type, String data) throws IOException {
        // The file holds the same "type\ndata" form that ReqServer parses from a reply.
        Files.write(new File(replies, name).toPath(), (type + "\n" + data).getBytes(StandardCharsets.UTF_8));
    }

    /** the last command sent, after the user's address "[1.2.3.4].[0.0.7.0.0.0]." */
    protected static void assertSent(String command) {
        // The prefix is fixed for the user made by user(); commands sent for another user must be
        // compared through last() or the full list.
        org.junit.Assert.assertEquals("[1.2.3.4].[0.0.7.0.0.0]." + command, last());
    }

    protected static String last() {
        // Throws IndexOutOfBoundsException if no command has been recorded yet.
        return cops.commands.get(cops.commands.size() - 1);
    }

    /**
     * Each call returns a new user, so changes made by one test do not reach others.
     */
    protected static UserInfo user() {
        UserInfo user = new UserInfo();
        user.m_sAddr = "1.2.3.4";
        user.m_nCode = 7;
        user.m_sName = "tester";
        user.m_sOnly = "s1";
        return user;
    }
}
