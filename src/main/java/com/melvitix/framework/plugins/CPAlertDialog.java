/*
 * Declares a CSIIPlugin subclass that adds no methods or fields.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.core.CSIIPlugin;

public class CPAlertDialog extends CSIIPlugin {
}
