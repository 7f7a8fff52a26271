/*
 * Renders button controls from FreeMarker templates. recast groups the elements by their type plus
 * an optional es style, hands each group to Helper.callWidget, and calls recast2 for a group only
 * when that call returns -1. A single element skips the grouping. recast2 reworks each button's
 * style and class, applies its Rights flags, fills a model map, renders the chosen template and
 * appends the gridBodyButton fragment inside the button. It then appends the template's cssjs
 * fragment to the head once per call.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.extm.Helper;
import com.telvazo.form.freemarker.FreemarkerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Description: 按钮控件（CoButton）扩展
 */
public class Cobutton implements Coctrl {

    /**
     * Set from the user's theme attribute on each recast call; recast2 reads the theme into its
     * own local variable instead.
     */
    String skin = "";

    @Override
    public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        skin = (String) userInfo.m_mAttr.get("theme");

        // With one element the group name comes from the Elements list itself, so no grouping loop
        // is needed.
        if (esCtrl.size() == 1) {
            String sName = concatNameType(null, esCtrl);
            if (Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
                recast2(userInfo, busi, form, esHead, esCtrl);
            }
            return;
        }

        ArrayList<Elements> listEles = new ArrayList<Elements>();
        ArrayList<String> listName = new ArrayList<String>();
        boolean bFind = false;

        for (Element link : esCtrl) {
            Element element=link;
            // 获取元素的name
            String sName = concatNameType(element, null);
            bFind = false;

            // 在listname里遍历查找此text的元素，找到了插入到对应的Elements中。
            for (int i = 0; i < listName.size(); i++) {
                // The linear search keeps groups in first-seen order, so widgets are called in the
                // order in which each group's first button appears.
                if (listName.get(i).equals(sName)) {
                    listEles.get(i).add(link);
                    bFind = true;
                    break;
                }
            }

            if (!bFind) {
                // 未找到则新建Elements添加到listEles，sName添加到listName
                Elements oEles = new Elements();
                oEles.add(link);
                listEles.add(oEles);
                listName.add(sName);
            }
        }

