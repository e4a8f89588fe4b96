/*
 * Receives the result of one config fetch and keeps the refresh loop going. A usable response
 * becomes a ConnectionCore.ConfigBuilder of timeouts, backup settings and parsed addresses, which
 * is passed to updateConfig. Whatever the outcome, the next fetch is scheduled on the refresher's
 * handler 30 seconds later.
 */
package app.connection.refresh;

import android.text.TextUtils;

import app.connection.core.ConnectionCore;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.util.LogUtil;

import com.wellara.conn.adapter.network.ConnConfigResponse;
import com.obronix.common.newconnection.api.NewConnNetworkManager;

import java.util.ArrayList;

public class ConfigRefreshCallback implements NewConnNetworkManager.NetworkCallback<ConnConfigResponse> {
    public final ConfigRefresher refresher;
    public final String url;
    public final long session;

    public ConfigRefreshCallback(ConfigRefresher refresher, String url, long session) {
        this.refresher = refresher;
        this.url = url;
        this.session = session;
    }

    @Override
    public void onFailure(int i) {
        // Clearing all pending tasks first leaves at most one queued fetch; the delayed fetch
        // returns early once the refresher is no longer running, which ends the loop.
        ConfigRefresher.getHandler(refresher).removeCallbacksAndMessages(null);
        ConfigRefresher.getHandler(refresher).postDelayed(() -> ConfigRefresher.fetchConfigFrom(this.refresher, url, this.session), 30_000);
    }

    @Override
    public void onSuccess(ConnConfigResponse data) {

        // A null response or an empty address list leaves the current config untouched, and only
        // the reschedule below runs.
        if (data == null || data.single_ips == null || data.single_ips.size() <= 0) {
        } else {
            ConnectionCore
                    .ConfigBuilder configBuilder = new ConnectionCore
                    .ConfigBuilder();

            configBuilder.connectTimeout = data.connect_timeout;
            configBuilder.handshakeTimeout = data.handshake_timeout;
            configBuilder.loginTimeout = data.login_timeout;
            configBuilder.heartbeatInterval = data.heartbeat_interval;
            configBuilder.subscribeTimeout = data.subscribe_timeout;
            configBuilder.backupConnectTimeout = data.backup_connect_timeout;
            configBuilder.backupReadTimeout = data.backup_read_timeout;
            configBuilder.backupUri = data.single_backup_uri;

            configBuilder.ipList = new ArrayList<>();
            LogUtil.info("RefreshExecutor", "Host = " + data.single_ips);
            for (String ip : data.single_ips) {
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                // Each entry must be a host and port separated by exactly one colon: "host:443"
                // gives host "host" and port 443, while "host" or "a:b:c" are skipped.
                String[] split = ip.split(":");
                if (split.length != 2) {
                    continue;
                }
                configBuilder.ipList.add(new ConnectAddress(split[0], Integer.parseInt(split[1])));
            }
            ConnectionCore.getInstance()
                    .updateConfig(configBuilder);

        }
        ConfigRefresher.getHandler(refresher).removeCallbacksAndMessages(null);
        ConfigRefresher.getHandler(refresher).postDelayed(() -> ConfigRefresher.fetchConfigFrom(this.refresher, url, this.session), 30_000);
    }
}
