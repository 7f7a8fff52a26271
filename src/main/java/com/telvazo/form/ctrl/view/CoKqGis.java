/*
 * Sizes and positions GIS grid controls in a jsoup-parsed form. For each control element it reads
 * the width and height attributes. When the element's ae attribute is "1", it replaces those sizes
 * with the grid size from XmlUtil.Size, pins the enclosing row to the top-left corner and sums the
 * heights of the rows above it. It then appends the resulting width and height to the element's
 * style and zeroes the left margin of its first child.
 */
package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Description: Gis表格控件
 */
public class CoKqGis implements Coctrl {

    @Override
    public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) throws Exception {
        for (Element link : esCtrl) {
            String pwidth = link.attr("width");
            String pheight = link.attr("height");
            int ipwidth = 0;
            int ipheight = 0;

            if (!(pwidth == null || "".equals(pwidth))) {
                ipwidth = Integer.parseInt(pwidth);
            }

            if (!(pheight == null || "".equals(pheight))) {
                // The stored height is reduced by 2, so height="30" gives 28px.
                ipheight = Integer.parseInt(pheight) - 2;
            }

            String ae = link.attr("ae");
            // 取出表格宽度和高度
            String size = XmlUtil.Size;
            // XmlUtil.Size is read as "width,height". For "800,600" the width becomes 815, so the
            // ae="1" branch sets the element to 813 by 595.
            int width = Integer.parseInt(size.split(",")[0]) + 15;
            int height = Integer.parseInt(size.split(",")[1]);
            String sty = link.attr("style");
            String sty2 = "";
            String sty3 = "";
            int top = 0;
            int heightsss = 0;
            Elements tr1 = null;

            //返回自定义处理的布局方式用于处理表体,0 flex 1 绝对定位
            if (ae != null) {
                switch (ae) {
                    case "0":
                        break;
                    case "1":
                        //自定义布局
                        ipwidth = width - 2;
                        ipheight = height - 5;

                        // 取出所有兄弟节点
                        tr1 = link.parent().parent().parent().children();
                        heightsss = 0;
                        // 标记当前行，累计高度到此行为止
                        link.parent().parent().attr("h", "h");

                        // The grandparent row was just marked with h, so this loop walks that
                        // row's siblings and stops when it reaches it. Rows of 20px and 30px above
                        // it give heightsss 50.
                        for (int i = 0; i < tr1.size() && !"h".equals(tr1.eq(i).attr("h")); i++) {
                            // 遍历每个节点，累计每个节点的高度
                            String trhe = tr1.eq(i).attr("height");
                            if (trhe != null && !"".equals(trhe))
                                heightsss += Integer.parseInt(trhe.split("px")[0]);
                        }

                        top = top + heightsss;
                        sty3 = link.parent().parent().attr("style");

                        link.parent().parent().attr("style",
                                sty3 + "position:absolute;" + "top:" + "0px;" + "left:"
                                        + "0px;" + "z-index: 99;");
                        break;
                }

                sty = link.attr("style");

                link.attr("style", sty + "width:" + ipwidth + "px;"
                        + "height:" + ipheight + "px;" + sty2);

                if (link.children().size() != 0) {
                    // 首个子元素左边距置零
                    String table = link.children().first().attr("style");
                    link.children().first().attr("style", table + "margin-left:0px;");
                }
            }
        }
    }
}
