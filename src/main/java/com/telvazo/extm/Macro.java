package com.telvazo.extm;

import com.kanq.cops.iface.UserInfo;

/** 第三方自定义宏 -- 接口
 * 
 *
 */
public interface Macro {

	/** 外部处理
	 * 
	 * @param user
	 * @param macName
	 * @param arg
	 * @return
	 */
	public Result run(UserInfo user, String macName, String arg);
	
}
