package com.telvazo.extm;

import com.kanq.cops.iface.UserInfo;

/** A caller's macro: sets two controls from the macro's argument. */
public class FillMacro implements Macro {
    @Override
    public Result run(UserInfo user, String macName, String arg) {
        Result result = new Result();
        for (String pair : arg.split(";")) {
            Adata data = new Adata();
            data.aName = pair.split("=")[0];
            data.aData = pair.split("=")[1];
            result.toCtrl.add(data);
        }
        return result;
    }
}
