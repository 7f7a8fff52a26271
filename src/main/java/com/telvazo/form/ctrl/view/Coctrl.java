/*
 * The contract every form control renderer implements to rewrite its elements.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;

import org.jsoup.select.Elements;

public interface Coctrl {  
	void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception;
	}
