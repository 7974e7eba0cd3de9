/*
 * Turns a JSON layer of type "UserDefined" into a UserDefinedBean. It copies the id, layout id,
 * background, name and content as strings, with no URL resolution and no common-field step. Both
 * inputs are logged at verbose level first.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.UserDefinedBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.bean.BaseInfo;
import com.melvitix.iap.util.LogUtils;

import org.json.JSONObject;

public class UserDefinedParser implements LayerParser{

    @Override
    public boolean canParse(JSONObject jsonObject, BaseInfo baseInfo) {
        return "UserDefined".equals(jsonObject.optString("Type"));
    }

    @Override
    public Object parse(JSONObject jsonObject, BaseInfo baseInfo) {
        // Both arguments are dereferenced here, so unlike the other parsers, null jsonObject or
        // baseInfo throws.
        LogUtils.logVerbose("TAG", jsonObject.toString());
        LogUtils.logVerbose("TAG", baseInfo.toString());
        UserDefinedBean userDefinedBean = new UserDefinedBean();
        // optString gives "" for each missing key.
        userDefinedBean.setType(jsonObject.optString("Type"));
        userDefinedBean.setId(jsonObject.optString("Id"));
        userDefinedBean.setLayoutId(jsonObject.optString("LayoutId"));
        userDefinedBean.setBackground(jsonObject.optString("Background"));
        userDefinedBean.setDefinedName(jsonObject.optString("DefinedName"));
        // ContentJson is kept as a string. optString turns a nested JSON value into its text.
        userDefinedBean.setContentJson(jsonObject.optString("ContentJson"));
        return userDefinedBean;
    }
}
