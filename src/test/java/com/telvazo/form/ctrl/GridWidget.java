package com.telvazo.form.ctrl;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.form.ctrl.view.CoGridCtrl;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.jsoup.select.Elements;

/** A caller's grid widget: renders its grids itself and hands their table model on. */
public class GridWidget implements CoGridCtrl {
    @Override
    public void recast(UserInfo userInfo, String busi, String form, Elements esHead, Elements esCtrl,
            JSONArray tablemodel, JSONArray listArr, JSONArray dataArr) {
        esCtrl.append("<table class=\"own-grid\"></table>");
        JSONObject model = new JSONObject();
        model.put("id", esCtrl.attr("id"));
        model.put("value", "own");
        tablemodel.add(model);
    }
}
