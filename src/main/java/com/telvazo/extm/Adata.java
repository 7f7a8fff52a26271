package com.telvazo.extm;

/** 第三方自定义宏 -- 数据
 * 
 *
 */
public class Adata {

	/** 函数名称、字段ID、自扩展动作等 */
	public String aName;
	
	/** 参数或返回值字符串，但如果要用json则必须转成字符串即JSONString() */
	public String aData;
	
}
