/*
 * Fetches flow diagrams, flow logs and query data by sending GetFlow, FlowLog and FlowQuery
 * commands through ReqServer.getDataResult. Each command is prefixed with the user's address and
 * code.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 流程类
 */
public class Chart {

    /**
     * Sends the same GetFlow command as getFlow. Only the parameter name differs, so the server
     * receives a flow identifier and an instance identifier in exactly the same way.
     */
    public static CopsData flowquery(UserInfo userInfo,String busi,String flow){
        String sIxml = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." +"GetFlow(" +flow + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
        return copsData;
    }


    /**
     * 获取实例的流程数据
     */
    public static CopsData getFlow(UserInfo userInfo,String busi,String sInst){
        String sIxml = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+ "GetFlow("+sInst+")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
        return copsData;
    }

    //获取流程日志
    public static CopsData flowLog(UserInfo userInfo,String busi,String sInst){
        String sIxml = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+ "FlowLog("+sInst+")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
        return copsData;
    }

    /**
     * 查询实例的流程信息
     * @param  inst:表示实例
     */
    public static CopsData getFlowIE(UserInfo userInfo,String inst,String busi){
        // Unlike the other methods here, busi is the last parameter.
        String sIxml = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0]."+ "FlowQuery("+inst+")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
        return copsData;
    }
}
