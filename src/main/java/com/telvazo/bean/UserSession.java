/*
 * Keeps one static map from string keys to HTTP sessions that all callers share; the setter
 * replaces the whole map for everyone.
 */
package com.telvazo.bean;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**   
 * @Description:Session管理类
 */

public class UserSession {
	private static Map<String, HttpSession> User_Session = new HashMap<String, HttpSession>();

	public static Map<String, HttpSession> getUser_Session() {
		return User_Session;
	}

	public static void setUser_Session(Map<String, HttpSession> user_Session) {
		User_Session = user_Session;
	}
	
}
