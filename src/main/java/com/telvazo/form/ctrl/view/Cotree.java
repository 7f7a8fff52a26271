/*
 * Cotree renders tree-style form controls and builds tree HTML fragments from JSON node arrays.
 * recast groups the control elements by their "type" attribute and passes each group to
 * Helper.callWidget. When that call returns -1, it falls back to recast2, which fills each element
 * from a Freemarker tree template and then appends the template's css/js block to the head
 * elements. The static builders each unwrap JSON entries into objects and produce list-item HTML,
 * either by recursive string concatenation (getHtml) or by passing a model map to FreemarkerUtil.
 * getDefaultOpenForm and reviseChildren search node children depth-first for an entry flagged as
 * default.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.extm.Helper;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
 * 树类型定义
 */
public class Cotree implements Coctrl {

    /**
     * Renders the tree controls of one form, calling callWidget once per distinct control type
     * rather than once per element.
     */
    @Override
    public void recast(UserInfo oInfor, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        // With one element there is nothing to group, so it is handed over directly; Elements.attr
        // reads the attribute from that element.
        if (esCtrl.size() == 1) {
            // 只有一个，就没有分组的必要
            String sName = esCtrl.attr("type");
            // A return of -1 is the only result that triggers the built-in tree rendering in
            // recast2; any other value is taken as handled.
            int nRet = Helper.callWidget(oInfor, busi, form, sName, esHead, esCtrl);
            if (nRet == -1) {
                recast2(oInfor, busi, form, esHead, esCtrl);
            }
            return;
        }
        // 需要分组-modify
        ArrayList<Elements> listEles = new ArrayList<>();
        // listName and listEles are parallel lists: index i of listName is a type and index i of
        // listEles holds every element of that type, so both must only ever grow together.
        ArrayList<String> listName = new ArrayList<>();// 初始化
        boolean bFind = false;
        // Groups keep first-seen order, e.g. types a, b, a give listName [a, b] and listEles [[e1,
        // e3], [e2]]; the name lookup is a linear scan over the groups found so far.
        for (Element link : esCtrl) {
            // 按控件类型分组
            String sName = link.attr("type");
            bFind = false;
            for (int i = 0; i < listName.size(); i++) {
                if (listName.get(i).equals(sName)) {
                    listEles.get(i).add(link);
                    bFind = true;
                    break;
                }
            }
            if (bFind == false) {
                Elements oEles = new Elements();
                oEles.add(link);
                listEles.add(oEles);
                listName.add(sName);
            }
        }
        // 组合完成，进行统一调用
        for (int n = 0; n < listName.size(); n++) {
            String sName = listName.get(n);
            Elements oEles = listEles.get(n);
            int nRet = Helper.callWidget(oInfor, busi, form, sName, esHead, oEles);
            if (nRet == -1) {
                recast2(oInfor, busi, form, esHead, oEles);
            }
        }

    }

