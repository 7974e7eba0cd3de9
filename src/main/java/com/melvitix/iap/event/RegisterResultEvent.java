/*
 * Immutable event with a single flag, fixed at construction, telling whether the registration
 * succeeded.
 */
package com.melvitix.iap.event;

/**
 * The end of a registration; a success closes the login page.
 */
public class RegisterResultEvent {

    private final boolean success;

    public RegisterResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
