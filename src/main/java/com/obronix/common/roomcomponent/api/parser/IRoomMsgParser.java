/*
 * Parser contract: checkMsgError reports whether a reply failed, and parse converts a reply into
 * T.
 */
package com.obronix.common.roomcomponent.api.parser;

import com.obronix.common.baselibcomponent.http.NvwaError;

import org.json.JSONObject;

public interface IRoomMsgParser<T> {

    NvwaError checkMsgError(JSONObject msg);

    T parse(JSONObject msg) throws Exception;

}
