/*
 * Reports whether FTP is enabled in the configuration.
 */
package com.telvazo.tool;

import java.io.IOException;

public class FtpServer {
    /**
     * 根据配置判断是否启用ftp服务
     * @return 是否启用ftp服务
     */
    public static Boolean server() throws IOException {
        // 匹配结果
        boolean status = false;

        // Only the exact value "1" enables it; a null setting throws NullPointerException.
        if(Config.sys_affix_ftp.equals("1")){
            // 配置为1 表示启用ftp 服务
            status = true;
        } else {
            status = false;
        }
        return status;
    }

}
