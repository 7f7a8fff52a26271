/*
 * Requests a print document from a server, renders it to PDF in a caller-supplied buffer, and
 * stamps per-page watermarks onto that buffer. A second part keeps a per-job status file,
 * Temp/<uuid>/print.txt under Config.sys_temp, that holds one "stat=KEY,msg=VALUE" line per key.
 * writeTxt updates this file, and readTxt reports the most important status in it. Both go through
 * isInTempDir before using the uuid in a path. readTxtByFile and writeTxtByMap convert between the
 * file and a map.
 */
package com.telvazo.print;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.tool.Config;
import com.telvazo.tool.CopsData;
import com.telvazo.tool.ReqServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Print {
	
	/**
	 * Lines are joined with no separator. On an IOException the stack trace is printed and
	 * whatever was read so far is returned.
	 */
	public static String getValueForFile(String path) {
		File file = new File(path);
		BufferedReader reader = null;
		StringBuffer sbf = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempStr;
			while ((tempStr = reader.readLine()) != null) {
				sbf.append(tempStr);
			}
			reader.close();
			return sbf.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return sbf.toString();
	}
	
	/**
	 * Null printvalue, templet_name and pkey become empty strings; key and watermark are inserted
	 * into the command as given. The server reply is printed to stdout and returned unchanged.
	 */
	private static CopsData getXML(UserInfo userInfo, String requestData, String printvalue, String templet_name, String pkey, String key,
			String prefix, String watermark) {
		if (printvalue == null) {
			printvalue = "";
		}
		if (templet_name == null) {
			templet_name = "";
		}
		if (pkey == null) {
			pkey = "";
		}
		// An empty key becomes two single quotes, so the first parenthesised argument of the
		// command reads ''.
		if (pkey.equals("")) {
			pkey = "'" + pkey + "'";
		}
		String codename = "";
		// A non-empty printvalue wins and is sent unquoted. Otherwise the template name is quoted,
		// so templet_name a gives codename 'a'. When both are empty the Print[] bracket stays
		// empty.
		if (!printvalue.equals("")) {
			codename = printvalue;
		} else if (printvalue.equals("") && !templet_name.equals("")) {
			codename = "'" + templet_name + "'";
		}
		String sSend = "["+userInfo.m_sAddr+"].[0.0."+userInfo.m_nCode+".0.0.0].Print["+codename+"]("+pkey+")("+key+")("+watermark+")";
		CopsData retnData = ReqServer.getDataResult(userInfo, requestData, sSend);
		System.out.println(retnData.m_sData);
		return retnData;
	}
	
	/**
	* @param userInfo 用户的信息
	* @param templet_name 模板的名称
	* @param pkey 主表的主键值
	* @param prefix 临时文件名的前缀目录
	* */
	public static CopsData getPdf(String fontPath, UserInfo userInfo, String requestData, String printvalue, String templet_name, String pkey, String key, String prefix, String watermark, ByteArrayOutputStream baos) {
		// Rendering happens only when the server reports m_nType 0; any other result is returned
		// exactly as received.
		CopsData retnData = getXML(userInfo, requestData, printvalue, templet_name, pkey, key, prefix, watermark);
		if (retnData.m_nType == 0) {
			//成功
			String keydate = "";
			if (prefix != null && !prefix.equals("")) {
				keydate = prefix + "/";
			} else {
				keydate = "";
			}
			// The optional prefix becomes a subdirectory, followed by 32 lowercase hex characters
			// from a random UUID with its dashes removed.
			String fileName = keydate + UUID.randomUUID().toString().replace("-", "").toLowerCase() + ".pdf";
			String filePath = Config.sys_temp + "Temp/" + fileName;
			XmlToPdf xmlToPdf = new XmlToPdf();
			if ("TD".equals(key)) {
				xmlToPdf.isTDprint(true);
			} else {
				xmlToPdf.isTDprint(false);
			}
			// The PDF bytes go into baos. The computed temp path is not written here; it only
			// replaces m_sData when toPdf returns 0, otherwise m_sData keeps the server data.
			long nRetn = xmlToPdf.toPdf(fontPath, userInfo, requestData, retnData, baos);
			if (nRetn == 0) {
				retnData.m_sData = filePath;
			}
			if (prefix != null) {
				try {
					// The 500 ms pause happens whenever prefix is non-null, including an empty
					// prefix.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			String path = filePath;
			int indexPath = path.lastIndexOf(".");
			// The name is split at the last dot, so ".../Temp/p/ab12.pdf" becomes
			// ".../Temp/p/ab12_watermark.pdf".
			String targetPath = path.substring(0, indexPath) + "_watermark." + path.substring(indexPath + 1, path.length());
			try {
				// This overload replaces the contents of baos with the stamped PDF; targetPath
				// only has to be non-blank. If stamping throws, the trace is printed and baos
				// keeps the unwatermarked bytes.
				PrintUtils.setWatermark(baos, targetPath, XmlToPdf.waterMark);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retnData;
	}

	/* 
	 * 新增txt并存值
	 * 返回“cancel”表示取消打印*/
	public static String writeTxt(String uuid,String key,String value) {
		// A uuid that resolves outside Temp gives null, the same value as a normal successful
		// write.
		if (!isInTempDir(uuid)) {
			return null;
		}
		String url = Config.sys_temp+"Temp/"+uuid+"/"+"print.txt";
		File file = new File(url);
		try {
			if (!file.exists()) {
				// createNewFile needs the uuid directory to exist already; otherwise the
				// IOException is printed and nothing is stored.
				file.createNewFile();
			}
			Map<String, String> map = readTxtByFile(file);
			String msg = null;
			if (map != null) {
				// Once a cancel entry exists, count and over are no longer recorded; "cancel" is
				// returned before the file is rewritten.
				if (key.equals("count") || key.equals("over")) {
					msg = readMapByStat("cancel",map);
					if (msg != null) {
						return "cancel";
					}
					map.put(key, value);
				} else if (key.equals("continue")) {
					msg = readMapByStat("cancel",map);
					if (msg != null) {
						map.remove("cancel");
					}
					msg = readMapByStat("cancel2",map);
					if (msg != null) {
						map.remove("cancel2");
					}
					msg = readMapByStat("over",map);
					if (msg != null) {
						map.remove("over");
					}
					msg = readMapByStat("count",map);
					if (msg != null) {
						map.remove("count");
					}
				} else {
					map.put(key, value);
				}
			}
			// The whole file is rewritten from the map, not appended to.
			writeTxtByMap(file, map);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/* 
	 * 读取txt文件*/
	public static CopsData readTxt(String uuid) {
		String url = Config.sys_temp+"Temp/"+uuid+"/"+"print.txt";
		File file = new File(url);
		CopsData rets = new CopsData();
		if (!isInTempDir(uuid)) {
			return rets;
		}
		Map<String, String> map = readTxtByFile(file);
		String msg = null;
		if (map != null) {
			// Only one status is reported, checked in the order error (1), cancel2 (5), over (0),
			// printer (2), wait (3). m_sData holds JSON members without braces.
			msg = readMapByStat("error", map);
			if (msg != null) {
				rets.m_nType = 1;
				rets.m_sData = "\"stat\":\"error\",\"msg\":\"" + msg + "\"";
			} else {
				msg = readMapByStat("cancel2", map);
				if (msg != null) {
					rets.m_nType = 5;
					rets.m_sData = "\"stat\":\"cancel2\"";
				} else {
					msg = readMapByStat("over", map);
					if (msg != null) {
						rets.m_nType = 0;
						rets.m_sData = "\"stat\":\"over\"";
						// over ends the job by deleting the status file and then the uuid
						// directory; File.delete removes a directory only when it is empty.
						file.delete();
						file = new File(Config.sys_temp+"Temp/"+uuid);
						if (file.exists()) {
							file.delete();
						}
					} else {
						msg = readMapByStat("printer", map);
						if (msg != null) {
							rets.m_nType = 2;
							rets.m_sData = "\"stat\":\"printer\",\"msg\":\"" + msg
									+ "\"";
							// printer is renamed to printer2 and written back, so the next read no
							// longer reports that printer message.
							map.remove("printer");
							map.put("printer2", msg);
							writeTxtByMap(file, map);
						} else {
							msg = readMapByStat("wait", map);
							if (msg != null) {
								rets.m_nType = 3;
								rets.m_sData = "\"stat\":\"wait\",\"msg\":\""
										+ msg + "\"";
							}
						}
					}

				}
			}
			// count is appended to any status or, when no status matched, reported alone with type
			// 4. For example, wait 3 plus count 10 gives "stat":"wait","msg":"3","count":"10".
			msg = readMapByStat("count", map);
			if (msg != null) {
				if (rets.m_sData != null) {
					String m_sData = rets.m_sData;
					rets.m_sData = m_sData + ",\"count\":\"" + msg + "\"";
				} else {
					rets.m_nType = 4;
					rets.m_sData = "\"count\":\"" + msg + "\"";
				}
			}
		}
		return rets;
	}

	/**
	 * 从txt文件读取数据,解析成map
	 */
	private static Map<String, String> readTxtByFile(File file) {
		// Stays null when the file is missing or reading fails; callers treat null as having no
		// status.
		Map<String, String> map = null;
		if (file.exists()) {
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(file));
				BufferedReader bufferedReader = new BufferedReader(read);
				List<String> list = new ArrayList<String>();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					list.add(line);
				}
				bufferedReader.close();
				read.close();
				map = new HashMap<String, String>();
				for (int i = 0; i < list.size(); i++) {
					String data = list.get(i);
					String stat = "";
					String msg = "";
					// The line is split at the first comma, so messages may contain commas:
					// "stat=wait,msg=a,b" maps wait to "a,b". If either half lacks '=', the entry
					// is stored under an empty key with an empty message.
					if (data.indexOf(',') != -1) {
						String data1 = data.substring(0, data.indexOf(','));
						String data2 = data.substring(data.indexOf(',') + 1);
						if (data1.indexOf('=') != -1 && data2.indexOf('=') != -1) {
							stat = data1.substring(data1.indexOf('=') + 1);
							msg = data2.substring(data2.indexOf('=') + 1);
						}
					} else {
						// Without a comma the key is everything after the first '='. If there is
						// no '=', the whole line is the key, because indexOf gives -1 and -1 + 1 =
						// 0.
						stat = data.substring(data.indexOf('=') + 1);
						msg = "";
					}
					// When a key appears on several lines, the later line overwrites the earlier
					// one.
					map.put(stat, msg);
				}
				return map;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		return map;
	}

	private static boolean isInTempDir(String uuid) {
		try {
			// Canonical paths resolve ".." and links. Adding the separator stops a sibling such as
			// Temp2 from matching the prefix, and it rejects "." because that resolves to Temp
			// itself.
			String base = new File(Config.sys_temp + "Temp/").getCanonicalPath();
			String dir = new File(Config.sys_temp + "Temp/" + uuid).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return dir.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Gives null only for an absent key. A key whose message is empty returns "", which callers
	 * count as present.
	 */
	private static String readMapByStat(String stat, Map<String, String> map) {
		String val = null;
		if (map.containsKey(stat)) {
			val = map.get(stat);
		}
		return val;
	}

	/**
	 * 存map到txt文本中
	 */
	private static void writeTxtByMap(File file, Map<String, String> map) {
		// Opening the FileWriter truncates the file. Lines follow HashMap order and have no
		// trailing newline, and an empty map leaves the file empty.
		try {
			BufferedWriter bWriter = new BufferedWriter(new FileWriter(file));
			int i = 0;
			for (String key : map.keySet()) {
				String value = map.get(key);
				// After the first entry the writer is reopened in append mode, which produces the
				// same bytes as a single writer would.
				if (i == 1) {
					bWriter.flush();
					bWriter.close();
					bWriter = new BufferedWriter(new FileWriter(file, true));
				}
				if (i > 0) {
					bWriter.newLine();
				}
				bWriter.write("stat=" + key + "," + "msg=" + value);
				i++;
			}
			bWriter.flush();
			bWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
