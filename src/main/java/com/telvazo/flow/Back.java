/*
 * Requests rollback options for a task of a flow instance and submits rollbacks. There are three
 * pairs of query and commit calls, each using its own server commands: FlowBack/BackCommit,
 * FlowBack2/Back2Commit and TaskBack3/Back3Commit. Each method builds a
 * [address].[0.0.code.0.0.0].Name(args) command from the user's address and code, pastes in its
 * arguments unquoted, and returns the CopsData from ReqServer.getDataResult for the data server
 * busi.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 回退类
 */
public class Back {
    /**
     * 业务描述：获取需要回退的环节信息
     * @param userInfo 当前用户信息
     * @param busi 表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData getRecv(UserInfo userInfo,String busi,String sInst,String sTask){
        String scmd = "[" + userInfo.m_sAddr + "].[0.0."+ userInfo.m_nCode + ".0.0.0]." + "FlowBack(" + sInst + ","+sTask + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
        return copsData;
    }

    /**
     * 业务描述：提交需要回退的环节信息
     * @param userInfo 当前用户信息
     * @param busi 表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData commit(UserInfo userInfo,String busi,String sInst,String sTask,String sMsg){
        // sMsg goes in raw, so callers must pass it already in the server's argument syntax.
        String scmd = "[" + userInfo.m_sAddr + "].[0.0."+ userInfo.m_nCode + ".0.0.0]." + "BackCommit(" + sInst + ","+sTask + "," + sMsg + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
        return copsData;
    }

    /**
     * 业务描述：跳转的需回退的合法环节的相关数据
     * @param userInfo 当前用户信息
     * @param busi 表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData getRecv2(UserInfo userInfo,String busi,String inst, String task){
        String scmd = "[" + userInfo.m_sAddr + "].[0.0."+ userInfo.m_nCode + ".0.0.0]." + "FlowBack2(" + inst + ","+ task + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
        return copsData;
    }

    /**
     * 业务描述：跳转的需回退的合法环节的提交
     * @param userInfo 当前用户信息
     * @param busi 表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData commit2(UserInfo userInfo,String busi,String inst, String task,String backTask,String note){
        // backTask names the step to return to; note is inserted unquoted, like the other
        // arguments.
        String scmd = "[" + userInfo.m_sAddr + "].[0.0."+ userInfo.m_nCode + ".0.0.0]." + "Back2Commit(" + inst + ","+ task + "," + backTask + "," + note + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
        return copsData;
    }

    /**
     * 业务描述：获取可回退的环节数据
     * @param inst 表示实例，task:人工任务序号
     * @param busi 表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData getRecv3(UserInfo userInfo,String busi, String inst,String task){
        String scmd = "[" + userInfo.m_sAddr + "].[0.0."+ userInfo.m_nCode + ".0.0.0]." + "TaskBack3(" + inst + "," + task + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
        return copsData;
    }

    /**
     * 业务描述：提交回退到指定环节
     * @param inst 表示实例，task:人工任务序号
     * @param busi 表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData commit3(UserInfo userInfo,String busi, String inst,String task,String backTask,String note){
        // Same argument order as commit2: instance, task, target step, then note.
        String scmd = "[" + userInfo.m_sAddr + "].[0.0."+ userInfo.m_nCode + ".0.0.0]." + "Back3Commit(" + inst + "," + task + "," + backTask + "," + note + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo,busi,scmd);
        return copsData;
    }
}
