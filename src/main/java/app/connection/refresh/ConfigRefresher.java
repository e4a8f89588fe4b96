/*
 * Fetches the long-connection config with an HTTP GET and fetches it again every 30 seconds while
 * the app is in the foreground. start registers ForegroundCallbacks and fires the first fetch, and
 * each fetch passes a ConfigRefreshCallback that schedules the next one on a main-looper Handler.
 * The running flag, toggled by ForegroundCallbacks, is checked at the top of fetchConfig, so
 * clearing it stops the chain at the next scheduled fetch.
 */
package app.connection.refresh;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.connection.link.transport.util.LogUtil;
import device.identity.DeviceIdentity;

import com.wellara.conn.adapter.network.ConnConfigResponse;
import com.obronix.common.newconnection.api.NewConnNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 刷新长链接配置
 *
 */
public class ConfigRefresher {
    /**
     * Delayed fetches are posted to the main thread through this handler, which the callbacks
     * reach through getHandler.
     */
    public Handler handler;
    public static ConfigRefresher INSTANCE = new ConfigRefresher();
    public volatile boolean running;

    public ConfigRefresher() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static boolean isRunning(ConfigRefresher refresher) {
        return refresher.running;
    }

    public static Handler getHandler(ConfigRefresher refresher) {
        return refresher.handler;
    }

    public static boolean setRunning(ConfigRefresher refresher, boolean running) {
        refresher.running = running;
        return running;
    }

    public static void fetchConfigFrom(ConfigRefresher refresher, String url, long session) {
        refresher.fetchConfig(url, session);
    }

    public static ConfigRefresher getInstance() {
        return INSTANCE;
    }

    public void start(Application application, final String url, final long session) {
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks(this, url, session));
        running = true;
        fetchConfig(url, session);
    }

    public final void fetchConfig(String url, long session) {
        if (!running) {
            return;
        }

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = buildConfigUrl(url, session);
        baseRequest.reqType = NewConnNetworkManager.REQ_TYPE.GET;
        NewConnNetworkManager.getInstance().getAsyncHttp(baseRequest, new BaseResponse<>(ConnConfigResponse.class), new ConfigRefreshCallback(this, url, session));
    }

    /**
     * The query is the device identity parameters plus session, in the map's iteration order, with
     * only the values URL-encoded; for example, url "u" with id=7 and session 42 gives
     * "u?id=7&session=42". Since session is always added, at least one pair ends in '&', and that
     * trailing '&' is removed.
     */
    public final String buildConfigUrl(String url, long session) {
        Map<String, String> param = DeviceIdentity.getInstance().getParams().toMap();
        param.put("session", String.valueOf(session));
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            sb.append(entry.getKey()).append("=").append(encodeParam(entry.getValue())).append("&");
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    public final String encodeParam(String param){
        try {
            String encodeParam = URLEncoder.encode(param, "UTF-8");

            return encodeParam;
        } catch (Exception e) {
            // On failure the raw value is logged and returned unencoded.
            LogUtil.error("RefreshExecutor", "paramEncoder Error: " + param, null);
        }
        return param;
    }
}
