/*
 * Requests form data for an instance with a FlowForm command built from the user's address and
 * code.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 表单类
 */
public class Form {
    public static CopsData query(UserInfo userInfo, String instCode, String folder, String form, String clseCode, String busi) {
        // Arguments go in unquoted, in the order instance, folder, form.
        String sIxml = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "FlowForm(" + instCode + "," + folder + "," + form + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
        return copsData;
    }
}
