package com.telvazo.tool;

import com.kanq.cops.iface.SvrResult;

/**
 * 业务服务器的返回结果：m_nType 为 0 表示成功，m_sData 为返回的数据(新建时为 null，ReqServer 的结果中不为 null)
 */
public class CopsData extends SvrResult {
    public CopsData() {
        m_nType = 0;
    }
}
