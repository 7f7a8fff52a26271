package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 调整类
 */

public class Alter {
    /**
     * 业务描述：获得可调整的数据列表
     *
     * @param inst     表示实例编号
     * @param task     表示当前任务节点
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData get(UserInfo userInfo, String inst, String task, String busi) {
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "GetFlowTach(" + inst + "," + task + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
        return copsData;
    }

    /**
     * 业务描述：提交调整内容
     *
     * @param inst   表示实例编号
     * @param task   表示当前任务节点
     * @param link   表示调整为的环节的标识
     * @param role   表示调整环节后赋权到的角色标识
     * @param userId 表示赋权的用户标识
     * @param note   表示调整说明
     * @return
     */
    public static CopsData commit(UserInfo userInfo, String inst, String task, String link, String role, String userId, String note) {
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "AlterCommit('" + inst + "'," + task + "," + link + "," + role + "," + userId + ",'" + ReqServer.quote(note) + "')";
        CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
        if (copsData.m_nType == 0) {
            copsData.m_sData = "{\"er\":0}";
        }
        return copsData;
    }

    /**
     * 业务描述：依据给定环节获取环节赋权的角色标识
     *
     * @param inst     表示实例编号
     * @param task     表示当前任务节点
     * @param link     :表示调整的环节的标识
     * @return
     */
    public static CopsData getRole(UserInfo userInfo, String inst, String task, String link) {
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "GetFlowTachRole('" + inst + "'," + task + "," + link + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
        return copsData;
    }

    /**
     * 业务描述：依据赋权角色查询角色用户列表信息
     *
     * @param inst     表示实例编号
     * @param task     表示当前任务节点
     * @param link     :表示调整的环节的标识
     * @param role     表示赋权的角色标识
     * @return
     */
    public static CopsData getRoleUser(UserInfo userInfo, String inst, String task, String link, String role) {
        String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "GetFlowTachRoleUser('" + inst + "'," + task + "," + link + "," + role + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
        return copsData;
    }

}
