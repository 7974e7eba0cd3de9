/*
 * Parses the IAP server's JSON into beans. parse picks the packet kind: an object with a Tabs
 * array becomes a Navigator with its tabs, and anything else becomes a PagerPacket. For a
 * PagerPacket, the title-bar menus are read here, and each entry of Items goes to a
 * LayerParserRegistry together with one shared BaseInfo. The layer parsers call back into
 * parseCommonFields to copy route keys. Missing string keys read as empty strings, and missing
 * arrays give empty lists. parseUpdateInfo stands apart and takes an object that is already
 * parsed.
 */
package com.melvitix.iap.core;

import com.melvitix.iap.core.bean.BaseBean;
import com.melvitix.iap.core.bean.BaseInfo;
import com.melvitix.iap.core.bean.LeftMenuBean;
import com.melvitix.iap.core.bean.MenuBean;
import com.melvitix.iap.core.bean.MenuItemBean;
import com.melvitix.iap.core.bean.Navigator;
import com.melvitix.iap.core.bean.PagerPacket;
import com.melvitix.iap.core.bean.RightMenuBean;
import com.melvitix.iap.core.bean.Tabs;
import com.melvitix.iap.core.bean.UpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the IAP server's packets. A packet with a "Tabs" array is the navigator; any other text is
 * a page packet, whose "Items" are built into floor beans layer by layer.
 */
public class PagerPacketParser {

    /**
     * A Navigator for the navigator packet, else a PagerPacket (never null, nor its item list).
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String json) {
        JSONObject packet;
        // Unreadable text and null text both fall back to an empty object, so the caller gets an
        // empty PagerPacket instead of an exception. The cast to T is unchecked, so a caller that
        // expects a Navigator fails with a ClassCastException at its own assignment when the text
        // was a page packet.
        try {
            packet = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            packet = new JSONObject();
        }
        // optJSONArray yields null both when Tabs is missing and when it is not an array, so a
        // Tabs string or object still makes a page packet.
        if (packet.optJSONArray("Tabs") != null) {
            return (T) parseNavigator(packet);
        }
        return (T) parsePagerPacket(packet);
    }

    private static Navigator parseNavigator(JSONObject packet) {
        Navigator navigator = new Navigator();
        navigator.setLoginBgImg(packet.optString("LoginBgImg"));
        navigator.setSplashImgUrl(packet.optString("SplashImgUrl"));
        navigator.setTitle(packet.optString("Title"));
        navigator.setLabel(packet.optString("Label"));
        copyRoutes(navigator, packet);
        ArrayList<Tabs> tabs = new ArrayList<>();
        JSONArray array = packet.optJSONArray("Tabs");
        // array cannot be null here because parse calls this only after finding Tabs. Entries that
        // are not objects are skipped, so the tabs keep packet order minus those entries.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                Tabs tab = new Tabs();
                tab.setTabId(item.optString("TabId"));
                tab.setTabName(item.optString("TabName"));
                tab.setTabIcon(item.optString("TabIcon"));
                tab.setTabUrl(item.optString("TabUrl"));
                tab.setTabTitle(item.optString("TabTitle"));
                copyRoutes(tab, item);
                tabs.add(tab);
            }
        }
        navigator.setTabs(tabs);
        return navigator;
    }

    private static PagerPacket parsePagerPacket(JSONObject packet) {
        PagerPacket pagerPacket = new PagerPacket();
        pagerPacket.setCode(packet.optString("Code"));
        pagerPacket.setMessage(packet.optString("Message"));
        // One BaseInfo per packet, so every layer resolves relative image URLs against this
        // packet's BaseUrl. It holds the empty string when the key is missing.
        BaseInfo baseInfo = new BaseInfo(packet.optString("BaseUrl"));
        JSONObject left = packet.optJSONObject("LeftMenu");
        if (left != null) {
            // A LeftMenu (or RightMenu) value that is not an object leaves that menu unset on the
            // packet.
            pagerPacket.setLeftMenu(parseMenu(new LeftMenuBean(), left));
        }
        JSONObject right = packet.optJSONObject("RightMenu");
        if (right != null) {
            pagerPacket.setRightMenu(parseMenu(new RightMenuBean(), right));
        }
        ArrayList<Object> items = new ArrayList<>();
        JSONArray layers = packet.optJSONArray("Items");
        LayerParserRegistry registry = new LayerParserRegistry();
        // The null test in the loop condition turns a missing Items into an empty list. A layer
        // the registry returns null for is dropped, so the items list can be shorter than Items
        // and the indexes need not line up.
        for (int i = 0; layers != null && i < layers.length(); i++) {
            Object floor = registry.parseLayer(layers.optJSONObject(i), baseInfo);
            if (floor != null) {
                items.add(floor);
            }
        }
        pagerPacket.setItems(items);
        return pagerPacket;
    }

    /**
     * Fills the menu passed in and returns it typed as that subclass. The menu's name comes from
     * the Title key, and ShowTitle reads as false when it is absent.
     */
    private static <M extends MenuBean> M parseMenu(M menu, JSONObject json) {
        menu.setName(json.optString("Title"));
        menu.setIconUrl(json.optString("IconUrl"));
        menu.setShowTitle(json.optBoolean("ShowTitle"));
        copyRoutes(menu, json);
        ArrayList<MenuItemBean> subMenus = new ArrayList<>();
        JSONArray array = json.optJSONArray("SubMenus");
        // A missing SubMenus gives an empty item list, and entries that are not objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                MenuItemBean bean = new MenuItemBean();
                bean.setTitle(item.optString("Title"));
                bean.setIconUrl(item.optString("IconUrl"));
                copyRoutes(bean, item);
                subMenus.add(bean);
            }
        }
        menu.setItems(subMenus);
        return menu;
    }

    /**
     * Copies the layer's route keys (Url, AppUrl, FeedUrl, ExtUrl) into the bean, each only when
     * the layer has it, so an absent key stays absent when the bean is routed.
     */
    public static void parseCommonFields(BaseBean bean, JSONObject layer, BaseInfo baseInfo) {
        copyRoutes(bean, layer);
    }

    /**
     * Shared by the navigator, tabs, menus, menu items and every layer bean. Because of the has()
     * checks, an absent key leaves the bean's existing value in place instead of writing an empty
     * string over it.
     */
    private static void copyRoutes(BaseBean bean, JSONObject json) {
        if (json.has("Url")) {
            bean.setUrl(json.optString("Url"));
        }
        if (json.has("AppUrl")) {
            bean.setAppUrl(json.optString("AppUrl"));
        }
        if (json.has("FeedUrl")) {
            bean.setFeedUrl(json.optString("FeedUrl"));
        }
        if (json.has("ExtUrl")) {
            bean.setExtUrl(json.optString("ExtUrl"));
        }
    }

    /**
     * The server's update answer: Version, Url (the package to download), FileSize, Md5 ("0" a
     * required update, "1" an optional one), Notes ("1" when no update is needed) and ReleaseDate
     * (the text shown to the user).
     */
    public static UpdateInfo parseUpdateInfo(JSONObject json) {
        // Every field is copied as text, with absent keys as empty strings. Nothing is checked or
        // converted here.
        UpdateInfo info = new UpdateInfo();
        info.setVersion(json.optString("Version"));
        info.setUrl(json.optString("Url"));
        info.setFileSize(json.optString("FileSize"));
        info.setMd5(json.optString("Md5"));
        info.setNotes(json.optString("Notes"));
        info.setReleaseDate(json.optString("ReleaseDate"));
        return info;
    }
}
