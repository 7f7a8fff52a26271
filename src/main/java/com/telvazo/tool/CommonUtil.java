/*
 * Small shared helpers: file-name-safe unique IDs, first-group regex extraction, numeric text to
 * int, and sizing radio and checkbox inputs from a table style's font size.
 */
package com.telvazo.tool;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;

/**
 * 公共方法
 */
public class CommonUtil {
    /**
     * 生成可用作文件名的唯一标识(32 位十六进制)
     */
    public static String createUUID() {
        // A UUID string has 36 characters; dropping the four hyphens leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 返回正则第一次匹配的第一个分组，没有匹配时返回 ""
     */
    public static String getSubUtilSimple(String src, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(src == null ? "" : src);
        if (matcher.find()) {
            // The regex must contain at least one group, or group(1) throws. A group that did not
            // take part in the match gives null.
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 字符串转整数(小数取整)，非数字时抛出 NumberFormatException
     */
    public static int translateInteger(String value) {
        // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3. A null value throws
        // NullPointerException.
        return (int) Double.parseDouble(value.trim());
    }

    /**
     * 按所在表格样式的字号设置单选、复选框(input)的宽高，控件本身的 div 不设
     */
    public static void setRadioCheckBoxSize(Element input, String style) {
        // style "font-size: 14px" adds width:14px;height:14px; to the input.
        String size = getSubUtilSimple(style, "font-size:\\s*(\\d+)px");
        if (!"".equals(size) && "input".equals(input.tagName())) {
            input.attr("style", input.attr("style") + "width:" + size + "px;height:" + size + "px;");
        }
    }
}
