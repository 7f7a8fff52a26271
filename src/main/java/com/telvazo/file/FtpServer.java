/*
 * Reports whether FTP storage is enabled: true only when Config.sys_affix_ftp equals "1".
 */
package com.telvazo.file;

import com.telvazo.tool.Config;

public class FtpServer {

	public static Boolean server() {
		boolean status = false;
		if(Config.sys_affix_ftp.equals("1")) {
			status=true;
		}else {
			status=false;
		}
		return status;
	}
	
	
}
