/*
 * Stand-in for the maker's com.kanq.cops.iface.SvrResult, which no registry serves: a business
 * server's answer, its type (0 = success) and its data.
 */
package com.kanq.cops.iface;

public class SvrResult {
    public long m_nType;
    public String m_sData;
}
