/*
 * Dispatches a bridge command by reflection to a public method of the same name that takes one
 * PluginEntity. The entity bundles the plugin's web view, the raw params and the reply callback.
 */
package com.melvitix.framework.core;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.plugin.core.BasePlugin;
import com.melvitix.framework.util.FrameworkLogger;

import java.lang.reflect.InvocationTargetException;

/**
 * Base of the CP* plugins: a command runs the plugin's public method of that name, which takes the
 * call as a PluginEntity.
 */
public abstract class CSIIPlugin extends BasePlugin {

    @Override
    public void exec(String pluginPath, String command, String params, WVJBResponseCallback callback) {
        try {
            // getMethod finds only public methods, inherited ones included; a missing method is
            // logged, and the page's callback is never called.
            getClass().getMethod(command, PluginEntity.class).invoke(this, new PluginEntity(webView, params, callback));
        } catch (NoSuchMethodException | IllegalAccessException e) {
            FrameworkLogger.logError(pluginPath, "没有命令 " + command);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the command is rethrown unchecked with its own cause, so
            // it is not quietly logged the way an unknown command is.
            throw new IllegalStateException(pluginPath + "." + command, e.getCause());
        }
    }
}
