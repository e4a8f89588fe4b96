/*
 * Holds the mutable settings for the long connection: address supplier, RSA helper, logger,
 * scheduler, retry, timeout and buffer limits, sign and config-json callbacks, and the factory
 * that builds each Connection. An instance is built around a ConnectionContext and filled in
 * through its public fields. It is then handed to ConnectionManager.init, which keeps the
 * reference and reads the fields on demand.
 */
package app.connection;

import app.connection.link.channel.ChannelConnection;
import app.connection.channel.ChannelFactory;
import app.connection.channel.Connection;
import app.connection.link.client.log.ConnectionLogger;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.crypto.RsaManager;
import app.connection.link.transport.protocol.sign.SignParams;
import app.connection.link.transport.session.ConnectionContext;
import app.connection.link.transport.util.LogSink;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 长链接初始化配置
 *
 */
public class ConnConfig {

    public final ConnectionContext connectionContext;
    //设置ip列表
    public Supplier<ConnectAddress> ipList;
    //设置公私钥加解密
    public RsaManager rsaManager;
    //设置全局Log
    public LogSink logger = LogSink.DEFAULT;
    //设置定时任务线程池
    public ScheduledExecutorService scheduler;
    //设置transfer 设置tcp的Debug 工具
    public boolean debugMode = false;
    //设置transfer最大重试次数
    public int maxRetryCount = 10;
    //设置transfer 连接超时
    public int connectTimeout = 5 * 1000;
    //设置transfer handshake超时
    public int handshakeTimeout = 5 * 1000;
    //设置transfer login时间
    public int loginTimeout = 5 * 1000;
    //设置transfer heartbeat时间
    public int heartbeatTimeout = 5 * 1000;
    //设置transfer 旧消息缓冲区
    public int maxBufferSize = 200;

    /**
     * Both start null, and ConnectionManager.getConfigJson and sign refuse to run until these two
     * are set.
     */
    public Supplier<JSONObject> configJson;
    public Function<SignParams, String> signer;


    /**
     * The static default is initialized at class load, before any instance exists, so this field
     * starts non-null even though that default is declared below.
     */
    public ChannelFactory channelFactory = ConnConfig.defaultChannelFactory;

    public ConnConfig(ConnectionContext context) {
        connectionContext = context;

    }


    public static final ChannelFactory defaultChannelFactory = uid -> {
        Connection connection = new ChannelConnection(uid);
        connection.addLogger(new ConnectionLogger(ChannelConnection.class.getSimpleName()));
        return connection;
    };
}
