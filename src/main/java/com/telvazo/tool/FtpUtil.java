package com.telvazo.tool;

import com.kanq.cops.iface.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * General FTP operations
 */
public class FtpUtil {

	/**
	 * upload file
	 * 
	 * @param url
	 *            target path; its directory part (without the temp directory) becomes the remote directory
	 * @param file
	 *            local file to upload
	 * @return boolean
	 */
	public static boolean uploadFile(String url, File file) {
		FileInputStream in = null;
		FTPClient ftpClient = null;
		boolean flag = false;
		try {
			in = new FileInputStream(file);
			boolean curIsFtp = FtpServer.server();
			if (curIsFtp) {
				ftpClient = new FTPClient();
				String hostname = Config.sys_affix_ftp_addr;
				int port = Integer.parseInt(Config.sys_affix_ftp_port);
				String username = Config.sys_affix_ftp_username;
				String password = Config.sys_affix_ftp_password;
				// remote path
				String remotePath = "";
				url = url.replace("\\", "/");
				if (url.lastIndexOf('/') != -1) {
					remotePath = url.substring(0, url.lastIndexOf('/'));
				}
				// strip the local temp directory from the remote path
				String realPath = Config.sys_temp;
				realPath = realPath.replace("\\", "/");
				if (remotePath.indexOf(realPath) != -1) {
					remotePath = remotePath.replace(realPath, "");
				}
				String filename = url.substring(url.lastIndexOf('/') + 1);
				ftpClient.connect(hostname, port);
				ftpClient.login(username, password);
				// switch model
				ftpClient.enterLocalPassiveMode();
				int reply = ftpClient.getReplyCode();
				if (FTPReply.isPositiveCompletion(reply)) {
					ftpClient.changeWorkingDirectory("/");
					if (!StringUtils.isBlank(remotePath) && !remotePath.equals("/")) {
						// FTP doesn't support multilevel creation,So split the path
						String[] path = remotePath.split("/");
						for (int i = 0; i < path.length; i++) {
							ftpClient.makeDirectory(path[i]);
							ftpClient.changeWorkingDirectory(path[i]);
						}
					}
					ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
					// upload
					boolean stored = ftpClient.storeFile(new String(filename.getBytes("GBK"), "iso-8859-1"), in);// filename中文支持
					in.close();
					ftpClient.logout();
					flag = stored;
				} else {
					ftpClient.disconnect();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (ftpClient != null && ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}

	/**
	 * Upload multiple files
	 * 
	 * @param list
	 *            file list
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean uploadFiles(UserInfo cUser, File[] list, String[] docName, String savePath, boolean changeName) throws IOException {
		boolean isFile = false;
		// determine this addr is ftp addr or local addr
		boolean curIsFtp = FtpServer.server();
		if (curIsFtp) {
			FTPClient ftpClient = new FTPClient();
			String hostname = Config.sys_affix_ftp_addr;
			int port = Integer.parseInt(Config.sys_affix_ftp_port);
			String username = Config.sys_affix_ftp_username;
			String password = Config.sys_affix_ftp_password;
			InputStream input = null;
			String filename = null;
			try {
				// connect to ftp server
				ftpClient.connect(hostname, port);
				ftpClient.login(username, password);
				ftpClient.enterLocalPassiveMode();// switch to buffer model
				// check whether the ftp server is successfully connected
				int reply = ftpClient.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftpClient.disconnect();
					return isFile;
				}// if the server is OK ,start the uploading
				boolean stored = true;
				for (int i = 0; i < list.length; i++) {
					File file = list[i];
					filename = docName[i];
					if (changeName) {
						filename = changeName(cUser, filename);
					}
					input = new FileInputStream(file);
					ftpClient.changeWorkingDirectory("/");//放到根目录
					// change dir
					if (!StringUtils.isBlank(savePath) && !savePath.equals("/")) {
						ftpClient.makeDirectory(savePath);
						ftpClient.changeWorkingDirectory(savePath);// access path
					}

					ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
					stored = ftpClient.storeFile(new String(filename.getBytes("gb2312"), "iso8859-1"), input) && stored;
					input.close();
				}
				ftpClient.logout();
				isFile = stored;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ftpClient.isConnected()) {
					try {
						ftpClient.disconnect();
					} catch (Exception e) {
					}
				}
			}
		}
		return isFile;
	}

	/**
	 * add signatures
	 * 
	 * @param list
	 *            file list
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean addSign(File[] list, String sUser2, String signname) throws IOException {
		boolean isFile = false;
		// determine this addr is ftp addr or local addr
		boolean curIsFtp = FtpServer.server();
		if (curIsFtp) {
			FTPClient ftpClient = new FTPClient();
			String hostname = Config.sys_affix_ftp_addr;
			int port = Integer.parseInt(Config.sys_affix_ftp_port);
			String username = Config.sys_affix_ftp_username;
			String password = Config.sys_affix_ftp_password;
			InputStream input = null;
			// realPath
			String realPath = null;
			String filename = null;
			if (list == null) {
				return isFile;
			}
			try {
				// connect to ftp server
				ftpClient.connect(hostname, port);
				ftpClient.login(username, password);
				ftpClient.enterLocalPassiveMode();// switch to buffer model
				// check whether the ftp server is successfully connected
				int reply = ftpClient.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftpClient.disconnect();
					return isFile;
				}// if the server is OK ,start the uploading
				boolean stored = true;
				for (int i = 0; i < list.length; i++) {
					realPath = "";
					File file = list[i];
					filename = sUser2;
					input = new FileInputStream(file);
					filename += "-" + signname + "-" + i + ".png";
					ftpClient.changeWorkingDirectory("/");// 放到根目录
					// change dir
					if (!StringUtils.isBlank(realPath) && !realPath.equals("/")) {
						ftpClient.makeDirectory(realPath);
						ftpClient.changeWorkingDirectory(realPath);// access path
					}
					ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
					stored = ftpClient.storeFile(new String(filename.getBytes("gb2312"), "iso8859-1"), input) && stored;
					input.close();
				}
				ftpClient.logout();
				isFile = stored;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ftpClient.isConnected()) {
					try {
						ftpClient.disconnect();
					} catch (Exception e) {
					}
				}
			}
		}
		return isFile;
	}

	/**
	 * download file
	 * 
	 * @param url
	 *            remote file path
	 * @param savePath
	 *            local save path
	 * @return the downloaded file, or null if nothing was downloaded
	 */
	public static File downloadFile(String url, String savePath) {
		boolean curIsFtp = false;
		FTPClient ftpClient = null;
		File file = null;
		try {
			// determine this addr is ftp addr or local addr
			curIsFtp = FtpServer.server();
			if (curIsFtp) {
				ftpClient = new FTPClient();
				String hostname = Config.sys_affix_ftp_addr;
				int port = Integer.parseInt(Config.sys_affix_ftp_port);
				String username = Config.sys_affix_ftp_username;
				String password = Config.sys_affix_ftp_password;

				// remote path
				url = url.replace("\\", "/");
				savePath = savePath.replace("\\", "/");
				String remotePath = "";
				String filename = url;
				String localPath = savePath.substring(0, savePath.lastIndexOf('/'));
				if (url.lastIndexOf('/') != -1) {
					remotePath = url.substring(0, url.lastIndexOf('/'));

					filename = url.substring(url.lastIndexOf('/') + 1);
				}

				ftpClient.connect(hostname, port);
				ftpClient.login(username, password);
				// switch model
				ftpClient.enterLocalPassiveMode();
				int reply = ftpClient.getReplyCode();
				if (FTPReply.isPositiveCompletion(reply)) {
					ftpClient.changeWorkingDirectory("/");
					if (!StringUtils.isBlank(remotePath) && !remotePath.equals("/")) {
						ftpClient.changeWorkingDirectory(remotePath);
					}
					FTPFile[] files = ftpClient.listFiles();
					for (FTPFile ff : files) {
						String name = new String(ff.getName().getBytes("iso8859-1"), "gb2312");
						if (name.equals(filename)) {
							// create local directory
							File createPath = new File(localPath);
							if (!createPath.exists()) {
								createPath.mkdirs();
							}
							file = new File(savePath);
							OutputStream is = new FileOutputStream(file);
							boolean retrieved = false;
							try {
								retrieved = ftpClient.retrieveFile(new String(filename.getBytes("gb2312"), "iso8859-1"), is);// filename中文支持
							} finally {
								is.close();
								if (!retrieved) {
									file.delete();
									file = null;
								}
							}
						}
					}
					ftpClient.logout();
				} else {
					ftpClient.disconnect();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ftpClient != null && ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}

	/**
	 * Delete the ftp file
	 * 
	 * @param url
	 * @param namePre
	 *            text contained in the names of the files to delete
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean delFtpFile(String url, String namePre) throws IOException {
		if (".".equals(namePre)) {
			return false;
		}
		FTPClient ftp = new FTPClient();
		boolean flag = false;
		boolean curIsFtp = FtpServer.server();
		if (curIsFtp) {
			String hostname = Config.sys_affix_ftp_addr;
			int port = Integer.parseInt(Config.sys_affix_ftp_port);
			String username = Config.sys_affix_ftp_username;
			String password = Config.sys_affix_ftp_password;
			try {
				// connect...
				ftp.connect(hostname, port);
				ftp.login(username, password);
				ftp.enterLocalPassiveMode();
				int reply = ftp.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftp.disconnect();
					return flag;
				} else {
					ftp.changeWorkingDirectory("/");
					if (!StringUtils.isBlank(url) && !url.equals("/")) {
						ftp.changeWorkingDirectory(url);
					}
					// delete all files whose names contain namePre
					FTPFile[] listFiles = ftp.listFiles();// list files
					for (FTPFile ff : listFiles) {
						if (ff.getName().contains(namePre)) {
							ftp.deleteFile(ff.getName());
						}
					}
					ftp.logout();
					flag = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (ftp.isConnected()) {
						ftp.disconnect();
					}
				} catch (Exception e2) {
				}
			}
		}
		return flag;
	}

	/**
	 * delete local file
	 * 
	 * @param url
	 * @param namePre
	 */
	
	public static void delLocalFile(String url, String namePre) {
		File f = new File(url);
		if (f.exists()) {
			File[] fa = f.listFiles();
			for (int i = 0; i < fa.length; i++) {
				File fs = fa[i];
				if (fs.isFile() && fs.getName().contains(namePre)) {
					fs.delete();
				}
			}
		} else {
			return;
		}
	}

	/**
	 * change file name
	 * 
	 * @param oldName
	 * @return String
	 */
	public static String changeName(UserInfo cUser, String oldName) {
		SimpleDateFormat tempDate = new SimpleDateFormat("yyyyMMddHHmmss");
		String datetime = tempDate.format(new Date(System.currentTimeMillis()));

		// get file suffix
		String extName = oldName.lastIndexOf(".") < 0 ? "" : oldName.substring(oldName.lastIndexOf("."));
		String fileName = cUser.m_nCode + "-" + datetime + extName;
		return fileName;
	}

}
