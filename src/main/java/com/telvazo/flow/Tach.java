/*
 * Tach holds a node id with its roles, kept unique by role id through addRole, and sits inside
 * TachHelp to describe who a node is sent to. Its static methods build TachSend and TachSendCommit
 * commands for ReqServer.
 */
package com.telvazo.flow;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import java.util.ArrayList;

public class Tach {
	public int id=0; 									//环节ID
	public ArrayList<Role> roleArr = new ArrayList<Role>();	//角色队列
	/**
	 * 如果指定角色ID存在则直接返回，否则添加角色然后返回
	 */
	public Role addRole(int nRole){
		// An existing role with the same id is returned with its users intact; only an unseen id
		// appends a new Role.
		Role role = getRole(nRole);
		if(role==null){
			role = new Role();
			role.id=nRole;
			roleArr.add(role);
		}
		return role;
	}
	private Role getRole(int nRole){
		Role role= null;
		for(int i=0;i<roleArr.size();i++){
			if(roleArr.get(i).id==nRole){
				role = roleArr.get(i);
				break;
			}
		}
		return role;
	}
	
	public static CopsData commit(UserInfo userInfo, String data,String busi) {

		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		// The whole data string goes inside the parentheses, whereas tachSend builds the same
		// command from five separate arguments.
		scmd += "TachSendCommit("+data+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		return copsData;
	}
	public static CopsData getRecvUser(UserInfo userInfo,String inst,String task){
		
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "[0.0."+userInfo.m_nCode+".0.0.0].";
		scmd += "TachSend("+inst+","+task+")";
		// Sent with an empty business key, unlike commit.
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;		
	}
	
	/**
	 * 根据环节ID 角色ID 用户ID 发送环节
	 */
	public static CopsData tachSend(UserInfo userInfo,String inst,String task,String recv,String role,String note){
		String scmd = "["+userInfo.m_sAddr+"].";
		scmd += "["+"0.0."+userInfo.m_nCode+".0.0.0]"+".";
		scmd += "TachSendCommit("+inst+","+task+","+recv+","+role+","+note+")";
		CopsData copsData = ReqServer.getDataResult(userInfo, "", scmd);
		return copsData;
	}
	
}
