/*
 * Builds the subscription target for an id and encodes it as the request body: a two-byte action
 * followed by four length-prefixed strings.
 */
package app.subscribe;

import com.wellara.conn.core.uint.UInt16;

import app.connection.link.transport.util.NetUtils;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class SubscribeParams {
    /**
     * 一级分类，固定字符串
     */
    public String domain = "domain";

    /**
     * 二级分类，固定字符串
     */
    public String group = "group";

    /**
     * 消息分类
     */
    public String topic = "";

    /**
     * 直播间号
     */
    public String liveId;

    /**
     * The topic uses the id's last two characters: "12345" gives "topic_45" and "7" gives
     * "topic_7". A null id fails with NullPointerException in lastTwoChars.
     */
    public static SubscribeParams create(String liveId) {
        SubscribeParams params = new SubscribeParams();
        params.liveId = liveId;
        params.topic = "topic_" + lastTwoChars(liveId);
        return params;
    }

    /**
     * Inputs of two or fewer characters come back unchanged.
     */
    public static String lastTwoChars(String str) {
        int len = str.length();
        if (len > 2) {
            return str.substring(len - 2, len);
        } else {
            return str;
        }
    }

    @Override
    public String toString() {
        return "SubscribeParams{" +
                "domain='" + domain + '\'' +
                ", group='" + group + '\'' +
                ", topic='" + topic + '\'' +
                ", liveid='" + liveId + '\'' +
                '}';
    }

    /**
     * Order is domain, group, topic, then liveId, each written as a two-byte length and then its
     * bytes. With one byte per character, the default domain and group, topic "topic_45" and id
     * "12345" give 2 + 8 + 6 + 5 + 8 + 5 = 34 bytes.
     */
    public static byte[] encode(UInt16 action, SubscribeParams params) {
        byte[] domainBytes = NetUtils.toBytes(params.domain);
        UInt16 domainBytesLength = UInt16.of(domainBytes.length);
        byte[] groupBytes = NetUtils.toBytes(params.group);
        UInt16 groupBytesLength = UInt16.of(groupBytes.length);
        byte[] topicBytes = NetUtils.toBytes(params.topic);
        UInt16 topicBytesLength = UInt16.of(topicBytes.length);
        byte[] liveIdBytes = NetUtils.toBytes(params.liveId);
        UInt16 liveIdBytesLength = UInt16.of(liveIdBytes.length);

        // 申请内存
        ByteBuf sendBuf = Unpooled.buffer(
                2 + 8 // action, 2字节; 4个原始变量的长度索引, 每个索引2个字节
                        + domainBytesLength.intValue()
                        + groupBytesLength.intValue()
                        + topicBytesLength.intValue()
                        + liveIdBytesLength.intValue());

        // 将字段一块接一块码流化
        action.writeTo(sendBuf);

        domainBytesLength.writeTo(sendBuf);
        sendBuf.writeBytes(domainBytes);

        groupBytesLength.writeTo(sendBuf);
        sendBuf.writeBytes(groupBytes);

        topicBytesLength.writeTo(sendBuf);
        sendBuf.writeBytes(topicBytes);

        liveIdBytesLength.writeTo(sendBuf);
        sendBuf.writeBytes(liveIdBytes);

        // 从序列中得到最终字节数组
        byte[] bytes = sendBuf.array();

        // The array returned is the heap buffer's backing store, sized to the exact capacity
        // computed above. Releasing the unpooled buffer afterwards leaves that array in use by the
        // caller.
        sendBuf.release(); // 释放
        return bytes;
    }
}
