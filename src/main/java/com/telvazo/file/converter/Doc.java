package com.telvazo.file.converter;

import com.telvazo.tool.CopsData;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * WORD/EXCEL 转换后的 html 文件的预览
 */
public class Doc {
	/**
	 * 读取转换后的 html 文件，将其正文放入预览区 wordPreview
	 * @param file 转换后的 html 文件
	 * @param path 文件路径，作为正文中相对地址的基准
	 * @return m_sData 为预览区 html；读取失败时 m_nType 为 1，预览区为空且隐藏
	 */
	public static CopsData wordToHtml(File file, String path) {
		CopsData copsData = new CopsData();
		Element preview = new Element("div").attr("id", "wordPreview").attr("style", "overflow-y:auto;");
		try {
			Document doc = Jsoup.parse(file, "UTF-8", new File(path).getParentFile().toURI().toString());
			preview.append(doc.body().html());
		} catch (IOException e) {
			copsData.m_nType = 1;
			preview.attr("style", "overflow-y:auto;display:none;");
		}
		copsData.m_sData = preview.outerHtml();
		return copsData;
	}
}
