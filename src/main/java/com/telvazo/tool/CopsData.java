package com.telvazo.tool;

import com.kanq.cops.iface.SvrResult;

/**
 * 业务服务器的返回结果：m_nType 为 0 表示成功，m_sData 为返回的数据
 */
public class CopsData extends SvrResult {
    public CopsData() {
        m_nType = 0;
        m_sData = "";
    }
}
