// Stand-in for the app's backend (HTTP API): the long-connection config endpoint.
package backend;

/** NEW_CONNECTION_CONFIG: the socket server's address in single_ips, the timeouts and heartbeat interval (ms). session must be sent. */
public class ConnConfigApi {
    public static final String PATH = "/api/connection/config";

    static void register(Backend backend) {
        backend.route(PATH, request -> {
            request.require("session");
            return backend.state.connConfigData();
        });
    }
}
