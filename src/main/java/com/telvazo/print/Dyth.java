/*
 * Turns decimal (&#NNNN;) and hexadecimal (&#xHHHH;) character references in print text into the
 * characters they stand for. Null input comes back as null.
 */
package com.telvazo.print;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打印替换：生僻字(以数字字符引用 &amp;#NNNN; 或 &amp;#xHHHH; 传来)还原为字符
 */
public class Dyth {
	private static final Pattern REFERENCE = Pattern.compile("&#(?:([0-9]{1,7})|[xX]([0-9a-fA-F]{1,6}));");

	public static String replaceSPZ(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = REFERENCE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			int code = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) : Integer.parseInt(matcher.group(2), 16);
			// A number beyond the Unicode range, such as &#x110000;, is kept as the original
			// reference text.
			String character = Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : matcher.group();
			// quoteReplacement stops a produced "$" or "\" from being read as a group reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(character));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
