/*
 * Immutable event carrying an optional change type. The no-argument constructor passes null
 * through to the one-argument constructor.
 */
package com.melvitix.iap.event;

/**
 * Asks the screens that show account data to reload it. The type names what changed ("waterLoan",
 * "amount"); none means everything.
 */
public class RefreshEvent {

    private final String type;

    public RefreshEvent() {
        this(null);
    }

    public RefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
