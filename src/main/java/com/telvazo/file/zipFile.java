/*
 * Packs files found through FileUtil.getFile into one zip in the temp folder under Config.sys_temp
 * and returns the zip's path relative to sys_temp. The three-argument getZip hands its name to the
 * two-argument one through a per-thread value, which is read and cleared on each call. Without a
 * name the current day formatted as yyyyMMdd is used, so unnamed calls on the same day write the
 * same file.
 */
package com.telvazo.file;

import com.telvazo.tool.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 *zip文件
 * 
 */
public class zipFile {
	/**
	 * Per-thread zip name, set by the three-argument getZip and cleared after one read so it
	 * cannot leak into a later call on the same thread.
	 */
	private static final ThreadLocal<String> folderName = ThreadLocal.withInitial(() -> "");
	/**
	 * One formatter per thread, since SimpleDateFormat cannot be shared between threads.
	 */
	private static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMdd"));
	public static String getZip(String[] url, String[] fileNames, String zipName) throws Exception{
		if(StringUtils.isNotBlank(zipName)) {
			folderName.set(zipName);
		}else {
			folderName.set("");
		}	
		return getZip(url, fileNames);
	}
	public static String getZip(String[] url, String[] fileNames) throws Exception {
		// An empty url array returns null and creates no zip.
		if(url.length == 0){ return null; }
		String zipID = folderName.get();
		folderName.remove();
		if (StringUtils.isBlank(zipID)) {
			zipID = sdf.get().format(new Date());
		}

		File sSavePaths = new File(Config.sys_temp + "temp");
		// mkdir creates only the last folder, so sys_temp itself must already exist.
		if (!sSavePaths.exists() && !sSavePaths.isDirectory()) {// 目录不存在
			sSavePaths.mkdir(); // 创建目录
		}
		String zipFilename = Config.sys_temp + "temp" + File.separator + zipID + ".zip";
		File file = new File(zipFilename);
		if (!file.exists()) {
			file.createNewFile();
		}
		String fileName = "";
		// Opening the stream truncates any zip of the same name, so its old entries are replaced.
		FileOutputStream fous = new FileOutputStream(file);			
		ZipOutputStream zipOut = new ZipOutputStream(fous);
		// fileNames must have at least as many entries as url; fileNames[i] becomes the entry name
		// for url[i].
		for(int i = 0; i < url.length; i++){
			fileName = fileNames[i];
			addFile(FileUtil.getFile(url[i]),zipOut,fileName);		
		}		
		zipOut.close();
		fous.close();
		return  "temp" + File.separator + zipID + ".zip";
	}		 
	private static void addFile(File fi,ZipOutputStream outputStream, String fileName ) throws IOException {
		// Missing files are skipped without error, so the zip can hold fewer entries than urls
		// given.
		if(fi == null || !fi.exists()){return;}
		FileInputStream in =  new FileInputStream(fi);	   
		BufferedInputStream bins = new BufferedInputStream(in,512);  
		ZipEntry entry = new ZipEntry(fileName);  
		outputStream.putNextEntry(entry);  
			
		int nNumber;  
		byte[] buffer = new byte[512]; 
		// Copies 512-byte chunks; the entry is closed by the next putNextEntry or by closing the
		// stream.
		while ((nNumber = bins.read(buffer)) != -1) {
			outputStream.write(buffer, 0, nNumber);  
		}	
			
		bins.close();
		in.close(); 
	}
}
