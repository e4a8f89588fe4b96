/*
 * Exercises the flutter_push method channel and FlutterPushPlugin's intent handling through the
 * DartSide harness, after consent and the main screen are up. Tests call methods the way Dart
 * would and read the replies (kind, value, code), or scan app.received for calls the app made back
 * to Dart. Covered are local notifications with a picture fetched from a loopback HTTP server, the
 * settings page, click forwarding from notification intents, and push tokens for manufacturers set
 * through ShadowBuild.
 */
package app.push.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import com.maila.buylive.DartSide;
import com.maila.buylive.R;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class FlutterPushPluginTest {
    /**
     * Its first ms entry has tp push, which counts as a click, unlike the chat payload used
     * further down.
     */
    private static final String PUSH_DATA = "{\"ms\":[{\"tp\":\"push\"}]}";
    private final DartSide app = new DartSide();

    @Before
    public void start() {
        app.launch();
        app.click(R.id.dialog_private_confirm_btn);
        app.startMain();
    }

    /**
     * Builds a map from alternating keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private DartSide.Reply call(String method, Object args) {
        return app.call("flutter_push", method, args);
    }

    /** The last thing the app sent to Dart with this method name, or null. */
    private Object[] sent(String method) {
        Object[] last = null;
        for (Object[] m : app.received) if (m[1].equals(method)) last = m;
        return last;
    }

    private boolean handle(Intent intent) {
        boolean handled = FlutterPushPlugin.handleNotificationIntent(intent);
        // Lets work posted by the handler reach Dart before the test inspects app.received.
        DartSide.idle();
        return handled;
    }

    @Test
    public void getPlatformVersion() {
        assertEquals("Android " + Build.VERSION.RELEASE, call("getPlatformVersion", null).value);
    }

    @Test
    public void sendLocalNotificationPostsItWithTheDownloadedPicture() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/push_icon.png"));
        // Port 0 binds a free loopback port; the file served is the app's own push icon.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/p.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        // Built from the bound address, so the plugin downloads from this server.
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/p.png";
        try {
            // The server stops right after the call returns, so the picture must already be
            // fetched for the EXTRA_PICTURE check below to pass.
            assertEquals("success", call("sendLocalNotification", args("title", "Live now", "content", "Anna is live",
                    "id", 7, "fireTime", 1700000000000L, "badge", 1, "image", url, "extra", args("room", "42"))).kind);
        } finally {
            server.stop(0);
        }
        NotificationManager nm = (NotificationManager) app.main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under the id passed in, 7.
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Live now", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna is live", n.extras.getString(Notification.EXTRA_TEXT));
        // Entries of the extra map are copied into the notification's extras.
        assertEquals("42", n.extras.getString("room"));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        // The content intent carries click_action, the marker the click test below relies on.
        assertEquals("FLUTTER_LOCAL_NOTIFICATION_CLICK", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("click_action"));
        // A width of 16 shows the downloaded image was decoded and attached.
        assertEquals(16, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
    }

    @Test
    public void sendLocalNotificationWithoutIdAnswersAnError() {
        // The same arguments without id; the error code names the method.
        DartSide.Reply reply = call("sendLocalNotification", args("title", "t", "content", "c", "fireTime", 1L, "badge", 0));
        assertEquals("error", reply.kind);
        assertEquals("sendLocalNotification", reply.code);
    }

    @Test
    public void openNotificationSettingShowsTheAppDetails() {
        assertEquals("success", call("openNotificationSetting", null).kind);
        Intent started = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.maila.buylive", started.getDataString());
    }

    @Test
    public void configureAndANotificationClickReachDart() {
        // configure makes the app send onIntent to Dart at once.
        assertEquals("success", call("configure", null).kind);
        assertTrue(sent("onIntent") != null);
        Intent click = new Intent().putExtra("click_action", "FLUTTER_LOCAL_NOTIFICATION_CLICK").putExtra("room", "42");
        // Delivers the click as a new intent to the running main activity; its extras reach Dart
        // under data, and the activity adopts it as its intent.
        app.main.newIntent(click);
        DartSide.idle();
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) sent("onNotificationClick")[2]).get("data");
        assertEquals("42", data.get("room"));
        assertSame(click, app.main.get().getIntent());
    }

    @Test
    public void pushPayloadAndMiPushMessageAreClicks() {
        // A data extra holding a push payload is handled and forwarded verbatim as payload.
        assertTrue(handle(new Intent().putExtra("data", PUSH_DATA)));
        assertEquals(PUSH_DATA, ((Map<?, ?>) ((Map<?, ?>) sent("onNotificationClick")[2]).get("data")).get("payload"));
        // A MiPushMessage under key_message is handled the same way, and its content becomes the
        // payload.
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"ms\":[{\"tp\":\"push\",\"id\":2}]}");
        assertTrue(handle(new Intent().putExtra("key_message", message)));
        assertEquals(message.getContent(), ((Map<?, ?>) ((Map<?, ?>) sent("onNotificationClick")[2]).get("data")).get("payload"));
    }

    @Test
    public void trackingLinksAreHandledWithoutAClick() {
        // A VIEW link with an adj_label parameter and extras is handled without a click being
        // sent; the same link without extras, or a payload whose tp is not push, is not handled.
        assertTrue(handle(new Intent(Intent.ACTION_VIEW, Uri.parse("buylive://open?adj_label=a")).putExtra("k", "v")));
        assertFalse(handle(new Intent().putExtra("data", "{\"ms\":[{\"tp\":\"chat\"}]}")));
        assertFalse(handle(new Intent(Intent.ACTION_VIEW, Uri.parse("buylive://open?adj_label=a"))));
        assertNull(sent("onNotificationClick"));
    }

    @Test
    public void huaweiTokenComesFromHms() {
        // Robolectric resets the shadowed manufacturer between tests.
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals("success", call("initPush", args("hms_enable", true)).kind);
        // initPush with hms_enable stores push_on in the hms_push preferences.
        assertTrue(app.main.get().getSharedPreferences("hms_push", 0).getBoolean("push_on", false));
        String token = (String) call("getToken", null).value;
        assertTrue(token, token.startsWith("placeholder-app-id-"));
        // The token carries a fixed prefix and is the same on repeated calls; phone type is 1.
        assertEquals(token, call("getToken", null).value);
        assertEquals(1, ((Map<?, ?>) call("getPhoneType", null).value).get("type"));
    }

    @Test
    public void xiaomiTokenIsTheRegIdOnceRegistered() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Before initPush there is no regId, so getToken answers null.
        assertNull(call("getToken", null).value);
        call("initPush", args("hms_enable", false, "mi_appid", "mi-app", "mi_appkey", "mi-key"));
        String regId = (String) call("getToken", null).value;
        // The registered id starts with the mi_appid that was passed in.
        assertTrue(regId, regId.startsWith("mi-app-"));
        assertEquals(2, ((Map<?, ?>) call("getPhoneType", null).value).get("type"));
    }

    @Test
    public void tokensReachDartWhileDetachedForConfigChanges() {
        ShadowBuild.setManufacturer("HUAWEI");
        call("initPush", args("hms_enable", true));
        // While the engine is detached for a config change, replies must still reach Dart as
        // success.
        app.engine().detachFromActivityForConfigChanges();
        DartSide.Reply reply = call("getToken", null);
        assertEquals("success", reply.kind);
        assertTrue((String) reply.value, ((String) reply.value).startsWith("placeholder-app-id-"));
        // Switching manufacturer and initializing again while still detached yields the MiPush
        // regId; the failure message shows the reply kind and message.
        ShadowBuild.setManufacturer("Xiaomi");
        call("initPush", args("hms_enable", false, "mi_appid", "mi-app", "mi_appkey", "mi-key"));
        reply = call("getToken", null);
        assertTrue(reply.kind + ": " + reply.message, String.valueOf(reply.value).startsWith("mi-app-"));
    }

    @Test
    public void otherVendorsAnswerNoToken() {
        // A manufacturer outside those two gets success with a null token, and phone type 0.
        ShadowBuild.setManufacturer("Google");
        DartSide.Reply reply = call("getToken", null);
        assertEquals("success", reply.kind);
        assertNull(reply.value);
        assertEquals(0, ((Map<?, ?>) call("getPhoneType", null).value).get("type"));
    }
}
