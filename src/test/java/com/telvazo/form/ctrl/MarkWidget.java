package com.telvazo.form.ctrl;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.ctrl.view.Coctrl;

import org.jsoup.select.Elements;

/** A caller's widget: marks the controls it takes over. */
public class MarkWidget implements Coctrl {
    @Override
    public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl) {
        esCtrl.attr("widget", "done");
    }
}
