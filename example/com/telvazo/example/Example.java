package com.telvazo.example;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.flow.Send;
import com.telvazo.flow.Task;
import com.telvazo.flow.itfc;
import com.telvazo.print.Print;
import com.telvazo.tool.CopsData;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A caller's part, as a web action would play it, against the running business server
 * (Config.sys_cops_addr; the stand-in: com.kanq.cops.server.CopsServer 8765 example/replies).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // the login layer makes the user
        UserInfo user = new UserInfo();
        user.m_sAddr = "127.0.0.1";
        user.m_nCode = 7;
        user.m_sName = "demo";
        user.m_sOnly = "session-1";

        print("start a flow", itfc.getTest(user, "Leave"));
        print("receivers of the next step", Send.getRecv(user, "5", "3"));
        print("send to user 8", Send.commit(user, "5", "3", "please review", "2", "3", "8", "8"));
        print("overdue tasks", Task.getOverCount(user, "", null));

        // print the form to PDF with the machine's DejaVu fonts
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        print("print", Print.getPdf("/usr/share/fonts/truetype/dejavu", user, "", "", "Leave", "5", "", null, "", pdf));
        Files.write(Paths.get("target/example.pdf"), pdf.toByteArray());
        System.out.println("wrote target/example.pdf, " + pdf.size() + " bytes");
    }

    static void print(String job, CopsData data) {
        System.out.println(job + ": m_nType=" + data.m_nType + " m_sData=" + data.m_sData);
    }
}
