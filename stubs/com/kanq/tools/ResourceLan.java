/*
 * Stand-in for the maker's com.kanq.tools.ResourceLan (no registry serves it): the interface texts
 * in the language Config.sys_language names, read from the classpath file /lan/<language>.properties
 * (UTF-8) that ships with the main code.
 */
package com.kanq.tools;

import com.telvazo.tool.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ResourceLan {
    private static Properties texts;
    private static String language;

    /** the text of key in the current language, "" where there is none */
    public static String getValue(String key) {
        return getProperties().getProperty(key, "");
    }

    /** every text of the current language */
    public static synchronized Properties getProperties() {
        if (texts == null || !Config.sys_language.equals(language)) {
            Properties loaded = new Properties();
            try (InputStream in = ResourceLan.class.getResourceAsStream("/lan/" + Config.sys_language + ".properties")) {
                if (in != null) {
                    loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            texts = loaded;
            language = Config.sys_language;
        }
        return texts;
    }
}
