/*
 * Turns each grid control in a parsed HTML page into a form opinion panel followed by an empty
 * grid layout, writing both back into the jsoup tree. recastGrid walks the given elements one by
 * one. For each it reads the co-data text and the ColumnModel JSON, builds one row per stored
 * opinion plus an entry row for the current user when none of the rows is theirs, then builds
 * header, body and number areas sized from the width, height and column widths. Per-grid CSS and a
 * liststr script go into esHead, and the row template goes into tablemodel; escapeHtml encodes
 * opinion values placed in markup.
 */
package com.telvazo.form.ctrl.view.grid;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.ctrl.view.XmlUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 重构表格控件：生成意见编辑区与表格布局。
 */
public class ExtendGrid{
	
	public static void recastGrid(UserInfo user,Elements element,Elements esHead,String ksKey,String skin,String nListStyle,
			JSONArray tablemodel,JSONArray listArr,JSONArray dataArr,String kType) {
		// Appended once per call, before the loop, so the script tag appears once however many
		// controls are passed.
		esHead.append("<script type=\"text/javascript\" src=\"js/co_gridAdvise.js\"></script>");

		for (Element ctrl : element) {
			Element objdadiv = null;
			boolean isAddTimes = false;
			// The opinion data comes from the text of the co-data child. ColumnModel is cleared on
			// the element after being read so the JSON does not stay in the rendered markup.
			String data = ctrl.getElementsByClass("co-data").text();
			String ColumnModel = ctrl.attr("ColumnModel");
			ctrl.attr("ColumnModel", "");
			String tarea[] = null;
			String tdate[] = null;
			String tuser[] =null;
			String tuserno[] = null;
			String signdata[] = null;
			String newuser = null;
			String newuserno= null;
			String newformat=null;
			String newtextarea=null;
			boolean border=false;
			if(!"".equals(data)){
				// The parallel opinion arrays are built only when there is data; otherwise they
				// stay null, and the later null checks skip the opinion rows.
				tarea = Common.tarea(data, ColumnModel);
				tdate = Common.tdate(data, ColumnModel);
				tuser = Common.tuser(data, ColumnModel);
				tuserno = Common.tuserno(data, ColumnModel);
				signdata = Common.signdata(data, ColumnModel);				
			}
			// These defaults depend on ColumnModel alone, so they are computed even when the
			// control has no stored data.
			newuser = Common.newuser(ColumnModel);
			newuserno = Common.newuserno(ColumnModel);
			newformat=Common.newformat(ColumnModel);
			newtextarea=Common.newtextarea(ColumnModel);
			// Raw data is removed from the page only when it contains no "<div" or its first
			// "<div" starts at index 5 or later; otherwise, and when it is empty, data becomes
			// null.
			if(!"".equals(data) && (data.indexOf("<div")>=5 || data.indexOf("<div")<0)){
				ctrl.getElementsByClass("co-data").html("");//移除原始数据
			}
			else{
				data=null;
			}
			
			
			int widths = 0;	// 列宽合计
			int lefts=0;
			String pwidth = ctrl.attr("width");
			String pheight = ctrl.attr("height");
			int ipwidth = 0;
			int ipheight = 0;
			if (pwidth != null && !"".equals(pwidth)) {
				// Integer.parseInt throws NumberFormatException for a non-numeric width or height
				// attribute, which aborts the whole call.
				ipwidth = Integer.parseInt(pwidth);// 宽度
			}
			if (pheight != null && !"".equals(pheight)) {
				ipheight = Integer.parseInt(pheight)-2;// 高度
			}
			String selModel = ctrl.attr("selModel");// 选择模式
			String isedit = ctrl.attr("isedit");// 是否开启表格编辑功能
			String autono = ctrl.attr("autono");// 是否显示数字列
			String id = ctrl.attr("id");// ID
			String isheader = ctrl.attr("isheader");
			String rights = ctrl.attr("Rights");
			Boolean rf = true;
			// A missing Rights attribute defaults to all four flags on, and rf records that the
			// attribute was absent so the add-row rule further down can tell the cases apart.
			if (rights == null|| "".equals(rights)) {
				rights = "1,1,1,1";
				rf = false;
			}
			String[] rightParts = rights.split(",");
			if (isheader == null||"".equals(isheader)) {
				isheader = "0";
			}
			if (selModel == null|| "".equals(selModel)) {
				selModel = "0";
			}
			if (autono == null|| "".equals(autono)) {
				autono = "0";
			}
			if (isedit == null || "".equals(isedit)) {
				isedit = "0";
			}
			String size=XmlUtil.Size;
			int width=Integer.parseInt(size.split(",")[0])+15;
			int height=Integer.parseInt(size.split(",")[1]);
			
			int trheight = (pheight != null && !"".equals(pheight)) ? Integer.parseInt(pheight) : 0;
			int trwidth = (pwidth != null && !"".equals(pwidth)) ? Integer.parseInt(pwidth) : 0;
			String sty="";
			sty=ctrl.parent().attr("style");
			// Appends vertical-align:top to the parent's existing style so the panel sits at the
			// top of its cell.
			ctrl.parent().attr("style",sty+"vertical-align:top;");
			 sty=ctrl.attr("style");
			 // A background-color in the control's own style sets border, which later keeps the
			 // full outer size and leaves out the co-grid-border class.
			 if(sty.indexOf("background-color")>-1){border=true;}
			 ctrl.attr("style",sty);			 
			 int allheight=trheight;
			 int allwidth=trwidth;
			 
			  int bodyheight = trheight;
			  int theadheight = trheight;
			 String ishe="";
			 String white="";
			 if(isheader.equals("1")){
				 ishe="class=\"co-grid-isheader\"";
				 white="background: white;";
			 }
			 else{
				 // Without the header flag the body loses 32 pixels for the title row; for
				 // example, height 200 gives a body height of 168.
				 bodyheight=bodyheight-32;//真实高度
			 }
			 // Column definitions are JSON objects read by short keys such as wh (width), nm
			 // (title), tp (type), ih, dd, dv, id, ua and ic.
			 JSONArray json = JSONArray.fromObject(ColumnModel);
			 Element ele = null;
			 ctrl.appendElement("div");
			 String sty_e=ctrl.attr("style");
			 
			 int pw=trwidth;
			 int ph=trheight;
			 // The outer div takes the raw width and height attributes, and pw and ph drive every
			 // opinion-row offset computed below.
			 ctrl.attr("style", sty_e+"width: "+pw+"px;height:"+ph+"px;");// 设置div的宽高
			 Element rowsContainer =ctrl.appendElement("div");// 意见容器
			 
			 // Scrolling is enabled only when opinions exist, because only then can the rows
			 // outgrow the fixed height.
			 if(tarea!=null&&tarea.length>0){
				 rowsContainer.attr("style", "height:" +trheight
							+ "px;overflow:auto");
			 }else{
				rowsContainer.attr("style","height:" +trheight+"px;");
			 }
			 
			 //审核状态判断
			 String disabled="";
			 // The fifth character of rights is the third flag; for "1,1,0,1" it is '0', so the
			 // entry textareas get the disabled attribute. A Rights value shorter than five
			 // characters makes substring throw.
			 if(Integer.parseInt(rights.substring(4,5)) == 0){
				 disabled="disabled";
			 }
			String signature="";
			String signatureBefore="";
			int sw = 0;
			Boolean isSign=Common.signature(ColumnModel);
			Boolean isSignname=Common.singlesign(ColumnModel);
			String initSign=Common.initSign(ColumnModel);
			int nameId=user.m_nCode;
			Boolean isUser = false;
			Boolean isUserid = false;
			int max=0;
			int widthscroll=0;
			int initsize=2;
			// When both the signature and the sign-name box are enabled, sw reserves 120 pixels,
			// and every left offset below subtracts it.
			if(isSign && isSignname){
				sw=120;
			}
			if(tarea!=null&&tarea.length>0){
				// initsize is a width adjustment; it starts at 18 when opinions exist and grows by
				// one per row (2 otherwise), so with 3 opinions it is 21 when the final entry row
				// is built.
				initsize=18;
			}
			if(tarea != null){//用意见来决定行数
				max=tarea.length-1;
				// Index y is read from tuserno, tuser, tdate and signdata as well as tarea, so
				// each non-null array must be at least as long as tarea.
				for (int y = 0; y <=max; y++) {//每条意见一行
					widthscroll = 16;// 滚动条宽度
					isUserid = false;
					String tusernostr="";
					if(tuserno!=null){
						// A row whose user number equals the current user's code is rendered as
						// that user's editable row; isUser stays true afterwards, which suppresses
						// the extra blank entry row after the loop.
						if(Integer.parseInt(tuserno[y])==nameId){
							isUser=true;
							isUserid = true;
						}			
						tusernostr="datauserno='"+escapeHtml(tuserno[y])+"'";
					}
					
					if(isSign && isSignname){
						sw=120;
						signatureBefore="<input id='signame"+y+"' type='text' class='co-grid-signature' value='"+escapeHtml(signdata[y])+"' Rights='1,1,0,1' style='border:0px;position:relative;left:"+(pw-314-sw)+"px;width:140px;height:24px;top:2px;' >";
					}else if(isSign){
						sw=0;
						signatureBefore="<input id='signame"+y+"' type='text' class='co-grid-signature' value='"+escapeHtml(signdata[y])+"' Rights='1,1,0,1' style='border:0px;position:relative;left:"+(pw-314-sw)+"px;width:140px;height:24px;top:2px;' >";
					}
					String tuserstr="";
					if(tuser!=null){
						tuserstr="datauser='"+escapeHtml(tuser[y])+"'";
					}
					String tdatestr="";
					String tdatedata="";
					if(tdate!=null){
						tdatestr="datatime='"+escapeHtml(tdate[y])+"'";
						tdatedata=escapeHtml(tdate[y]);
					}
					String signdatas="";
					if(isSign){
						if(signdata!=null){
							signdatas="signdata='"+escapeHtml(signdata[y])+"'";	
						}
					}
					
					
					// Other users' opinions are read-only gray textareas 90px tall; for pw 600 the
					// textarea is 600-9-16-4 = 571 pixels wide.
					if(!isUserid){//判断意见是否由当前人进行编辑					
						ele = rowsContainer.appendElement("div");// 意见行
						ele.attr("style","border:1px solid #a9a9a9;margin:2px;height:90px;");
						// Opinion text and other stored values pass through escapeHtml so quotes
						// and angle brackets cannot break the single-quoted attributes or the
						// element body.
						ele.append("<textarea data2='Grid' dataId='"+id+"' type='text' name='MutilEdit_text_"+id+"' FldType='0' DataType='3' nullable='1' Decimal='' Rights='1,1,0,1' readonly='true' style='border:0px;width:"+(pw-9-widthscroll-4)+"px;height:60px;margin:1px;background-color:#FFFEFF;float:left;color:Gray;' ondblclick='textdblclick("+id+");'>"+escapeHtml(tarea[y])+"</textarea>");						
						ele.append(signatureBefore);
						if(isSignname){
							ele.append("<div style='position:relative;left:"+(pw-317-sw-widthscroll)+"px;width:120px;height:24px;display: inline-block;'>" 
									+"<div id='sign_"+id+y+"' name='signature_sign_"+id+y+"' type='signature' height='24' width='119' SignedControl='' sg='0' Rights='1,1,0,1' style='width:120px;height:24px;display: inline-block;border-width:1px;border-color:#cccccc;border-style:solid;vertical-align:top;border:0px;'></div><div id='sign_div_menusign_"+id+y+"' ></div></td>"
									+"<td></td><td colspan='26'  style='border-width:1px;border-color:#cccccc;border-style:solid;'></div>");
						}else{
							ele.append("<div style=\"display:none;\"></div>");
						}						
						ele.append("<div "+tdatestr+""+tuserstr +""+tusernostr+""+signdatas+" style='position:relative;left:"+(pw-296-sw-widthscroll)+"px;display:inline-block'><div id='date_"+id+y+"' name='Datetime_date_"+id+y+"' value='"+tdatedata+"' type='date' dataType='Grid' dataId='"+id+y+"' Format='"+newformat+"' width='140' height='24' nullable='1' Rights='1,1,0,1'  style='width:140px;height:24px;display: inline-block;border-width:1px;border-color:#cccccc;border-style:solid;vertical-align:top;border:0px;'><input type='text' id='date_"+id+y+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
					}else{//为自己的意见设置样式
						ele = rowsContainer.appendElement("div");// 意见行
						// The user's own row is shown, with height ph-15, only when the third
						// rights flag is nonzero and isedit is nonzero; otherwise it is
						// display:none. With ph 200 the row is 185px and its textarea 155px.
						if(!"0".equals(rightParts[2]) && Integer.parseInt(isedit)!=0){
							ele.attr("style","border:1px solid #50a7f6;margin:2px;height:" + (ph-15) + "px;");
						}else{
							ele.attr("style","border:1px solid #50a7f6;margin:2px;display:none;");
						}
						
						ele.append("<textarea class='co-gridtext' data2='Grid' dataId='"+id+"' type='text' id='text_"+id+"' name='MutilEdit_text_"+id+"' FldType='0' DataType='3' nullable='1' Decimal=''"+disabled+" style='width:"+(pw-9-4-widthscroll-initsize)+"px;height:"+(ph-35-4-6)+"px;margin:2px;background-color:#FFFEFF;border-color:#50a7f6;float:left;color:#000000 !important;' Rights='"+rights+"' placeholder='请输入意见！'  ondblclick='textdblclick("+id+");'>"+escapeHtml(tarea[y])+"</textarea>");
							
						if(signdata!=null){
							ele.append("<input  class='co-gridsign' id='signame' type='text' value='"+escapeHtml(signdata[y])+"' class='co-grid-signature' Rights='"+rights+"' style='position:relative;left:"+(pw-323-sw-widthscroll-10)+"px;width:150px;height:24px;top:1px;border:1px solid #50a7f6;' >");
						}
						if(isSignname){
							ele.append("<div style='position:relative;top:-4px;left:"+(pw-299-sw-widthscroll-initsize)+"px;width:120px;height:24px;display: inline-block;top:-4px'>"
									+"<div class='co-gridsignname' id='sign_"+id+"' name='signature_sign_"+id+"' type='signature' height='24' width='119' SignedControl='' sg='0' Rights='"+rights+"' style='width:120px;height:24px;display: inline-block;border-width:1px;border-color:#50a7f6;border-style:solid;vertical-align:top;'></div><div id='sign_div_menusign_"+id+"' ></div></td>"
									+"<td></td><td colspan='26'  style='border-width:1px;border-color:#50a7f6;border-style:solid;'></div>");
						}else{
							ele.append("<div style=\"display:none;\"></div>");
						}						
						// tdate[y] is read without a null check here, so an own row needs date
						// data.
						ele.append("<div data2 datauser='"+newuser+"'datauserno='"+newuserno+"' style='position:relative;top:-4px;left:"+(pw-310-sw-widthscroll-initsize)+"px;display:inline-block'><div id='date_"+id+"' class='co-signdate' name='Datetime_date_"+id+"' value='"+escapeHtml(tdate[y])+"' type='Date' dataType='Grid' dataId='"+id+"' Format='"+newformat+"' width='150' height='23' nullable='1' Rights='"+rights+"'  style='width:150px;height:23px;display: inline-block;border-width:1px;border-color:#50a7f6;border-style:solid;vertical-align:top;'><input type='text' id='date_"+id+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
					}
					initsize=initsize+1;
				}	
			}
			// 最后一条意见属于当前用户时，取其意见与签名
			String tarea0="";
			// When the last stored opinion belongs to the current user, its text and signature
			// become tarea0 and the initial signature. The user number is compared as a string
			// here, while the loop above compares parsed integers.
			if(tarea!=null){				
				if(tuserno!=null){
					if(String.valueOf(user.m_nCode).equals(tuserno[tuserno.length-1])){
						tarea0=tarea[tarea.length-1];
						if(signdata!=null){
							initSign=signdata[signdata.length-1];
						}
					}	
				}
			}
			if(isSign){
				// The shared signature input for the new entry row is built from initSign, which
				// is either the ColumnModel default or the user's last signature.
				signature="<input class='co-gridsign'  id='signame' type='text' value='"+escapeHtml(initSign)+"' class='co-grid-signature' Rights='"+rights+"' style='float:left;margin-left:"+(pw-316-sw-widthscroll-initsize)+"px;width:150px;height:24px;top:1px;border:1px solid #50a7f6;' >";
			}
			// When no stored opinion belongs to the current user, a fresh entry row is appended,
			// prefilled with newtextarea. Its widths use the final initsize and a widthscroll of 0
			// when there were no opinions.
			if(!isUser){//自己的当前意见
				ele = rowsContainer.appendElement("div");// 意见行
				if(!"0".equals(rightParts[2]) && Integer.parseInt(isedit)!=0){
					ele.attr("style","border:1px solid #50a7f6;margin:2px;height:" + (ph-15) + "px;");
				}else{
					ele.attr("style","border:1px solid #50a7f6;margin:2px;display:none;");
				}
				ele.append("<textarea class='co-gridtext' data2='Grid' dataId='"+id+"' type='text' id='text_"+id+"' name='MutilEdit_text_"+id+"' FldType='0' DataType='3' nullable='1' Decimal='' "+disabled+" style='width:"+(pw-9-4-widthscroll-initsize)+"px;height:"+(ph-35-4-6)+"px;margin:1px;background-color:#FFFEFF;float:left;border-color:#50a7f6;color:#000000 !important;' Rights='"+rights+"' placeholder='请输入意见！'  ondblclick='textdblclick("+id+");'>"+escapeHtml(newtextarea)+"</textarea>");
				ele.append(signature);
				if(isSignname){
					String vertical="";
					vertical="vertical-align:top";
					ele.append("<div style='position:relative;left:"+(pw-317-sw-widthscroll-initsize)+"px;width:120px;height:24px;display: inline-block;top:-4px'>"
							+"<div id='sign_"+id+"' name='signature_sign_"+id+"' type='signature' height='24' width='119' SignedControl='' sg='0' Rights='"+rights+"' style='width:120px;height:24px;display: inline-block;border-width:1px;border-color:#50a7f6;border-style:solid;"+vertical+"'></div><div id='sign_div_menusign_"+id+"' ></div></td>"
							+"<td></td><td colspan='26'  style='border-width:1px;border-color:#50a7f6;border-style:solid;'></div>");
				}else{
					ele.append("<div style=\"display:none;\"></div>");
				}				
				ele.append("<div data2 datauser='"+newuser+"'datauserno='"+newuserno+"' style='position:relative;top:-4px;left:"+(pw-310-sw-widthscroll-initsize)+"px;display:inline-block'><div id='date_"+id+"'class='co-signdate' name='Datetime_date_"+id+"' type='Date' dataType='Grid' dataId='"+id+"' Format='"+newformat+"' width='150' height='23' nullable='1' Rights='"+rights+"'  style='width:150px;height:23px;display: inline-block;border-width:1px;border-color:#50a7f6;border-style:solid;vertical-align:top;'><input type='text' id='date_"+id+"_text' style='width:100%;height:23;background-color:#ffffff;'/></div>");
			}
			
			objdadiv = ctrl.appendElement("div");// 表格布局div
			// Without a background color the layout shrinks by 2 by 1 pixels to make room for the
			// border class, for example 300x200 becomes 298x199. Both branches add co-grid-no plus
			// the id, which scopes the per-column CSS rules.
			if(border){
				objdadiv.attr("class", "co-grid-all co-grid-no"+id);
				objdadiv.attr("style", "width:"+allwidth+"px;height:"+allheight+"px;");
			}else{
				allwidth=allwidth-2;
				allheight=allheight-1;
				objdadiv.attr("class", "co-grid-all co-grid-no"+id+" co-grid-border");
				objdadiv.attr("style", "width:"+allwidth+"px;height:"+allheight+"px;");
			}		
			
			Element djdiv = objdadiv.appendElement("div");// 标题布局div
			djdiv.attr("class", "co-grid-left");
			Element pdiv = djdiv.appendElement("div");// 全选框和数字列标题
			pdiv.attr("class", "co-grid-point");
			String pn=""; 
			String pc="";
			//判断首列数字、复选框宽度
			if (Integer.parseInt(autono) == 1) {
				if (Integer.parseInt(selModel) == 2) {				
					pn= "<td width=\"30\" align=\"center\"></td>";
				}else{
					pn= "<td width=\"22\" align=\"center\"></td>";
				}
				//首列数字加23
				lefts=lefts+23;
			}
			//判断复选框宽度
			if (Integer.parseInt(selModel) == 1
					|| Integer.parseInt(selModel) == 2) {
				pc= "<td width=\"23\" align=\"center\" class=\"co-grid-allcheck\"><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" style=\"display:block\"/></td>";
				//复选框加23
				lefts=lefts+23;
			}
			String pp =  "<tr "+ishe+">" + pn + pc + "</tr>";// 全选框和数字列
			Element ptable=pdiv.appendElement("table");
			ptable.append(pp);
			Element no_div =djdiv.appendElement("div");// 数字标题区				
			no_div.attr("class", "co-grid-num");
			djdiv.append("<div class=\"co-grid-jplace\"></div>");
			no_div.appendElement("table");
			
			// The header table and the body table sit inside separate scroll wrappers under xdiv;
			// their widths are set after the column loop, once widths is known.
			Element xdiv = objdadiv.appendElement("div");// 可滚动的主体区
			xdiv.attr("class", "co-grid-thead-div");
			Element tdivd = xdiv.appendElement("div");//数据头布局
			tdivd.attr("class", "co-grid-thead-head");
			Element tdivh = tdivd.appendElement("div");
			tdivh.attr("class", "co-grid-thead-scroll");
			Element ttable=tdivh.appendElement("table");//标题
			ttable.attr("class", "co-grid-thead");
			Element bdivd = xdiv.appendElement("div");	//数据行布局		
			bdivd.attr("class", "co-grid-body-div");
			Element bdivs = bdivd.appendElement("div");
			bdivs.attr("class", "co-grid-body-scroll");	
			Element btable = bdivs.appendElement("table");//数据行
			btable.attr("class", "co-grid-body");
			btable.attr("cellpadding", "2");
			// thead, rows, css, tableModel and hidelist are string accumulators that each column
			// iteration extends and that are closed after the loop.
			String thead = "<tr "+ishe+">";
			String rows = "<table class=\"co-grid-add"+ id + "\" style=\"display:none;\">"
					+ "<tr class=\"co-grid-backrow co-grid-row\" stc=\"1\">";
			String css = "<style type=\"text/css\">";
			String img = "";
			String tableModel ="<tr class=\"co-grid-backrow co-grid-row\"style=\"height:33px;\">";
			if (Integer.parseInt(isedit) == 0) {
				// The sort icon is added only to non-editable grids, and its path is built from
				// the skin name.
				img = "<img src=\"../theme/" + skin + "/images/icon-sort-desc.gif\" />";
			}
			String hidelist = "<div class=\"co-grid-hidelist\" pid=\"" + id
					+ "\" style=\"display:none;position:absolute;\">"+ "<ul style=\"border:1px solid #979797;background:#f1f1f1; "
					+ "padding:2px; box-shadow:2px 2px 2px rgba(0, 0, 0, .6); overflow:hidden;\">";
			int k = 0;
			String liststr = "[";// 下拉框json
			String selist = "[";
			for (int i = 0; i < json.size(); i++) {
				JSONObject jsonObj = json.getJSONObject(i);
				
				// Columns whose ih is the string "false" are collected into selist with their
				// index and title.
				if ((jsonObj.containsKey("ih")?jsonObj.getString("ih"):"").equals("false")) {
					selist = selist + "{'id':'" + i + "','text':'"
							+ jsonObj.getString("nm") + "'}," ;
				
				}
				// Each column adds its width plus 1 pixel; columns of 100 and 80 give 182, and the
				// tables later get widths-2 = 180.
				widths = widths + Integer.parseInt(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"0") + 1;
				String c = "co-grid-rowhead";
				String r = "";
				String n = "";// 隐藏列
				if ("0".equals(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"")) {
					n="display:none;";
				}
				String e="";
				String df="";
				String fe="";
				String we = "";
				String ee = "";// 单元格编辑类型
				String dp="";
				String dt="";
				String listType="";
				int ua0=0;
				if(jsonObj.get("ua")!=null){
					ua0=Integer.parseInt(jsonObj.get("ua").toString());
				}
				// A missing tp counts as type 0, which maps to no editor code and, in edit mode,
				// to a TextBox.
				int comb = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
				if(jsonObj.get("dp")!=null){
					dp="dp=\""+jsonObj.get("dp")+"\"";
				}
				if(jsonObj.get("dt")!=null){
					dt="dt=\""+jsonObj.get("dt")+"\"";
				}
				if(jsonObj.get("tp")!=null){
					listType="listType=\""+jsonObj.get("tp")+"\"";
				}
				// ee is the editor code shared by the combo, the row template and liststr; type 5
				// and unknown types leave it empty.
				switch (comb) {
				case 2:// String 文本框"
					ee="0";
					break;
				case 5:// Date 日期型
					break;
				case 6:// bool 复选框
					ee="0";
					break;
				case 7:// int 字典整型
					ee="1";
					break;
				case 8:// String 字典文本
					ee="2";
					break;
				case 9:// float 字典浮点型
					ee="3";
					break;
				case 10:// decimal 字典decimal
					ee="4";
					break;
				case 11:// double 字典双精度 
					ee="5";
					break;
				default:
					break;
				}
				if (Integer.parseInt(isedit) == 1) {
					switch (comb) {
					case 2:// String 文本框"
						e="EditType=\"DropDownList\"";
						break;
					case 5:// Date 日期型
						e="EditType=\"dateBox\"";
						df="Format=\""+(jsonObj.containsKey("df")?jsonObj.getString("df"):"")+"\"";
						if (!isAddTimes) {
							isAddTimes = true;
						}
						break;
					case 6:// bool 复选框
						e="EditType=\"DropDownList\"";
						break;
					case 7:// int 字典整型
						e="EditType=\"DropDownList\"";
						break;
					case 8:// String 字典文本
						e="EditType=\"DropDownList\"";
						break;
					case 9:// float 字典浮点型
						e="EditType=\"DropDownList\"";
						break;
					case 10:// decimal 字典decimal
						e="EditType=\"DropDownList\"";
						break;
					case 11:// double 字典双精度 
						e="EditType=\"DropDownList\"";
						break;
					default:
						e="EditType=\"TextBox\"";
						break;
					}
				}
				// For types 2 and 6 to 11 the column must carry dd, because dd is read without a
				// null check. Its double quotes become single quotes so it fits the single-quoted
				// entries built here.
				if(comb == 2 
						||comb == 6
						|| comb == 7
						|| comb == 8 
						|| comb == 9 
						|| comb == 10 
						|| comb == 11){
					String arr = jsonObj.get("dd").toString().replaceAll("\"", "'");
					// k increments once per iteration, just like i, so combo ids, CSS classes and
					// liststr numbers line up with the column index.
					String cid = "co-grid-combo"+id+"-"+k;					
					String combo = Common.combo(cid,arr,ee,sty);
					btable.append(combo);
				}
				if (Integer.parseInt(isedit) == 0) {
					String checked = "checked=\"checked\"";
					String  state="";
					// A zero-width column is listed in the column chooser unchecked and marked
					// state="0".
					if (Integer.parseInt(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"0") == 0) {
						checked = "";
						state="state=\"0\"";
					}
					hidelist = hidelist
							+ "<li class=\"co-grid-list\""+state+"><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" "
							+ checked + "/>"+ (jsonObj.containsKey("nm")?jsonObj.getString("nm"):"") +"</li>";
				}
				
				int comk = jsonObj.get("tp") == null ? 0 : Integer.parseInt(jsonObj.get("tp").toString());
				if(comk == 2 
						||comk == 6
						|| comk == 7
						|| comk == 8 
						|| comk == 9 
						|| comk == 10 
						|| comk == 11){
					String arr = jsonObj.get("dd").toString().replaceAll("\"", "'");
					liststr = liststr + "{'num':'" + (k) + "','val':" + arr
							+ ",'name':'" + (jsonObj.containsKey("id")?jsonObj.getString("id"):"") + "','editType':'"+ee+"'},";
				}else{
					// Non-dictionary columns get a one-element value list holding dv, or an empty
					// string when dv is missing or empty.
					if(jsonObj.get("dv")==null||"".equals((jsonObj.containsKey("dv")?jsonObj.getString("dv"):""))){
						 liststr = liststr + "{'num':'" + (k) + "','val':[''],'name':'"+ (jsonObj.containsKey("id")?jsonObj.getString("id"):"") + "'},";	
					}
					else{
						liststr = liststr + "{'num':'" + (k) + "','val':['" + (jsonObj.containsKey("dv")?jsonObj.getString("dv"):"")+ "'],'name':'" + (jsonObj.containsKey("id")?jsonObj.getString("id"):"") + "'},";	
					}
				}
				
				if(ua0==1){
					if(jsonObj.get("ic")!=null&&jsonObj.getString("ic")!=null&&!"".equals(jsonObj.getString("ic"))){
						// When ua is 1, the trailing "}," of the entry just added is cut off and
						// the ua flag (and ic if present) is added before the entry is closed
						// again; for example "...'name':'a'}," becomes
						// "...'name':'a','ua':'true'},".
						liststr=liststr.substring(0,liststr.length()-2)+",'ic':'"+jsonObj.getString("ic")+"','ua':'true'},";
					}else{
						liststr=liststr.substring(0,liststr.length()-2)+",'ua':'true'},";
					}
				}
				int whide = 0;
				if (Integer.parseInt(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"0") == 0) {
					// Hidden columns get 14 extra pixels in their width rules, while n still hides
					// the column cell itself.
					whide = 14;
				}
				// The rules are prefixed with this grid's co-grid-no class so two grids on one
				// page do not override each other's column widths.
				css = css
						
						+ ".co-grid-no"+id +" .co-grid-rows-"
						+ k
						+ "{width:"
						+ (Integer.parseInt(jsonObj.containsKey("wh")?jsonObj.getString("wh"):"0") + whide)
						+"px;"+n+"}" 
						+ ".co-grid-no"+id +" .co-grid-rows-x"
						+ k
						+ "{width:"
						+ (Integer.parseInt(jsonObj.getString("wh")) + whide)
						+ "px;}";
				// 标题：列的排布
				thead = thead+"<td width=\""+(Integer.parseInt(jsonObj.getString("wh")) + whide)+"\""+we+e+df+fe+dp+dt+listType+" class=\""+c+" co-grid-rows-"+i+"\" inst=\""+ jsonObj.getString("id")+ "\"style=\"width: "
						+ (Integer.parseInt(jsonObj.getString("wh")) + whide)
						+ "px;\"><div class=\"co-grid-overflow co-grid-rows-x"
						+ i
						+ "\" title=\"" + jsonObj.getString("nm") + "\">"
						+ jsonObj.getString("nm") +"</div>"
						+ img + "</td>";
				// 窗口中：列的排布
				rows = rows+"<td class=\""+r+" co-grid-rows-"+i+"\" width= \""+Integer.parseInt(jsonObj.getString("wh"))+"\"><div class=\"co-grid-overflow co-grid-rows-x"+i+"\" editType=\""+ee+"\" title=\"\" style=\"width: "
						+ Integer.parseInt(jsonObj.getString("wh"))
						+ "px;\"></div></td>";
				// From here on, ih and wh are read with getString without a containsKey guard, so
				// each column must define both.
				boolean display = jsonObj.getString("ih").equals("false");
				if(display){
					tableModel=tableModel+"<td style=\"width:"+Integer.parseInt(jsonObj.getString("wh"))+"px\">"+
							"<div class=\"co-grid-text\"></div></td>";
				}else{
					tableModel=tableModel+"<td style=\"width:"+Integer.parseInt(jsonObj.getString("wh"))+"px;display:none\">"+
							"<div class=\"co-grid-text\"></div></td>";
				}
				k++;
			}
			thead = thead + "  </tr>";
			rows += "  </tr></table>";
			css += "</style>";
			hidelist = hidelist + "</ul></div>";
			tableModel=tableModel+"</tr>";
			// The template row is handed back through tablemodel keyed by control id, together
			// with the hidden add-row table kept in rows.
			JSONObject model=new JSONObject();
			model.put("id", id);
			model.put("value", tableModel);
			tablemodel.add(model);
			esHead.append(css);
			ttable.append(thead);
			// With no columns, liststr stays "[" and becomes null. Otherwise the trailing comma is
			// dropped and the array is placed in a script inserted before esHead.
			if ("[".equals(liststr)) {
				liststr = null;
			} else {
				liststr = liststr.substring(0, liststr.length() - 1);				
				liststr =liststr + "]";
				esHead.before("<script>var liststr="+liststr+"</script>");
			}
		
			//隐藏筛选项
			selist = selist.substring(0, selist.length() - 1);	
			selist = selist + "]";			
			//panel
			ctrl.append(Common.panel(nListStyle,allwidth, kType, null));
			//添加
			if (Integer.parseInt(isedit) == 1 ) {
				// The add-row flag is cleared when the third rights flag is 0 or when the Rights
				// attribute was absent, even though the default then reads all ones.
				boolean addf = true;
				if(!"".equals(rights)){
					int s = Integer.parseInt(rights.substring(4, 5));				
					if(s==0||!rf){
						addf = false;
					}
				}
				
				String addleft = "<table class=\"co-grid-add"+id +"\"\" style=\"display:none;\">"
						+ "<tr style=\"vertical-align: middle;\" class=\"co-grid-backrow\">";
				if (Integer.parseInt(autono) == 1) {
					addleft =addleft+ "<td width=\"21\" align=\"center\" class=\"co-grid-numcolor\"></td>";//数字格
				}
				if (Integer.parseInt(selModel) == 1||Integer.parseInt(selModel) == 2) {
					addleft =addleft+  "<td width=\"23\" align=\"center\"><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" style=\"\"></td>";
				}
				addleft = addleft +  "</table>";
				// The left add table is dropped when there are neither number nor checkbox
				// columns, or when selModel is 3.
				if (Integer.parseInt(autono) == 0&& Integer.parseInt(selModel) == 0 ) {
					addleft="";
				}else if (Integer.parseInt(selModel) == 3 ) {
					addleft="";
				}
			}

				// 进行尺寸设置
				if(bodyheight<0){
					bodyheight=0;
				}
				djdiv.attr("style","height:"+theadheight+"px;");
				
				// The scroll area starts after the fixed left columns. With allwidth 298 and lefts
				// 46 it is 251 wide, and the inner header and body divs subtract another 16 for
				// the scrollbar.
				xdiv.attr("style","width:"+(allwidth-1-lefts)+"px;height:"+(theadheight-1)+"px;left:"+lefts+"px;"+white);	
				tdivd.attr("style","width:"+(allwidth-1-16-lefts)+"px;");
				tdivh.attr("style","width:"+(widths-2)+"px;");
				ttable.attr("style","width:"+(widths-2)+"px;");
				sty=bdivs.attr("style");
				// sty now holds the body wrapper's own style, and the same value is reused as the
				// base style of btable.
				bdivs.attr("style",sty+";width:"+(widths-2)+"px;");	
				
				btable.attr("style",sty+";width:"+(widths-2)+"px;");	
				bdivd.attr("style","width:"+(allwidth-1-16-lefts)+"px;height:"+bodyheight+"px;");	
				
				no_div.attr("style", "height:"+bodyheight+"px;width:"+lefts+"px;");
				pdiv.attr("style", "width:"+lefts+"px;");
				// The computed column total and left offset are stored on the control, and width
				// and height are rewritten from the parsed integers, so other code reading the DOM
				// gets the same numbers used for layout.
				ctrl.attr("widths",widths+"");
				ctrl.attr("lefts",lefts+"");
				ctrl.attr("width",trwidth+"");
				ctrl.attr("height",trheight+"");
				sty=ctrl.parent().attr("style");
		}
	}

	/**
	 * Encodes the five characters that can end an attribute or open a tag. A null input returns
	 * null, and string concatenation then writes it as the text "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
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
	
}
