package com.obronix.common.network.api;

import android.content.Context;

/** The network component's service: its context and the interceptor that sees reply codes. */
public interface NvwaNetworkService {
    void init(Context context);

    HttpInterceptor getHttpInterceptor();

    void setHttpInterceptor(HttpInterceptor httpInterceptor);
}
