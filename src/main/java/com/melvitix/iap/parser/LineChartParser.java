/*
 * Builds a chart floor. canParse accepts only the exact, case-sensitive Type "LineChart". parse
 * records only the type and the layer's route keys.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.LineChartBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Turns a layer whose Type is "LineChart" into a LineChartBean.
 */
public class LineChartParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "LineChart".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        LineChartBean bean = new LineChartBean();
        bean.setType(layer.optString("Type"));
        // No chart data is read here, so other layer fields are ignored.
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
