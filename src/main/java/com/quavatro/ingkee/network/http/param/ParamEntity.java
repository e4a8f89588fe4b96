/*
 * Mutable holder for a request's builder, headers and URL; each setter stores its argument as
 * given and returns this, so a request can be described in one chained call and the builder read
 * back later.
 */
package com.quavatro.ingkee.network.http.param;

import app.request.HttpRequest;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {

	public HttpRequest builder;

	/**
	 * A LinkedHashMap keeps insertion order, so headers stay in the order they were put in.
	 */
	public LinkedHashMap headerMap;
	
	public String requestUrl;

	@Override
	public ParamEntity builder(HttpRequest build) {
		this.builder = build;
		return this;
	}

	public HttpRequest getBuilder() {
		return builder;
	}

	@Override
	public ParamEntity headers(LinkedHashMap headerMap) {
		this.headerMap = headerMap;
		return this;
	}

	@Override
	public ParamEntity requestUrl(String actionUrl) {
		this.requestUrl = actionUrl;
		return this;
	}
}
