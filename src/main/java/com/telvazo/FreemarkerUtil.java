/*
 * Renders FreeMarker templates into UTF-8 HTML files and caches parsed jsoup Documents of those
 * files so fragments can be extracted by attribute. getTemplatePath and getTemplate(map, name)
 * build an output path through generateFilePath and then call fprint. fprint renders the file and,
 * only on success, records its modification time and parsed Document in the two static maps.
 * getDocument reuses a cached Document only while the file's time still matches the recorded one,
 * and getElementsFormTemplateHtml reads through it.
 */
package com.telvazo;

import com.telvazo.tool.Config;
import com.telvazo.file.FileUtil;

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
 *
 * Freemarker模板处理工具类
 */
public class FreemarkerUtil {
	/**
	 * 为了加快速度 freemarker模板文件  最后修改文件时间 和freemarker模板文件路径 模板内容映射全局map。
	 * 文件修改时间缓存map
	 */
	public static Map<String,Long> lastModifiedFileTimeMap = new ConcurrentHashMap<String,Long>();	
	/**
	 * 使用slf4j作为日志输出
	 */
	private static final Logger logger = LoggerFactory.getLogger(FreemarkerUtil.class);
	/**
	 * freemarker模板文件名称 和文件内容Document映射 map
	 */
	public static Map<String,Document> lastModifiedDocumentMap = new ConcurrentHashMap<String,Document>();
	/**
	 * 获取程序路径下freemarker 模板
	 * @param name  模板名称
	 * @return  返回程序路径下freemarker 模板
	 * 如果在项目根目录下ftl目录中 没有对应名称的 则到classpath下的freemarker文件夹中 查找
	 */
	public static Template getTemplate(String name) {
		// A new Configuration is built on every call, so no FreeMarker template cache carries over
		// between calls.
		Version version = new Version(2, 3, 26);
		Configuration cfg = new Configuration(version);
		// 获取FTL模板
		Template temp = null;
		try {
			cfg.setDefaultEncoding("UTF-8");
			HttpServletRequest request = ServletActionContext.getRequest();
			// The first lookup root is the web application's /ftl directory, reached through the
			// session of the current Struts request.
			cfg.setServletContextForTemplateLoading(request.getSession().getServletContext(), "/ftl");
			temp = cfg.getTemplate(name);
			return temp;
		} catch (TemplateNotFoundException ne) {
			// 如果服务 加载不到 ftl模板 从classpath下freemarker加载模板文件
			cfg.setClassForTemplateLoading(FreemarkerUtil.class, "freemarker");
			// The fallback root is a freemarker directory resolved relative to this class's
			// package on the classpath.
			try {
				temp = cfg.getTemplate(name);
			} catch (IOException e) {
				logger.error("get Template from freemarker dir occur error!", e);
			}
		}catch(IOException e) {
			logger.error("getTemplate occur IOException error!", e);
		}
		// This is null when neither location has the template or another IOException occurred;
		// print and fprint then fail inside their own catch blocks and only log.
		return temp;
	}

	/**
	 * 控制台打印FTL模板页面数据
	 */
	public static void print(String name, Map<String, Object> root) {
		
		try {
			// 获取FTL模板
			Template temp = getTemplate(name);
			temp.process(root, new PrintWriter(System.out));
		} catch (Exception e) {
			logger.error("template print occur error!", e);
		}
	}
	/**向map里面设置模板名称最后文件修改时间 ，如果文件不存在 则不设置最后修改时间
	 * @param name 模板名称
	 * @param outFile 模板输出路径
	 */
	public static void setLastModified(String name, String outFile) {
		File file = new File(outFile);
		// The time is stored under the template name, not the output path. A missing file leaves
		// any earlier entry unchanged.
		if(file.exists()) {
			lastModifiedFileTimeMap.put(name, file.lastModified());
		}
	}

