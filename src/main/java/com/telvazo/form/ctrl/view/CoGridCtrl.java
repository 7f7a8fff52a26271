package com.telvazo.form.ctrl.view;

import com.kanq.cops.iface.UserInfo;

import net.sf.json.JSONArray;

import org.jsoup.select.Elements;

/**
 * @Description: CoGrid 控件扩展接口，设计器生成表单、静态刷新时，用户可通过编写此接口的实现类，进行自定义刷新操作
 */
public interface CoGridCtrl {
    /**
     * @param esHead 表头元素
     * @param esCtrl 表格中每一个单元格元素
     * @param jsonArr1 表格中上方按钮配置元素
     * @param jsonArr2 获取表格关联控件元素
     * @param jsonArr3 获取表格内列表控件元素
     * 刷新根据控件元素集合，进行自定义刷新调用
     */
    void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl, JSONArray jsonArr1, JSONArray jsonArr2, JSONArray jsonArr3) throws Exception;
}
