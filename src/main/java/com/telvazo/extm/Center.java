/*
 * Looks up named beans in a Spring XML context loaded from the classpath and dispatches to them:
 * as Macro for macros, Coctrl for form controls and CoGridCtrl for grid controls.
 * getApplicationContext must run first, and until it succeeds every lookup finds nothing, so calls
 * return null or -1. Within one instance, getBean keeps a list of names whose lookup failed, so
 * Spring is asked about each missing name only once.
 */
package com.telvazo.extm;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.ctrl.view.CoGridCtrl;
import com.telvazo.form.ctrl.view.Coctrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.jsoup.select.Elements;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** 自定义函数、扩展控件、回写重构等中枢
*    这个类就是实现功能的核心
*
*/
public class Center {

	/**
	 * Stays null when the XML is not on the classpath or fails to load.
	 */
	private ApplicationContext applicationContext = null;
	
	/**
	 * Names whose lookup threw BeansException; getBean checks this list before asking Spring
	 * again.
	 */
	private List<String> list = new ArrayList<String>();
	
	/** 执行自定义宏
	 * 
	 * @param user
	 * @param macName
	 * @param parData
	 * @return
	 */
	public Result call(UserInfo user, String macName, String parData)
	{
		// Null when there is no context or no such bean; otherwise the bean must implement Macro
		// for the cast below.
		Object obj = getBean(macName);
		if(obj==null) {return null;}
		
		Macro mac = (Macro) obj;
		Result retn = mac.run(user, macName, parData);
		return retn;
	}
	
	
	/** 执行扩展控件表格数据回写重构
	 * 
	 * @param user
	 * @param busi
	 * @param form
	 * @param ctrlName
	 * @param esHead
	 * @param esCtrl
	 * @param tablemodel
	 * @param listArr
	 * @param dataArr
	 * @return
	 */
	public int callGrid(UserInfo user, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl, JSONArray tablemodel,JSONArray listArr,JSONArray dataArr) 
	{
		// Returns -1 when there is no bean, 1 when recast completes and 2 when it throws.
		Object obj = getBean(ctrlName);
		if(obj==null) {return -1;}
		
		int nRetn = 0;
		CoGridCtrl mac = (CoGridCtrl) obj;
		try 
		{
			mac.recast(user, busi, form, esHead, esCtrl,tablemodel,listArr,dataArr);
			nRetn = 1;
		} 
		catch (Exception e)
		{
			nRetn = 2;
			e.printStackTrace();
		}		
		return nRetn;
	}
	
	/** 执行扩展控件表单数据回写重构
	 * 
	 * @param user
	 * @param busi
	 * @param form
	 * @param ctrlName
	 * @param esHead
	 * @param esCtrl
	 * @return
	 */
	public int call(UserInfo user, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl) 
	{
		// Uses the same codes as callGrid: -1, 1 or 2.
		Object obj = getBean(ctrlName);
		if(obj==null) {return -1;}
		
		int nRetn = 0;
		Coctrl mac = (Coctrl) obj;
		try 
		{
			mac.recast(user, busi, form, esHead, esCtrl);
			nRetn = 1;
		} 
		catch (Exception e)
		{
			nRetn = 2;
			e.printStackTrace();
		}		
		return nRetn;
	}	
	
	/** 加载资源文件 
	 * 
	 * @param xml
	 */
	public void getApplicationContext(String xml) 
	{
		// Loads at most once; a failed load leaves the field null, so a later call tries again.
		if(applicationContext == null) 
		{
			boolean bFind = false;
			try
			{				
				// Probes the resource with a leading slash, so a missing file is skipped before
				// any context is built.
				InputStream inputstream = Center.class.getResourceAsStream("/" + xml);				
				if(inputstream != null)
				{
					inputstream.close();
					inputstream = null;
					bFind = true;
				}
			} 
			catch (IOException e1) 
			{				
				e1.printStackTrace();
			}
			
			if(bFind) 
			{
				try 
				{
					applicationContext = new ClassPathXmlApplicationContext(xml);
				}
				catch(BeansException e) 
				{
					e.printStackTrace();
				}				
			}
		}
	}

	/** 获得bean对象
	 * 
	 * @param beanName
	 * @return
	 */
	private Object getBean(String beanName) {
		
		if(applicationContext==null) {
			return null;
		}
		
		// 判断不存在的（就不必到Bean里查了）
		boolean find = false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).equals(beanName)) {
				find = true;
				break;
			}
		}		
		if(find) {return null;}
		
		Object obj = null;
		try 
		{
			obj = applicationContext.getBean(beanName);			
		}
		catch(BeansException e) 
		{
			// Caching the name makes the next lookup of it return null at once.
			list.add(beanName);
		}
		return obj;
	}
	
	
}
