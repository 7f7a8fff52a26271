/*
 * Moves files to, from and off the attachment FTP server whose address, port and credentials come
 * from Config, opening a new FTPClient for each call. Each method turns the remote path's
 * backslashes into slashes and splits it into a directory and a file name. It then connects, logs
 * in, switches to passive mode and checks the reply code before working from the root directory.
 * When FtpServer.server() reports no FTP, upload and delete return true and download returns null.
 * Failures are printed and reported through a false or null return rather than thrown.
 */
package com.telvazo.file;

import com.telvazo.tool.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Ftp工具
 * 
 */

/**
 * ftp常用操作
 * 
 */

public class FtpUtil {

	/**
	 * 上传文件
	 * 
	 * @param url
	 *            ftp服务器上的保存路径(含文件名)
	 * @param file
	 *            上传的本地文件
	 * @return result
	 */

	public static boolean uploadFile(String url, File file) {
		// 没有配置ftp按成功处理
		if (FtpServer.server() == false) {
			// With no FTP configured the upload counts as done, so true comes back without opening
			// the file or connecting.
			return true;
		}

		InputStream input = null;
		FTPClient ftp = null;
		boolean result = false;
		try {
			input = new FileInputStream(file);
			ftp = new FTPClient();
			String host = Config.sys_affix_ftp_addr;
			int port = Integer.parseInt(Config.sys_affix_ftp_port);
			String username = Config.sys_affix_ftp_username;
			String password = Config.sys_affix_ftp_password;

			String path = "";
			// Backslashes become slashes so both styles split the same way, e.g. "a\b\c.jpg" gives
			// path "a/b" and filename "c.jpg", while plain "c.jpg" gives an empty path.
			url = url.replace("\\", "/");
			if (url.lastIndexOf('/') != -1) {
				path = url.substring(0, url.lastIndexOf('/'));
			}
			String filename = url.substring(url.lastIndexOf('/') + 1);

			ftp.connect(host, port);
			ftp.login(username, password);
			ftp.enterLocalPassiveMode();
			// enterLocalPassiveMode sends no command, so this is the login's reply, and a rejected
			// login ends here with false.
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				return result;
			}

			// Paths are always resolved from the server root, whatever directory the login lands
			// in.
			ftp.changeWorkingDirectory("/");
			if (!StringUtils.isBlank(path) && !path.equals("/")) {
				String[] realPath = path.split("/");
				// Each segment is created and then entered in turn; makeDirectory's result is
				// ignored, so a segment that already exists is still entered.
				for (int i = 0; i < realPath.length; i++) {
					ftp.makeDirectory(realPath[i]);
					ftp.changeWorkingDirectory(realPath[i]);
				}
			}

			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			// Binary mode keeps the bytes unchanged. The name is encoded as GBK bytes held in an
			// ISO-8859-1 string, so the control connection, which uses ISO-8859-1 by default,
			// sends the GBK bytes as they are.
			boolean stored = ftp.storeFile(new String(filename.getBytes("GBK"),"iso-8859-1"), input);

			input.close();
			ftp.logout();
			// Only the storeFile outcome becomes the result, and an exception thrown by logout
			// leaves it false.
			result = stored;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (ftp != null && ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (Exception ioe) {
				}
			}
		}
		return result;
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            ftp服务器上的文件路径(含文件名)
	 * @param localPath
	 *            下载后的文件路径
	 * @return 下载到的本地文件, 未找到时为null
	 */

