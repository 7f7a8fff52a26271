/*
 * Contract for reshaping a control's JSON data, returning the result string.
 */
package com.telvazo.form.ctrl.data;

import net.sf.json.JSONObject;

/**
 * 扫描控件获取数据接口
 */
public interface CoData {

  public String recast(JSONObject json,String replaceTxt);
  
}
