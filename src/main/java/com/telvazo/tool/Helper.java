/*
 * Formats print values according to an element's FORMAT.
 */
package com.telvazo.tool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印辅助方法
 */
public class Helper {
	/** 可识别的日期输入格式 */
	private static final String[] DATE_INPUTS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

	/**
	 * 按打印元素的 FORMAT 格式化数据：含 y/M/d/H/m/s 的格式按日期格式(SimpleDateFormat)，
	 * 含 0 或 # 的格式按数字格式(DecimalFormat)；数据不符合时原样返回
	 * @param format 格式，如 yyyy年MM月dd日、#,##0.00
	 * @param text 数据
	 */
	public static String styleFormat(String format, String text) {
		// Null, empty or blank text comes back as it was.
		if (format == null || text == null || text.trim().equals("")) {
			return text;
		}
		String value = text.trim();
		// Any format containing one of y, M, d, H, m or s is treated as a date pattern only, and
		// the number branch is not tried.
		if (format.matches(".*[yMdHms].*")) {
			for (String input : DATE_INPUTS) {
				SimpleDateFormat parser = new SimpleDateFormat(input);
				// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
				// rolling them over.
				parser.setLenient(false);
				try {
					Date date = parser.parse(value);
					// parse ignores trailing text and accepts one-digit fields. The round trip
					// rejects a value with a time under a date-only pattern, or one with "1" where
					// "01" is expected, and moves to the next pattern.
					if (parser.format(date).equals(value)) {
						// An invalid target pattern throws IllegalArgumentException, which is
						// caught below, and the next input pattern is tried.
						return new SimpleDateFormat(format).format(date);
					}
				} catch (ParseException | IllegalArgumentException e) {
					// 试下一种输入格式
				}
			}
		} else if (format.matches(".*[0#].*")) {
			try {
				// BigDecimal keeps the exact value: "1234.5" with "#,##0.00" gives "1,234.50".
				// NumberFormatException is an IllegalArgumentException, so non-numeric text is
				// returned unchanged.
				return new DecimalFormat(format).format(new BigDecimal(value));
			} catch (IllegalArgumentException e) {
				return text;
			}
		}
		return text;
	}
}
