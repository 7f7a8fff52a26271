/*
 * Converts image files to base64 text and back, and derives grayscale and ink-line images from
 * signature pictures. Every image it produces goes through write, which saves a new PNG with a
 * UUID name in the Temp directory under Config.sys_temp. getGrayImage and drawLine delete their
 * input file once it has been read. img2base deletes its input only when the caller marks it
 * temporary. Read and write errors are logged and come back as null or "" rather than as
 * exceptions.
 */
package com.telvazo.file.converter;

import com.telvazo.tool.CommonUtil;
import com.telvazo.tool.Config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片与 base64 的转换及签名笔迹图片的处理；临时文件放在 Config.sys_temp 下的 Temp 目录
 */
public class Png {
	private static final Logger logger = LoggerFactory.getLogger(Png.class);

	/**
	 * 文件内容转为 base64(不带 data: 前缀)
	 * @param file 图片文件
	 * @param temp 为 true 时表示临时文件，转换后删除
	 * @return base64，读取失败时为 ""
	 */
	public static String img2base(File file, boolean temp) {
		// The finally block runs after the result is computed, so a temporary file is deleted on
		// success and on failure alike.
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			logger.error("read image failed: " + file, e);
			return "";
		} finally {
			if (temp) {
				file.delete();
			}
		}
	}

	/**
	 * base64 数据还原为临时图片文件
	 * @return 图片文件，数据不是图片时为 null
	 */
	public static File base2img(String base64) {
		try {
			// decoder throws IllegalArgumentException on malformed base64. ImageIO.read returns
			// null when no reader recognises the bytes, and both cases end in null.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(decoder(base64)));
			return image == null ? null : write(image);
		} catch (IOException | IllegalArgumentException e) {
			logger.error("base64 data is not an image", e);
			return null;
		}
	}

	/**
	 * 转为灰度图，写入新的临时文件并删除原文件
	 * @return 灰度图文件，失败时为 null
	 */
	public static File getGrayImage(File file) {
		BufferedImage image = read(file);
		if (image == null) {
			return null;
		}
		BufferedImage gray = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = gray.createGraphics();
		// A new BufferedImage starts as all zero, which is black. Filling it white first means
		// transparent parts of the source come out white after drawImage composites over them.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.drawImage(image, 0, 0, null);
		g.dispose();
		file.delete();
		return write(gray);
	}

	/**
	 * 提取笔迹线条：深色像素(灰度小于 128)画为黑色，其余透明，写入新的临时文件并删除原文件
	 * @return 线条图文件，失败时为 null
	 */
	public static File drawLine(File file) {
		BufferedImage image = read(file);
		if (image == null) {
			return null;
		}
		BufferedImage line = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				// The weights 30/59/11 add up to 100, so gray stays in 0..255. Pure red (255,0,0)
				// gives 7650/100 = 76, below 128, and turns black. Mid gray (128,128,128) gives
				// exactly 128 and turns transparent.
				int gray = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
				// 0xff000000 is opaque black in ARGB; 0 is fully transparent.
				line.setRGB(x, y, gray < 128 ? 0xff000000 : 0);
			}
		}
		file.delete();
		return write(line);
	}

	/**
	 * base64 解码(允许换行)
	 */
	public static byte[] decoder(String base64) {
		// The MIME decoder ignores line separators and any other characters outside the base64
		// alphabet, so wrapped input decodes.
		return Base64.getMimeDecoder().decode(base64);
	}

	private static BufferedImage read(File file) {
		try {
			// A null file yields null without logging anything.
			return file == null ? null : ImageIO.read(file);
		} catch (IOException e) {
			logger.error("read image failed: " + file, e);
			return null;
		}
	}

	private static File write(BufferedImage image) {
		// Config makes sys_temp end with a separator, so this yields sys_temp + "Temp/" + 32 hex
		// characters + ".png".
		File file = new File(Config.sys_temp + "Temp" + File.separator + CommonUtil.createUUID() + ".png");
		// mkdirs returns false when Temp already exists; the result is not needed.
		file.getParentFile().mkdirs();
		try {
			ImageIO.write(image, "png", file);
			return file;
		} catch (IOException e) {
			logger.error("write image failed: " + file, e);
			return null;
		}
	}
}
