/*
 * Builds dropdown item markup for form combo controls, either from a raw COPS data string or by
 * rewriting a control JSON in place. Both paths emit the same structure: a grey "空" item with an
 * empty key first, then one div per [key, text] pair with both values HTML-escaped. getHtml
 * returns the markup itself, while recast stores it back into the JSON and returns the whole JSON
 * text.
 */
package com.telvazo.form.ctrl.data;

import com.telvazo.tool.CopsData;

import org.apache.commons.lang.StringEscapeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 用于设置表单下拉控件HTML,并从数据源获取数据
 */
public class Ctcombo implements CoData{
  
  /**获取HTML*/
  public static String getHtml(CopsData copsData){
    System.out.print(copsData.m_sData);
    // Only the segment after the first semicolon is parsed; the path walked is the first element,
    // then "form"[0], then "obj"[0], then its "value" array of pairs.
    String data = copsData.m_sData.split(";")[1];
    JSONArray arr = JSONArray.fromObject(data);
    JSONObject obj=JSONObject.fromObject(arr.get(0));
    JSONArray arr2 = JSONArray.fromObject(obj.get("form"));
    JSONObject obj2=JSONObject.fromObject(arr2.get(0));
    JSONArray arr3 = JSONArray.fromObject(obj2.get("obj"));
    JSONObject obj3=JSONObject.fromObject(arr3.get(0));
    JSONArray arr4 = JSONArray.fromObject(obj3.get("value"));
    String str = "";
    str+="<div class=\"co-combo-item\"><span key=\"\" style=\"color:#d0d0d0\">空</span></div>";
    for(int i=0;i<arr4.size();i++){
      JSONArray arr5=JSONArray.fromObject(arr4.get(i));
      String text = arr5.get(0).toString();
      String obj5 = arr5.get(1).toString();
      str += "<div class=\"co-combo-item\"><span key=\""+StringEscapeUtils.escapeHtml(text)+"\">"+StringEscapeUtils.escapeHtml(obj5)+"</span></div>";
    }
    return str; 
  }
  @Override
  public String recast(JSONObject json,String replaceTxt) {
    JSONArray arr1 = null;
    Object objField=json.get("obj");
    // With no obj, or an obj that is not an array, arr1 stays null and the JSON is returned
    // unchanged.
    if(objField == null){
      
    }else if(objField instanceof JSONArray){
      arr1 = (JSONArray) json.get("obj");
    }
    if(arr1!=null){
      for(int j=0; j<arr1.size(); j++){
        JSONObject obj = arr1.getJSONObject(j);
        Object oVal = obj.get("val");
        if(oVal instanceof JSONObject){
          JSONObject objVal = (JSONObject) oVal;
          Object oOP = ((JSONObject) oVal).get("op");
          String str = "";
          str += "<div class=\"co-combo-item\"><span key=\"\" style=\"color:#d0d0d0\">空</span></div>";
          // Only an op equal to Integer 1 triggers rewriting; any other op leaves that entry's dt
          // untouched.
          if (oOP != null && oOP instanceof Integer && 1 == (Integer) oOP){
            JSONArray ja = objVal.getJSONArray("dt");
            for(int i=0;i<ja.size();i++){
              JSONArray jaa = ja.getJSONArray(i);
              String s1 = jaa.getString(0);
              String s2 = jaa.getString(1);
              str += "<div class=\"co-combo-item\"><span key=\""+StringEscapeUtils.escapeHtml(s1)+"\">"+StringEscapeUtils.escapeHtml(s2)+"</span></div>";
            }
            // The pair array in dt is replaced by the built markup string, so the returned JSON
            // carries HTML where the data was.
            objVal.put("dt", str);
          }
        }
      }
    }
    return json.toString();
  }
}
