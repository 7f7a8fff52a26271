package com.telvazo.extm;

/** 第三方自定义宏 -- 指令
 * 
 *
 */
public enum Acttype {

	/** 设置字段值 */
	ACT_VLAUE,
	/** 弹框提示 */
	MSG_ALERT,
	/** 消息提示 */
	MSG_INFOR,
	/** 确认提示 */
	MSG_CONFIRM,
	/** 执行宏 */
	ACT_MACRO
};
