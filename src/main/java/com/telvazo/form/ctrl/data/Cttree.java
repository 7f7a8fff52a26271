/*
 * Renders the first level of a form tree control as an unordered list of collapsed, expandable
 * nodes. Input is the COPS data string's segment after the first semicolon, a JSON object whose
 * orgn array holds nodes with id and text, both HTML-escaped into each node's key and label.
 */
package com.telvazo.form.ctrl.data;

import com.telvazo.tool.CopsData;

import org.apache.commons.lang.StringEscapeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 用于设置表单树控件HTML,并从数据源获取数据
 */
public class Cttree {
  
  /**获取HTML*/
  public static String getHtml(CopsData copsData){
    String html = "";
    System.out.print(copsData.m_sData);
    String data = copsData.m_sData.split(";", 2)[1];
    JSONObject obj=JSONObject.fromObject(data);
    JSONArray obj2 = JSONArray.fromObject(obj.get("orgn"));
    // No nodes gives an empty string rather than an empty list element.
    if(obj2.size()==0){
      return "";
    }
    for(int i=0;i<obj2.size();i++){
      JSONObject obj3=JSONObject.fromObject(obj2.get(i));
      String pid = StringEscapeUtils.escapeHtml(obj3.get("id").toString());
      String ptext = StringEscapeUtils.escapeHtml(obj3.get("text").toString());
      // Only the final node gets the extra lastExpandable and last classes.
      if(i==(obj2.size()-1)){
        html+="<li class=\"expandable lastExpandable last\"><div class=\"hitarea expandable-hitarea\"></div>"
            + "<span class=\"co-tree-nodeicon co-tree-on\" key=\""+pid+"\">"+ptext+"</span></li>";
      }else{
        html+="<li class=\"expandable\"><div class=\"hitarea expandable-hitarea\"></div>"
            + "<span class=\"co-tree-nodeicon co-tree-on\" key=\""+pid+"\">"+ptext+"</span></li>";
      }
    }
    return "<ul class=\"co-tree-filetree\">"+html+"</ul>";
  }
}
