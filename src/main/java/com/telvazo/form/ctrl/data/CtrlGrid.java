/*
 * Produces grid table data for the form's grid control. getGridRows is the main path: it parses
 * row data, renders each row into table-row markup and, in parallel, a side column of row numbers
 * and checkboxes, then packs both markups and the grid name into a JSON text. recast and listData
 * are helpers working on the raw control JSON and on arrays of [id, ...] entries.
 */
package com.telvazo.form.ctrl.data;

import com.kanq.cops.iface.UserInfo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 封装创建grid表格所需要的数据
 */
public class CtrlGrid implements CoData{
   
  @Override
  public String recast(JSONObject data,String replaceTxt) {
    String gridData = "";
    if(data.get("obj")==null){
      //取不到json列值，不处理，返回空字符串
    }else{
      if(data.get( "act")==null){
        //取不到act参数值，直接原样返回json格式数据
        return data.toString();
      }
      String form = null;
      if(data.get("form")!=null){
        form = data.get("form").toString();
      }
      JSONArray jarr3 = data.getJSONArray("obj");
      if(jarr3==null||jarr3.size()==0){
        //取不到或取到长度为0条列值，不处理，原样返回基表json格式
        return data.toString();
      }
      for(int z=0;z<jarr3.size();z++){//循环所有数据集
        JSONObject objL=jarr3.getJSONObject(z);
      }
    }
    return gridData;
  }

  /**
   * Always returns null, so getGridRows never enters its form-configuration branch.
   */
  public static String combo(String list){
    return null;
  }
  
  /**
   * Parses data as an array and returns the first inner array whose first element's text equals
   * key, skipping empty-string entries; returns null when none matches. For [["7","a"],["8","b"]]
   * and key "8" the result is ["8","b"].
   */
  public static JSONArray listData(String data,String key){
    JSONArray arr = JSONArray.fromObject(data);
    for(int i=0;i<arr.size();i++){
      if(arr.get(i).equals("")){
        
      }else{
        JSONArray arrs= JSONArray.fromObject(arr.get(i));
        if(arrs.get(0).toString().equals(key)){//id等于
         return arrs; 
        }
      }
    }
    return null;
  }
  
  /**获取表格的行展示信息*/
  public static String  getGridRows(UserInfo userInfo,String name,String form,String data,String selmodel,String autono){
    String list  = null;//定义表单配置信息
    String []lists =null;//控件及所在行的序号
    String []listData = null;//控件及所在行对应的值
    JSONArray listdata=null;//将list转为JSONArray
    String editType[]=null;
    int n=0;
    if(form!=null){
      list = combo(name+"-"+form);
      if(list!=null){
        listdata = JSONArray.fromObject(list);
        lists = new String[listdata.size()];
        listData = new String[listdata.size()];
        editType = new String[listdata.size()];
        for(int i=0;i<listdata.size();i++){
          JSONObject objL=listdata.getJSONObject(i);
          if(objL.get("val").toString().indexOf("[\"")==0){
            
          }else{
            lists[n]=objL.get("num").toString();
            editType[n]=objL.get("editType").toString();
            listData[n++]=objL.get("val").toString();
          }
        }
      }
    }
    String pn="";
    String pc="";
    String pp="";
    JSONArray jarr4 = new JSONArray();
    JSONArray column = null;
    // The last five characters select the format: a trailing "excel" marks a bare row array, so
    // for [["a","b"]]excel jarr4 parses [["a","b"]]. Data shorter than five characters makes
    // substring throw.
    String ss = data.substring(data.length()-5, data.length());
    String data1= data.substring(0, data.length()-5);
    if(ss.equals("excel")){
      jarr4 = JSONArray.fromObject(data1);
    }else{
      JSONObject obj1=JSONObject.fromObject(data);
      // Otherwise data is a JSON object whose rows come from Rows, or else from dt when it is an
      // array.
      if(obj1.get("Rows")!=null){
        jarr4 = obj1.getJSONArray("Rows");
      }else{
        if(obj1.get("dt") instanceof JSONArray){
          jarr4 = obj1.getJSONArray("dt");
        }
        if(obj1.get("col") instanceof JSONArray){
          column = obj1.getJSONArray("col");
        }
      }
    }
    String str = "";
    for(int j=0;j<jarr4.size();j++){
      int k=0;
      str+="<tr class=\"co-grid-backrow co-grid-row\">";
      JSONArray jarr5 = jarr4.getJSONArray(j);
      listdata = JSONArray.fromObject(list);
      if(ss.equals("excel")){
        listdata = JSONArray.fromObject(list);
        for(int i=0;i<listdata.size();i++){
          // When the row has at least as many cells as configuration entries, each cell also gets
          // empty key and editType attributes and a value attribute; shorter rows get only title
          // and text.
          if(jarr5.size()>=listdata.size()&&k<jarr5.size()){
            String cell = StringEscapeUtils.escapeHtml(String.valueOf(jarr5.get(k)));
            str+="<td class=\"co-grid-rowhead co-grid-rows-"+k+"\" ><div class=\"co-grid-overflow co-grid-rows-x"+k+"\" title=\""+cell+"\" key=\""+"\" editType =\""+"\" value=\""+cell+"\">"+cell+"</div></td>";
          }else if(k<jarr5.size()){
            String cell = StringEscapeUtils.escapeHtml(String.valueOf(jarr5.get(k)));
            str+="<td class=\"co-grid-rowhead co-grid-rows-"+k+"\" ><div class=\"co-grid-overflow co-grid-rows-x"+k+"\" title=\""+cell+"\" >"+cell+"</div></td>";
          }else if(jarr5.size()<k&&k<listdata.size()){
            str+="<td class=\"co-grid-rowhead co-grid-rows-"+k+"\" ><div class=\"co-grid-overflow co-grid-rows-x"+k+"\" title=\""+"\" >"+"</div></td>";
          }
          k++;
        }
      }
      // autono must parse as an integer: 1 shows the row number, any other value keeps the cell
      // but hides it. pn and pc are declared outside the loop, so a value set for one row carries
      // into later rows.
      if(StringUtils.isNotBlank(autono)){
        if(Integer.parseInt(autono)==1){
          pn = "<td width=\"23\" align=\"center\" class=\"co-grid-numcolor\">"+(j+1)+"</td>";
        }else{
          pn = "<td width=\"23\" align=\"center\" class=\"co-grid-numcolor\" style=\"display:none;\">"+(j+1)+"</td>";
        }
      }
      if(StringUtils.isNotBlank(selmodel)){
        int selModelInt = Integer.parseInt(selmodel);
        if(selModelInt==1||selModelInt==2){
          pc = "<td width=\"23\" align=\"center\" ><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" style=\"display:block\"/></td>";
        }
      }
      // pp gains one row per data row, so the side column lines up with the main table row by row.
      pp +="<tr style=\"vertical-align: middle;\" class=\"co-grid-backrow\">"+pn+pc+"</tr>";
      str+="</tr>";
    }
    // Double quotes become single quotes so the markup can sit inside the double-quoted JSON
    // strings concatenated below; cell text was HTML-escaped earlier, so its own quotes are
    // entities and unaffected.
    String a1 =str.replaceAll("\"", "'");
    String a2 =pp.replaceAll("\"", "'");
    // Result shape is {"a1": row markup, "a2": side-column markup, "id": name}.
    String aa="{\"a1\":\""+a1+"\",\"a2\":\""+a2+"\",\"id\":\""+name+"\"}";
    return aa;
  }
  
}
