/*
 * One instance is built when the class loads, and getInstance always returns it; start has an
 * empty body, so any number of calls has no effect.
 */
package com.melvitix.iap.core;

/**
 * The app core's entry point for pages that start it. The pages, requests and session it serves
 * are ready without further setup, so starting it has nothing left to do.
 */
public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
