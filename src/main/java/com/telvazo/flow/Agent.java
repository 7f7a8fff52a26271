/*
 * Sends delegation requests for the current user to the data server named by busi and returns the
 * CopsData reply. Each method formats a command of the form [address].[0.0.code.0.0.0].Name(args)
 * from the UserInfo address and code and passes it to ReqServer.getDataResult. Arguments are
 * pasted in as given, so callers must supply them already formatted. getMyTask with type 1 also
 * rewrites the reply's JSON tree into a flat list of id and name pairs.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 代理类
 */
public class Agent {
    /**
     * 业务描述：获取用户列表
     *
     * @param userInfo 当前用户信息
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData getUser(UserInfo userInfo, String busi) {
        // For example, address A and code 7 give [A].[0.0.7.0.0.0].GetAllUser().
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].GetAllUser()";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }

    /**
     * 业务描述：获取代理列表
     *
     * @param userInfo 当前用户信息
     * @param sWhere   查询条件
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData getList(UserInfo userInfo, String sWhere, String busi) {
        // sWhere goes inside the parentheses unchanged, so it must already be in the server's
        // argument syntax.
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].GetAgent(" + sWhere + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }

    /**
     * 业务描述：获取授权类型的数据
     *
     * @param userInfo 当前用户信息
     * @param nType    表示授权类型
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData getMyTask(UserInfo userInfo, int nType, String busi) {
        String sData = null;
        CopsData copsData = null;
        // Only types 0 and 1 are handled; any other type sends nothing and returns null.
        switch (nType) {
            case 0: {//获取我的任务列表
                // The user's own code is passed as the argument.
                String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].GetMyTask(" + userInfo.m_nCode + ")";
                copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
                sData = copsData.m_sData;
            }
            break;
            case 1: {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].FlowTest(2)";
                copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
                JSONObject strs = JSONObject.fromObject(copsData.m_sData);
                sData = copsData.m_sData;
                // The list is rebuilt only when the reply has er equal to 0 and a data field;
                // otherwise the raw reply is returned unchanged.
                if (strs.get("er") != null && strs.getInt("er") == 0) {
                    if (strs.get("data") != null) {
                        sData = strs.get("data").toString();
                        JSONArray oAray = new JSONArray();
                        // Adding the data text to a new JSONArray and reading element 0 as an
                        // array gives the tree's top-level nodes.
                        oAray.add(sData);
                        JSONArray oAray2 = oAray.getJSONArray(0);
                        //有很多匹配的树形元素
                        for (int i = 0; i < oAray2.size(); i++) {
                            JSONObject jObj = oAray2.getJSONObject(i);
                            //获取子树
                            JSONArray oChild = (JSONArray) jObj.get("children");
                            for (int j = 0; j < oChild.size(); j++) {
                                JSONObject oJson = oChild.getJSONObject(j);
                                String idx = (String) oJson.get("id");
                                String iname = (String) oJson.get("text");
                                // Each child is appended as ['id','name'] plus a comma; children
                                // 5/A and 7/B give [['5','A'],['7','B'], at this point.
                                sb.append("['");
                                sb.append(idx + "','" + iname);
                                sb.append("'],");
                            }
                        }
                        // Drops the trailing comma. With no children the builder holds only [ and
                        // the result becomes [].
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        sb.append("]");
                        sData = sb.toString();
                        // The reply's data is replaced by the flat list, so callers get an array
                        // of pairs instead of the tree.
                        copsData.m_sData = sData;
                    }
                }
                break;
            }
        }
        return copsData;
    }

    /**
     * 业务描述：保存代理
     *
     * @param userInfo 当前用户信息
     * @param sData    dlUser;dlTask;stime;etime;rend
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static CopsData add(UserInfo userInfo, String sData, String busi) {
        // sData needs at least five semicolon-separated parts; with fewer, the indexing below
        // throws ArrayIndexOutOfBoundsException.
        String[] dataarr = sData.split(";");
        //参数传递示例：dlUser;dlTask;stime;etime;rend
        String dlUser = dataarr[0];
        String dlTask = dataarr[1];
        String stime = dataarr[2];
        String etime = dataarr[3];
        String rend = dataarr[4];
        // For example, u;t;s;e;r with user code 7 gives FlowAgent(7,u,t,s,e,r).
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].FlowAgent(" + userInfo.m_nCode + "," + dlUser + "," + dlTask + ","
                + stime + "," + etime + "," + rend + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        return copsData;
    }

    /**
     * 业务描述：取消代理
     *
     * @param userInfo 当前用户信息
     * @param sIndex   表示代理数据的索引
     * @param busi     表示正在使用的数据服务器名称
     * @return
     */
    public static boolean del(UserInfo userInfo, String sIndex, String busi) {
        String sXmli = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].AgentCancel(" + sIndex + ")";
        CopsData copsData = ReqServer.getDataResult(userInfo, busi, sXmli);
        // Success is judged only by m_nType being 0; the reply data is ignored.
        if (copsData.m_nType == 0) {
            return true;
        }
        return false;
    }
}
