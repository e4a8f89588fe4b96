package app.connection.link.transport.dispatch;

import app.connection.link.transport.Packet;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.util.NetUtils;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Turns message packets (COMMON_MSG) into JSON objects; other packets are left to their handlers.
 */
public class PacketRouter {
    private static final PacketRouter INSTANCE = new PacketRouter();

    public static PacketRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Packets other than COMMON_MSG are ignored; deliver runs once per JSON object, and never for
     * an empty or non-JSON body.
     */
    public void route(Packet packet, Consumer<JSONObject> deliver) {
        if (Command.COMMON_MSG.equals(packet.command)) {
            NetUtils.forEachJson(packet.body, deliver::accept);
        }
    }
}
