package app.connection.link.transport.dispatch;

import org.json.JSONObject;

/**
 * Receives the JSON messages the server pushes.
 */
public interface ConnectionListener {
    /**
     * msg is one JSON object pushed by the server.
     */
    void onNewMsg(JSONObject msg);
}