	public static File downloadFile(String url, String localPath) {
		boolean isFtp = false;
		FTPClient ftp = null;
		File localFile = null;
		try {
			isFtp = FtpServer.server();
			if (!isFtp) {
				// With no FTP configured there is nothing to fetch, so null is returned before
				// connecting.
				return localFile;
			}
			ftp = new FTPClient();
			String host = Config.sys_affix_ftp_addr;
			int port = Integer.parseInt(Config.sys_affix_ftp_port);
			String username = Config.sys_affix_ftp_username;
			String password = Config.sys_affix_ftp_password;
			url = url.replace("\\", "/");
			localPath = localPath.replace("\\", "/");

			String path = "";
			String filename = url;
			// localPath must still contain a slash after normalising, or substring throws; its
			// parent folder is created only once a match is found.
			String localUrl = localPath.substring(0, localPath.lastIndexOf('/'));
			// A url without a slash is taken as a file name in the root directory.
			if (url.lastIndexOf('/') != -1) {
				path = url.substring(0, url.lastIndexOf('/'));
				filename = url.substring(url.lastIndexOf('/') + 1);
			}

			ftp.connect(host, port);
			ftp.login(username, password);
			ftp.enterLocalPassiveMode();
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				return localFile;
			}

			ftp.changeWorkingDirectory("/");
			if (!StringUtils.isBlank(path) && !path.equals("/")) {
				ftp.changeWorkingDirectory(path);
			}
			// Names in the listing are turned back from ISO-8859-1 into GB2312 text so that
			// Chinese names compare equal to the requested filename.
			FTPFile[] fs = ftp.listFiles();
			for (FTPFile ff : fs) {
				String name = new String(ff.getName().getBytes("iso8859-1"), "gb2312");
				// Every entry is checked. On a match the parent folder is created and the file is
				// written to localPath, and a failed transfer deletes the partial file and leaves
				// null.
				if (name.equals(filename)) {
					File file = new File(localUrl);
					if (!file.exists()) {
						file.mkdirs();
					}
					localFile = new File(localPath);
					OutputStream is = new FileOutputStream(localFile);
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					// The name goes back out the same way, as GB2312 bytes held in an ISO-8859-1
					// string.
					boolean retrieved = ftp.retrieveFile(new String(filename.getBytes("gb2312"), "iso8859-1"), is);
					is.close();
					if (!retrieved) {
						localFile.delete();
						localFile = null;
					}
				}
			}
			ftp.logout();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ftp != null && ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException ioe) {
				}
			}
		}
		// Null when FTP is off, the login is refused, no name matches, the retrieval fails or an
		// IOException occurs.
		return localFile;
	}

	// 删除文档
	public static boolean deleteFile(String filePath) {
		// A bare "." is rejected with false before the FTP check or any connection.
		if (".".equals(filePath)) {
			return false;
		}

		if (FtpServer.server() == false) {
			return true;
		}

		filePath = filePath.replace("\\", "/");
		// The text after the last slash is a name fragment, not an exact name, e.g. "img/abc"
		// deletes both "abc.png" and "abc_small.png" in img.
		int nops = filePath.lastIndexOf("/");
		String url = filePath.substring(0, nops);
		String namePre = filePath.substring(nops + 1);
		FTPClient ftp = new FTPClient();
		boolean flag = false;
		String host = Config.sys_affix_ftp_addr;
		int port = Integer.parseInt(Config.sys_affix_ftp_port);
		String username = Config.sys_affix_ftp_username;
		String password = Config.sys_affix_ftp_password;
		try {
			ftp.connect(host, port);
			ftp.login(username, password);
			ftp.enterLocalPassiveMode();
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				return flag;
			}
			ftp.changeWorkingDirectory("/");
			if (!StringUtils.isBlank(url) && !url.equals("/")) {
				ftp.changeWorkingDirectory(url);
			}
			FTPFile[] fs = ftp.listFiles();
			for (FTPFile ff : fs) {
				// Names are compared without the charset conversion used by downloadFile, and each
				// deleteFile result is ignored.
				if (ff.getName().contains(namePre)) {
					ftp.deleteFile(ff.getName());
				}
			}
			ftp.logout();
			// True means the listing and logout finished, not that any file matched or was
			// removed.
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (Exception ioe) {
			}
		}
		return flag;
	}

}
