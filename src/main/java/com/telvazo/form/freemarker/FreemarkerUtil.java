/*
 * Renders FreeMarker templates to HTML files under a temp directory and keeps two caches: output
 * modification times keyed by template name, and jsoup Documents keyed by output file name.
 * Templates are looked up in the servlet context's /ftl folder of the current request first, then
 * on the class path. fprint writes the file and refreshes both caches only after a successful
 * render. getDocument reuses a cached Document while the file's timestamp matches the recorded one
 * and re-parses otherwise, and getElementsFormTemplateHtml pulls attribute-matched fragments from
 * that Document.
 */
package com.telvazo.form.freemarker;

import com.telvazo.file.FileUtil;
import com.telvazo.tool.Config;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateNotFoundException;
import freemarker.template.Version;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: <br>
 * 获取freemarker模版
 */
public class FreemarkerUtil {

	/**
	 * 生成的模版文件的最后修改时间
	 */
	public static Map<String, Long> lastModifiedFileTimeMap = new ConcurrentHashMap<String, Long>();

	private static final Logger logger = LoggerFactory.getLogger(FreemarkerUtil.class);

	/**
	 * freemarker Map<String, Document>
	 */
	public static Map<String, Document> lastModifiedDocumentMap = new ConcurrentHashMap<String, Document>();

	/**
	 * 获取模版文件<br>
	 * 
	 * @param name
	 *            模版名称
	 * @return freemarker模版
	 */
	public static Template getTemplate(String name) {
		// Each call builds a fresh Configuration, so template lookup settings are never shared
		// between calls.
		Version version = new Version(2, 3, 26);
		Configuration cfg = new Configuration(version);
		Template temp = null;

		try {
			cfg.setDefaultEncoding("UTF-8");
			// Requires a current Struts request, because the loader root comes from that request's
			// session servlet context.
			HttpServletRequest request = ServletActionContext.getRequest();
			cfg.setServletContextForTemplateLoading(request.getSession().getServletContext(), "/ftl");
			temp = cfg.getTemplate(name);
			return temp;

		} catch (TemplateNotFoundException ne) {
			// Fallback loader resolves "template" relative to this class's package on the class
			// path.
			cfg.setClassForTemplateLoading(FreemarkerUtil.class, "template");
			try {
				temp = cfg.getTemplate(name);
			} catch (IOException e) {
				logger.error("get Template from freemarker dir occur error!", e);
			}
		} catch (IOException e) {
			logger.error("getTemplate occur IOException error!", e);
		}
		// Null when both lookups fail or an IOException was logged.
		return temp;
	}

	/**
	 * 模版转换<br>
	 * 
	 * @param name
	 *            模版名称
	 * @param root
	 *            转换参数
	 */
	public static void print(String name, Map<String, Object> root) {
		try {
			Template temp = getTemplate(name);
			// A null template makes process throw, which the catch below logs.
			temp.process(root, new PrintWriter(System.out));
		} catch (Exception e) {
			logger.error("template print occur error!", e);
		}

	}

	/**
	 * 设置最后一次修改模板文件的时间
	 * @param name 模板名称
	 * @param outFile 输出路径
	 */
	public static void setLastModified(String name, String outFile) {
		// Only an existing file is recorded; otherwise any older timestamp for the name stays.
		File file = new File(outFile);
		if (file.exists()) {
			lastModifiedFileTimeMap.put(name, file.lastModified()); 	
		}
	}
	
