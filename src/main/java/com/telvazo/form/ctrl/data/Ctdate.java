/*
 * Returns the current local date and time as JSON object text with keys hour, munite, second,
 * year, mouth and date.
 */
package com.telvazo.form.ctrl.data;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 用于COPS日期控件获取数据源
 */
public class Ctdate {
  
  public String getHtml(){
    Calendar now = Calendar.getInstance();
    Map<String,Object> params = new HashMap<String,Object>();
    params.put("hour", now.get(Calendar.HOUR_OF_DAY));
    params.put("munite", now.get(Calendar.MINUTE));;
    params.put("second", now.get(Calendar.SECOND));;
    params.put("year", now.get(Calendar.YEAR));
    // Calendar months start at zero, so April gives 3 and is stored as 4.
    params.put("mouth", now.get(Calendar.MONTH)+1);
    params.put("date", now.get(Calendar.DATE));
    JSONObject json = JSONObject.fromObject(params);
    return json.toString();
  }
}