	/**
	 * 将执行FTL模板数据生成HTML文件，路径为outFile形参指定 并且如果生成success 将最后修改事件
	 * 和文件路径内容设置到全局map
	 * @param name 模板 名称
	 * @param root  模板数据内容
	 * @param outFile 输出html文件路径
	 * @return  生成HTML文件success 返回true
	 */
	public static boolean fprint(String name, Map<String, Object> root, String outFile){
		Writer out = null;
		boolean flg = false;
		File file = new File(outFile);
		// Bad paths throw unchecked exceptions to the caller, whereas rendering failures are only
		// logged and reported as false.
		if(file.isDirectory()) {
			throw new RuntimeException(String.format("不是正确的文件格式【%s】", outFile));
		}
		
		File parentfile = file.getParentFile();
		if(parentfile == null) {
			throw new RuntimeException(String.format("不是正确的目录格式【%s】", outFile));
		}
		if(!parentfile.exists()) {
			parentfile.mkdirs();
			if(!parentfile.exists()) {
				throw new RuntimeException(String.format("创建目录失败【%s】", parentfile.getPath()));
			}
		}
		try {
			// 生成html文件
			// 获取FTL模板
			Template temp = getTemplate(name);
			// 输出html
			// 定义Template的输出
			temp.setEncoding("UTF-8");
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			temp.process(root, out);
			out.flush();
			// This is set only after process and flush both finish, so the caches are refreshed
			// only for completely written output.
			flg = true;
		} catch (Exception e) {
			logger.error("Template fprint error!", e);
		}finally {
			try {
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				logger.error("Stream close error!", e);
			}	
		}
		if(flg) {
			// The caches are updated after the writer is closed, so the recorded time and the
			// parsed content describe the finished file.
			setLastModified(name,outFile);
			setDocument(outFile);
		}
		return flg;
	}
	/**
	 * 模板导出文件路径
	 */
	private static String templateFilepath = "";
	/**
	 * 连接模板文件名称后缀 .html
	 * @param fileName 模板名称
	 * @return  模板文件名称
	 */
	private static String concatFileName(String fileName) {
		// For example, "invoice" becomes "invoice.html", and null or blank input falls back to
		// "tmp.html".
		if(StringUtils.isNotBlank(fileName)) {
			return fileName + ".html";
		} else {
			return "tmp.html";
		}
	}
	/**
	 * 检查模板文件生成路径 ， 没有根据 配置中 的 sys_temp创建模板生成路径
	 */
	public static void generateFilePath() {
		// The path is computed once, so later changes to Config.sys_temp are ignored. A blank
		// sys_temp leaves it empty, and output then resolves against the working directory.
		if(StringUtils.isNotBlank(templateFilepath)) {
			return ;
		}
		if(StringUtils.isNotBlank(Config.sys_temp)) {
			// With separator "/", both "/data/tmp" and "/data/tmp/" give "/data/tmp/template/".
			if(Config.sys_temp.endsWith(File.separator)) {
				templateFilepath = Config.sys_temp + "template" + File.separator;
			} else {
				templateFilepath = Config.sys_temp + File.separator + "template" + File.separator;
			}
		}
	}
	/**
	 * 根据模板数据map和模板文件名称获取模板文件路径
	 * @param map  模板  模板数据类对象
	 * @param templateFileName  模板文件名称
	 * @return  返回 生成模板文件路径
	 */
	public static String getTemplatePath(Map<String, Object> map,String templateFileName) {
		generateFilePath();
		// With templateFilepath "/data/tmp/template/" and name "invoice", output goes to
		// "/data/tmp/template/invoice.html" and the template looked up is "invoice.html". The two
		// share the file name that getDocument later uses as its key.
		String outHtmlPath = concatFileName(templateFilepath + templateFileName);
		templateFileName = concatFileName(templateFileName);
		boolean bool = fprint(templateFileName, map , outHtmlPath);
		if(bool) {
			return outHtmlPath;
		} else {
			return "";
		}
	}

