/*
 * Fires a flow event and returns the server reply. When the first reply has type 151553, it calls
 * TestCommit and then retries the event once.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 事件类
 */
public class Event {
    /**
     * 业务描述：调用事件
     */
    public static CopsData call(UserInfo userInfo, String code, String data, String flow, String busi, String srnb) {
        // The flow goes into the fifth position of the address block instead of the usual zero.
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0." + flow + ".0].FlowEvent";
        // The form element is added only for a non-empty code with empty data. Otherwise data,
        // when not null, is appended as the command body.
        if (!"".equals(code))
            if ("".equals(data))
                scmd = scmd + "<form evt='" + code + "' srnb='" + srnb + "'></form>";
        if (data != null)
            scmd = scmd + data;
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);

        //容错处理
        if (copsData.m_nType == 151553) {
            // The TestCommit reply is discarded. Only the retried event's reply is returned, and
            // no further retry follows.
            String scmd2 = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0." + flow + ".0].TestCommit(" + flow + ")";
            ReqServer.getDataResult(userInfo, busi, scmd2);
            //重新尝试提交
            copsData = ReqServer.getDataResult(userInfo, busi, scmd);
        }
        return copsData;
    }
}
