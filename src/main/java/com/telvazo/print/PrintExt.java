package com.telvazo.print;

import org.dom4j.Element;

/**
 * 扩展操作
 * 实现此接口可对指定的网格进行自定义操作
 * 
 */
public interface PrintExt {
	/**
	 * @param page 打印时传递过来的网格xml标签 <page></page>节点
	 * @throws Exception
	 */
	public int addGrid(Element page) throws Exception;
	
	public void setPdf(XmlToPdf pdf);

}
