/*
 * Re-lays out an instance's flow and switches an instance to another flow through FlowRefact and
 * ChangeInstFlow commands sent via ReqServer.getDataResult.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 实例类
 */
public class Inst {
    /**
     * 业务函数描述：进行流程重新布局
     */
    public static CopsData refact(UserInfo userInfo, String busi, String inst) {
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "FlowRefact(" + inst + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
        // On success the reply data is replaced with a fixed JSON object, so callers see er 0 and
        // act 0 whatever the server returned.
        if (copsData.m_nType == 0) {
            copsData.m_sData = "{\"er\":0,\"act\":0}";
        }
        return copsData;
    }

    public static CopsData changeFlow(UserInfo userInfo, String inst, String task, String flowName, String flowCode) {
        String flow = "";
        // A bare code is used when only flowCode is non-empty, and a quoted name when only
        // flowName is; name X with an empty code gives 'X'. If both are set, both are empty, or
        // either is null, flow stays empty.
        if (flowName != null && flowCode != null) {
            if (flowName.equals("") && !flowCode.equals(""))
                flow = flowCode;
            else if (!flowName.equals("") && flowCode.equals(""))
                flow = "'" + flowName + "'";
        }
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "ChangeInstFlow('" + inst + "','" + task + "'," + flow + ")";
        // An empty busi is passed instead of a named data server.
        CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
        return copsData;
    }
}
