/*
 * Implements NvwaNetworkService by storing state only. init puts the Context into
 * NetworkContextHolder, and getHttpInterceptor returns whatever setHttpInterceptor last stored,
 * which is null before that.
 */
package network.impl;

import android.content.Context;

import com.obronix.common.network.api.HttpInterceptor;
import com.obronix.common.network.api.NvwaNetworkService;

import network.NetworkContextHolder;

public class NvwaNetworkServiceImpl implements NvwaNetworkService {

    public HttpInterceptor httpInterceptor;

    @Override
    public HttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    @Override
    public void init(Context context) {
        NetworkContextHolder.setContext(context);
    }

    @Override
    public void setHttpInterceptor(HttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }
}
