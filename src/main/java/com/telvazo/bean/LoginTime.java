/*
 * Holds a login timestamp with a counter that starts at 1, can be incremented, and can be reset
 * back to 1.
 */
package com.telvazo.bean;

/**   
 * @Description:session登录次数保存实体类
 */

public class LoginTime {
	private long logintime;																																																														
	private int count = 1;
	public long getLogintime() {
		return logintime;
	}
	public void setLogintime(long logintime) {
		this.logintime = logintime;
	}
	public int getCount() {
		return count;
	}
	public int addCount(){
		// Post-increment returns the old value, so the first call returns 1 and leaves count at 2.
		return count++;
	}
	public void resetCount(){
		this.count = 1;
	}
	
}
