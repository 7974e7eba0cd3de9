/*
 * A single process-wide mutable flag, false until code sets it at runtime.
 */
package com.melvitix.network.okhttp;

/**
 * The network layer's debug switch; when on, RequestManager logs each request and reply.
 */
public class OkLog {
    public static boolean IsDebug = false;
}
