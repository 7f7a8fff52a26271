/*
 * Renders attachment form controls and the HTML inside them. recast takes the jsoup elements of
 * one control type and groups them by their es attribute into style names such as T.0 or T.1. Each
 * group is first offered to the extension widget helper, and recast2 is the fallback when that
 * helper returns -1. recast2 adds the style's stylesheet and script tags to the head elements,
 * then affixshow1 appends the menu and the Freemarker-rendered body into each control element. The
 * listing methods turn the JSON file list under the images key into row HTML, choosing icons
 * through iconType and column widths from the control width. The instance fields kType and skin
 * are set by recast and recast2 and read by later steps, so affix1 and affixshow1 rely on recast
 * having run first on the same instance.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.kanq.tools.ResourceLan;
import com.telvazo.file.Affix;
import com.telvazo.form.freemarker.FreemarkerUtil;
import com.telvazo.tool.CopsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/** 
* @ClassName: Coaffix 
* @Description: 附件
 */
public class Coaffix implements Coctrl{
    /**
     * Language entries shared by all instances. The static block fills this once with every
     * ResourceLan property whose key contains "affix". Several builders copy it into their
     * template model so a template can look those entries up by key.
     */
    private static Map<String,Object> mapLan = new HashMap<String, Object>();
    /**
     * Theme name read from the user's attribute map in recast2 and handed to recast_1 and recast_3
     * to build the stylesheet path. It is overwritten on every recast2 call.
     */
    String skin = "";
    
    static {
        // Runs when the class is initialised, so mapLan is filled before any instance renders.
        // Nothing else in this class writes mapLan afterwards.
        getLanguage();
    }
    
    /**
     * Control type taken from the first element's type attribute in recast. Every style name is
     * this prefix plus "." plus a suffix, and recast2, affix1 and affixshow1 compare against it,
     * so it must be set before they run.
     */
    String kType = "";
    /* (non-Javadoc)
     * @see com.telvazo.form.ctrl.view.Coctrl#recast(com.kanq.cops.iface.UserInfo, java.lang.String, java.lang.String, org.jsoup.select.Elements, org.jsoup.select.Elements)
     */
    @Override
    public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        // The type comes only from the first element, so all elements passed in are treated as
        // that one type. An empty esCtrl throws IndexOutOfBoundsException here.
        kType = esCtrl.get(0).attr("type");