	/**
	 * 文件保存<br>
	 * 静态页面文件生成并保存
	 * 
	 * @param name
	 *            模版名称
	 * @param root
	 *            模版生成参数
	 * @param outFile
	 *            系统文件存储路径
	 * @return 是否生成成功
	 */
	public static boolean fprint(String name, Map<String, Object> root, String outFile) {
		Writer out = null;
		boolean flg = false;
		
		//目录判定
		File file = new File(outFile);
		// Path checks throw RuntimeException instead of returning false, before any rendering
		// happens.
		if(file.isDirectory()){
			throw new RuntimeException(String.format("不是正确的文件格式【%s】", outFile));
		}
		File parentfile = file.getParentFile();
		if(parentfile == null){
			throw new RuntimeException(String.format("不是正确的目录格式【%s】", outFile));
		}
		if(!parentfile.exists()){
			parentfile.mkdirs();
			// Existence is re-checked rather than mkdirs' result, so a directory created meanwhile
			// still counts.
			if(!parentfile.exists()){
				throw new RuntimeException(String.format("创建目录失败【%s】", parentfile.getPath()));
			}
		}
		
		try {
			Template temp = getTemplate(name);
			temp.setEncoding("UTF-8");
			// Opening the stream truncates an existing file; if rendering then fails, flg stays
			// false and both caches keep their old entries.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),"UTF-8"));
			temp.process(root, out);
			out.flush();
			flg = true;
		} catch (Exception e) {
			logger.error("Template fprint error!", e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				logger.error("Stream close error!", e);
			}
		}
		// The timestamp is keyed by the template name and the Document by the output file's base
		// name; these match when the name has no directory part.
		if (flg) {
			setLastModified(name, outFile);
			setDocument(outFile);
		}
		return flg;
	}

	/**
	 * 保存模板文件的统一目录
	 * 
	 * <pre>
	 * 调用生成模板的静态方法{@link #generateFilePath()}后,给本成员赋值
	 * 调用FreemarkerUtil.{@link #getTemplatePath(Map, String)},FreemarkerUtil.{@link #getTemplate(Map, String)}
	 * 不需反复生成模板目录，故抽出共同代码
	 * </pre>
	 */
	private static String templateFilepath = "";

	/**
	 * 生成文件路径
	 * 
	 * @param fileName
	 *            文件名
	 * @return 加上.html后缀的文件名,为空时返回tmp.html
	 */
	private static String concatFileName(String fileName) {
		// "form1" becomes "form1.html"; a blank name becomes "tmp.html".
		if (StringUtils.isNotBlank(fileName)) {
			return fileName + ".html";
		} else {
			return "tmp.html";
		}
	}

	/**
	 * 生成文件目录
	 */
	public static void generateFilePath() {
		// Computed once; while Config.sys_temp is blank it stays empty, so later calls try again.
		if (StringUtils.isNotBlank(templateFilepath)) {
			return;
		}
		if (StringUtils.isNotBlank(Config.sys_temp)) {
			// sys_temp "/data/tmp" or "/data/tmp/" both give "/data/tmp/template/" on a Unix
			// separator.
			if (Config.sys_temp.endsWith(File.separator)) {
				templateFilepath = Config.sys_temp + "template" + File.separator;
			} else {
				templateFilepath = Config.sys_temp + File.separator + "template" + File.separator;
			}
		}
	}

	/**
	 * 获得freemarker实际url <br>
	 * 模版保存路径
	 * 
	 * @param map
	 *            Freemarker参数
	 * @param templateFileName
	 *            模版名称
	 * @return freemarker硬盘物理路径
	 */
	public static String getTemplatePath(Map<String, Object> map, String templateFileName) {
		generateFilePath();

		// With directory "/data/tmp/template/" and name "form1", the template "form1.html" is
		// rendered to "/data/tmp/template/form1.html". With an empty directory, "form1.html" has
		// no parent and fprint throws.
		String outHtmlPath = concatFileName(templateFilepath + templateFileName);
		templateFileName = concatFileName(templateFileName);
		boolean bool = fprint(templateFileName, map, outHtmlPath);

		// An empty string signals a failed render.
		if (bool) {
			return outHtmlPath;
		}
		return "";
	}

