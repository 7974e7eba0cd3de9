/*
 * Maps a plugin name to a class name by prefix, then loads and instantiates that class by
 * reflection and attaches the web view. Any failure to find, construct or cast the class is logged
 * and gives null.
 */
package com.melvitix.framework.plugin.core;

import com.melvitix.framework.core.CSIIWebView;
import com.melvitix.framework.util.FrameworkLogger;

/**
 * Finds a page's plugin by name: the plugin "X" is the class framework.plugins.CPX.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public String getPluginPath(String pluginName) {
        // The name is used exactly as given: "Toast" gives a class path ending in CPToast, so its
        // case must match the class.
        return "com.melvitix.framework.plugins.CP" + pluginName;
    }

    /** A new plugin for the web view, or null when there is no such plugin. */
    public BasePlugin createPlugin(CSIIWebView webView, String pluginPath) {
        try {
            // newInstance needs an accessible no-argument constructor, and a class that is not a
            // BasePlugin fails the cast and counts as missing.
            BasePlugin plugin = (BasePlugin) Class.forName(pluginPath).newInstance();
            plugin.setWebView(webView);
            return plugin;
        } catch (ReflectiveOperationException | ClassCastException e) {
            FrameworkLogger.logError(TAG, "没有插件 " + pluginPath);
            return null;
        }
    }
}
