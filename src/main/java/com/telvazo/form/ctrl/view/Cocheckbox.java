/*
 * Rewrites checkbox controls into styled label markup. recast groups elements by their type
 * attribute, tries Helper.callWidget for each group and falls back to recast2 when it returns -1.
 * recast2 adds the checkbox script and theme stylesheet to the head and wraps the content of every
 * td in label markup with a drawn box. Then, for div controls, it applies each checkbox input's
 * rights to hide or disable it and passes the table style to CommonUtil.setRadioCheckBoxSize.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.extm.Helper;
import com.telvazo.tool.CommonUtil;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Description: 复选框控件（CoCheckBox）扩展
 */
public class Cocheckbox implements Coctrl {

    @Override
    public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        // A single element is passed on as it is, named by its type attribute.
        if (esCtrl.size() == 1) {
            String sName = esCtrl.attr("type");
            if (Helper.callWidget(userInfo, busi, form, sName, esHead, esCtrl) == -1) {
                recast2(userInfo, busi, form, esHead, esCtrl);
            }
            return;
        }

        ArrayList<Elements> listEles = new ArrayList<Elements>();
        ArrayList<String> listName = new ArrayList<String>();
        boolean bFind = false;
        for (Element link : esCtrl) {
            // 获取元素的name
            String sName = link.attr("type");
            bFind = false;

            // 在listname里遍历查找此text的元素，找到了插入到对应的Elements中。
            for (int i = 0; i < listName.size(); i++) {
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

    public void recast2(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        // 引用对应css及js
        esHead.append("<script type=\"text/javascript\" src=\"js/co_checkbox.js\"></script>");
        // These head entries are appended on every recast2 call, so each group of checkboxes adds
        // its own copy.
        esHead.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"../theme/" + userInfo.m_mAttr.get("theme") + "/css/co_checkbox.css\">");

        for (Element link : esCtrl) {
            String style = "";
            // 获取整个checkbox表
            Elements elem = link.getElementsByTag("table");
            // 获取table属性
            style = elem.attr("style");

            // 获取table中所有td标签
            Elements elemTd = link.getElementsByTag("td");


            // Each td is rewritten before the rights pass below, because that pass swaps the
            // co-checkbox-used class these labels add. For td content <input type="checkbox">Yes
            // the result is <label class="co-checkbox-used"><input type="checkbox"><label
            // class="co-newcheckedBox" ...></label>Yes</label>.
            for (Element elemInput : elemTd) {
                // 取出td内容，加工后再写回
                String ts = elemInput.html();

                // 新创建样式 newStyle
                String newnr = "<label class = \"co-checkbox-used\">";
                String newbox = "<label class=\"co-newcheckedBox\" style=\"top:7px;left:9.25px;\"></label>";

                // 在每个标签结束符后插入勾选框标签
                String newStyle = ts.replace(">", ">" + newbox);

                // 在最前面插入外层label
                newStyle = newStyle.replaceFirst("<", newnr + "<");

                // 闭合外层label
                newStyle = newStyle + "</label>";

                // 写回td内容
                elemInput = elemInput.html(newStyle);
            }

            String tag = link.tagName();
            // Rights are applied only when the control itself is a div.
            if ("div".equals(tag)) {
                //获取所有带 type 属性的元素
                Elements tagment = link.getElementsByAttribute("type");
                Boolean bool = false;

                for (Element linktag : tagment) {
                    if ("checkbox".equals(linktag.attr("type"))) {
                        String Right = linktag.attr("rights");
                        if (!"".equals(Right)) {
                            String[] Array = Right.split(",");
                            // Rights is read by position. A first entry of 0 replaces the parent's
                            // whole style with display:none. A third entry of 0 disables the
                            // input, blocks pointer events on the parent and swaps every used
                            // label inside the control to co-checkbox-unused.
                            if (Array[0].equals("0")) {
                                link.parent().attr("style", "display:none");
                            }
                            if (Array[2].equals("0")) {
                                bool = true;
                                linktag.attr("disabled", "disabled");


                                String style_td = link.parent().attr("style");
                                style_td = style_td + "pointer-events:none;";
                                link.parent().attr("style", style_td);

                                link.getElementsByClass("co-checkbox-used")
                                        .addClass("co-checkbox-unused")
                                        .removeClass("co-checkbox-used");
                            }
                        }
                        CommonUtil.setRadioCheckBoxSize(linktag, style);
                    }
                }
                // One disabled checkbox is enough to replace the control's whole class attribute
                // with co-checkbox-disabled.
                if (bool) {
                    link.attr("class", "co-checkbox-disabled");
                }
            }
        }
    }
}
