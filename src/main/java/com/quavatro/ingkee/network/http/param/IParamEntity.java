/*
 * Contract for request parameter objects: setters for the request builder, headers and URL each
 * return a ParamEntity so calls can be chained, and implementations must be Serializable.
 */
package com.quavatro.ingkee.network.http.param;

import app.request.HttpRequest;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {

	ParamEntity builder(HttpRequest b);

	ParamEntity headers(LinkedHashMap map);

	ParamEntity requestUrl(String str);

	HttpRequest getBuilder();

}
