/*
 * Reshapes grid data from arrays of positional cells into arrays of objects keyed by column name.
 * The column names come from formHead, a JSON array of column descriptors each read for its nm
 * field. partJsonrecast handles a control's initial val block and returns null whenever there is
 * no usable data; rowsJsonrecast handles a plain refresh array and always returns at least one
 * row. Each row object is assembled as text and then parsed as a whole array.
 */
package com.telvazo.form.ctrl.data;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/**
 * 记录表json数据重新排列类
 */
public class JsonData{
  
  /**获取新的json对象【针对grid自定义列处理】*/
  public JSONArray partJsonrecast(JSONObject data,String form,String formHead){
    JSONArray jsondata = null;
    // Missing val, an empty id, a non-object val or a missing col all fall through to the final
    // null.
    if(data.get("val")!=null){
      JSONObject obj=data;
      String gridId = obj.get("id").toString();
      if(gridId==null||gridId.equals("")){
        
      }else{
        Object objVal=obj.get("val");
        if(objVal instanceof JSONObject){
          obj=(JSONObject)objVal;
          Object colObj=obj.get("col");
          if(colObj==null){
            
          }else{
            JSONArray column = null;
            if(colObj instanceof JSONArray){
              column = JSONArray.fromObject(colObj);
            }
            // 若对应数据不存在
            Object dtObj = obj.get("dt");
            if (dtObj == null) {
              return null;
            }
            // 若为错误信息
            if (dtObj instanceof String) {
              return null;
            }
            // 若数据为空
            if ("[]".equals(dtObj.toString())) {
              return null;
            }
            JSONArray jarr4 = (JSONArray) dtObj;
            String []lists =null;//控件及所在行的序号
              JSONArray columnmodeldata=null;
              String count="0";
              // form must be non-null: formHead is parsed into the column model only here, and
              // every row below reads its size.
              if(form!=null){
                if(obj.get("count")!=null){
                  count =  obj.get("count").toString();
                }
                columnmodeldata = JSONArray.fromObject(formHead);
              }
              String strArrayTotal[] = new String[jarr4.size()];
              for(int j=0;j<jarr4.size();j++){
                int k=0;
                JSONArray jarr5 = jarr4.getJSONArray(j);
                lists = new String[jarr5.size()];
                List<String> strArray=new ArrayList<String>();
                
                int dataSize = jarr5.size();
                int headColumnSize = columnmodeldata.size();
                // Columns run to the shorter of the row and the header, so extra cells or extra
                // headers are dropped rather than padded.
                for(int i=0;i<dataSize&&i<headColumnSize;i++){//循环所有列
                  JSONObject objL=columnmodeldata.getJSONObject(i);
                  String jtxt = "";
                  if(jarr5.size()>i){
                    jtxt = jarr5.get(i).toString().trim();
                    // Cells are URL-encoded, which turns quotes into %22 and keeps the text from
                    // breaking the hand-built JSON pair below; the single-argument form uses the
                    // platform default charset.
                    jtxt = URLEncoder.encode(jtxt);
                  }
                  //判断是自定义列
                  boolean f = false;
                  if(form!=null){
                    
                    for(int p=0;p<lists.length;p++){
                      if(lists[p]==null){
                        
                      }else{
                        int p1 = Integer.parseInt(lists[p]);
                        if(p1==k){
                          f=true;
                          break;
                        }
                      }
                    }
                  }
                  if(f){
                    String a='"'+objL.get("nm").toString()+'"'+":"+'"'+jtxt+'"';
                    strArray.add(a);
                    
                  }else{
                    String a='"'+objL.get("nm").toString()+'"'+":"+'"'+jtxt+'"';
                    strArray.add(a);
                  }
                  k++;
                }
                // List.toString gives "[a, b]"; dropping the brackets and adding braces turns
                // ["x":"1", "y":"2"] into {"x":"1", "y":"2"}.
                String st=strArray.toString();
                strArrayTotal[j] = '{'+st.substring(1,st.length()-1)+'}';
                // The whole array is reparsed after every row, so only the last pass's result,
                // covering all rows, is returned.
                JSONArray objs=JSONArray.fromObject(strArrayTotal);
                jsondata = objs; 
              }
            return jsondata;
          }
        }else{
          
        }
      }
    }else{
      
    }
    return null;
  }

  /**获取新的json对象【针对grid数据刷新】*/
  public JSONArray rowsJsonrecast(JSONArray json,String listname,String form,String formHead){
    JSONArray json2 = json;
    JSONArray columnmodeldata = null;
    columnmodeldata = JSONArray.fromObject(formHead);
    // An empty input still yields one row with every column set to an empty string, so the grid
    // always has a row to show.
    int size = json2.size();
    int j=0;
    if(size==0){
      j=size+1;
    }else{
      j=size;
    }
    String strArrayTotal[] = new String[j];
    for(int i=0;i<j;i++){
      JSONArray jarr5 = null;
      if(size!=0){
        jarr5 = json2.getJSONArray(i);
      }
      List<String> strArray=new ArrayList<String>();
      int n = columnmodeldata.size();
      for(int m=0;m<n;m++){//循环所有列
        JSONObject objL=columnmodeldata.getJSONObject(m);
        String jtxt="";
        if(size == 0){
          
        }else{
          // Cells missing at the end of a short row become empty strings; for headers a, b and row
          // ["1"] the object is {"a":"1", "b":""}.
          if(jarr5.size()>m){
            jtxt = jarr5.get(m).toString().trim();
          }
        }
        String a=JSONUtils.quote(objL.get("nm").toString())+":"+JSONUtils.quote(jtxt);
        strArray.add(a);
      }
      String st=strArray.toString();
      strArrayTotal[i] = '{'+st.substring(1,st.length()-1)+'}';
    }
    JSONArray objs=JSONArray.fromObject(strArrayTotal);
    return objs;
  }
  
}
