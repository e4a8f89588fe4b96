/*
 * Process-wide access point for the long-connection configuration: the single INSTANCE stores the
 * ConnConfig and Android context given to init, and the static getters read the current config on
 * every call. Each config getter goes through getConfig, so it fails with IllegalStateException
 * while no config is stored. The required callbacks (signer, config json, RSA helper, address
 * supplier) are checked when they are read, while the scheduler falls back to a shared
 * single-thread executor.
 */
package app.connection;

import android.content.Context;

import app.connection.channel.Connection;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.crypto.RsaManager;
import app.connection.link.transport.protocol.sign.SignParams;
import app.connection.link.transport.session.ConnectionContext;
import app.connection.link.transport.session.ConnectionUid;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.util.LogSink;
import app.connection.link.transport.util.NetUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 长链接所有初始化需要的数据，都在这个Manager中
 * 只有在当前管理类中初始化的数据，才可以在Connection中通过此类的方法被调用到
 *
 */
public class ConnectionManager {
    public static final ConnectionManager INSTANCE;
    public static final ScheduledExecutorService DEFAULT_SCHEDULER;

    static {
        INSTANCE = new ConnectionManager();
        // Created once at class load and returned by getScheduler whenever the config leaves
        // scheduler null; being single-threaded, tasks scheduled on it run one at a time.
        DEFAULT_SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    }

    public ConnConfig config;
    public Context appContext;

    public static LogSink getLogger() {
        return getConfig().logger;
    }

    public static int getLoginTimeout() {
        return getConfig().loginTimeout;
    }

    public static int getHeartbeatTimeout() {
        return getConfig().heartbeatTimeout;
    }

    public static int getMaxBufferSize() {
        return getConfig().maxBufferSize;
    }

    public static int getMaxRetryCount() {
        return getConfig().maxRetryCount;
    }

    public static int getConnectTimeout() {
        return getConfig().connectTimeout;
    }

    public static int getHandshakeTimeout() {
        return getConfig().handshakeTimeout;
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }


    /**
     * Validates before storing: context must be non-null, maxRetryCount positive, and
     * maxBufferSize strictly greater than maxRetryCount (the defaults 200 and 10 pass). Calling it
     * again replaces the stored config and context.
     */
    public void init(Context context, ConnConfig connConfig) {
        NetUtils.checkArgument(context != null);
        NetUtils.checkArgument(connConfig.maxRetryCount > 0);
        NetUtils.checkCondition(connConfig.maxBufferSize > connConfig.maxRetryCount);
        appContext = context;
        config = connConfig;
    }

    /**
     * Central null check for every config getter; because fields are read through the stored
     * reference, edits made to the ConnConfig object after init are seen on the next call.
     */
    public static ConnConfig getConfig() {
        ConnConfig c = getInstance().config;
        if (c == null) {
            throw new IllegalStateException("还没有对长链接进行配置");
        }
        return c;

    }

    public static String sign(SignParams params) {
        Function<SignParams, String> signer = getConfig().signer;
        NetUtils.checkState(signer != null, "没有配置身份校验sign");
        return signer.apply(params);
    }

    public static JSONObject getConfigJson() {
        Supplier<JSONObject> configJson = getConfig().configJson;
        NetUtils.checkState(configJson != null, "没有配置原子信息");
        return configJson.get();
    }

    public static boolean isDebugMode() {
        return getConfig().debugMode;
    }

    public static RsaManager getRsaManager() {
        RsaManager rsaManager = getConfig().rsaManager;
        NetUtils.checkState(rsaManager != null, "rsaManager == null");
        return rsaManager;
    }

    public static ScheduledExecutorService getScheduler() {
        ScheduledExecutorService scheduler = getConfig().scheduler;
        return scheduler != null ? scheduler : DEFAULT_SCHEDULER;

    }

    public static ConnectionContext getConnectionContext() {
        return getConfig().connectionContext;
    }


    /**
     * The supplier is called on each request, so the address can change between calls without
     * running init again.
     */
    public static ConnectAddress getIpList() {
        Supplier<ConnectAddress> ipList = getConfig().ipList;
        NetUtils.checkState(ipList != null, "没有配置ip");
        return ipList.get();
    }

    /*创建长链接*/
    public static Connection createChannel(ConnectionUid uid) {
        // Delegates to the configured factory, by default ConnConfig.defaultChannelFactory, after
        // logging the uid.
        LogUtil.info("ConnectionManager", "createUa() called with: uid = [" + uid + "]");
        return getConfig().channelFactory.create(uid);
    }
}
