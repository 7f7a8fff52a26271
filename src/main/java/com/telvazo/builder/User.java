/*
 * Builds user-management command strings and sends each one through ReqServer.getDataResult with
 * the caller's UserInfo, returning the resulting CopsData unchanged. Apart from register, each
 * command is addressed as "[m_sAddr].[0.0.m_nCode.0.0.0].Name(args)" from the session in UserInfo,
 * so those fields must be set before any call. The argument text is mostly placed between the
 * parentheses exactly as given, so callers pass an already formatted, comma-separated argument
 * list. The methods share no state. Only register makes two calls in sequence: it counts users
 * before adding the first one.
 */
package com.telvazo.builder;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import net.sf.json.JSONObject;

public class User {
  /**
   * 获取所有用户信息
   * 
   * @param userInfo 登录信息
   * @return 所有人员信息
   */
  public static CopsData getAllUsers(UserInfo userInfo) {
    // With m_nCode 7, the command reads "[<m_sAddr>].[0.0.7.0.0.0].GetUsers()". Every method here
    // passes the same empty second argument to getDataResult.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "GetUsers()";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 删除用户
   * 
   * @param userInfo 登录信息
   * @param condition 删除用户的过滤条件，分别有用户ID和流水号
   * @return
   */
  public static CopsData delUser(UserInfo userInfo, String condition) {
    // The condition is copied unchanged and followed by a fixed second argument of 1, so condition
    // "u1" yields "u_DropUser(u1,1)".
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "u_DropUser(" + condition + ",1)";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData delUser2(UserInfo userInfo, String condition) {
    // This differs from delUser only in the missing trailing 1. Condition "u1" yields
    // "u_DropUser(u1)", so any further arguments must come from the caller.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "u_DropUser(" + condition + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 激活用户
   * 
   * @param userInfo 登录信息
   * @param condition 激活用户的过滤条件，分别有用户ID和流水号
   * @return
   */
  public static CopsData activation(UserInfo userInfo, String condition) {
    // u_UnhandUser is the counterpart of the u_HandUser call in handUp, and both take the
    // condition text as is.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "u_UnhandUser(" + condition + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 挂起用户
   * 
   * @param userInfo 登录信息
   * @param condition 挂起用户的过滤条件，分别有用户ID和流水号
   * @return
   */
  public static CopsData handUp(UserInfo userInfo, String condition) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "u_HandUser(" + condition + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 添加用户
   * 
   * @param userInfo 登录信息
   * @param loginName 用户登录名
   * @return
   */
  public static CopsData saveUser(UserInfo userInfo, String loginName) {
    // loginName is placed between the parentheses without quotes or escaping, so the caller
    // supplies the whole argument text.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "u_AddUser(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 修改用户
   * 
   * @param userInfo 登录信息
   * @param loginName 用户登录名
   * @return
   */
  public static CopsData editUser(UserInfo userInfo, String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "u_ModifyUser(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 修改密码
   * 
   * @param userInfo 登录信息
   * @param loginName 用户登录名
   * @return
   */
  public static CopsData reset(UserInfo userInfo, String loginName) {
    // The session user's m_sName is prepended. For m_sName "op" and loginName "u2", the command
    // ends "ResetPswd(op,u2)".
    String username = userInfo.m_sName;
    loginName = username + "," + loginName;
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "ResetPswd(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * 首次注册
   * 
   * @param userInfo 登录信息
   * @param loginName 用户登录名
   * @return
   */
  public static CopsData register(UserInfo userInfo, String loginName) {
    // The target is fixed rather than built from m_sAddr and m_nCode, so this count query and the
    // add below do not depend on the session's address fields.
    String scmd = "[0.0.0.0].[0.0.0.0.0.0].GetUserCount()";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    // Only a result with m_nType 0 is parsed. Any other result is returned as the count call
    // produced it.
    if (copsData.m_nType == 0) {
      JSONObject isCanRes = JSONObject.fromObject(copsData.m_sData);
      String er = "";
      String userCount = "";
      int ner = 0;
      int nuserCount = 0;
      // A missing key leaves an empty string, and Integer.parseInt("") throws
      // NumberFormatException. Both keys must therefore be present and hold integer text.
      er = isCanRes.containsKey("er") ? isCanRes.getString("er") : "";
      userCount = isCanRes.containsKey("userCount") ? isCanRes.getString("userCount") : "";
      ner = Integer.parseInt(er);
      nuserCount = Integer.parseInt(userCount);
      // For {"er":"0","userCount":"0"}, AddFirstUser is sent and its result replaces copsData. For
      // {"er":"0","userCount":"3"}, the GetUserCount result itself is returned.
      if (ner == 0) {
        if (nuserCount == 0) {
          scmd =
              "[0.0.0.0].[0.0.0.0.0.0].AddFirstUser(" + loginName + ")";
          copsData = ReqServer.getDataResult(userInfo, "", scmd);
        }
      }
    }
    return copsData;
  }
  
  // CA修改接口
  public static CopsData CAgetAllUsers(UserInfo userInfo) {
    // The CA methods use the same session-based prefix, and only the function name and argument
    // text differ.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "CA_GetUsers()";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }   
  
  public static CopsData CAdelUser(UserInfo userInfo, String condition) {
    // As in delUser, a fixed second argument of 1 follows the caller's condition.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_DropUsers(" + condition + ",1)";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CAeditUser(UserInfo userInfo, String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_ModifyUsers(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }  
  
  //Get_User_List_CA 获取用户列表
  public static CopsData CAgetUsers(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Get_User_List_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  } 
  
  public static CopsData getUserCount(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Get_User_Count(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  } 
  
  //Get_User_CA 获取某一用户
  public static CopsData CAgetUser(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Get_User_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  } 
  
  //Add_User_CA($name, $loginId, $password, $role, $note)
  public static CopsData CAaddUser(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Add_User_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  } 
  
  //Get_UserRole_CA()
  public static CopsData CAgetUserRole(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Get_UserRole_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  //Set_User_CA($id, $name, $role, $note)
  public static CopsData CAmodifyUser(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Set_User_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  //Del_User_CA 删除用户
  public static CopsData CAdropUser(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Del_User_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }  
  
  public static CopsData CAdropUser2(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "CA_DropUser(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  //Set_User_Pswd_CA($id, $password)
  public static CopsData CAresetPswd(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Set_User_Pswd_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  //Set_User_Hand_CA($id, $handtime)
  public static CopsData CAhandUser(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Set_User_Hand_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }
  
  public static CopsData CAunhandUser(UserInfo userInfo,String loginName) {
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Set_User_UnHand_CA(" + loginName + ")";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  }

  /**
   * The four values are joined with commas and no quotes. conId 5, conName n, conRole r and remark
   * x give "Set_User_CA(5,n,r,x)", the same function that CAmodifyUser calls with a caller-built
   * list.
   */
  public static CopsData set(UserInfo userInfo, String conId, String conName, String conRole, String remark) {
	  String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode
		        + ".0.0.0]." + "Set_User_CA("+conId+","+conName+","+conRole+","+remark+")";
		    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		    return copsData;
  }
  
  //Add_User_CA 添加用户：姓名、登录名、密码、角色、备注
  public static CopsData addUser(UserInfo userInfo,String name,String loginName,String pass,String auth,String note) {
    // Each value is placed inside single quotes as given. Name n, login l, pass p, auth a and an
    // empty note give "Add_User_CA('n','l','p','a','')", whereas CAaddUser sends caller-built text
    // to the same function.
    String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]."
        + "Add_User_CA('"+name+"','"+loginName+"','"+pass+"','"+auth+"','"+note+"')";
    CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
    return copsData;
  } 
  
}
