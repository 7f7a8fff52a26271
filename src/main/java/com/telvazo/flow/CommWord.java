/*
 * Lists, adds, deletes and edits common phrases on the data server busi by wrapping the caller's
 * data string in a Get_CommWord, Add_CommWord, Del_CommWord or Set_CommWord command. data is
 * placed between the parentheses unchanged, so callers must pass the full argument list in the
 * server's syntax. The CopsData reply is returned as is.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

/**
 * 常用语类
 */
public class CommWord {
    /**
     * 业务描述：获取常用语列表
     *
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData get(UserInfo userInfo, String data, String busi) {
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Get_CommWord(" + data + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }

    /**
     * 业务描述：添加常用语
     *
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData add(UserInfo userInfo, String data, String busi) {
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Add_CommWord(" + data + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }

    /**
     * 业务描述：删除常用语,0-我的，1-全局
     *
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData del(UserInfo userInfo, String data, String busi) {
        // Any scope selector the server expects, such as the 0 or 1 named in the doc, has to be
        // part of data, since no other argument is sent.
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Del_CommWord(" + data + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }

    /**
     * 业务描述：修改常用语
     *
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData edit(UserInfo userInfo, String data, String busi) {
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].Set_CommWord(" + data + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }
}