        // listName放的是控件的name,listEles放的是以name区分的Elements
        for (int n = 0; n < listName.size(); n++) {
            String sName = listName.get(n);
            Elements oEles = listEles.get(n);
            if (Helper.callWidget(userInfo, busi, form, sName, esHead, oEles) == -1) {
                recast2(userInfo, busi, form, esHead, oEles);
            }
        }
    }

    // 拼接控件类型与显示样式，作为分组名称
    public String concatNameType(Element element, Elements esCtrl) {
        // When element is null the type and es come from esCtrl; otherwise esCtrl is ignored. Type
        // CoButton with es blue yields CoButton.blue, while a blank es leaves just the type.
        String sName = "";
        String showStyle = "";

        if (element == null) {
            // 第一步：寻找name。
            sName = esCtrl.attr("type");
            // 第二步：寻找区分样式
            showStyle = esCtrl.attr("es");
        } else {
            sName = element.attr("type");
            showStyle = element.attr("es");
        }

        if (StringUtils.isNotBlank(showStyle)) {
            sName = sName + "." + showStyle;
        }
        return sName;
    }

    public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws
            Exception {
        String skin = userInfo.m_mAttr.get("theme").toString();
        String templatePath = "";
        // 遍历每一个按钮
        for (Element link : esCtrl) {

            Map<String, Object> mapTemplate = new HashMap<String, Object>();
            String value = "";
            String icon = "";
            String width = "";
            String height = "";
            String right = "";
            String style = "";
            String title = "";
            String backgroundColor = ""; // 将背景颜色取出
            String tempName = "";

            // 获取按钮模板名称
            String es = link.attr("es");
            // 获取按钮上面的文字
            value = link.attr("value");
            // 获取按钮上面的图标
            icon = link.attr("icon");
            // 获取按钮的width与height
            width = link.attr("width");
            height = link.attr("height");
            // 获取按钮style
            style = link.attr("style");
            // 获取按钮title
            title = link.attr("title");

            int colorIndex = style.indexOf("background-color");

            // Keeps the whole background-color declaration for sub-buttons. The style
            // "background-color:#f00;border:0" gives "background-color:#f00;", and a declaration
            // without a closing semicolon runs to the end of the style.
            if (colorIndex >= 0) {
                int colorEnd = style.indexOf(";", colorIndex);
                backgroundColor = style.substring(colorIndex, colorEnd < 0 ? style.length() : colorEnd + 1);
            }

            // 获取按钮class
            String buttonClass = link.attr("class");
            // 设置宽度高度
            style = style + "width:" + (Integer.parseInt(width) + 1) + "px;" + "height:" + height + "px;";
            // 查找颜色设置的位置
            int alength = style.indexOf("color");
            // 添加圆角样式
            link.attr("class", buttonClass + " co-button-radius");
            // 加入字体颜色
            if (alength > 0 && !"-".equals(style.substring(alength - 1, alength))) {
                // The style is kept unchanged only when the first color match sits past the start
                // of the style and is not preceded by a hyphen. A style holding only
                // background-color gets color:white.
                link.attr("style", style);
            } else {
                link.attr("style", style + "color:white;");
            }

            style = link.attr("style");
            String btclass = link.attr("class");

            // 未设置背景色时使用默认颜色样式
            String divBtClass = "co-button-click co-button-all";
            // The style is read back from the element, so this checks the style as just written.
            if (style.indexOf("background-color") < 0) {
                divBtClass += " co-button-defaultcolor";
            }
            String ce = link.attr("ce");

            Elements sub = link.getElementsByClass("co-subbtn");
            // 获取按钮权限
            right = link.attr("Rights");
            // 设置div相关属性
            mapTemplate.put("divOnclick", ce);
            // Width and height must hold integers here. With width 80 and height 30 the style
            // already got width:81px;height:30px;, and the div gets width 81 and an inner width of
            // 79px.
            mapTemplate.put("divHeight", Integer.parseInt(height));
            mapTemplate.put("divWidth", Integer.parseInt(width) + 1);
            mapTemplate.put("divStyle", "width:" + (Integer.parseInt(width) - 1) + "px;height:" + height +
                    "px; " + "line-height:" + height + "px;");
            // Rights is a comma list read by position. A first entry of 0 hides the button through
            // co-button-disshow, and a third entry of 0 swaps the div classes for the disabled
            // set, dropping the default colour.
            if (!"".equals(right)) {
                String[] Array = right.split(",");
                if ("0".equals(Array[0])) {
                    link.attr("class", btclass + " co-button-disshow");
                }
                if ("0".equals(Array[2])) {
                    divBtClass = "co-button-click co-button-disabled";
                }
            }
            // 设置基本样式
            mapTemplate.put("buttonClass", divBtClass);
            mapTemplate.put("buttonChild", sub.text());
            mapTemplate.put("buttonSpanTitle", title);
            mapTemplate.put("buttonSpanValue", value);
            mapTemplate.put("className", buttonClass);
            // 判断是否有子div
            if (sub.isEmpty()) {
                // Only a button without co-subbtn children gets its icon and the nochilddiv class;
                // otherwise the background-color declaration replaces the sub-buttons' style.
                mapTemplate.put("buttonIcon", icon);
                divBtClass = divBtClass + " co_button_nochilddiv";
                mapTemplate.put("buttonClass", divBtClass);
            } else {
                if (colorIndex >= 0) {
                    sub.attr("style", backgroundColor);
                }
            }
            // The template name comes from es: a blank es gives coButtonTemplate, and es blue
            // gives blueButtonTemplate.
            if (StringUtils.isBlank(es)) {
                tempName = "coButtonTemplate";
            } else {
                tempName = es + "ButtonTemplate";
            }
            mapTemplate.put("skin", skin);
            // 加载指定模板
            templatePath="";
            templatePath = FreemarkerUtil.getTemplatePath(mapTemplate, tempName);
            link.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "gridBodyButton", "id", true));
        }
        // Runs after the loop with the template path of the last button, so the styles and scripts
        // are added to the head once per group.
        esHead.append(FreemarkerUtil.getElementsFormTemplateHtml(templatePath, "cssjs", "mb", false));
    }
}