	/**
	 * 解析模板文件,并且放在缓存中
	 * 
	 * @param templatePath
	 */
	public static void setDocument(String templatePath) {
		// Blank paths are ignored, leaving the cache unchanged.
		if (StringUtils.isBlank(templatePath)) {
			return;
		}
		Document doc = null;
		String fileName = "";
		try {
			File templateFile = new File(templatePath);
			fileName = templateFile.getName();
			// 将模板解析为 Document
			doc = Jsoup.parse(templateFile, "UTF-8");
			lastModifiedDocumentMap.put(fileName, doc);
		} catch (IOException e) {
			e.printStackTrace();
			// On a parse failure, any earlier Document under that name is dropped from the cache.
			if (StringUtils.isNotBlank(fileName)) {
				lastModifiedDocumentMap.remove(fileName);
			}
		}
	}

	/**
	 * 获得模板html文件代码
	 * 
	 * @param map
	 * @param templateFileName
	 * @return
	 */
	public static String getTemplate(Map<String, Object> map, String templateFileName) {
		// Same render path as getTemplatePath, but it returns the written file's text.
		generateFilePath();
		String outHtmlPath = concatFileName(templateFilepath + templateFileName);
		templateFileName = concatFileName(templateFileName);
		boolean bool = fprint(templateFileName, map, outHtmlPath);

		if (bool) {
			return FileUtil.readToString(outHtmlPath);
		}
		return "";
	}

	/**
	 * 根据模板路径组装一个 Document
	 * 
	 * <pre>
	 * 1.读取模板
	 * 2.获取模板的最后修改时间
	 * 3.若没有修改过,取缓存的Document
	 * 4.若有修改,重新解析模板
	 * </pre>
	 * 
	 * @param templatePath
	 *            模板路径
	 */
	public static Document getDocument(String templatePath) {
		if (StringUtils.isBlank(templatePath)) {
			return null;
		}
		Document doc = null;
		try {
			File templateFile = new File(templatePath);
			String fileName = templateFile.getName();

			Long lastModified = lastModifiedFileTimeMap.get(fileName);
			// A hit needs a recorded time equal to the file's current time and a non-null cached
			// Document. A miss re-parses without updating the time map, so a file changed outside
			// fprint is re-parsed on each call.
			if (lastModified != null && templateFile.lastModified() == lastModified
					&& lastModifiedDocumentMap.containsKey(fileName)
					&& lastModifiedDocumentMap.get(fileName) != null) {
				return lastModifiedDocumentMap.get(fileName);
			}
			// 将模板解析为 Document
			doc = Jsoup.parse(templateFile, "UTF-8");
			// 更新缓存的document
			lastModifiedDocumentMap.put(fileName, doc);

			return doc;
		} catch (IOException e) {
			// A missing or unreadable file yields null, which callers treat as no content.
			logger.error("Template getDocument method error!", e);
			return null;
		}
	}

	/**
	 * 获取模板指定位置的 html 代码片段
	 * 
	 * @param templatePath
	 *            模板路径
	 * @param value
	 *            模板属性
	 * @param key
	 *            模板key(id,class)
	 * @param isGetChildren
	 *            若key的是父元素,是否获取子元素
	 */
	public static String getElementsFormTemplateHtml(String templatePath, String value, String key,
			boolean isGetChildren) {
		Document doc = getDocument(templatePath);
		if (doc == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Defaults to matching on the id attribute.
		if (StringUtils.isBlank(key)) {
			key = "id";
		}
		// Exact attribute-value matches, appended in document order.
		Elements ListDiv = doc.getElementsByAttributeValue(key, value);
		for (Element element : ListDiv) {
			// Takes only the inner children, without the matched element's own tag.
			if (isGetChildren) {
				sb.append(element.children().toString());
			} else {
				sb.append(element.toString());
			}
		}
		if (sb == null || sb.length() == 0) {
			return "";
		} else {
			// "<p>\n x \n</p>" becomes "<p> x </p>" and then "<p>x</p>". Text containing inner
			// spaces, such as "> a b <", is not matched and keeps its spacing.
			String str = sb.toString().replaceAll("\r|\n", "");
			String reg = ">\\s+([^\\s<]*)\\s+<";
			str = str.replaceAll(reg, ">$1<");
			return str;
		}
	}

}
