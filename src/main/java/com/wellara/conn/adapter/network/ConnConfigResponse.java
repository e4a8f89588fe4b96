package com.wellara.conn.adapter.network;

import java.util.List;

/**
 * The long-connection config from the config URL; times in milliseconds, single_ips as "host:port".
 */
public class ConnConfigResponse {
    /**
     * All times are in milliseconds; 5000 means five seconds.
     */
    public int connect_timeout;
    public int handshake_timeout;
    public int login_timeout;
    public int heartbeat_interval;
    public int subscribe_timeout;
    public int backup_connect_timeout;
    public int backup_read_timeout;
    public String single_backup_uri;
    public List<String> single_ips;
}
