/*
 * Base for response parsers that reads the JSON envelope, treats a dm_error of 0 as success and
 * hands the raw body to a subclass's parserBody. parser stores the raw text, lets the parent parse
 * the header, then calls parserBody only when isSuccess() holds and the text is non-empty. When
 * parserBody returns false, it logs the url or urlKey from the RequestConfig annotation on the
 * parameter entity's class. Any exception in these steps is logged, not thrown.
 */
package com.quavatro.ingkee.network.http.responser;

import android.text.TextUtils;
import android.util.Log;

import app.request.HttpRequest;

import lib.net.core.http.response.base.BaseResponser;

import org.json.JSONObject;

public abstract class BaseInkeResponser extends BaseResponser {

	public static final String TAG = "BaseInkeResponser";

	public final String REQ_CODE = "dm_error";

	public final String REQ_MSG = "error_msg";

	public final String REQ_EXPIRE_TIME = "expire_time";


	public final int SUCCESS_CODE = 0;

	public final String DEFAULT_ERROR_MESSAGE = "网络不稳定，请重试";

	/**
	 * volatile, so a thread other than the one running parser sees the latest raw text.
	 */
	public volatile String rawResult;
	
	public String getRawResult() {
		return rawResult;
	}
	
	@Override
	public abstract boolean parserBody(String body, JSONObject jsonObject);

	@Override
	public boolean isSuccess(JSONObject rootObject) {
		if (rootObject != null) {
			// A missing dm_error defaults to 0 and so counts as success; for example,
			// {"dm_error":3} sets errorCode to 3 and returns false.
			errorCode = rootObject.optInt(REQ_CODE, SUCCESS_CODE);
			errorMessage = rootObject.optString(REQ_MSG, DEFAULT_ERROR_MESSAGE);
			
			if (errorCode == SUCCESS_CODE) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void parser(String rawValue) {
		
		this.rawResult = rawValue;
		try {
			JSONObject rootObject = super.parseHeader(rawResult);

			// Starts true so that a failed or empty response skips the parse-failure log below.
			boolean result = true;
			if (isSuccess() && !TextUtils.isEmpty(rawResult)) {
				result = parserBody(rawResult, rootObject);
			}

			if (!result) {
				String url = "";
				HttpRequest.RequestConfig requestConfig = paramEntity.getClass().getAnnotation(HttpRequest.RequestConfig.class);
				// A non-empty url is preferred; urlKey is logged only when url is empty.
				if(!requestConfig.url().isEmpty()){
					url = requestConfig.url();
				}else {
					url = requestConfig.urlKey();
				}
				Log.e("IKNetwork", "Gson parse error url or urlKey:" + url + "-- is request success?" + isSuccess());
			}
		} catch (Exception e) {
			Log.e(TAG, "parser:error: " + e.getMessage());
		}
	}
}
