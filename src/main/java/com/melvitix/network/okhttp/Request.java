/*
 * An immutable holder for the URL that a failed request was sent to.
 */
package com.melvitix.network.okhttp;

/**
 * A request that failed, as handed to a stream callback's onError.
 */
public class Request {

    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
