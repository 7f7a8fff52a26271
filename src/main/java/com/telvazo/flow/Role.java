/*
 * Holds one role id and its users, kept unique by user id so addUser hands back an existing entry
 * instead of adding a second.
 */
package com.telvazo.flow;

import java.util.ArrayList;

/**
 * 获取接受节点用户
 */
public class Role {
	public int id = 0;
	public ArrayList<User> userArr = new ArrayList<User>();
	
	/**
	 * 添加用户
	 */
	public User addUser(int nUser, String add){
		// For a repeated id the first matching user is returned with its original add value; the
		// new add argument is not stored.
		User user = getUser(nUser);
		if(user==null){
			user = new User();
			user.id = nUser;
			user.add = add;
			userArr.add(user);
			
		}
		return user;
	}
	/**
	 * Scans in insertion order and returns null when no user has the id.
	 */
	private User getUser(int nUser){
		User user = null;
		for(int i=0;i<userArr.size();i++){
			if(userArr.get(i).id==nUser){
				user = userArr.get(i);
				break;
			}
		}
		return user;
	}
}
