/*
 * Immutable holder for one packet's BaseUrl. It is created once per page packet and passed to
 * every layer parser, and it is empty when the packet has no BaseUrl.
 */
package com.melvitix.iap.core.bean;

/**
 * What every layer of one packet shares: the base that relative image URLs are appended to.
 */
public class BaseInfo {
	private final String baseUrl;

	public BaseInfo(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public String toString() {
		return "BaseInfo{baseUrl=" + baseUrl + "}";
	}
}
