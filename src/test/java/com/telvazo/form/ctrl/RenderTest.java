/*
 * Before each test, sets up the Struts action context and a mock request carrying a browser
 * User-Agent, and fills a user with theme, browser and root path attributes. render wraps control
 * markup in a form page, passes it to XmlUtil.reCreateCtrl and reparses the result with jsoup.
 * render relies on request() having run first, which JUnit's @Before ensures for every test in a
 * subclass.
 */
package com.telvazo.form.ctrl;

import com.kanq.cops.iface.UserInfo;
import com.opensymphony.xwork2.ActionContext;
import com.telvazo.CopsTest;
import com.telvazo.form.ctrl.view.XmlUtil;
import com.telvazo.tool.Config;
import com.telvazo.tool.CopsData;

import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** Renders form pages through XmlUtil.reCreateCtrl under the Struts context a request would set. */
public abstract class RenderTest extends CopsTest {
    /**
     * The same text, lowercased, becomes the user's browser attribute, so the request header and
     * the user agree.
     */
    protected static final String WEBKIT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";
    protected UserInfo u;

    @Before
    public void request() {
        request(WEBKIT);
        u = user();
        u.m_mAttr.put("theme", "blue");
        u.m_mAttr.put("browser", WEBKIT.toLowerCase());
        u.m_mAttr.put("rootPath", Config.sys_temp);
    }

    protected static void request(String agent) {
        // A new context with an empty map on every call, so values set by an earlier test are not
        // reused.
        ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", agent);
        request.setSession(new MockHttpSession(new MockServletContext()));
        ServletActionContext.setRequest(request);
    }

    /** the rendered page of a form whose body holds the given controls */
    protected Document render(String controls) throws Exception {
        CopsData page = new CopsData();
        // The form gets id 31 and an 800 by 600 size, and an empty co-data div follows the
        // controls.
        page.m_sData = "<html><head></head><body><form id=\"31\" width=\"800\" height=\"600\">" + controls
                + "<div id=\"co-data\"></div></form></body></html>";
        // reCreateCtrl writes the rebuilt markup back into page.m_sData, which is why that same
        // field is parsed next.
        XmlUtil.reCreateCtrl(page, "1024,768", u, "");
        return Jsoup.parse(page.m_sData);
    }
}
