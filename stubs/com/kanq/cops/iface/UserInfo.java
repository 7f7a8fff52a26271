/*
 * Stand-in for the maker's com.kanq.cops.iface.UserInfo, which no registry serves: the fields the
 * library reads, written from its callers. The login layer of the calling web application fills it.
 */
package com.kanq.cops.iface;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    /** the user's station address, the first bracket of every command */
    public String m_sAddr;
    /** the user's number */
    public int m_nCode;
    public String m_sName;
    /** the session token sent with each command */
    public String m_sOnly;
    /** further attributes: theme, browser, rootPath */
    public Map<String, Object> m_mAttr = new HashMap<String, Object>();
}
