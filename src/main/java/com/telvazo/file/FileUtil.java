/*
 * Stores uploaded files in date-sharded folders under Config.sys_temp and mirrors them through
 * FtpUtil. makePath yields a relative path that saveFile, delFile and getFile then prefix with
 * Config.sys_temp. Deletes and reads reject any path with a ".." segment, and getFile falls back
 * to an FTP download when the local copy is absent.
 */
package com.telvazo.file;

import com.telvazo.tool.CommonUtil;
import com.telvazo.tool.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);
	
	public  static String readToString(String fileName) { 
	        String encoding = "UTF-8";
	        File file = new File(fileName);
	        Long filelength = file.length();
	        
	        // Sized from File.length, which is 0 for a missing file, giving an empty result.
	        byte[] filecontent = new byte[filelength.intValue()];
	        FileInputStream in = null;
	        try
	        {
	            in = new FileInputStream(file);
	            in.read(filecontent);
	        } catch (Exception e){
	            logger.error("the error ocur when FileInputStream read!",e);
	        }finally {
				if(in!=null) {
					try {
						in.close();
					} catch (IOException e) {
						logger.error("the error ocur when FileInputStream close!",e);
					}
				}
			}
	        
	        try
	        {
	            // Removes every CR and LF, so the content comes back as one line.
	            return new String(filecontent, encoding).replaceAll("\r|\n", "");
	        }
			catch (UnsupportedEncodingException e) 
			{
				logger.error("The OS does not support " + encoding);
	            return null;
	        }
	        

	    }
	public static void main(String []args) {
		String s=FileUtil.makePath("aa.jpg");
		System.out.println(s);		
		
	}
	public static String makePath(String fileName) {
		Calendar cale = Calendar.getInstance();
		int nIndex = 0;
		
		// Absolute day folder: sys_temp, then a zero followed by the year, then a two-digit month
		// and day; MONTH is zero-based, hence the +1.
		String path1 = String.format("%s0%d%s%02d%s%02d%s", 
				Config.sys_temp,
				cale.get(Calendar.YEAR),
				 File.separator,
				cale.get(Calendar.MONTH) + 1,
				File.separator,
				cale.get(Calendar.DAY_OF_MONTH),
				File.separator);
		System.out.println(path1);
		// 当天目录已存在则确定序列目录
		File file1 = new File(path1);
		if(file1.exists()) {
			// 使用二级目录[序列]
			File[] files = file1.listFiles();
			if(files.length > 0) {
				File file2 = files[files.length-1];
				if( ! file2.isDirectory()) {
					// 最新的目录不是文件夹 往上寻找
					for (int i = files.length-2; i >= 0; i--) {
						file2 = files[i];
						if(file2.isDirectory())
						{
							break;
						}
					}
				}
				// 找到文件夹
				int nLength = file2.listFiles().length;
				// A sequence folder holds up to 4000 entries before the next one is used.
				if(nLength < 4000)
					{
						// Sequence folders are named in hex, e.g. 00A1 parses to 161, which
						// becomes 162 once that folder is full.
						nIndex = Integer.parseInt(file2.getName(), 16);
					}
				else
					{
						nIndex = Integer.parseInt(file2.getName(), 16) + 1;
					}
				}		
		}
		String extension = "";		
		int npos = fileName.lastIndexOf(".");
		// npos>0 gives no extension to names like .bashrc, while aa.jpg keeps .jpg.
		if(npos>0) {
			extension = fileName.substring(npos, fileName.length());
		}
		
		// 重新创建唯一文件名并规范目录格式 部分 以及相对路径返回
		String uuid = CommonUtil.createUUID();		
		// Relative form of the same path: %04X renders index 161 as 00A1, followed by a UUID file
		// name and the original extension.
		String path = String.format("0%d%s%02d%s%02d%s%04X%s%s%s",
				cale.get(Calendar.YEAR),
				File.separator,
				cale.get(Calendar.MONTH) + 1,
				File.separator,
				cale.get(Calendar.DAY_OF_MONTH),
				File.separator,
				nIndex,
				File.separator,
				uuid,
				extension);
    
		return path;
		 
	}
	
	public static int saveFile(String filePath,InputStream file) {
		//拼接绝对路径
		String allPath=Config.sys_temp+filePath;
		// Strips the file name to get the folder to create.
		String sPath=allPath.substring(0, allPath.lastIndexOf(File.separator));
		//判断文件夹是否存在
		File fdir = new File(sPath);
		if(!fdir.exists()){
			fdir.mkdirs();
		}
		File toFile = new File(allPath); 
		// A failed copy returns 1 and skips the FTP upload.
		if(false == inputStreamToFile(file, toFile)){
			  return 1;
		}
		FtpUtil.uploadFile(filePath,toFile);    //ftp上传
		return 0;
	}

	/**
	 * Copies in 8192-byte chunks and closes the caller's stream on success, so that stream cannot
	 * be reused.
	 */
	private static Boolean inputStreamToFile(InputStream oldFile,File newFile){
		InputStream ins;
		try {
			ins = oldFile;
			OutputStream os = new FileOutputStream(newFile);      
			int bytesRead = 0;      
			byte[] buffer = new byte[8192];      
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {      
				os.write(buffer, 0, bytesRead);      
			}      
			os.close();      
			ins.close(); 
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}
	
	private static boolean isWithinBase(String filePath) {
		if(filePath == null) {
			return false;
		}
		// Splits on / or \ and rejects any segment equal to ".."; null is rejected too.
		for(String part : filePath.split("[/\\\\]")) {
			if("..".equals(part)) {
				return false;
			}
		}
		return true;
	}
	
	public static Boolean delFile(String filePath) {
		if(!isWithinBase(filePath)) {
			return false;
		}
		String allPath=Config.sys_temp+filePath;
		File file =new File(allPath);
		if(file.exists()) {
			file.delete();
		}
		// The FTP delete is attempted whether or not a local file existed, and true is returned
		// either way.
		FtpUtil.deleteFile(filePath);
		return true;
	}
	
	public static File getFile(String filePath) {
		if(!isWithinBase(filePath)) {
			return null;
		}
		String allPath=Config.sys_temp+filePath;
		File file=new File(allPath);
		if(file.exists()) {
			return file;
		}else {
			// Downloads into the same absolute path the local lookup used.
			file=FtpUtil.downloadFile(filePath,allPath);
		}
		return file;
	}
}
