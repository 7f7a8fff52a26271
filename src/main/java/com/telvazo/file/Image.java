/*
 * Keeps image-control records on the remote service, reached through ReqServer command strings, in
 * step with files stored through FileUtil. getPath asks the service for a control's stored path
 * and returns it with slashes turned into the local separator; upload, getFile and delete all use
 * it. Upload saves the stream before telling the service to add or update the record. Delete
 * removes the record first and deletes the file only if the service accepts.
 */
package com.telvazo.file;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * 图片接口
 * 
 */
public class Image {

	/**
	 * 上传文件
	 * 
	 * @param userInfo
	 *            请求的用户信息
	 * @param file
	 *            文件
	 * @param fileName
	 *            文件名
	 * @param sCtrl
	 *            图片控件id
	 * 
	 * @return 返回CopsData类对象
	 */
	public static CopsData upload(UserInfo userInfo, InputStream file, String fileName, String sCtrl) {
		CopsData copsData = new CopsData();
		// A null stream returns type 1 with an error JSON, and nothing is saved or sent.
		if (file == null) {
			copsData.m_nType = 1;
			copsData.m_sData = "{\"er\":1,\"msg\":\"file not found\"}";
			return copsData;
		}
		JSONObject json = getPath(userInfo, "", sCtrl);
		String url = "";
		if (json != null) {
			url = json.getString("url");
		}

		Boolean bExist = false;
		// With no stored path a new one is made from the file name and the record is added;
		// otherwise the existing path is overwritten and the record updated.
		if (!StringUtils.isNotBlank(url)) {
			url = FileUtil.makePath(fileName);
		} else {
			bExist = true;
		}

		// Any non-zero result from saveFile stops here, before the service is told.
		if (FileUtil.saveFile(url, file) != 0) {
			copsData.m_nType = 900001;
			copsData.m_sData = "{er:'900002',msg:'save file error!'}";
			return copsData;
		}

		String sIxml;
		if (bExist) {
			// The command carries the caller's address and code; only the file name goes through
			// ReqServer.quote inside single quotes, while sCtrl and url are inserted as given.
			sIxml = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "UpdImageFile(" + sCtrl + ",'"
					+ ReqServer.quote(fileName) + "'," + url + ")";
		} else {
			sIxml = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "AddImageFile(" + sCtrl + ",'"
					+ ReqServer.quote(fileName) + "'," + url + ")";
		}

		copsData = ReqServer.getDataResult(userInfo, "", sIxml);

		return copsData;
	}

	/**
	 * 上传文件
	 * 
	 * @param userInfo
	 * @param file
	 * @param fileName
	 * @param sCtrl
	 * @return
	 * @throws FileNotFoundException
	 */
	public static CopsData upload(UserInfo userInfo, File file, String fileName, String sCtrl)
			throws FileNotFoundException {
		// A missing file throws here, before any request; the opened stream is passed to the
		// stream overload.
		InputStream ins = new FileInputStream(file);
		return upload(userInfo, ins, fileName, sCtrl);
	}

	/**
	 * 获取文件路径
	 * 
	 * @param userInfo
	 *            请求的用户信息
	 * @param busi
	 *            第三方标识类
	 * @param ctrlId
	 *            请求的图片控件id
	 * @return
	 */
	public static JSONObject getPath(UserInfo userInfo, String busi, String ctrlId) {
		String sIxml = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0]." + "GetImagePath(" + ctrlId
				+ ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, sIxml);
		JSONObject json = null;
		// Only type 0 answers are parsed, and a blank or missing url yields null just as a failed
		// request does.
		if (copsData.m_nType == 0) {
			JSONObject obj = JSONObject.fromObject(copsData.m_sData);
			String url = (String) obj.get("url");
			if (StringUtils.isNotBlank(url)) {
				url = url.replace("/", File.separator);
				obj.put("url", url);
				json = obj;
			}
		}
		return json;
	}

	/**
	 * 获取文件
	 * 
	 * @param userInfo
	 *            请求的用户信息
	 * @param busi
	 *            第三方标识类
	 * @param ctrlId
	 *            请求的图片控件id
	 * @return
	 */
	public static File getFile(UserInfo userInfo, String busi, String ctrlId) {
		JSONObject json = getPath(userInfo, busi, ctrlId);
		// When there is no stored path, null is passed on to FileUtil.getFile.
		String path = json == null ? null : json.getString("url");
		File file = FileUtil.getFile(path);
		return file;
	}

	/**
	 * 删除文件
	 * 
	 * @param userInfo
	 *            请求的用户信息
	 * @param busi
	 *            第三方标识类
	 * @param sCtrl
	 *            请求的图片控件id
	 * @param path
	 *            请求的图片路径, 如不传则按控件id获取
	 * @return json
	 */
	public static CopsData delete(UserInfo userInfo, String busi, String sCtrl, String path) {
		// An explicit path skips the lookup, and the record for sCtrl is deleted either way.
		if (path == null || path.equals("")) {
			JSONObject json = getPath(userInfo, busi, sCtrl);
			path = json == null ? null : json.getString("url");
		}
		String scmd = "[" + userInfo.m_sAddr + "].[0.0." + userInfo.m_nCode + ".0.0.0].DelImageFile(" + sCtrl + ")";
		CopsData copsData = ReqServer.getDataResult(userInfo, busi, scmd);
		String sData = "";
		// The file is deleted only when the service reports success; otherwise the type and
		// message are wrapped into a JSON string in m_sData.
		if (copsData.m_nType == 0) {
			sData = copsData.m_sData;
			FileUtil.delFile(path);
		} else {
			sData = "{\"er\":" + copsData.m_nType + ",\"msg\":\"" + copsData.m_sData + "\"}";
		}
		copsData.m_sData = sData;
		return copsData;
	}
}
