/*
 * Rewrites each approval-opinion grid control in a jsoup document into ready-to-render HTML, and
 * adds the grid scripts to the page head. For each control, Common splits the control's saved text
 * into parallel per-entry arrays using the control's ColumnModel. The code then builds a scrolling
 * container holding read-only history rows, followed by one input block whose editability comes
 * from the third Rights flag and the isedit attribute. When the last saved entry belongs to the
 * logged-in user, it is left out of the history and pre-fills the input block instead. escapeHtml
 * is applied to saved entry values before they are concatenated into markup.
 */
package com.telvazo.form.ctrl.view.grid;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 审批栏类型的设计器属性的html转换
 *
 */
public class AdviceGrid {

	/**
	 * Escapes the five HTML-special characters so a value can sit inside a single- or
	 * double-quoted attribute or inside textarea text. For example, a'b<c becomes a&#39;b&lt;c. A
	 * null argument becomes the text "null" through String.valueOf instead of throwing.
	 */
	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		// The builder starts at the input length because most characters are copied through
		// unchanged.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Changes the controls in esCtrl and the head in esHead in place and returns nothing.
	 * userInfo.m_nCode is compared with saved user numbers to find the current user's own entry.
	 * The width, height and isedit attributes are parsed with Integer.parseInt, so non-numeric
	 * text throws NumberFormatException and stops processing of the remaining controls.
	 */
	public static void recastGrid(UserInfo userInfo,Elements esCtrl,Elements esHead,String form,String skin,String nListStyle, JSONArray tablemodel, JSONArray listArr, JSONArray dataArr){
		// Both scripts are appended once per call, even when esCtrl is empty.
		esHead.append("<script type=\"text/javascript\" src=\"js/co_grid3.js\"></script>");
		esHead.append("<script type=\"text/javascript\" src=\"js/co_grid_selected.js\"></script>");
	    for (Element link : esCtrl) {
	    	// text() joins the text of every co-data descendant. An empty result means there are
	    	// no saved entries, so all five per-entry arrays stay null.
	    	String data2=link.getElementsByClass("co-data").text();
	    	String ColumnModel=link.attr("ColumnModel");
	    	// The attribute is blanked in the output, while the local copy feeds every Common call
	    	// below.
	    	link.attr("ColumnModel","");
	    	String[] Array ;
	    	String[] tarea = null;
	    	String[] tdate = null;
	    	String[] tuser = null;
	    	String[] tuserno = null;
	    	String[] signdata=null;
	    	String newuser = null;
	    	String newuserno = null;
	    	String newformat = null;
	    	String newtextarea =null;
	    	if (!"".equals(data2)) {
	    		// The history loop reads tuser, tdate, tuserno and signdata with the same index y
	    		// as tarea, so those arrays need at least as many items as tarea whenever they are
	    		// non-null.
	    		tarea = Common.tarea(data2,ColumnModel);
	    		tdate = Common.tdate(data2,ColumnModel);
	    		tuser = Common.tuser(data2,ColumnModel);
	    		tuserno = Common.tuserno(data2,ColumnModel);
	    		signdata=Common.signdata(data2, ColumnModel);
	    	}
	    	// These values for a new entry are computed even when the grid has no saved data.
	    	newuser = Common.newuser(ColumnModel);
	    	newuserno = Common.newuserno(ColumnModel);
	    	newformat = Common.newformat(ColumnModel);
	    	newtextarea = Common.newtextarea(ColumnModel);
	    	//如果生成DIV就不保存信息
	    	if (!"".equals(data2)) {
	    		// Saved content is wiped from co-data unless "<div" starts within its first five
	    		// characters; in that case the co-data markup is left in place.
	    		if(data2.indexOf("<div") >= 5 || data2.indexOf("<div") < 0){
	    			link.getElementsByClass("co-data").html("");
	    		}else{
	    			data2 = null;
		    	}
	    	}
	    	//获取默认值
			String pwidth = link.attr("width");
			String pheight = link.attr("height");
			String selModel = link.attr("selModel");
			String isedit = link.attr("isedit");
			String autono = link.attr("autono");
			String id = link.attr("id");
			String isheader = link.attr("isheader");
			String rights = link.attr("Rights");
			// Rights is a comma list of flags, and a missing value grants "1,1,1,1". Only the
			// third flag is consulted below, both as Array[2] and as character index 4.
			if (rights==null || "".equals(rights)){
				rights = "1,1,1,1";
			}
			Array = rights.split(",");
			isheader = StringUtils.isBlank(isheader)?"0":"";
			selModel = StringUtils.isBlank(selModel)?"0":"";
			autono = StringUtils.isBlank(autono)?"0":"";
			// A blank isedit becomes "0", so the later parseInt calls get a number.
			isedit = StringUtils.isBlank(isedit)?"0":isedit;
			// trheight and ph come from the same height attribute and are equal.
			int trheight = Integer.parseInt(pheight);
			String sty="";
			sty=link.parent().attr("style");
			// vertical-align:top is added after the parent cell's existing declarations.
			link.parent().attr("style", sty+"vertical-align:top;");
			String sty2 = link.attr("style");
			link.attr("style", sty2);
			String sty3 = link.attr("style");
			int pw = Integer.parseInt(pwidth);
			int ph = Integer.parseInt(pheight);
			// The fixed pixel size is added to the control's style; pw and ph drive every width
			// and height computed below.
			link.attr("style", sty3+"width: "+pw+"px;height:"+ph+"px;");
			
			//第一个div
			Element liststyle3 = link.appendElement("div");
			//根据存留意见的有无选择是否出现滚动条
			if(tarea!=null&&tarea.length>0){
				// The container scrolls only when saved entries exist; widthscroll later reserves
				// 16px for the scrollbar.
				liststyle3.attr("style", "height:"+trheight+"px;overflow:auto");
			}else{
				liststyle3.attr("style", "height:"+trheight+"px;");				
			}
			
	    	String disabled = "";
	    	// substring(4,5) is the fifth character. For single-digit flags such as "1,1,0,1" this
	    	// is the third flag, the same value as Array[2]. A 0 there disables the input
	    	// textareas. Rights shorter than five characters makes substring throw.
	    	if (Integer.parseInt(rights.substring(4,5)) == 0){
	    		disabled = "disabled";
	    	}
	    	String signature = "";
	    	String signatureBefore = "";
	    	// sw reserves 120px for the signer-name box when both the signature and the signer
	    	// name are shown; otherwise it is 0.
	    	int sw = 0;
	    	Boolean isSign = Common.signature(ColumnModel);
	    	Boolean isSignname = Common.singlesign(ColumnModel);
	    	String initSign = escapeHtml(Common.initSign(ColumnModel));
	    	int nameId = userInfo.m_nCode;
	    	Boolean isUser = false;
	    	int max = 0;
	    	int widthscroll =0;
	    	// initsize is a left-margin correction: 2 as a base, plus 16 when entries exist, plus
	    	// 1 for each history row rendered. For example, three saved entries with none by the
	    	// current user give 2+16+3=21.
	    	int initsize = 2;
	    	if(isSign&&isSignname){
	    		sw = 120;
	    	}
	    	if(tarea!=null&&tarea.length>0){
	    		initsize = 2+16;
	    	}
	    	if (tarea != null) {
			    	max = tarea.length - 1;
			    	// If the last saved user number equals the current user's code, that entry is
			    	// dropped from the history and shown in the input block instead. For example,
			    	// with three entries and the last one the user's own, max becomes 1, so rows 0
			    	// and 1 are rendered and entry 2 goes below.
			    	if(tuserno!=null&&!"".equals(tuserno[(tuserno.length - 1)])&&Integer.parseInt(tuserno[(tuserno.length - 1)])==nameId){
			    		isUser = true;
			    	}
			    	if(isUser){
			    		max -= 1;
			    	}
				for(int y = 0; y <= max; y++) {
					// Set inside the loop, so widthscroll stays 0 when no row is rendered, such as
					// when the only entry is the user's own.
					widthscroll = 16;//已有意见时预留滚动条宽度
					if(isSign&&isSignname){//显示签名和签名人
						sw = 120;
						// For example, pw=600 and sw=120 give a margin-left of 600-314-120=166px.
						// When isSign is false, signatureBefore stays empty.
						signatureBefore = "<input id='signame"+y+"' type='text' class='co-grid-signature' value='"+escapeHtml(signdata[y])+"' Rights='1,1,0,1' style='border:0px;float:left;margin-left:"+(pw-314-sw)+"px;width:140px;height:24px;top:2px;' readonly>";
					}else if(isSign){//仅显示签名
						sw = 0;
						signatureBefore = "<input id='signame"+y+"' type='text' class='co-grid-signature' value='"+escapeHtml(signdata[y])+"' Rights='1,1,0,1' style='border:0px;float:left;margin-left:"+(pw-314-sw)+"px;width:140px;height:24px;top:2px;' readonly>";
					}
					// Each optional array adds its attribute only when it is non-null; all of them
					// end up on the row's date wrapper div.
					String tuserstr = tuser!=null?("datauser='" + escapeHtml(tuser[y]) + "'"):"";
					String tdatestr = "";
					String tdatedata = "";
					if(tdate!=null){
						tdatestr = "datatime='" + escapeHtml(tdate[y]) + "'";
						tdatedata = escapeHtml(tdate[y]);
					}
					String tusernostr = tuserno!=null?("datauserno='" + escapeHtml(tuserno[y]) + "'"):"";
					String signdatas = isSign&&signdata!=null?("signdata='" + escapeHtml(signdata[y]) + "'"):"";
					
					// Each history entry is a fixed 90px box.
					Element liststyle4 = liststyle3.appendElement("div");
					liststyle4.attr("style", "border:1px solid #a9a9a9;margin:2px;height:90px;");
					//第二个div内部元素
						liststyle4.append("<textarea data2='Grid' dataId='"+id+"'"+" type='text' name='MutilEdit_text_"+id
								+"' FldType='0' DataType='3' nullable='1' Decimal='' Rights='1,1,0,1' readonly='true' style='border:0px;width:"+(pw-9-widthscroll-4)+"px;height:60px;margin:1px;background-color:#FFFEFF;color:Gray;float:left;outline:none;' ondblclick='textdblclick("+id
										+");' readonly>"+escapeHtml(tarea[y])+"</textarea>");		
							liststyle4.append(signatureBefore);
							// Appending y to the id keeps each row's signer-name element unique;
							// without a signer name, a hidden empty div is appended instead.
							if(isSignname){
								liststyle4.append("<div style='position:relative;left:"+(pw-317-sw-widthscroll)+"px;width:120px;height:24px;display: inline-block;'><div id='sign_"+id+y+"' name='signature_sign_"+id+y+"' type='signature' height='24' width='119' SignedControl='' sg='0' Rights='1,1,0,1' style='width:120px;height:24px;display: inline-block;border-width:1px;border-color:#cccccc;border-style:solid;vertical-align:top;border:0px;'></div><div id='sign_div_menusign_"+id+y+"' ></div></td><td></td><td colspan='26'  style='border-width:1px;border-color:#cccccc;border-style:solid;'></div>");
							}else{
								liststyle4.append("<div style=\"display:none;\"></div>");
							}
							// The wrapper carries the row's saved time, user, user number and
							// signature, and the inner date div is named Datetime_date_ plus id
							// plus y.
							liststyle4.append("<div "+tdatestr+tuserstr+tusernostr+signdatas+" style='margin-left:5px;float:left;'>"
									+"<div id='date_"+id+y+"' name='Datetime_date_"+id+y+"' value='"+tdatedata+"' type='date' dataType='Grid' dataId='"+id+y+"' Format='"+newformat
									+"' width='140' height='24' nullable='1' Rights='1,1,0,1'  style='width:140px;height:24px;border-width:1px;border-color:#cccccc;border-style:solid;border:0px;'>"
									+"<input type='text' id='date_"+id+y+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
					// Every rendered row moves the later signature input 1px further left through
					// initsize.
					initsize=initsize+1;
				}
			}
			String tarea0 = "";
			String date0 = "";
			// This repeats the isUser test as a string comparison and takes the last entry's text,
			// date and signature to pre-fill the input block.
			if(tarea != null && tuserno!=null && (userInfo.m_nCode+"").equals(tuserno[tuserno.length-1])){
				tarea0 = escapeHtml(tarea[tarea.length-1]);
				date0 = escapeHtml(tdate[tdate.length - 1]);
				if(signdata!=null){
					initSign = escapeHtml(signdata[signdata.length-1]);				
				}
			}
			// The input is editable only when the third flag is "1" and isedit is 1; otherwise it
			// is hidden, read-only and fixed to Rights 1,1,0,1. For example, pw=600, sw=120,
			// widthscroll=16 and initsize=21 give 600-321-120-16-21=122px. This string is appended
			// only in the branch for a user with no own entry.
			if(isSign){
		    	if("1".equals(Array[2]) && Integer.parseInt(isedit)==1){
		    	signature = "<input class='co-gridsign'  id='signame' type='text' value='"+initSign+"' class='co-grid-signature' "
		    			+ "Rights='"+rights+"' style='float:left;margin-left:"+(pw-321-sw-widthscroll-initsize)+"px;width:150px;height:24px;top:1px;border:1px solid #50a7f6;' >";
                }else{
                signature = "<input class='co-gridsign'  id='signame' type='text' value='"+initSign+"' class='co-grid-signature' "
                		+ "Rights='1,1,0,1' readonly style='float:left;display:none;margin-left:"+(pw-321-sw-widthscroll-initsize)+"px;width:150px;height:24px;top:1px;border:1px solid #50a7f6;' >";
                }
		    }
			// The input block always follows the history rows and is ph-15 pixels tall.
			Element liststyle5 = liststyle3.appendElement("div");//编辑区大小相关样式
			if(isUser){

				// The blue border uses a looser test than editing does: any third flag other than
				// "0" and any non-zero isedit.
				if(!"0".equals(Array[2]) && Integer.parseInt(isedit)!=0){
					liststyle5.attr("style", "border:1px solid #50a7f6;margin:2px;height:"+(ph-15)+"px;");
				}else{
					liststyle5.attr("style", "border:1px solid #a9a9a9;margin:2px;height:"+(ph-15)+"px;");
				}
					//意见
				if("1".equals(Array[2]) && Integer.parseInt(isedit)==1){
					liststyle5.append("<textarea class='co-gridtext' data2='Grid' dataId='"+id+"'"+" type='text' id='text_"+id+"' name='MutilEdit_text_"+id
							+"' FldType='0' DataType='3' nullable='1' Decimal=''"+disabled+" style='width:"+(pw-9-4-widthscroll-initsize)+"px;"
									+ "height:"+(ph-35-4-6)+"px;margin:2px;background-color:#FFFEFF;border-color:#50a7f6;float:left;color:#000000 !important;' Rights='"+rights+"' placeholder='"+ResourceLan.getValue("editClew")+"'"+"  ondblclick='textdblclick("+id
							+");'>"+tarea0+"</textarea>");		
	                 }else{
					 liststyle5.append("<textarea class='co-gridtext' data2='Grid' dataId='"+id+"'"+" type='text' id='text_"+id+"' name='MutilEdit_text_"+id
								+"' FldType='0' DataType='3' nullable='1' Decimal=''"+disabled+" style='width:"+(pw-9-4-widthscroll-initsize)+"px;"
										+ "height:"+(ph-35-4-6)+"px;margin:2px;background-color:#FFFEFF;border-color:#a9a9a9;float:left;color:#000000;border:none;' Rights='1,1,0,1' placeholder='请输入意见！'"+"  ondblclick='textdblclick("+id
								+");' readonly>"+tarea0+"</textarea>");
					 }
				// signdata[max+1] is the user's own last signature, because max was lowered by
				// one.
				if(signdata!=null){
	                    //签名	
						   if("1".equals(Array[2]) && Integer.parseInt(isedit)==1){
							   liststyle5.append("<input  class='co-gridsign' id='signame' type='text' value='"+initSign+"' class='co-grid-signature' value='"+escapeHtml(signdata[max+1])+"' "
			    			    		   + "Rights='"+rights+"' style='float:left;margin-left:"+(pw-323-sw-widthscroll-15)+"px;width:150px;height:24px;top:1px;border:1px solid #50a7f6;' >");
						   }else {
							   liststyle5.append("<input  class='co-gridsign' id='signame' type='text' value='"+initSign+"' class='co-grid-signature' value='"+escapeHtml(signdata[max+1])+"' "
			    			    		   + "Rights='1,1,0,1' style='float:left;margin-left:"+(pw-323-sw-widthscroll-15)+"px;width:150px;height:24px;top:1px;border:1px solid #a9a9a9;border:none;' readonly>");
			    		   }
					         }
				if(isSignname){
					   liststyle5.append("<div style='float:left;width:120px;height:22px;margin-left:5px;'><div class='co-gridsignname' id='sign_"+id+"' name='signature_sign_"+id+"' type='signature' height='22' width='119' SignedControl='' sg='0' Rights='"+rights+"' style='width:120px;height:20px;display: inline-block;border-width:1px;border-color:#50a7f6;border-style:solid;vertical-align:top;'></div><div id='sign_div_menusign_"+id+"' ></div></td><td></td><td colspan='26'  style='border-width:1px;border-color:#50a7f6;border-style:solid;'></div>");
						}else{
							liststyle5.append("<div style=\"display:none;\"></div>");
						}
				// The date div's value comes from tdate[max+1], the user's own saved date. data2
				// carries the escaped date0, and datauser and datauserno carry the new-entry
				// values from ColumnModel.
				if("1".equals(Array[2]) && Integer.parseInt(isedit)==1){
			    		  liststyle5.append("<div data2='"+date0+"' datauser='"+newuser+"'datauserno='"+newuserno+"' style='margin-left:5px;float:left;'>"
				    		   +"<div id='date_"+id+"' class='co-signdate' name='Datetime_date_"+id+"' value='"+escapeHtml(tdate[max+1])+"' type='Date' dataType='Grid' dataId='"+id+"' Format='"+newformat
				    		   +"' width='150' height='23' nullable='1' Rights='"+rights+"'  style='width:150px;height:23px;border-width:1px;border-color:#50a7f6;border-style:solid;'>"
				    		   +"<input type='text' id='date_"+id+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
	                         }else {
	                        	 liststyle5.append("<div data2='"+date0+"' datauser='"+newuser+"'datauserno='"+newuserno+"' style='margin-left:5px;float:left;'>"
					    		   +"<div id='date_"+id+"' class='co-signdate' name='Datetime_date_"+id+"' value='"+escapeHtml(tdate[max+1])+"' type='Date' dataType='Grid' dataId='"+id+"' Format='"+newformat
					    		   +"' width='150' height='23' nullable='1' Rights='1,1,0,1'  style='width:150px;height:23px;'>"
					    		   +"<input type='text' id='date_"+id+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
					    		   }
				}else{
					// This branch handles a user with no own entry. It shows a fresh input block
					// pre-filled with newtextarea from ColumnModel.
					liststyle5.attr("style", "border:1px solid #50a7f6;margin:2px;height:"+(ph-15)+"px;");
					// The textarea stays read-only unless the third flag is "1" and isedit is
					// non-blank and equal to 1; the blank check runs before the parse.
					if(!"1".equals(Array[2]) || (!StringUtils.isNotBlank(isedit) || Integer.parseInt(isedit)!=1)){
						liststyle5.append("<textarea class='co-gridtext' data2='Grid' dataId='"+id+"'"+" type='text' id='text_"+id+"' name='MutilEdit_text_"+id
								+"' FldType='0' DataType='3' nullable='1' Decimal='' "+disabled+" style='width:"+(pw-9-4-widthscroll-initsize)+"px;"
										+ "height:"+(ph-35-4-6)+"px;margin:1px;background-color:#FFFEFF;float:left;border-color:#50a7f6;color:#000000 !important;' Rights='1,1,0,1' placeholder='请输入意见！' readonly ondblclick='textdblclick("+id
								+");'>"+newtextarea+"</textarea>");						
						}else{
							liststyle5.append("<textarea class='co-gridtext' data2='Grid' dataId='"+id+"'"+" type='text' id='text_"+id+"' name='MutilEdit_text_"+id
									+"' FldType='0' DataType='3' nullable='1' Decimal='' "+disabled+" style='width:"+(pw-9-4-widthscroll-initsize)+"px;"
											+ "height:"+(ph-35-4-6)+"px;margin:1px;background-color:#FFFEFF;float:left;border-color:#50a7f6;color:#000000 !important;' Rights='"+rights+"' placeholder='"+ResourceLan.getValue("editClew")+"'"+"  ondblclick='textdblclick("+id
									+");'>"+newtextarea+"</textarea>");							
						}
					// signature is empty when isSign is false, so nothing visible is added then.
					liststyle5.append(signature);
					if(isSignname){
						String vertical = "";
						vertical = "vertical-align:top";
						liststyle5.append("<div style='width:120px;height:22px;float:left;margin-left:5px;'><div id='sign_"+id+"' name='signature_sign_"+id+"' type='signature' height='22' width='119' SignedControl='' sg='0' Rights='"+rights+"' style='width:120px;height:20px;display: inline-block;border-width:1px;border-color:#50a7f6;border-style:solid;"+vertical+"'></div><div id='sign_div_menusign_"+id+"' ></div></td><td></td><td colspan='26'  style='border-width:1px;border-color:#50a7f6;border-style:solid;'></div>");
					}else{
						liststyle5.append("<div style=\"display:none;\"></div>");
					}
					// The date block is visible and editable under the same test as the textarea;
					// otherwise it is hidden with display:none and a read-only input. Unlike the
					// branch for the user's own entry, its data2 attribute has no value.
					if("1".equals(Array[2]) && StringUtils.isNotBlank(isedit) && Integer.parseInt(isedit)==1){
		    		  liststyle5.append("<div data2 datauser='"+newuser+"'datauserno='"+newuserno+"' style='margin-left:5px;float:left;'>"
			    		   +"<div id='date_"+id+"'class='co-signdate' name='Datetime_date_"+id+"' type='date' dataType='Grid' dataId='"+id+"' Format='"+newformat
			    		   +"' width='150' height='21' nullable='1' Rights='"+rights+"'  style='width:150px;height:21px;border-width:1px;border-color:#50a7f6;border-style:solid;'>"
			    		   +"<input type='text' id='date_"+id+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
					}else{
						liststyle5.append("<div data2 datauser='"+newuser+"'datauserno='"+newuserno+"' style='margin-left:5px;float:left;display:none;'>"
			    		   +"<div id='date_"+id+"'class='co-signdate' name='Datetime_date_"+id+"' type='date' dataType='Grid' dataId='"+id+"' Format='"+newformat
			    		   +"' width='150' height='21' nullable='1' Rights='1,1,0,1'  style='width:150px;height:21px;border-width:1px;border-color:#50a7f6;border-style:solid;'>"
			    		   +"<input type='text' id='date_"+id+"_text' style='width:100%;height:23;background-color:#ffffff;' readonly/></div>");
					}
		    	 }
	    }
	
	}

}
