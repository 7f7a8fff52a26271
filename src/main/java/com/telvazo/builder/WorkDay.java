/*
 * Builds work-calendar commands addressed as "[m_sAddr].[0.0.m_nCode.0.0.0].Name(args)" from the
 * caller's UserInfo, sends each through ReqServer.getDataResult, and returns its CopsData as is.
 * The methods are independent and keep no state. Some of them pass text through ReqServer.quote
 * and wrap it in single quotes. The rest insert their argument unquoted, so the caller supplies
 * the full argument text.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

public class WorkDay {
  /**
   * 获取工作日历
   * 
   * @param userInfo 登录信息
   * @param loginName 当前用户姓名
   * @param calenderType 日历类型
   * @return
   */
  public static CopsData getDays(UserInfo userInfo, String loginName, String calenderType) {
    // loginName goes through ReqServer.quote and is wrapped in single quotes, while calenderType
    // is appended bare. For type 1, the command ends "w_GetCal('<quoted name>',1)".
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "w_GetCal('" + ReqServer.quote(loginName) + "'," + calenderType + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CA_GetCal(UserInfo userInfo, String loginName, String calenderType) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_GetCal('" + ReqServer.quote(loginName) + "'," + calenderType + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 保存增加的日历
   * 
   * @param userInfo 登录信息
   * @param saveData 日历数据
   * @return
   */
  public static CopsData saveDays(UserInfo userInfo, String saveData) {
    // The whole saveData string becomes a single quoted argument, so a calendar with many entries
    // must already be serialized into one string.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "w_SaveCal('" + ReqServer.quote(saveData) + "')";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData saveDaysCA(UserInfo userInfo, String saveData) {
    // Built like saveDays but sent to CA_SaveCalen, which is a different function name from the
    // CA_SaveCal used by the next method.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_SaveCalen('" + ReqServer.quote(saveData) + "')";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CA_SaveCal(UserInfo userInfo, String saveData) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_SaveCal('" + ReqServer.quote(saveData) + "')";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 删除日历日期
   * 
   * @param userInfo 登录信息
   * @param loginName 当前登录用户信息
   * @return
   */
  public static CopsData delDays(UserInfo userInfo, String loginName) {
    // Unlike getDays, loginName is inserted bare here, without ReqServer.quote or surrounding
    // quotes.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "w_DropAllCal(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CA_DropCal(UserInfo userInfo, String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_DropCal(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CAdropALLCal(UserInfo userInfo, String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Del_Wkcl_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CAsaveCal(UserInfo userInfo, String loginName) {
    // Set_Wkcl_CA takes caller-built argument text unquoted, in the same way as the Get_Wkcl_CA
    // and Del_Wkcl_CA calls around it.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Set_Wkcl_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CAgetCal(UserInfo userInfo, String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Get_Wkcl_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  
}
