/*
 * Plays through, outside a web container, the calls a web action makes against the business server
 * named by Config.sys_cops_addr. It first installs a Struts action context that holds a Spring
 * mock request and session, then fills in the UserInfo a login would produce. With these it starts
 * a flow, reads and commits a send step, counts overdue tasks, prints a form to PDF and renders a
 * form page to HTML. The PDF and the page are written under target/. Each business call returns a
 * CopsData, and print echoes its type and data.
 */
package com.telvazo.example;

import com.kanq.cops.iface.UserInfo;
import com.opensymphony.xwork2.ActionContext;
import com.telvazo.form.Form;
import com.telvazo.form.ctrl.view.XmlUtil;
import com.telvazo.flow.Send;
import com.telvazo.flow.Task;
import com.telvazo.flow.itfc;
import com.telvazo.print.Print;
import com.telvazo.tool.CopsData;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * A caller's part, as a web action would play it, against the running business server
 * (Config.sys_cops_addr; the stand-in: com.kanq.cops.server.CopsServer 8765 example/replies).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // the Struts context a request to an action would set
        String agent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";
        // ServletActionContext.setRequest stores the request in the current ActionContext, so a
        // context has to exist before the request is set.
        ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The same agent string goes into the user's attributes below, lower-cased, under
        // "browser".
        request.addHeader("User-Agent", agent);
        request.setSession(new MockHttpSession(new MockServletContext()));
        ServletActionContext.setRequest(request);

        // the login layer makes the user
        UserInfo user = new UserInfo();
        // These are the fields a login would fill in; the calls below receive this one user
        // object.
        user.m_sAddr = "127.0.0.1";
        user.m_nCode = 7;
        user.m_sName = "demo";
        user.m_sOnly = "session-1";
        user.m_mAttr.put("theme", "blue");
        user.m_mAttr.put("browser", agent.toLowerCase());
        user.m_mAttr.put("rootPath", "target/");

        print("start a flow", itfc.getTest(user, "Leave"));
        print("receivers of the next step", Send.getRecv(user, "5", "3"));
        print("send to user 8", Send.commit(user, "5", "3", "please review", "2", "3", "8", "8"));
        print("overdue tasks", Task.getOverCount(user, "", null));

        // print the form to PDF with the machine's DejaVu fonts
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Print.getPdf gets the font directory as its first argument and writes the document into
        // the byte stream passed last.
        print("print", Print.getPdf("/usr/share/fonts/truetype/dejavu", user, "", "", "Leave", "5", "", null, "", pdf));
        // Files.write does not create missing parent directories, so target/ has to exist before
        // this runs.
        Files.write(Paths.get("target/example.pdf"), pdf.toByteArray());
        System.out.println("wrote target/example.pdf, " + pdf.size() + " bytes");

        // open a form and render its controls
        CopsData page = Form.openForm(user, "0.0.7.0.0.0", "31", null, "5", "", "", "1024,768", "");
        // The HTML written next is read from page.m_sData after this call has run on the page.
        XmlUtil.reCreateCtrl(page, "1024,768", user, "");
        Files.write(Paths.get("target/example.html"), page.m_sData.getBytes("UTF-8"));
        System.out.println("wrote target/example.html, " + page.m_sData.length() + " characters");
    }

    /**
     * A null m_sData is printed as the text "null" by the string concatenation.
     */
    static void print(String job, CopsData data) {
        System.out.println(job + ": m_nType=" + data.m_nType + " m_sData=" + data.m_sData);
    }
}