    /**
     * 树类型的实现方法
     *
     * @param oInfor
     * @param busi
     * @param esHead
     * @param esCtrl
     * @throws Exception
     */
    public void recast2(UserInfo oInfor, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        // The user's "theme" attribute must be present, because toString is called on it directly;
        // its text becomes the skin value in every element's template model.
        String skin = (oInfor.m_mAttr.get("theme")).toString();
        // After the loop this holds the path built for the last element, and the css/js include
        // appended to esHead afterwards is rendered from it; with no elements it stays empty.
        String templatePath = "";
        for (Element link : esCtrl) {
            // A fresh model per element keeps one element's width, height and children from
            // leaking into the next.
            Map<String, Object> mapTemplate = new HashMap<>();
            mapTemplate.put("skin", skin);
            String data = "";
            data = link.attr("data");

            // 相应的计算模拟树控件宽度，高度
            String width = link.attr("width");
            mapTemplate.put("width", width);
            String height = link.attr("height");
            mapTemplate.put("height", height);
            // children defaults to null so the template sees an explicit empty value when the data
            // attribute is blank; non-blank data must be a JSON array, otherwise fromObject throws
            // and rendering stops.
            mapTemplate.put("children", null);
            if (StringUtils.isNotBlank(data)) {
                JSONArray arr = JSONArray.fromObject(data);
                mapTemplate.put("children", arr);
            }

            // 组合树
            templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeTemplate");
            // The rendered "recast2Tree" fragment is appended inside the element, so the element's
            // own existing content is kept.
            link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "recast2Tree", "id", true));
        }

        // 引入js引用
        esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));
    }

    /**
     * 树的结构处理 用于控件，成联系人编写树的应用
     *
     * @param arr 数据源
     * @return
     */
    public static String getHtml(JSONArray arr) {
        // Builds nested ul/li markup directly; an empty input, or one where every node is skipped,
        // returns "" rather than an empty list.
        String htmls = "";
        for (int j = 0; j < arr.size(); j++) {
            String html = "";
            // Each entry is converted to a JSONObject, wrapped in a one-element array and read
            // back, so obj1 holds that entry's own fields.
            JSONObject obj = JSONObject.fromObject(arr.get(j));
            JSONArray arr2 = JSONArray.fromObject(obj);
            JSONObject obj1 = JSONObject.fromObject(arr2.get(0));
            // id and text are required; a missing key yields null and toString throws.
            String oid = obj1.get("id").toString();
            String otext = obj1.get("text").toString();
            //判断子集是否存在，通过级联递归返回字符
            if (obj1.get("children") != null && StringUtils.isNotBlank(obj1.get("children").toString())) {
                JSONArray arrs = JSONArray.fromObject(obj1.get("children"));
                html = getHtml(arrs);
            }
            // 节点id为0或没有leaf时，不处理
            if ("0".equals(oid) || !obj1.containsKey("leaf")) {
                continue;
            }
            // leaf must be stored as a Boolean for this cast.
            Boolean oleaf = (Boolean) obj1.get("leaf");
            // id and text are HTML-escaped because they are placed inside attributes and element
            // bodies.
            String eid = StringEscapeUtils.escapeHtml(oid);
            String etext = StringEscapeUtils.escapeHtml(otext);
            // Non-leaf nodes become collapsable items holding the child list, e.g.
            // [{id:"1",text:"A",leaf:false,children:[{id:"2",text:"B",leaf:true}]}] gives an li
            // with key="1" and text A whose body contains a nested ul with a leaf span key="2".
            if (!oleaf) {
                //非叶子节点
                if (obj1.get("pkey") != null) {
                    //跳转
                    htmls += "<li class=\"collapsable\">"
                            + "<div class=\"hitarea collapsable-hitarea\"></div>"
                            + "<span class=\"co-tree-nodeicon co-tree-on\" key=\"" + eid + "\"  pkey=\"" + StringEscapeUtils.escapeHtml(String.valueOf(obj1.get("pkey"))) + "\">"
                            + "<span class=\"co-lefttree-span co-left-pkey\" title=\"环节名称\">" + etext + "</span>"
                            + "</span>" + html + "</li>";
                } else {
                    // Without pkey the branch span has only the key attribute and no co-left-pkey
                    // class.
                    htmls += "<li class=\"collapsable\">"
                            + "<div class=\"hitarea collapsable-hitarea\"></div>"
                            + "<span class=\"co-tree-nodeicon co-tree-on\" key=\"" + eid + "\">"
                            + "<span class=\"co-lefttree-span\" title=\"环节名称\">" + etext + "</span>"
                            + "</span>" + html + "</li>";
                }

            } else {
                // 叶子节点
                if (obj1.get("keyId") != null) {
                    // Leaf variants are chosen in order keyId, pkey, url, plain; only the first
                    // present key is used, and the url variant carries no key attribute.
                    htmls += "<li><span class=\"co-tree-leaficon co-tree-on\" key=\"" + eid + "\" keyId=\"" + StringEscapeUtils.escapeHtml(String.valueOf(obj1.get("keyId"))) + "\" onclick=\"treeclk(this)\">"
                            + "<span class=\"co-lefttree-span\" title=\"" + etext + "\">" + etext + "</span>"
                            + "</span></li>";
                } else if (obj1.get("pkey") != null) {
                    //跳转节点
                    htmls += "<li><span class=\"co-tree-leaficon co-tree-on\" key=\"" + eid + "\" pkey=\"" + StringEscapeUtils.escapeHtml(String.valueOf(obj1.get("pkey"))) + "\" onclick=\"treeclk(this)\">"
                            + "<span class=\"co-lefttree-span co-left-pkey\">" + etext + "</span>"
                            + "</span></li>";
                } else if (obj1.get("url") != null) {
                    //跳转节点
                    htmls += "<li><span class=\"co-tree-leaficon co-tree-on\" url=\"" + StringEscapeUtils.escapeHtml(String.valueOf(obj1.get("url"))) + "\" onclick=\"treeclk(this)\">"
                            + "<span class=\"co-lefttree-span\" title=\"" + etext + "\">" + etext + "</span>"
                            + "</span></li>";
                }else {
                    htmls += "<li><span class=\"co-tree-leaficon co-tree-on\" key=\"" + eid + "\" onclick=\"treeclk(this)\">"
                            + "<span class=\"co-lefttree-span\" title=\"" + etext + "\">" + etext + "</span>"
                            + "</span></li>";
                }
            }
        }
        // A blank result returns "" so callers can test for emptiness without unwrapping a ul.
        if ("".equals(htmls)) {
            return "";
        }
        return ("<ul class=\"co-tree-filetree\">" + htmls + "</ul>");
    }

    /**
     * 树的结构处理 用于流程回退环节树上的应用
     *
     * @param arr 数据源
     * @return
     */
    public static String getHtmldata(JSONArray arr) {
        String htmls = "";
        // Unlike getBackData, an empty input leaves valueArray as an empty string rather than
        // null, so the template sees different empty values.
        Map<String, Object> mapTemplate = new HashMap<>();
        mapTemplate.put("valueArray", "");
        if (arr.size() > 0) {
            mapTemplate.put("valueArray", arr);
        }

        String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeFlowBackTemplate");
        htmls = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getHtmldataTree", "id", true);
        // A blank render collapses to "", so whitespace-only output is never returned.
        if (StringUtils.isNotBlank(htmls)) {
            return htmls;
        } else {
            return "";
        }
    }

    /**
     * 树的结构处理 用于环节办理人回退结构树应用
     *
     * @param arr 数据源
     * @return
     */
    public static String getBackData(JSONArray arr) {
        String htmls = "";
        Map<String, Object> mapTemplate = new HashMap<>();
        // An empty input passes null as valueArray; a non-empty array is handed to the template
        // unchanged.
        mapTemplate.put("valueArray", null);
        if (arr.size() > 0) {
            mapTemplate.put("valueArray", arr);
        }
        String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeFlowBack2Template");
        htmls = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getBackData", "id", true);
        if (StringUtils.isNotBlank(htmls)) {
            return htmls;
        } else {
            return "";
        }
    }

    /**
     * Renders one template fragment per top-level entry and joins them in one filetree list, or
     * returns "" when nothing rendered.
     */
    public static String getSenddata(JSONArray arr) {
        String htmls = "";
        String loseData = "";
        for (int j = 0; j < arr.size(); j++) {
            Map<String, Object> mapTemplate = new HashMap<>();
            JSONObject obj = JSONObject.fromObject(arr.get(j));
            JSONArray arr2 = JSONArray.fromObject(obj);
            JSONObject obj1 = JSONObject.fromObject(arr2.get(0));
            String oid = obj1.get("id").toString();
            String otext = obj1.get("text").toString();
            // leaf is required here as well; its string form is passed to the template as oleaf.
            String oleaf = obj1.get("leaf").toString();
            String link = "";
            if (obj1.get("_link") != null) {
                link = obj1.get("_link").toString();
            }
            // select_user_count stays null when absent, so the template can tell a missing count
            // from an empty string.
            String select_user_count = null;
            if (obj1.get("select_user_count") != null) {
                select_user_count = obj1.get("select_user_count").toString();
            }
            String type = "";
            if (obj1.get("_type") != null) {
                type = obj1.get("_type").toString();
            }
            String value, subp = "";
            // Every key of the entry that starts with "subp" is turned into a quoted attribute
            // pair followed by a space, e.g. subpId=7 and subpName=x give "subpId='7' subpName='x'
            // ".
            Iterator<String> it = obj1.keys();
            while (it.hasNext()) {// 遍历JSONObject
                String key = it.next();
                if (obj.containsKey(key)) {
                    value = obj.getString(key);
                } else {
                    value = "";
                }
                if (key.startsWith("subp")) {
                    subp += key;
                    subp += "='";
                    subp += value;
                    subp += "'";
                    subp += " ";
                }
            }
            mapTemplate.put("valueArray", null);
            // children must be a JSONArray for this cast; an empty array leaves valueArray null,
            // like a missing one.
            if (obj1.get("children") != null && ((JSONArray) obj1.get("children")).size() > 0) {
                JSONArray arrs = JSONArray.fromObject(obj1.get("children"));
                mapTemplate.put("valueArray", arrs);
            }
            mapTemplate.put("type", type);
            mapTemplate.put("subp", subp);
            mapTemplate.put("oid", oid);
            mapTemplate.put("oleaf", oleaf);
            mapTemplate.put("otext", otext);
            mapTemplate.put("link", link);
            mapTemplate.put("select_user_count", select_user_count);
            mapTemplate.put("disabled", obj1.get("disabled"));

            String templatePath = "";
            // _type "5" and "1" each select their own template; every other value, including the
            // empty default, uses the general send template.
            if (type.equals("5")) {
                templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coSubProcessTemplate");
            } else if (type.equals("1")) {
                templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coEndLinkTemplate");
            } else {
                templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeFlowSendTemplate");
            }
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getSenddataTree", "id", true);
            // Fragments are joined in input order.
            htmls = htmls + html;
        }
        if (StringUtils.isNotBlank(htmls)) {
            if (StringUtils.isNotBlank(loseData)) {
                return ("<ul class=\"co-tree-filetree\">" + htmls + "</ul>" + ";" + loseData);
            }
            return ("<ul class=\"co-tree-filetree\">" + htmls + "</ul>");
        } else {
            return "";
        }
    }

    /**
     * 树的结构处理，用于子流程用户的树模型
     *
     * @return
     */
    public static String getSub(JSONArray jarr) {
        // Builds one fragment per entry, passing its id, text and non-empty children to the
        // sub-process users template.
        String htmls = "";
        for (int j = 0; j < jarr.size(); j++) {
            Map<String, Object> mapTemplate = new HashMap<>();
            JSONObject obj = JSONObject.fromObject(jarr.get(j));
            JSONArray arr = JSONArray.fromObject(obj);
            JSONObject jobj = JSONObject.fromObject(arr.get(0));
            String oid = jobj.get("id").toString();
            String otext = jobj.get("text").toString();
            mapTemplate.put("valueArray", null);
            // children, when present, must be a JSONArray for the cast; an empty one leaves
            // valueArray null.
            if (jobj.get("children") != null) {
                if (((JSONArray) jobj.get("children")).size() > 0) {
                    JSONArray arrs = JSONArray.fromObject(jobj.get("children"));
                    mapTemplate.put("valueArray", arrs);
                }
            }
            mapTemplate.put("oid", oid);
            mapTemplate.put("otext", otext);

            String templatePath = "";
            templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coSubProUsersTemplate");
            htmls += FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getSubUsers", "id", true);
        }
        if (StringUtils.isNotBlank(htmls)) {
            return ("<ul class=\"co-tree-filetree\">" + htmls + "</ul>");
        } else {
            return "";
        }
    }

    /**
     * Renders flat entries with no children handling, so only id and text reach the template.
     */
    public static String getFlowAlter(JSONArray arr) {
        String htmls = "";
        for (int j = 0; j < arr.size(); j++) {
            Map<String, Object> mapTemplate = new HashMap<>();
            String divc = "";
            String lic = "";
            // Only the final entry receives the lastExpandable classes, e.g. with three entries
            // only j = 2 gets them; the others get empty strings.
            if (j == arr.size() - 1) {
                divc = "lastExpandable-hitarea";
                lic = "lastExpandable";
            }
            mapTemplate.put("divc", divc);
            mapTemplate.put("lic", lic);

            JSONObject obj = JSONObject.fromObject(arr.get(j));
            JSONArray arr2 = JSONArray.fromObject(obj);
            JSONObject obj1 = JSONObject.fromObject(arr2.get(0));
            String oid = obj1.get("id").toString();
            String otext = obj1.get("text").toString();
            mapTemplate.put("oid", oid);
            mapTemplate.put("otext", otext);

            String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeFlowAlterTemplate");
            htmls += FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getFlowAlterTree", "id", true);
        }
        // No entries yields "" instead of an empty list.
        if ("".equals(htmls)) {
            return "";
        }
        return ("<ul class=\"co-tree-filetree\">" + htmls + "</ul>");
    }

    /**
     * 树的结构处理 用于流程环节分发人员选择应用
     *
     * @param arr 数据源
     * @return
     */
    public static String getTachSend(JSONArray arr) {
        String htmls = "";
        Map<String, Object> mapTemplate = new HashMap<>();
        // Empty input passes an empty string as valueArray, matching getHtmldata.
        mapTemplate.put("valueArray", "");
        if (arr.size() > 0) {
            mapTemplate.put("valueArray", arr);
        }

        String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeTachSendTemplate");
        htmls = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getTachSendTree", "id", true);
        if (StringUtils.isNotBlank(htmls)) {
            return htmls;
        } else {
            return "";
        }
    }

    /**
     * 树的结构处理 追办树
     *
     * @param arr 数据源
     * @return
     */
    public static String getMendtree(JSONArray arr, String oleaf, String check) {
        String htmls = "";
        Map<String, Object> mapTemplate = new HashMap<>();
        mapTemplate.put("valueArray", "");
        if (arr.size() > 0) {
            mapTemplate.put("valueArray", arr);
        }
        // oleaf and check are passed to the template unchanged, with no checks here.
        mapTemplate.put("oleaf", oleaf);
        mapTemplate.put("check", check);

        String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeFlowMendTemplate");
        htmls = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getMendTree", "id", true);
        if (StringUtils.isNotBlank(htmls)) {
            return htmls;
        } else {
            return "";
        }
    }

    /**
     * 树的结构处理 环节办理人员结构树应用
     *
     * @param arr 数据源
     * @return
     */
    public static String getHtmlcentent(JSONArray arr, String poid, String ptext) {
        String htmls = "";
        Map<String, Object> mapTemplate = new HashMap<>();
        mapTemplate.put("valueArray", "");
        if (arr.size() > 0) {
            mapTemplate.put("valueArray", arr);
        }

        // Only ptext selects the template: exactly "sub" uses the sub-process users template and
        // anything else the right-hand users template; ptext must not be null.
        if (ptext.equals("sub")) {
            String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeSubRUsersTemplate");
            htmls = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getSubRTree", "id", true);
        } else {
            String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeRightUsersTemplate");
            htmls = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getHtmlcententTree", "id", true);
        }
        if (StringUtils.isNotBlank(htmls)) {
            return htmls;
        } else {
            return "";
        }
    }

    /**
     * combo树的结构处理
     *
     * @param data 数据源
     * @return htmls
     */
    public static String getCombo(String data, String skin) {
        // Takes raw JSON text and parses it here; invalid JSON makes fromObject throw.
        JSONArray arr = JSONArray.fromObject(data);
        String htmls = "";
        for (int j = 0; j < arr.size(); j++) {
            Map<String, Object> mapTemplate = new HashMap<>();
            mapTemplate.put("valueArray", null);
            JSONObject obj = JSONObject.fromObject(arr.get(j));
            JSONArray arr2 = JSONArray.fromObject(obj);
            JSONObject obj1 = JSONObject.fromObject(arr2.get(0));
            String oid = obj1.get("id").toString();
            String otext = obj1.get("text").toString();

            if (obj1.get("children") != null) {
                // children is re-parsed from its string form, so a present but non-array value
                // throws.
                JSONArray array = JSONArray.fromObject(obj1.get("children").toString());

                mapTemplate.put("valueArray", array);
            }
            mapTemplate.put("oid", oid);
            mapTemplate.put("otext", otext);
            mapTemplate.put("skin", skin);

            String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeComboTreeTemplate");
            htmls += FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "getCombo", "id", true);

        }
        if ("".equals(htmls)) {
            return "";
        }
        // The combo output is additionally wrapped in a co-tree div, unlike the other builders.
        return ("<div class=\"co-tree\"><ul class=\"co-tree-filetree\">" + htmls + "</ul></div>");

    }

    /**
     * 左侧主树
     *
     * @param arr
     * @param skin
     * @return
     */
    public static String leftMenu(JSONArray arr, String skin) {

        String htmls = "";
        // level is never changed, so every top-level entry is rendered with level 0.
        int level = 0;
        for (int j = 0; j < arr.size(); j++) {
            Map<String, Object> mapTemplate = new HashMap<>();
            JSONObject obj = JSONObject.fromObject(arr.get(j));
            JSONArray arr2 = JSONArray.fromObject(obj);
            JSONObject obj1 = JSONObject.fromObject(arr2.get(0));
            // text must be present for indexOf below; a missing text gives null here and then a
            // NullPointerException.
            String text = (String) obj1.get("text");
            String title = "";
            // For text containing "navi-q" the title is the characters from index 6 up to the
            // first "(", e.g. "navi-qHome(3)" gives "Home"; such text needs a "(" after index 6,
            // or substring throws.
            if (text.indexOf("navi-q") == -1) {
                title = text;
            } else {
                int pos = text.indexOf("(");
                title = text.substring(6, pos);
            }
            String scmd = (String) obj1.get("scmd");
            String icon = (String) obj1.get("icon");

            // Without children no valueArray key is set at all, so the template sees it as absent.
            if (obj1.get("children") != null) {

                JSONArray arrs = JSONArray.fromObject(obj1.get("children"));
                mapTemplate.put("valueArray", arrs);
            }
            mapTemplate.put("icon", icon);
            mapTemplate.put("scmd", scmd);
            mapTemplate.put("title", title);
            mapTemplate.put("text", text);
            mapTemplate.put("level", level);
            mapTemplate.put("skin", skin);

            String templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, "coTreeLeftMenuTemplate");
            htmls += FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "leftMenuTree", "id", true);

        }
        if ("".equals(htmls)) {
            return "";
        }
        // Fragments are returned unwrapped, so the caller supplies the surrounding list.
        return htmls;
    }

    /**
     * Result: the first default-flagged child found in form order; if none, the first child of the
     * last form; null if that last form has no children; an empty JSONObject if arrForm is empty.
     */
    public static JSONObject getDefaultOpenForm(JSONArray arrForm) {
        JSONObject defaultShow = new JSONObject();
        for (int i = 0; i < arrForm.size(); i++) {
            JSONArray arrChild = JSONArray.fromObject(JSONObject.fromObject(arrForm.get(i)).get("children"));
            // Each iteration overwrites defaultShow, so a fallback taken from an earlier form is
            // replaced by the next form's search result.
            defaultShow = reviseChildren(arrChild);
            if (defaultShow != null) {
                break;
            }
            //递归查询无结果，则取第一项--子节点的第一项
            if (defaultShow == null && arrChild.size() > 0) {
                defaultShow = JSONObject.fromObject(arrChild.get(0));
            }

        }

        return defaultShow;
    }

    /**
     * Depth-first search that returns the first node whose default value equals Boolean true; a
     * string "true" does not match.
     */
    private static JSONObject reviseChildren(JSONArray arrChild) {
        JSONObject objReturn = null;

        for (int k = 0; k < arrChild.size(); k++) {
            // A match found in a nested search returns here on the next pass; a match under the
            // last child is returned after the loop instead.
            if (objReturn != null) {
                return objReturn;
            }
            JSONObject obj = JSONObject.fromObject(arrChild.get(k));
            if (obj.get("default") != null && obj.get("default").equals(true)) {
                objReturn = obj;
                return objReturn;
            } else {
                // Only nodes without a matching default flag are descended into.
                if (obj.containsKey("children")) {
                    objReturn = Cotree.reviseChildren(obj.getJSONArray("children"));
                }
            }
        }

        return objReturn;
    }
}
