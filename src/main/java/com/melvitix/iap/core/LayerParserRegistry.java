/*
 * Turns one floor's JSON data and its BaseInfo description into a floor entity object by offering
 * them to a fixed, ordered list of parsers. The constructor registers every default parser, and
 * parseLayer then asks each parser in turn whether it can handle the data, handing the work to the
 * first one that accepts. Registration order therefore sets priority: a parser registered earlier
 * wins over any later one that would accept the same data.
 */
package com.melvitix.iap.core;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.melvitix.iap.core.bean.BaseInfo;
import com.melvitix.iap.parser.AdvertisementParser;
import com.melvitix.iap.parser.ArticlesParser;
import com.melvitix.iap.parser.DividePartParser;
import com.melvitix.iap.parser.HotProductParser;
import com.melvitix.iap.parser.ImageParser;
import com.melvitix.iap.parser.LeftIconParser;
import com.melvitix.iap.parser.LineChartParser;
import com.melvitix.iap.parser.ListMenuParser;
import com.melvitix.iap.parser.LogoutParser;
import com.melvitix.iap.parser.MenuIconParser;
import com.melvitix.iap.parser.MoreIconParser;
import com.melvitix.iap.parser.NewsParser;
import com.melvitix.iap.parser.NowordsMenuParser;
import com.melvitix.iap.parser.RichTextParser;
import com.melvitix.iap.parser.RightIconParser;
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

    /**
     * Keys are positions starting at 1, so with the 18 default parsers they run from 1 to 18, and
     * valueAt walks them in registration order.
     */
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
            // The key is the current count plus one, so the first parser goes in at 1 and the
            // second at 2. Because keys only grow, put never replaces an earlier parser.
            parsers.put(size + 1, parser);
        }
    }

    /**
     * 功 能： 依次遍历解析器集合,利用楼层json数据及其定义信息获取实体数据
     * 参 数： JSONObject data, BaseInfo baseInfo
     * 返 回 值： 楼层实体对象
     */
    public Object parseLayer(JSONObject data, BaseInfo baseInfo) {
        // Null data, a JSON object with no keys, or a blank string form all end here, and null is
        // returned without consulting any parser.
        if (data == null || data.length() == 0 || TextUtils.isEmpty(data.toString())) {
            com.orhanobut.logger.Logger.d("传递过来的楼层json数据为空");
        } else if (baseInfo == null) {
            com.orhanobut.logger.Logger.d("传递过来的基本信息BaseInfo对象为空");
        } else {
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                LayerParser parser = parsers.valueAt(i);
                // The first parser whose canParse accepts the data decides the result. Later
                // parsers are never tried, even when this one returns null.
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
        // The order below is the matching priority used by parseLayer, so moving a line changes
        // which parser handles data that several of them would accept.
        addParser(new AdvertisementParser());
        addParser(new ArticlesParser());
        addParser(new DividePartParser());
        addParser(new HotProductParser());
        addParser(new ImageParser());
        addParser(new LeftIconParser());
        addParser(new MenuIconParser());
        addParser(new MoreIconParser());
        addParser(new NowordsMenuParser());
        addParser(new RightIconParser());
        addParser(new SeparatorParser());
        addParser(new SettingStyleParser());
        addParser(new ListMenuParser());
        addParser(new RichTextParser());
        addParser(new NewsParser());
        addParser(new LineChartParser());
        addParser(new LogoutParser());
        addParser(new UserDefinedParser());
    }
}
