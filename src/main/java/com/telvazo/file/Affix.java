package com.telvazo.file;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import net.sf.json.JSONObject;

public class Affix {

	/**
	 * 上传附件
	 * @param user 	  用户信息
	 * @param busi 		     业务ID
	 * @param files        文件流
	 * @param fileNames 文件名称
	 * @param sCtrl        上一级目录ID
	 * @param sPath        储存路径
	 * @return 返回结果
	 * @see com.telvazo.tool.CopsData
	 */
	public static  CopsData upload(UserInfo user, String busi,InputStream[]files,String[] fileNames,String sCtrl,String sPath) {
		CopsData copsData=new CopsData();
		if(files == null || files.length==0) {
			copsData.m_nType=1L;
			copsData.m_sData="{\"er\":1,\"msg\":\"file not found\"}";
			return copsData;
		}
		String outStr = "";
		for(int i=0;i<files.length;i++) {
			String filePath = FileUtil.makePath(fileNames[i]);
			int nError = FileUtil.saveFile(filePath, files[i]);
			if (nError!=0) {
				outStr = "{\"success\":false,\"msg\":\"save files error\"}";
				copsData.m_nType=1L;
				copsData.m_sData=outStr;
				break;
			}else {
				if(!("".equals(sPath)) && sPath!=sCtrl) {
					sCtrl=sPath;
				}
			}
			String scmd = "[" + user.m_sAddr + "].[0.0." + user.m_nCode + ".0.0.0].AddAffixFile(" + sCtrl + ",'" + ReqServer.quote(fileNames[i]) + "'," + filePath + ")";
			copsData = ReqServer.getDataResult(user,busi,scmd);
			if(copsData.m_nType!=0) {
				break;
			}
		}
		return copsData;
			
		}
	public static  CopsData upload(UserInfo user, String busi,File[] files,String[] fileNames,String sCtrl,String sPath) throws FileNotFoundException {
		InputStream[] ins=new InputStream[files.length];
		for(int i=0;i<files.length;i++) {
			ins[i]=new FileInputStream(files[i]);
		}
		return upload(user,busi,ins,fileNames,sCtrl,sPath);
			
		}
	
	/**
	 * 获取附件信息列表
	 * @param user  用户信息
	 * @param busi      业务ID
	 * @param sPrev   上一级ID
	 * @return 文件列表（Json）
	 * @see com.telvazo.tool.CopsData
	 */
	public static   CopsData getFileList(UserInfo user, String busi,String sPrev) {
		
		CopsData copsData= new CopsData();
	    if("".equals(sPrev)) {
	    	copsData.m_nType=1L;
			copsData.m_sData="{\"er\":1,\"msg\":\"上一级ID不能为空\"}";
			return copsData;
	    }
		String scmd = "[" + user.m_sAddr + "].[0.0." + user.m_nCode + ".0.0.0].GetAffixView(" + sPrev + ")";
		
		copsData = ReqServer.getDataResult(user,busi,scmd);	
		String sData = "";
		if(copsData.m_nType == 0L) {
			sData = copsData.m_sData;
		}else {
			sData = "{\"er\":" + copsData.m_nType + ",\"msg\":\"" + copsData.m_sData + "\"}";
		}	
		copsData.m_sData = sData;
		return copsData;
	}
	
	/**
	 * 获得文件路径
	 * @param user  用户
	 * @param busi     业务Id
	 * @param fileID  文件ID
	 * @return CopsData
	 * @see com.telvazo.tool.CopsData
	 */
	public  static  CopsData getPath(UserInfo user, String busi,String fileID) {
		String sIxml = "[" + user.m_sAddr + "].[" + busi + ".0." + user.m_nCode + ".0.0.0].GetAffixPath(" + fileID + ")";
		CopsData copsData = ReqServer.getDataResult(user,busi,sIxml);	
		return copsData;
	}
	
	
	
	/**
	 * 删除文件
	 * @param user  用户信息
	 * @param busi       业务ID
	 * @param code 文件ID
	 * @param path 文件路径，为空时按文件ID查询
	 * @return  {er:0}
	 * @see com.telvazo.tool.CopsData
	 */
	public static  CopsData delFile(UserInfo user, String busi,String code,String path) {
		
		if(path==null||path.equals("")){
			String filePath=getPath(user,busi,code).m_sData;
			JSONObject obj = JSONObject.fromObject(filePath);
			path=obj.get("url").toString();
		}
		
		String scmd = "[" + user.m_sAddr + "].[0.0." + user.m_nCode + ".0.0.0].DelAffixFile(" + code + ")";
		CopsData copsData= ReqServer.getDataResult(user,busi,scmd);			
		String sData = "";
		if(copsData.m_nType == 0L) {
			sData = copsData.m_sData;
			FileUtil.delFile(path);
		}else {
			sData = "{\"er\":" + copsData.m_nType + ",\"msg\":\"" + copsData.m_sData + "\"}";
		}
		copsData.m_sData = sData;
		return copsData;
		
	}
	
/**
 * 删除文件夹
 * @param user  用户信息
 * @param busi       业务ID
 * @param sCode 文件夹ID
 * @return  {er:0}
 * @see com.telvazo.tool.CopsData
 */
	public static  CopsData delFolder(UserInfo user, String busi,String sCode) {
		
		String scmd = "[" + user.m_sAddr + "].[0.0." + user.m_nCode + ".0.0.0].DelAffixFolder(" + sCode + ")";
		CopsData copsData= ReqServer.getDataResult(user,busi,scmd);		
		
		String sData = "";
		if(copsData.m_nType == 0L) {
			sData = copsData.m_sData;			
		}else {
			sData = "{\"er\":" + copsData.m_nType + ",\"msg\":\"" + copsData.m_sData + "\"}";
		}
		copsData.m_sData = sData;
		return copsData;
		
	}
	

     /**
    * 修改文件夹名称
    * @param user  用户信息
    * @param busi       业务ID
    * @param sCode  文件夹id
    * @param sName      文件夹名称
    * @return  {er:0}
    * @see com.telvazo.tool.CopsData
    */
	public static  CopsData updFolder(UserInfo user, String busi,String sCode,String sName) {
		
		String scmd = "[" + user.m_sAddr + "].[0.0." + user.m_nCode + ".0.0.0].UpdAffixFolder(" + sCode + "," + sName + ")";
		CopsData copsData=ReqServer.getDataResult(user,busi,scmd);	
		String sData = "";
		if(copsData.m_nType == 0L) {
			sData = copsData.m_sData;
		}else {
			sData = "{\"er\":" + copsData.m_nType + ",\"msg\":\"" + copsData.m_sData + "\"}";
		}
		 copsData.m_sData = sData;
		 return copsData;
		
	}
	
	
	
	/**
	 * 添加文件夹
	 * @param user  用户信息
	 * @param busi       业务ID
	 * @param sPrev  上级文件夹ID
	 * @param sName      文件夹名称
	 * @return CopsData
	 * @see com.telvazo.tool.CopsData
	 */
	public static  CopsData addFolder(UserInfo user, String busi,String sPrev,String sName) {
	
		String scmd = "[" + user.m_sAddr + "].[0.0." + user.m_nCode + ".0.0.0].AddAffixFolder(" + sPrev + "," + sName + ")";
		CopsData copsData= ReqServer.getDataResult(user,busi,scmd);		
		return  copsData;
	}

}
