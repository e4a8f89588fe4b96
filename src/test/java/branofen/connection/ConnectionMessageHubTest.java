/*
 * Checks that a message delivered through ConnectionCore reaches each listener once, even when the
 * same listener is registered twice. One test registers directly on a ConnectionMessageHub; the
 * other goes through a data source whose setListener is called twice. Each test feeds one JSON
 * frame whose ms array holds one item, then counts what arrives.
 */
package branofen.connection;

import static org.junit.Assert.assertEquals;

import app.connection.core.ConnectionCore;
import app.sytato.router2.RoomMessageListener;
import branofen.datasource.PublicChatDataSource;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMessageHubTest {

    @Test
    public void eachListenerGetsEachItemOnce() throws Exception {
        ConnectionMessageHub hub = new ConnectionMessageHub();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        ConnMsgListener firstListener = (liveId, item) -> first.add(item.type);
        hub.registerConnection(firstListener);
        hub.registerConnection((liveId, item) -> second.add(item.type));
        // Registering firstListener again must not double its delivery: the assertion below
        // expects exactly one cr.pub in first.
        hub.registerConnection(firstListener);
        ConnectionCore.getInstance().deliver(new JSONObject(
                "{\"b\":{\"ev\":\"s.m\"},\"liveid\":\"r1\",\"ms\":[{\"tp\":\"cr.pub\",\"bd\":{}}]}"));
        assertEquals(List.of("cr.pub"), first);
        assertEquals(List.of("cr.pub"), second);
    }

    @Test
    public void aDataSourceWhoseListenerIsSetTwiceGetsEachItemOnce() throws Exception {
        PublicChatDataSource source = new PublicChatDataSource();
        List<String> got = new ArrayList<>();
        RoomMessageListener.MessageSink sink = new RoomMessageListener.MessageSink() {
            @Override public void onRoomDestroy() { }
            @Override public void onNewConnectionMsg(String msg) { got.add(msg); }
        };
        source.setListener(sink);
        source.setListener(sink);
        ConnectionCore.getInstance().deliver(new JSONObject(
                "{\"b\":{\"ev\":\"s.m\"},\"liveid\":\"r1\",\"ms\":[{\"tp\":\"" + source.getType() + "\",\"bd\":{}}]}"));
        assertEquals(1, got.size());
    }
}
