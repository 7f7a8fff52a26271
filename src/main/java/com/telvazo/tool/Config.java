/*
 * Holds system settings in public static fields, filled once by the static initializer the first
 * time the class is used. Each key is read from the classpath file telvazo.properties as UTF-8. A
 * system property with the same name overrides it, values are trimmed, and a missing key becomes
 * "". The fields stay assignable, so code and tests can change them at run time.
 */
package com.telvazo.tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 系统配置：从 classpath 下的 telvazo.properties 读取，同名的系统属性(-Dkey=value)优先
 */
public class Config {
    /** 临时文件目录，以分隔符结尾；为空时取系统临时目录下的 telvazo/ */
    public static String sys_temp;
    /** 界面语言，如 zh_CN */
    public static String sys_language;
    /** 业务服务器地址，如 http://127.0.0.1:8765/ */
    public static String sys_cops_addr;
    /** "1" 表示存储的文件同时上传到 FTP 服务器，"0" 只保存在本地 */
    public static String sys_affix_ftp;
    public static String sys_affix_ftp_addr;
    public static String sys_affix_ftp_port;
    public static String sys_affix_ftp_username;
    public static String sys_affix_ftp_password;

    static {
        Properties props = new Properties();
        // A missing resource leaves the file values empty, so only system properties or "" apply.
        try (InputStream in = Config.class.getResourceAsStream("/telvazo.properties")) {
            if (in != null) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The exception leaves the static initializer, so the first use of Config fails with
            // ExceptionInInitializerError.
            throw new IllegalStateException("telvazo.properties: " + e.getMessage(), e);
        }
        sys_temp = get(props, "sys_temp");
        if (sys_temp.isEmpty()) {
            // With java.io.tmpdir at /tmp this gives /tmp/telvazo, and the separator is added just
            // below.
            sys_temp = new File(System.getProperty("java.io.tmpdir"), "telvazo").getPath();
        }
        // A trailing "/" is accepted even where File.separator differs, so such a value is not
        // given a second separator.
        if (!sys_temp.endsWith("/") && !sys_temp.endsWith(File.separator)) {
            sys_temp += File.separator;
        }
        // The temporary directory is created up front; mkdirs returning false, for example when it
        // already exists, is ignored.
        new File(sys_temp).mkdirs();
        sys_language = get(props, "sys_language");
        sys_cops_addr = get(props, "sys_cops_addr");
        sys_affix_ftp = get(props, "sys_affix_ftp");
        sys_affix_ftp_addr = get(props, "sys_affix_ftp_addr");
        sys_affix_ftp_port = get(props, "sys_affix_ftp_port");
        sys_affix_ftp_username = get(props, "sys_affix_ftp_username");
        sys_affix_ftp_password = get(props, "sys_affix_ftp_password");
    }

    private static String get(Properties props, String key) {
        // A system property that is set wins even when empty. Setting -Dsys_temp= therefore hides
        // the file value and falls back to the default temporary directory.
        return System.getProperty(key, props.getProperty(key, "")).trim();
    }
}