	/**
	 * 设置模板文件名称和模板文件对象Document 之间的映射关系
	 * 缓存Document，避免重复读取磁盘文件
	 * @param templatePath 模板文件路径
	 */
	public static void setDocument(String templatePath) {
		if(StringUtils.isBlank(templatePath)) {
			return;
		}
		File templateFile;
		Document doc = null;
		String fileName = "";
		try {
			templateFile = new File(templatePath);
			fileName = templateFile.getName();
			// The key is the bare file name, so outputs with the same name in different
			// directories replace each other's entry.
			doc = Jsoup.parse(templateFile, "UTF-8");
			lastModifiedDocumentMap.put(fileName, doc);
		} catch (IOException e) {
			// On a read failure the old entry is dropped, so getDocument cannot serve earlier
			// content for this name.
			e.printStackTrace();
			if(StringUtils.isNotBlank(fileName)) {
				lastModifiedDocumentMap.remove(fileName);
			}
		}
	}
	/**
	 * 根据模板文件相对路径获取模板文件内容
	 * @param map  模板基类对象
	 * @param templateFileName  模板文件名称
	 * @return  模板内容
	 */
	public static synchronized String getTemplate(Map<String, Object> map,String templateFileName) {
		// This builds the path and renders the same way as getTemplatePath, but returns the file's
		// text. It is synchronized on the class, so calls to this method run one at a time.
		generateFilePath();
		String outHtmlPath = concatFileName(templateFilepath + templateFileName);
		templateFileName = concatFileName(templateFileName);
		boolean bool = fprint(templateFileName, map, outHtmlPath);
		if(bool) {
			return FileUtil.readToString(outHtmlPath);
		} else {
			return "";
		}
	}
	/**
	 * 根据模板文件绝对路径获取jsoup的Document对象
	 * @param templatePath 模板文件路径
	 * @return 返回模板文件路径对应的Document对象
	 */
	public static Document getDocument(String templatePath) {
		if(StringUtils.isBlank(templatePath)) {
			return null;
		}
		File templateFile;
		Document doc = null;
		try {
			templateFile = new File(templatePath);
			String fileName = templateFile.getName();
			Long lastModified = lastModifiedFileTimeMap.get(fileName);
			// A cache hit needs a recorded time, an unchanged file time and a stored Document. A
			// file edited after fprint has a new lastModified and is parsed again.
			if(lastModified != null && templateFile.lastModified() == lastModified && lastModifiedDocumentMap.containsKey(fileName) 
					&& lastModifiedDocumentMap.get(fileName) != null) {
				return lastModifiedDocumentMap.get(fileName);
			} else {
				// This branch stores the Document but no time, so later calls keep reparsing until
				// fprint records one. A missing file makes parse throw, and the method returns
				// null.
				doc = Jsoup.parse(templateFile, "UTF-8");
				lastModifiedDocumentMap.put(fileName, doc);
			}
		} catch (IOException e) {
			logger.error("Template getDocument method error!" ,e);
			return null;
		}
		return doc;
	}

	/**
	 * 根据属性key的值取到对应的元素 ，isGetChildren为true时获取的是元素子元素的html
	 * @param templatePath 模板路径
	 * @param value  值
	 * @param key 关键字 为空时默认id
	 * @param isGetChildren 是否获取元素的子元素
	 * @return 去掉换行后的元素html，没有匹配时返回空串
	 */
	public static String getElementsFormTemplateHtml(String templatePath,String value, String key,boolean isGetChildren) {
		Document doc = getDocument(templatePath);
		if(doc == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isBlank(key)) {
			key = "id";
		}
		Elements ListDiv = doc.getElementsByAttributeValue(key, value);
		for (Element element : ListDiv) {
			if (isGetChildren) {
				sb.append(element.children().toString());
			} else {
				sb.append(element.toString());
			}			
		}
		if (sb != null && sb.length() != 0) {
			// Line breaks are removed first so that the pattern below sees the whitespace between
			// tags on a single line.
			String str = sb.toString().replaceAll("\r|\n", "");
			String reg = ">\\s+([^\\s<]*)\\s+<";
			// For example, "<td>  12  </td>" becomes "<td>12</td>" and ">  <" becomes "><". Text
			// with inner spaces, such as "> a b <", is left unchanged.
			str = str.replaceAll(reg, ">$1<");
			return str;
		}
		return "";
	}
}
