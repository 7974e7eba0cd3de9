package com.melvitix.iap.core;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.melvitix.iap.core.bean.BaseInfo;
import com.melvitix.iap.parser.LayerParserEleven;
import com.melvitix.iap.parser.LayerParserFifteen;
import com.melvitix.iap.parser.LayerParserFive;
import com.melvitix.iap.parser.LayerParserFour;
import com.melvitix.iap.parser.LayerParserFourteen;
import com.melvitix.iap.parser.LayerParserNine;
import com.melvitix.iap.parser.LayerParserOne;
import com.melvitix.iap.parser.LayerParserSeven;
import com.melvitix.iap.parser.LayerParserSix;
import com.melvitix.iap.parser.LayerParserTen;
import com.melvitix.iap.parser.LayerParserThirteen;
import com.melvitix.iap.parser.LayerParserThree;
import com.melvitix.iap.parser.LayerParserTwelve;
import com.melvitix.iap.parser.LayerParserTwo;
import com.melvitix.iap.parser.LayerParserEight;
import com.melvitix.iap.parser.SeparatorParser;
import com.melvitix.iap.parser.SettingStyleParser;
import com.melvitix.iap.parser.UserDefinedParser;

import org.json.JSONObject;

/**
 * 楼层实体注册者
 * <pre>
 * 功	能: 注册注册楼层实体解析器,解析不同的楼层布局
 * </pre>
 */
public class LayerParserRegistry {

    protected SparseArrayCompat<LayerParser> parsers = new SparseArrayCompat<>();

    /**
     * 环境：注册所有楼层实体解析器
     */
    public LayerParserRegistry() {
        registerDefaultParsers();
    }

    /**
     * 功 能： 添加楼层实体解析器
     * 参 数： LayerParser parser
     * 返 回 值： void
     */
    private void addParser(LayerParser parser) {
        if (parser == null) {
            com.orhanobut.logger.Logger.d("新加的楼层实体解析器不能为空");
        } else {
            int size = parsers.size();
            parsers.put(size + 1, parser);
        }
    }

    /**
     * 功 能： 依次遍历解析器集合,利用楼层json数据及其定义信息获取实体数据
     * 参 数： JSONObject data, BaseInfo baseInfo
     * 返 回 值： 楼层实体对象
     */
    public Object parseLayer(JSONObject data, BaseInfo baseInfo) {
        if (data == null || data.length() == 0 || TextUtils.isEmpty(data.toString())) {
            com.orhanobut.logger.Logger.d("传递过来的楼层json数据为空");
        } else if (baseInfo == null) {
            com.orhanobut.logger.Logger.d("传递过来的基本信息BaseInfo对象为空");
        } else {
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                LayerParser parser = parsers.valueAt(i);
                if (parser.canParse(data, baseInfo)) {
                    Object layerObject = parser.parse(data, baseInfo);
                    if (layerObject == null) {
                        com.orhanobut.logger.Logger.d("楼层实体解析器结果返回为空");
                    }
                    return layerObject;
                }
            }
            com.orhanobut.logger.Logger.d("未能找到符合的楼层实体解析器,结果返回为空");
        }
        return null;
    }

    /**
     * 功		能： 注册默认的楼层实体解析器
     */
    private void registerDefaultParsers() {
        addParser(new LayerParserOne());
        addParser(new LayerParserTwo());
        addParser(new LayerParserThree());
        addParser(new LayerParserFour());
        addParser(new LayerParserFive());
        addParser(new LayerParserSix());
        addParser(new LayerParserTen());
        addParser(new LayerParserEleven());
        addParser(new LayerParserThirteen());
        addParser(new LayerParserFifteen());
        addParser(new SeparatorParser());
        addParser(new SettingStyleParser());
        addParser(new LayerParserEight());
        addParser(new LayerParserFourteen());
        addParser(new LayerParserTwelve());
        addParser(new LayerParserSeven());
        addParser(new LayerParserNine());
        addParser(new UserDefinedParser());
    }
}
