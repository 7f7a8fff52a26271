/*
 * Turns stored handwriting signature values into base64 images. The value's first character marks
 * new data, which goes through Png (decode, greyscale, draw line, encode), or old data. Either
 * kind that names a png file is read from the sign folder under rootPath instead. A default
 * picture is used when that file is missing or lies outside the folder.
 */
package com.telvazo.file;

import com.telvazo.file.converter.Png;

import java.io.File;
import java.io.IOException;

public class Sign {
	private static String defaultPngName = "pic-not-found.png";
	/**
	 * 处理流水表笔迹信息
	 * @param val  带标识位的笔迹数据,该标识位的第一位:0表示新(json)数据，1表示旧(png)数据, 第二位目前不用
	 * @param rootPath 本地目录
	 * @return 新数据经转换处理后返回base64数据；
	 * 数据为png文件名时，返回本地图片的base64数据；
	 * 旧数据不是png文件名时直接返回。
	 * 如果传入的val是空，则返回空字符串。 
	 */
	public static String getBase64Imge(String val, String rootPath) {
		if (val == null || val.equals("")) {
			return "";
		}
		// The first two characters are flags and are dropped, e.g. "1xabc.png" leaves "abc.png".
		String baseStr = val.substring(2);
		if (val.charAt(0) == '0') {//新数据
			File file = null;
			if (baseStr.indexOf(".png") != -1) {
				//是png文件，则从本地获取图片
				baseStr = getBase64ImgeOld(rootPath, baseStr);
			} else {
				// Each Png step can return null, and any null ends the call with an empty string.
				file = Png.base2img(baseStr);
				if (file == null) {
					return "";
				}
				file = Png.getGrayImage(file);
				if (file == null) {
					return "";
				}
				file = Png.drawLine(file);
			
				if (file == null) 
				{
					return "";
				}
				baseStr = Png.img2base(file, true);
				
			}
	
		} else if (val.charAt(0) == '1') {//老数据
			// Old data that is not a png name, and any value whose first flag is neither 0 nor 1,
			// is returned as it is once the flags are dropped.
			if (baseStr.indexOf(".png") != -1) {
				//是png文件，则从本地获取图片
				baseStr = getBase64ImgeOld(rootPath, baseStr);
			}
		} 
		return baseStr;
	}


	// 读取本地sign目录下的图片转为base64，不存在时使用默认图片
	public static String getBase64ImgeOld(String rootPath, String baseStr){
		String sRootPath = rootPath;
		// "sign" is appended directly, so rootPath needs a trailing separator.
		sRootPath += "sign" + File.separator;

		File dirFile = new File(sRootPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		String imagePath = sRootPath + baseStr;
		File file = new File(imagePath);
		if (file == null || !isInSignDir(sRootPath, file) || !file.exists()) {
			file = new File(sRootPath + defaultPngName);
		}

		 baseStr = Png.img2base(file, false);
		 return baseStr;
	}

	// 判断文件是否位于sign目录下
	private static boolean isInSignDir(String sRootPath, File file) {
		try {
			String defaultPath = new File(sRootPath + defaultPngName).getCanonicalPath();
			// The prefix is the canonical sign folder with its trailing separator, taken from the
			// default image path. A name such as "../x.png" resolves outside it and fails, and an
			// IOException also counts as outside.
			String prefix = defaultPath.substring(0, defaultPath.length() - defaultPngName.length());
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