        // A single element skips grouping and goes straight to the widget lookup.
        if (esCtrl.size() == 1) {
            String sName = kType + "." + esCtrl.get(0).attr("es");
            // jsoup's attr returns an empty string for a missing attribute. So a control without
            // es, or with an empty es, yields "T." and is mapped to style 0, giving "T.0".
            if (sName.equals(kType + ".")) {
                sName = kType + ".0";
            }

            // 加载扩展控件
            if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
                // When the helper returns -1 for this style name, the built-in rendering in
                // recast2 is used. Any other return value leaves the elements to the helper.
                recast2(userInfo, busi, form, sName, esHead, esCtrl);
            }
        } else {
            boolean bFind;

            // 分组, 将 es 值相同的放到一组
            ArrayList<Elements> listEles = new ArrayList<Elements>();
            // listName and listEles are parallel lists: index i of listName holds the style name
            // of the group stored at index i of listEles. Groups keep the order in which their
            // first element appeared. For example, es values "1", "", "1", "3" on type T give
            // groups T.1 (two elements), T.0 and T.3.
            ArrayList<String> listName = new ArrayList<String>();
            String sName;
            Elements oEles = null;
            bFind = false;
            for (Element link : esCtrl) {
                sName = kType + "." + link.attr("es");
                if (sName.equals(kType + ".")) {
                    sName = kType + ".0";
                }

                // Reset for each element, then a linear scan of listName looks for a group that
                // already has this style name.
                bFind = false;
                for (int i = 0; i < listName.size(); i++) {
                    if (listName.get(i).equals(sName)) {
                        listEles.get(i).add(link);
                        bFind = true;
                        break;
                    }
                }

                // 缓存 Element
                if (!bFind) {
                    // No group matched, so a new group is opened with this element and its name is
                    // appended at the same index in both lists.
                    oEles = new Elements();
                    oEles.add(link);
                    listEles.add(oEles);
                    listName.add(sName);
                }
            }

            // 逐组处理
            for (int n = 0; n < listName.size(); n++) {
                // Each group is offered to the widget helper and rendered on its own. So recast2,
                // and the head tags it appends, run once per distinct style name.
                sName = listName.get(n);
                oEles = listEles.get(n);

                // 加载扩展控件
                if (com.telvazo.extm.Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {
                    recast2(userInfo, busi, form, sName, esHead, oEles);
                }
            }

        }

    }
    /** 
    * @Title: getLanguage 
    * @Description: 获取多语言
    */
    private static void getLanguage() {
        // Scans every ResourceLan property key and keeps those containing "affix" anywhere in the
        // key, storing the value under the same key in mapLan.
        Properties prop = ResourceLan.getProperties();
        Iterator<Object> it = prop.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            if (!(key.toString().indexOf("affix") == -1)) {
                mapLan.put(key.toString(), prop.get(key));
            }
        }
    }
    /**
     * Renders one group of elements that share a style name: it picks the head setup for the
     * suffix, and that setup finishes by calling affixshow1 with the same name.
     */
    @SuppressWarnings("unchecked")
    private void recast2(UserInfo userInfo, String busi, String form, String ctrlName, Elements esHead, Elements esCtrl)
            throws Exception {
        // The theme attribute is read fresh on each call and cast to String. recast_0 and recast_2
        // read the same attribute again directly instead of using skin.
        skin = (String) userInfo.m_mAttr.get("theme");
        // Suffix 0 goes to recast_0 (catalog), 1 to recast_1 (list) and 3 to recast_2 (thumbnail
        // catalog). Any other suffix, including 2, goes to recast_3. For a suffix outside 0 to 3,
        // affixshow1 later appends only the menu.
        if (ctrlName.equals(kType + ".0")) {
            recast_0(userInfo, busi, esCtrl, esHead, ctrlName, skin);
        } else if (ctrlName.equals(kType + ".1")) {
            recast_1(userInfo, busi, esCtrl, esHead, ctrlName, skin);
        } else if (ctrlName.equals(kType+".3")) {
            recast_2(userInfo, busi, esCtrl, esHead, ctrlName, skin);
        } else {
            recast_3(userInfo, busi, esCtrl, esHead, ctrlName, skin);
        }
    }
    /**
     * Style 3 setup: adds the thumbnail catalog stylesheet for the user's theme and the scripts
     * its template uses, then renders each control through affixshow1.
     */
    private void recast_2(UserInfo userInfo, String busi, Elements esCtrl, Elements esHead, String ctrlName,
            String skin) throws Exception {
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"./../theme/"
                + userInfo.m_mAttr.get("theme") + "/css/co_affixCatalogThumbnail.css\">");
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"../theme/default/css/cropper.css\">");//图片裁切
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/Tdrag.js\"></script>");//图片裁切
        esHead.append("<script type=\"text/javascript\" src=\"./../home/js/cropper.js\"></script>");//图片裁切
        esHead.append("<script src='./../form/js/webcam.min.js' type='text/javascript'></script>");//相机调用
        esHead.append("<script src='./../flow/js/jquery.slimscroll.js' type='text/javascript'></script>");//浏览器兼容滚动条
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixCatalogThumbnail.js\"></script>");
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixCommon.js\"></script>");
        esHead.append("<script src='./../form/js/co_image.js' type='text/javascript'></script>");
        affixshow1(userInfo, busi, esCtrl, ctrlName);
    }
    /**
     * Style 0 setup: the same head tags as recast_2, except that the catalog stylesheet and script
     * take the place of the thumbnail ones.
     */
    private void recast_0(UserInfo userInfo, String busi, Elements esCtrl, Elements esHead, String ctrlName,
            String skin) throws Exception {
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"./../theme/"
                + userInfo.m_mAttr.get("theme") + "/css/co_affixCatalog.css\">");
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"../theme/default/css/cropper.css\">");//图片裁切
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/Tdrag.js\"></script>");//图片裁切
        esHead.append("<script type=\"text/javascript\" src=\"./../home/js/cropper.js\"></script>");//图片裁切
        esHead.append("<script src='./../form/js/webcam.min.js' type='text/javascript'></script>");//相机调用
        esHead.append("<script src='./../flow/js/jquery.slimscroll.js' type='text/javascript'></script>");//浏览器兼容滚动条
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixCatalog.js\"></script>");
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixCommon.js\"></script>");
        esHead.append("<script src='./../form/js/co_image.js' type='text/javascript'></script>");
        affixshow1(userInfo, busi, esCtrl, ctrlName);
    }
    /**
     * Style 1 setup: only the list stylesheet, its script and the shared affix script, with the
     * theme taken from the skin argument.
     */
    private void recast_1(UserInfo userInfo, String busi, Elements esCtrl, Elements esHead, String ctrlName,
            String skin) throws Exception {
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"./../theme/" + skin
                + "/css/co_affix.css\">");
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affix.js\"></script>");
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixCommon.js\"></script>");
        affixshow1(userInfo, busi, esCtrl, ctrlName);
    }
    /**
     * Setup for every remaining style, 2 and any unknown suffix: the mail-style stylesheet and
     * script plus the shared script.
     */
    private void recast_3(UserInfo userInfo, String busi, Elements esCtrl, Elements esHead, String ctrlName,
            String skin) throws Exception {
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"./../theme/" + skin + "/css/co_affixmail.css\">");
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixmail.js\"></script>");
        esHead.append("<script type=\"text/javascript\" src=\"./../form/js/co_affixCommon.js\"></script>");
        affixshow1(userInfo, busi, esCtrl, ctrlName);
    }
    /**
     * Builds the outer HTML for style 1 by filling coAffixTemplate. The row markup from a listing
     * method arrives as xml, and fileformat becomes the accept value. urljsp is "fileAffix" for
     * suffix 1, "fileAffixErp" for suffix 2 and empty otherwise. affixshow1 calls this only in its
     * style 1 branch, so the value there is "fileAffix".
     */
    private String affix1(int width,int height,Double w4,String xml,String id,String busi,String nListStyle,String fileformat) {
        String urljsp ="";
        if (nListStyle.equals(kType+".1")) {
            urljsp = "fileAffix";
        } else if(nListStyle.equals(kType+".2")) {
            urljsp = "fileAffixErp";
        }
        // Language entries go in first, so any per-call value put after them wins if a key is
        // shared.
        Map<String,Object> affix1 = new HashMap<String, Object>();
        affix1.putAll(mapLan);
        affix1.put("width", width);
        affix1.put("height", height);
        affix1.put("w4", w4);
        affix1.put("xml", xml);
        affix1.put("id", id);
        affix1.put("busi", busi);
        affix1.put("urljsp", urljsp);
        affix1.put("accept", fileformat);
        // The model and template name go to FreemarkerUtil, and the HTML is then requested under
        // the "affix-content" key. The other builders follow the same two steps with their own
        // template and key.
        String templatePath = FreemarkerUtil.getTemplatePath(affix1, "coAffixTemplate");
        String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-content", "id", true);
        return html;
    }
    private String affix2(int width,int height,Double w4,String xml,String xml2,String id,String busi,String fileformat) {
        // The catalog column takes 14% of the width unless that is under 174, in which case it
        // takes 20%. muluWidth is what remains, minus 5, rounded down. For width 799: 799 × 0.14 =
        // 111.86 is under 174, so 0.2 is used and floor(799 − 159.8 − 5) = 634. For width 1300:
        // 182 keeps 0.14, giving floor(1300 − 182 − 5) = 1113.
        Double changeWidth = 0.14;
        if ((width*changeWidth) < 174) {
            changeWidth = 0.2;
        }
        Double muluWidth = Math.floor(width - width*changeWidth -5);
        
        Map<String,Object> affix2 = new HashMap<String, Object>();
        affix2.putAll(mapLan);
        affix2.put("width", width);
        affix2.put("height", height);
        affix2.put("w4", w4);
        affix2.put("xml", xml);
        affix2.put("id", id);
        affix2.put("busi", busi);
        affix2.put("changeWidth", changeWidth);
        affix2.put("xml2", xml2);
        affix2.put("muluWidth", muluWidth);
        affix2.put("accept", fileformat);
        String templatePath = FreemarkerUtil.getTemplatePath(affix2, "coAffixCatalogTemplate");
        String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-content", "id", true);
        return html;
    }
    /**
     * Same width split as affix2, filled into the thumbnail catalog template for style 3.
     */
    private String affixThumbnail(int width,int height,Double w4,String xml,String xml2,String id,String busi,String fileformat) {
        Double changeWidth = 0.14;
        if ((width*changeWidth) < 174) {
            changeWidth = 0.2;
        }
        Double muluWidth = Math.floor(width - width*changeWidth -5);
        
        Map<String,Object> affix2 = new HashMap<String, Object>();
        affix2.putAll(mapLan);
        affix2.put("width", width);
        affix2.put("height", height);
        affix2.put("w4", w4);
        affix2.put("xml", xml);
        affix2.put("id", id);
        affix2.put("busi", busi);
        affix2.put("changeWidth", changeWidth);
        affix2.put("xml2", xml2);
        affix2.put("muluWidth", muluWidth);
        affix2.put("accept", fileformat);
        String templatePath = FreemarkerUtil.getTemplatePath(affix2, "coAffixCatalogThumbnailTemplate");
        String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-content", "id", true);
        return html;
    }
    /**
     * Outer HTML for style 2 from coAffixSimpleTemplate. Unlike affix1, it passes no urljsp value.
     */
    private String affix3(int width,int height,Double w4,String xml,String id,String busi,String fileformat) {
        Map<String,Object> affix3 = new HashMap<String, Object>();
        affix3.putAll(mapLan);
        affix3.put("width", width);
        affix3.put("height", height);
        affix3.put("w4", w4);
        affix3.put("xml", xml);
        affix3.put("id", id);
        affix3.put("busi", busi);
        affix3.put("accept", fileformat);
        String templatePath = FreemarkerUtil.getTemplatePath(affix3, "coAffixSimpleTemplate");
        String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-content", "id", true);
        return html;
    }
    /**
     * Read-only wrapper, used in style 1 when affixViewOnly produced the rows. It receives no busi
     * or accept value.
     */
    private String affixOnly(int width,int height,Double w4,String xml,String id) {
        Map<String,Object> affixOnly = new HashMap<String, Object>();
        affixOnly.putAll(mapLan);
        affixOnly.put("width", width);
        affixOnly.put("height", height);
        affixOnly.put("w4", w4);
        affixOnly.put("xml", xml);
        affixOnly.put("id", id);
        String templatePath = FreemarkerUtil.getTemplatePath(affixOnly, "affixOnlyTemplate");
        String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-content", "id", true);
        return html;
    }
    /**
     * Context menu markup that affixshow1 appends to each control before the listing. Its model
     * holds only the language entries, and its HTML is requested under "affix-content-menu".
     */
    private String getAffixMenu() {
        Map<String,Object> getAffixMenu = new HashMap<String, Object>();
        getAffixMenu.putAll(mapLan);
        String templatePath = FreemarkerUtil.getTemplatePath(getAffixMenu, "affixMenuTemplate");
        String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-content-menu", "id", true);
        return html;
    }
    
    /** 
    * @Description: 显示附件列表的函数 
    */ 
    public String affixview_0(String affixData,Double muluwidth){
        // affixData must be JSON with an images array. Each entry is read with missing keys
        // defaulting to empty strings, and every listing method below parses its input the same
        // way.
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML1 = "";
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String iconS = "";
            // A count other than zero adds the star class. A count that is not an integer makes
            // parseInt throw NumberFormatException.
            if (obj2.containsKey("count")) {
                String count = obj2.getString("count");
                if (Integer.parseInt(count)!=0) {
                    iconS = "co-affix-star";
                }
            }
            String icon = "co-affix-folder";
            // Only entries with no type, or the literal "(null)", are rendered here, so file
            // entries are left out and every row uses the folder icon. The index i passed on is
            // the position in the whole array, not the position among folders.
            if("".equals(type) || type == null || "(null)".equals(type))
            {
                Map<String,Object> affixview_0 = new HashMap<String, Object>();
                affixview_0.put("i", i);
                affixview_0.put("id", id);
                affixview_0.put("icon", icon);
                affixview_0.put("iconS", iconS);
                affixview_0.put("name", name);
                affixview_0.put("muluwidth", muluwidth);
                String templatePath = FreemarkerUtil.getTemplatePath(affixview_0, "coAffixViewMuluReloadTemplate");
                String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-view_0", "id", true);
                afXML1 += html;
            }
        }
    return afXML1;
    }
    
    public String affixview_1(String affixData,Double w4){
        // Converts the per-column w4 back to a full width: affixshow1's w4 of 198 becomes (198 +
        // 2) × 4 = 800.
        w4 = (w4+2)*4;
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML="";
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String url = obj2.containsKey("url") ? obj2.getString("url") : ""; 
            // A known type label gets its own icon. An unknown type gets the generic child icon
            // only when the entry names a user; otherwise icon stays empty.
            String icon = iconType(type);
            if (!"".equals(user) && "".equals(icon)) {
                icon = "co-affix-childer";
            }
            Map<String,Object> affixViewMail = new HashMap<String, Object>();
            affixViewMail.putAll(mapLan);
            affixViewMail.put("i", i);
            affixViewMail.put("id", id);
            affixViewMail.put("url", url);
            affixViewMail.put("icon", icon);
            affixViewMail.put("name", name);
            affixViewMail.put("w4", w4);
            affixViewMail.put("type", type);
            String templatePath = FreemarkerUtil.getTemplatePath(affixViewMail, "coAffixViewmailTemplate");
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
            // Rows are concatenated in array order, so an empty images array returns an empty
            // string.
            afXML+= html;
        }
    return afXML;
    }
    
    // 可编辑的附件列表
    public String affixview_simple(String affixData,int width){
        // Two units come off the width first. After a fixed 30 for the checkbox, the rest is split
        // 40/20/20/20 among name, type, author and upload time, each rounded down. A width of 800
        // becomes 798, leaving 768: 768 × 0.4 gives 307 and 768 × 0.2 gives 153, for a total of 30
        // + 307 + 3 × 153 = 796.
        width = width-2;
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML="";
        double filenamewidth = 0;
        double filetypewidth = 0;
        double author = 0;
        double uploadtime = 0;
        double checkbox = 30;
        
        filenamewidth = Math.floor((width-checkbox)*0.4);
        filetypewidth = Math.floor((width-checkbox)*0.2);
        author = Math.floor((width-checkbox)*0.2);
        uploadtime = Math.floor((width-checkbox)*0.2);
        
        for(int i=0;i<arr.size();i++){
            
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
            String url = obj2.containsKey("url") ? obj2.getString("url") : ""; 
            String icon = iconType(type);
            if (!"".equals(user) && "".equals(icon)) {
                icon = "co-affix-childer";
            }
            
            // This model carries no language entries, unlike the one in affixview_1.
            Map<String,Object> affixViewFile = new HashMap<String, Object>();
            affixViewFile.put("i", i);
            affixViewFile.put("id", id);
            affixViewFile.put("url", url);
            affixViewFile.put("checkbox", checkbox);
            affixViewFile.put("filenamewidth", filenamewidth);
            affixViewFile.put("icon", icon);
            affixViewFile.put("name", name);
            affixViewFile.put("filetypewidth", filetypewidth);
            affixViewFile.put("type", type);
            affixViewFile.put("author", author);
            affixViewFile.put("user", user);
            affixViewFile.put("uploadtime", uploadtime);
            affixViewFile.put("time", time);
            String templatePath = FreemarkerUtil.getTemplatePath(affixViewFile, "coAffixViewTemplate");
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-view", "id", true);
            afXML+= html;
        }
    return afXML;
    }
    
    // ERP风格的附件
    public String affixview_2(String affixData,Double w4){
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML="";
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
            String url = obj2.containsKey("url") ? obj2.getString("url") : ""; 
            // Here any unrecognised type falls back to the generic child icon, whether or not a
            // user is set.
            String icon = iconType(type);
            if ("".equals(icon)) {
                icon = "co-affix-childer";
            }
            Map<String,Object> affixview_2 = new HashMap<String, Object>();
            affixview_2.put("i", i);
            affixview_2.put("id", id);
            affixview_2.put("url", url);
            affixview_2.put("w4", w4);
            affixview_2.put("name", name);
            affixview_2.put("icon", icon);
            affixview_2.put("type", type);
            affixview_2.put("user", user);
            affixview_2.put("time", time);
            String templatePath = FreemarkerUtil.getTemplatePath(affixview_2, "coAffixViewERPTemplate");
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-view_2", "id", true);
            afXML+= html;
        }
        
    return afXML;
    }
    
    //附件只读
    private String affixViewOnly(String affixData,Double w4) throws Exception{
        // affixshow1 calls this only when images holds exactly one entry.
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        JSONObject obj1 = (JSONObject) arr.get(0);
        String afXML="";
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
            String strUrl = obj2.containsKey("url") ? obj2.getString("url") : ""; 
            // The data value is the third "/"-separated segment of the url with its first four
            // characters removed, so "x/y/abcd123" gives "123". A url with fewer than three
            // segments, or a third segment shorter than four characters, throws an index
            // exception.
            String[] newString = strUrl.split("/");
            String data = newString[2].substring(4);
            String icon = iconType(type);
            if ("".equals(icon)) {
                icon = "co-affix-childer";
            }
            Map<String,Object> affixViewOnly = new HashMap<String, Object>();
            affixViewOnly.put("i", i);
            affixViewOnly.put("id", id);
            affixViewOnly.put("w4", w4);
            affixViewOnly.put("name", name);
            affixViewOnly.put("icon", icon);
            affixViewOnly.put("type", type);
            affixViewOnly.put("user", user);
            affixViewOnly.put("time", time);
            affixViewOnly.put("user", user);
            affixViewOnly.put("data", data);
            String templatePath = FreemarkerUtil.getTemplatePath(affixViewOnly, "coAffixViewOnlyTemplate");
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewOnly", "id", true);
            afXML+= html;
        }
    return afXML;
    }
    
    /**
     * Renders only the entries whose id equals pid, with column widths taken straight from w4. For
     * w4 198: (198 − 30) × 0.4 = 67.2 floors to 67, and × 0.2 = 33.6 floors to 33. pid must not be
     * null, and ids are compared exactly, without trimming.
     */
    public String affixViewFile(String affixData,Double w4,String pid){
    //	附件文件列表模式
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML="";
        double filenamewidth = 0;
        double filetypewidth = 0;
        double author = 0;
        double uploadtime = 0;
        double checkbox = 0;
        
        checkbox = 30;
        filenamewidth = Math.floor((w4-checkbox)*0.4);
        filetypewidth = Math.floor((w4-checkbox)*0.2);
        author = Math.floor((w4-checkbox)*0.2);
        uploadtime = Math.floor((w4-checkbox)*0.2);
        
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String url = obj2.containsKey("url") ? obj2.getString("url") : "";
            if(pid.equals(id)){
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
            
            String icon = iconType(type);
            if ("".equals(icon)) {
                icon = "co-affix-childer";
            }
            Map<String,Object> affixViewFile = new HashMap<String, Object>();
            affixViewFile.put("i", i);
            affixViewFile.put("id", id);
            affixViewFile.put("url", url);
            affixViewFile.put("checkbox", checkbox);
            affixViewFile.put("filenamewidth", filenamewidth);
            affixViewFile.put("icon", icon);
            affixViewFile.put("name", name);
            affixViewFile.put("filetypewidth", filetypewidth);
            affixViewFile.put("type", type);
            affixViewFile.put("author", author);
            affixViewFile.put("user", user);
            affixViewFile.put("uploadtime", uploadtime);
            affixViewFile.put("time", time);
            String templatePath = FreemarkerUtil.getTemplatePath(affixViewFile, "coAffixViewTemplate");
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-view", "id", true);
            afXML+= html;
            }
        }
    return afXML;
    }
    
    public String affixViewOne(String affixData,Double w4,String pid,String WenjianjiaPid){
        // w4 is raised by 1 before the widths are computed. The name column takes the whole value
        // and each other column half of it. So 198 becomes 199, giving 199 for the name and
        // floor(199 / 0.4 × 0.2) = 99 for each of the rest.
        w4 = w4+1;
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML="";
        double filenamewidth = 0;
        double filetypewidth = 0;
        double author = 0;
        double uploadtime = 0;
        double checkbox = 0;
        checkbox = 30;
        filenamewidth = Math.floor((w4));
        filetypewidth = Math.floor(w4/0.4 * 0.2);
        author = Math.floor(w4/0.4 * 0.2);
        uploadtime = Math.floor(w4/0.4 * 0.2);
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String url = obj2.containsKey("url") ? obj2.getString("url") : "";
            // Both ids are trimmed before comparing, so spaces around pid or the entry id do not
            // prevent a match.
            if(pid.trim().equals(id.trim())){
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
            String icon = iconType(type);
            if ("".equals(icon)) {
                icon = "co-affix-childer";
            }
            Map<String,Object> affixviewMulu = new HashMap<String, Object>();
            affixviewMulu.put("i", i);
            affixviewMulu.put("pid", pid);
            affixviewMulu.put("id", id);
            affixviewMulu.put("url", url);
            affixviewMulu.put("w4", w4);
            affixviewMulu.put("name", name);
            affixviewMulu.put("icon", icon);
            affixviewMulu.put("filetypewidth", filetypewidth);
            affixviewMulu.put("filenamewidth", filenamewidth);
            affixviewMulu.put("author", author);
            affixviewMulu.put("user", user);
            affixviewMulu.put("uploadtime", uploadtime);
            affixviewMulu.put("time", time);
            affixviewMulu.put("checkbox", checkbox);
            affixviewMulu.put("WenjianjiaPid", WenjianjiaPid);
            affixviewMulu.put("type", type);
    
            // A null WenjianjiaPid selects the empty catalog template under "affix-viewMulu". Any
            // other value, including an empty string, selects the catalog row template under
            // "affix-viewmail".
            if(WenjianjiaPid == null){
                String templatePath = FreemarkerUtil.getTemplatePath(affixviewMulu, "coAffixViewMuluEmptyTemplate");
                String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewMulu", "id", true);
                afXML+= html;
            }else{
                String templatePath = FreemarkerUtil.getTemplatePath(affixviewMulu, "coAffixViewMuluTemplate");
                String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
                afXML+= html;
            }
            }
        }
    
    return afXML;
    }
    
    /**
     * Row HTML for each entry whose id equals pid, filled into the thumbnail catalog template. No
     * column widths are computed here, and pid must not be null.
     */
    public String affixThumbnailViewOne(String affixData,String pid,String WenjianjiaPid){
        JSONObject obj = JSONObject.fromObject(affixData);
        JSONArray arr = JSONArray.fromObject(obj.get("images"));
        String afXML="";
    
        for(int i=0;i<arr.size();i++){
            JSONObject obj2 = JSONObject.fromObject(arr.get(i));
            String id = obj2.containsKey("id") ? obj2.getString("id") : "";
            String url = obj2.containsKey("url") ? obj2.getString("url") : "";
            if(pid.equals(id)){
            String type = obj2.containsKey("type") ? obj2.getString("type") : "";
            String name = obj2.containsKey("name") ? obj2.getString("name") : "";
            String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
            String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
            String icon = iconType(type);
            if ("".equals(icon)) {
                icon = "co-affix-childer";
            }
            Map<String,Object> affixviewMulu = new HashMap<String, Object>();
            affixviewMulu.put("i", i);
            affixviewMulu.put("pid", pid);
            affixviewMulu.put("id", id);
            affixviewMulu.put("url", url);
            affixviewMulu.put("name", name);
            affixviewMulu.put("icon", icon);
            affixviewMulu.put("user", user);
            affixviewMulu.put("time", time);
            affixviewMulu.put("WenjianjiaPid", WenjianjiaPid);
            affixviewMulu.put("type", type);
    
            if(WenjianjiaPid == null){
                String templatePath = FreemarkerUtil.getTemplatePath(affixviewMulu, "coAffixViewMuluThumbnailTemplate");
                String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
                afXML+= html;
            }else{
                String templatePath = FreemarkerUtil.getTemplatePath(affixviewMulu, "coAffixViewMuluThumbnailTemplate");
                String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
                afXML+= html;
            }
            }
        }
    return afXML;
    }
    
    /**
     * Mail-style row for each entry whose id equals pid, with language entries in the model.
     * affixshow1 uses it in style 2 read-only mode, taking pid from the single entry, so that
     * entry's row is rendered.
     */
    public String affixViewmail(String affixData,Double w4,String pid){
    	JSONObject obj = JSONObject.fromObject(affixData);
		JSONArray arr = JSONArray.fromObject(obj.get("images"));
		String afXML="";
		for(int i=0;i<arr.size();i++){
			JSONObject obj2 = JSONObject.fromObject(arr.get(i));
			String id = obj2.containsKey("id") ? obj2.getString("id") : "";
			String url = obj2.containsKey("url") ? obj2.getString("url") : "";
			if(pid.equals(id)){
			String type = obj2.containsKey("type") ? obj2.getString("type") : "";
			String name = obj2.containsKey("name") ? obj2.getString("name") : "";
			String icon = iconType(type);
            if ("".equals(icon)) {
                icon = "co-affix-childer";
            }
			Map<String,Object> affixViewMail = new HashMap<String, Object>();
            affixViewMail.putAll(mapLan);
            affixViewMail.put("i", i);
            affixViewMail.put("id", id);
            affixViewMail.put("url", url);
            affixViewMail.put("icon", icon);
            affixViewMail.put("name", name);
            affixViewMail.put("w4", w4);
            affixViewMail.put("type", type);
            String templatePath = FreemarkerUtil.getTemplatePath(affixViewMail, "coAffixViewmailTemplate");
            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
            afXML+= html;
		}
		}
	return afXML;
    }
    
    // 目录下的文件列表（跳过目录条目）
    public String affixviewMulu(String affixData,Double w4,String pid){
		JSONObject obj = JSONObject.fromObject(affixData);
		JSONArray arr = JSONArray.fromObject(obj.get("images"));
		String afXML="";
		String afXML2 = "";
		double checkbox = 0;
		
		checkbox = 30;
		// Here the floor is taken before the percentage, so widths can be fractional. For w4 198,
		// 198 − 30 = 168 gives 67.2 for the name and 33.6 for each other column.
		double filenamewidth = (Math.floor((w4-checkbox)) * 0.4);
		double filetypewidth = (Math.floor((w4-checkbox)) * 0.2);
		double authorwidth = (Math.floor((w4-checkbox)) * 0.2);
		double uploadtime = (Math.floor((w4-checkbox)) * 0.2);
		for(int i=0;i<arr.size();i++){
			JSONObject obj2 = JSONObject.fromObject(arr.get(i));
			String id = obj2.containsKey("id") ? obj2.getString("id") : "";
			String type = obj2.containsKey("type") ? obj2.getString("type") : "";
			String name = obj2.containsKey("name") ? obj2.getString("name") : "";
			String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
			String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
			String url = obj2.containsKey("url") ? obj2.getString("url") : ""; 
			String icon = "co-affix-folder";
			// Folder entries fall into the empty branch and produce nothing. Only file entries
			// build a row, and their WenjianjiaPid is set to pid.
			if("".equals(type) || type == null || "(null)".equals(type)){
				
			}else{
				icon = iconType(type);
	            if ("".equals(icon)) {
	                icon = "co-affix-childer";
	            }
	            Map<String,Object> affixviewMulu = new HashMap<String, Object>();
	            affixviewMulu.put("i", i);
	            affixviewMulu.put("pid", pid);
	            affixviewMulu.put("id", id);
	            affixviewMulu.put("url", url);
	            affixviewMulu.put("w4", w4);
	            affixviewMulu.put("name", name);
	            affixviewMulu.put("icon", icon);
	            affixviewMulu.put("filetypewidth", filetypewidth);
	            affixviewMulu.put("filenamewidth", filenamewidth);
	            affixviewMulu.put("author", authorwidth);
	            affixviewMulu.put("user", user);
	            affixviewMulu.put("uploadtime", uploadtime);
	            affixviewMulu.put("time", time);
	            affixviewMulu.put("checkbox", checkbox);
	            affixviewMulu.put("WenjianjiaPid", pid);
	            affixviewMulu.put("type", type);
	            String templatePath = FreemarkerUtil.getTemplatePath(affixviewMulu, "coAffixViewMuluTemplate");
	            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
	            afXML2+= html;
			}
		}
	// afXML is never appended to before this point. The result is therefore the file rows in
	// afXML2, or an empty string when there are none.
	afXML += afXML2;
	return afXML;
	}
    
    /**
     * Same filtering and widths as affixviewMulu, rendered with the thumbnail catalog template.
     */
    public String affixviewMuluThumbnail(String affixData,Double w4,String pid){
    	JSONObject obj = JSONObject.fromObject(affixData);
		JSONArray arr = JSONArray.fromObject(obj.get("images"));
		String afXML="";
		String afXML2 = "";
		double checkbox = 0;
		
		checkbox = 30;
		double filenamewidth = (Math.floor((w4-checkbox)) * 0.4);
		double filetypewidth = (Math.floor((w4-checkbox)) * 0.2);
		double authorwidth = (Math.floor((w4-checkbox)) * 0.2);
		double uploadtime = (Math.floor((w4-checkbox)) * 0.2);
		for(int i=0;i<arr.size();i++){
			JSONObject obj2 = JSONObject.fromObject(arr.get(i));
			String id = obj2.containsKey("id") ? obj2.getString("id") : "";
			String type = obj2.containsKey("type") ? obj2.getString("type") : "";
			String name = obj2.containsKey("name") ? obj2.getString("name") : "";
			String user = obj2.containsKey("user") ? obj2.getString("user") : ""; 
			String time = obj2.containsKey("time") ? obj2.getString("time") : ""; 
			String url = obj2.containsKey("url") ? obj2.getString("url") : ""; 
			String icon = "co-affix-folder";
			if("".equals(type) || type == null || "(null)".equals(type)){
				
			}else{
				icon = iconType(type);
	            if ("".equals(icon)) {
	                icon = "co-affix-childer";
	            }
	            Map<String,Object> affixviewMulu = new HashMap<String, Object>();
	            affixviewMulu.put("i", i);
	            affixviewMulu.put("pid", pid);
	            affixviewMulu.put("id", id);
	            affixviewMulu.put("url", url);
	            affixviewMulu.put("w4", w4);
	            affixviewMulu.put("name", name);
	            affixviewMulu.put("icon", icon);
	            affixviewMulu.put("filetypewidth", filetypewidth);
	            affixviewMulu.put("filenamewidth", filenamewidth);
	            affixviewMulu.put("author", authorwidth);
	            affixviewMulu.put("user", user);
	            affixviewMulu.put("uploadtime", uploadtime);
	            affixviewMulu.put("time", time);
	            affixviewMulu.put("checkbox", checkbox);
	            affixviewMulu.put("WenjianjiaPid", pid);
	            affixviewMulu.put("type", type);
	            String templatePath = FreemarkerUtil.getTemplatePath(affixviewMulu, "coAffixViewMuluThumbnailTemplate");
	            String html = FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "affix-viewmail", "id", true);
	            afXML2+= html;
			}
		}
	afXML += afXML2;
	return afXML;
    }
    
    /**
     * Maps the type label from the file list to a CSS icon class by exact, case-sensitive match.
     * An unlisted label returns an empty string, which each caller either replaces with the
     * generic class or keeps, by its own rule. type must not be null.
     */
    private String iconType(String type) {
        String icon = "";
        if (type.equals("TXT文件")) {
            icon = "co-affix-childer-txt";
        } else if (type.equals("WORD文档")) {
            icon = "co-affix-childer-word";
        } else if (type.equals("EXCEL文档")) {
            icon = "co-affix-childer-excel";
        } else if (type.equals("幻灯片")) {
            icon = "co-affix-childer-ppt";
        } else if (type.equals("PDF文件")) {
            icon = "co-affix-childer-pdf";
        } else if (type.equals("BMP图片")) {
            icon = "co-affix-childer-bmp";
        } else if (type.equals("GIF图片")) {
            icon = "co-affix-childer-gif";
        } else if (type.equals("IEF文件")) {
            icon = "co-affix-childer-ief";
        } else if (type.equals("JPEG文件")) {
            icon = "co-affix-childer-jpeg";
        } else if (type.equals("JPG图片")) {
            icon = "co-affix-childer-jpg";
        } else if (type.equals("PNG图片")) {
            icon = "co-affix-childer-png";
        } else if (type.equals("TIF图片")) {
            icon = "co-affix-childer-tif";
        } else if (type.equals("TIFF文件")) {
            icon = "co-affix-childer-tiff";
        } else if (type.equals("HTML文件")) {
            icon = "co-affix-childer-html";
        } else if (type.equals("DLL文件")) {
            icon = "co-affix-childer-dll";
        } else if (type.equals("INI文件")) {
            icon = "co-affix-childer-ini";
        } else if (type.equals("XML文件")) {
            icon = "co-affix-childer-xml";
        } else if (type.equals("RAR文件")) {
            icon = "co-affix-childer-rar";
        } else if (type.equals("ZIP文件")) {
            icon = "co-affix-childer-zip";
        } else if (type.equals("7Z文件")) {
            icon = "co-affix-childer-7z";
        } else if (type.equals("AVI文件")) {
            icon = "co-affix-childer-avi";
        } else if (type.equals("MP4文件")) {
            icon = "co-affix-childer-mp4";
        } else if (type.equals("MOV文件")) {
            icon = "co-affix-childer-mov";
        } else if (type.equals("RMVB文件")) {
            icon = "co-affix-childer-rmvb";
        } else if (type.equals("MP3文件")) {
            icon = "co-affix-childer-mp3";
        } else if (type.equals("WAV文件")) {
            icon = "co-affix-childer-wav";
        } else if (type.equals("FLAC文件")) {
            icon = "co-affix-childer-flac";
        } else if (type.equals("AAC文件")) {
            icon = "co-affix-childer-aac";
        }
        return icon;
    }
    private void affixshow1(UserInfo userInfo, String busi, Elements esCtrl, String nListStyle) throws Exception {
        // A blank business id is replaced by "0" before it reaches the file list lookup and the
        // templates.
        if (StringUtils.isBlank(busi)) {
            busi = "0";
        }
        
        
        for (Element link : esCtrl) {
            
            // The menu is appended before the listing, so it comes first among the content added
            // to each element.
            link.append(getAffixMenu());
            
            // width and height must be integer attributes. A missing one reads as an empty string,
            // and parseInt then throws NumberFormatException.
            int width = Integer.parseInt(link.attr("width")) ;
            int height = Integer.parseInt(link.attr("height"));
            String data = link.attr("data");
            String id = link.attr("id");
            String size = XmlUtil.Size;
            int widths = Integer.parseInt(size.split(",")[0])-5;
            int heights = Integer.parseInt(size.split(",")[1])-5;
            
            String sty = "";
            String sty2 = "";
            String fileformat = "";
            fileformat = link.attr("fileformat");
            if (fileformat == null) {
                fileformat = "";
            }
                sty = link.parent().attr("style");
                sty2 = link.parent().parent().attr("style");
            // A non-blank fileformat such as "JPG;png" becomes the accept list ".jpg,.png" through
            // getAttrAccept. Otherwise it is passed on as the empty string.
            if (StringUtils.isNotBlank(fileformat)) {
                fileformat = getAttrAccept(fileformat);//类型   .jpg,.png,.zip
            }
            if ((kType+".1").equals(nListStyle)) {
                // Style 1 loads the file list for the data attribute. Its m_sData JSON text is
                // parsed here for the entry count, and again by whichever row builder is chosen.
                CopsData affix =  Affix.getFileList(userInfo, busi, data);
                
                String affixData = affix.m_sData;
                width = width-1;
                // w4 is a quarter of the reduced width, less 2, and width / 4 uses integer
                // division. An attribute of 801 becomes 800, then 200, then 198.0.
                Double w4 = Math.floor(width/4) - 2;
                JSONObject obj = JSONObject.fromObject(affixData);
                JSONArray arr1 = (JSONArray) obj.get("images");
                
                // rights must have at least five characters, with a digit in the fifth place, or
                // substring or parseInt throws. When that digit is 0 and the list holds exactly
                // one entry, the read-only single-file view is used; otherwise the editable table
                // is built.
                if (link.hasAttr("rights")) {
                    String rightsA = link.attr("rights");
                    String rightsB = rightsA.substring(4, 5);
                    if ((Integer.parseInt(rightsB)==0) && (arr1.size()==1)) {
                        String afXML = affixViewOnly(affixData,w4);//只读文件列表模式
                        link.append(affixOnly(width, height, w4, afXML, id));
                    } else {
                        String afXML = affixview_simple(affixData,width);//可编辑附件列表模式
                        link.append(affix1(width, height, w4, afXML, id, busi, nListStyle, fileformat));
                    }
                } else {
                    // Without a rights attribute, the rows are built in the mail style of
                    // affixview_1 but still wrapped by affix1.
                    String afXML = affixview_1(affixData,w4);
                    link.append(affix1(width, height, w4, afXML, id, busi, nListStyle, fileformat));
                }
                
           
            } else if ((kType+".0").equals(nListStyle)) {
                // Catalog styles 0 and 3 fetch no file list here. They pass empty markup for both
                // listings, so their templates get only the layout values.
                width = width-1;
                Double w4 = Math.floor(width/4) - 2;// 平均分配四列
                String afXML ="";
                String afXML2 ="";
                link.append(affix2(width, height, w4, afXML, afXML2, id, busi,fileformat));//目录模式
            } else if ((kType+".3").equals(nListStyle)) {
                width = width-1;
                Double w4 = Math.floor(width/4) - 2;// 平均分配四列
                String afXML ="";
                String afXML2 ="";
                link.append(affixThumbnail(width, height, w4, afXML, afXML2, id, busi,fileformat));//缩略图目录模式
            } else if ((kType+".2").equals(nListStyle)) {
                // Style 2 applies the same rights test as style 1. In read-only mode it shows the
                // single entry's mail row through affixViewmail, and every case is wrapped by
                // affix3.
                CopsData affix =  Affix.getFileList(userInfo, busi, data);
                String affixData = affix.m_sData;
                width = width-1;
                Double w4 = Math.floor(width/4) - 2;
                JSONObject obj = JSONObject.fromObject(affixData);
                JSONArray arr1 = (JSONArray) obj.get("images");
                if (link.hasAttr("rights")) {
                    String rightsA = link.attr("rights");
                    String rightsB = rightsA.substring(4, 5);
                    if ((Integer.parseInt(rightsB)==0) && (arr1.size()==1)) {//只读模式的替换
                        // The id of the only entry becomes the pid filter, so affixViewmail
                        // renders just that row.
                        String pid = (String) JSONObject.fromObject(arr1.get(0)).get("id");
                        String afXML = affixViewmail(affixData, w4, pid);//附件邮件里的列表
                        link.append(affix3(width, height, w4, afXML, id, busi, fileformat));
                    } else {
                        String afXML = affixview_1(affixData,w4);
                        link.append(affix3(width, height, w4, afXML, id, busi,fileformat));
                    }
                } else {
                    String afXML = affixview_1(affixData,w4);
                    link.append(affix3(width, height, w4, afXML, id, busi,fileformat));
                }
            }
            
        }

    }
    
    /** 
    * @Title: getAttrAccept 
    * @Description: 获取附件格式
    * @param fileformat
    * @return
    * String
    */
    private static String getAttrAccept(String fileformat) {
        String accept = "";
        // Splits on semicolons, drops blank parts, lowercases the rest, prefixes each with a dot
        // and follows it with a comma. The last character is then cut to remove the trailing
        // comma, so "JPG;;Zip" gives ".jpg,.zip".
        String[] attrVal = fileformat.split(";");
        for (String val : attrVal) {
            if (StringUtils.isNotBlank(val)) {
                accept += "." + val.toLowerCase() + ",";   
            }
        }
        accept = accept.substring(0, accept.length()-1);
        return accept;
    }

}
