/*
 * Drives the fluttersystemstyle method channel through DartSide against the launched app's main
 * activity. Each test checks the window state a call leaves behind: the status bar icon flag, the
 * requested orientation and the navigation bar colour, plus the reply to an unknown method.
 */
package app.systemstyle;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import com.maila.buylive.DartSide;
import com.maila.buylive.R;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemStylePluginTest {
    private final DartSide app = new DartSide();

    @Before
    public void start() {
        app.launch();
        // Launch, confirm the dialog, then start the main activity whose window and orientation
        // the tests read through app.main.
        app.click(R.id.dialog_private_confirm_btn);
        app.startMain();
    }

    /**
     * Builds a single-entry argument map, since each channel method here takes one named argument.
     */
    private static Map<String, Object> args(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void setUiStyleSetsTheStatusBarIcons() {
        DartSide.Reply reply = app.call("fluttersystemstyle", "setUiStyle", args("uiStyle", "light"));
        assertEquals(true, reply.value);
        int flags = app.main.get().getWindow().getDecorView().getSystemUiVisibility();
        // Only the light-status-bar bit is masked, so other visibility flags do not affect the
        // check, and "dark" must clear that bit again.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        app.call("fluttersystemstyle", "setUiStyle", args("uiStyle", "dark"));
        flags = app.main.get().getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(0, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void setOrientationFollowsThePrefix() {
        assertEquals(true, app.call("fluttersystemstyle", "setOrientation", args("orientation", "landscapeLeft")).value);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.main.get().getRequestedOrientation());
        app.call("fluttersystemstyle", "setOrientation", args("orientation", "portraitUp"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.main.get().getRequestedOrientation());
        // The empty string maps to unspecified rather than keeping the portrait orientation set
        // just before.
        app.call("fluttersystemstyle", "setOrientation", args("orientation", ""));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.main.get().getRequestedOrientation());
    }

    @Test
    public void setNavigationBarAnswersAndColoursTheBar() {
        DartSide.Reply reply = app.call("fluttersystemstyle", "setNavigationBar", args("navigationBarColor", Color.RED));
        // This method is checked by reply kind, not value, and the colour int sent as the argument
        // must reach the window unchanged.
        assertEquals("success", reply.kind);
        assertEquals(Color.RED, app.main.get().getWindow().getNavigationBarColor());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", app.call("fluttersystemstyle", "setTheme", null).kind);
    }
}
