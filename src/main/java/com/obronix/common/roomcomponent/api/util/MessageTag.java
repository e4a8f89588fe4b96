/*
 * Holds string keys and command values for the room messaging protocol. These are the field names
 * read from replies, the route names for server and client messages, and the common message
 * command id.
 */
package com.obronix.common.roomcomponent.api.util;

import com.wellara.conn.core.uint.UInt16;

public class MessageTag {
    /**
     * Key of the message array that BaseRoomMsgParser.parseJsonToMsgList reads from each reply.
     */
    public static final String SERVER_MSGS = "ms";

    public static class MessageCmd {
        public static final UInt16 COMMON_MSG = UInt16.of(21);
    }

    /**
     * Route names for messages that originate on the server.
     */
    public static class Server {
        public static final String MESSAGE = "s.m";
        public static final String SERVER_PUB = "s.pb";
    }

    /**
     * Route names the client sends for actions such as joining, leaving or changing rooms,
     * chatting, kicking out a user or forbidding talk.
     */
    public static class Client {

        public static final String CHANGE_ROOM = "c.cr";
        public static final String JOIN_ROOM = "c.jr";
        public static final String LEAVE_ROOM = "c.lr";
        public static final String SEND_CHAT = "c.ch";
        public static final String FETCH_ROOM_ID = "c.fri";
        public static final String LIGHT_ROOM = "c.rl";
        public static final String ROOM_INFO = "c.flri";
        public static final String ROOM_MANAGER = "c.ram";
        public static final String KICK_OUT = "c.kick";
        public static final String FORBID_TALK = "c.cf";
    }

     //---------------------------消息体字段名---------------------------//

    public static final String SERVER_MSG_DEST = "dest";
    public static final String SERVER_MSG_P = "p";
    public static final String SERVER_MSG_LIVEID = "liveid";
    public static final String SERVER_MSG_USERID = "userid";
    public static final String SERVER_MSG_TIP = "tp";

}
