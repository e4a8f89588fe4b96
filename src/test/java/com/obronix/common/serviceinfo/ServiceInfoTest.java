/*
 * Tests how ServiceInfoService resolves URL keys: a fixed host per environment, an empty string
 * for unknown keys, and a table refreshed from the server after login that falls back to the
 * backup path when the primary fails.
 */
package com.obronix.common.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.component.core.lifecycle.ComponentDispatcher;
import app.kit.base.service.ServiceLocator;
import app.media.plugin.env.EnvironmentConfig;
import backend.Backend;
import backend.ServiceInfoApi;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.obronix.common.serviceinfo.api.ServiceInfoService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoTest {
    private Backend backend;

    private static String url(String key) {
        return ServiceLocator.getInstance().get(ServiceInfoService.class).getUrl(key);
    }

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        ServiceInfoManager m = ServiceInfoManager.getInstance();
        url("");
        // Both stores are cleared after the first lookup, so each test starts without table
        // entries left by an earlier one.
        m.mServiceInfoStore.clear();
        m.mNvwaServiceStore.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachEnvironmentUsesItsHost() {
        // These hosts are never contacted; only the built URL strings are compared.
        ServiceInfoStorage.setTestHost("http://test.invalid");
        ServiceInfoStorage.setPublicHost("http://public.invalid");
        EnvironmentConfig.setEnvironment(ServiceInfoStorage.TEST_ENV);
        // The host comes from the current environment and the path from the key, for example the
        // test host plus "/api/v2/media/live/start".
        assertEquals("http://test.invalid/api/v2/media/live/start", url("MEDIA_LIVE_START_V2"));
        EnvironmentConfig.setEnvironment(ServiceInfoStorage.PUBLIC_ENV);
        assertEquals("http://public.invalid/api/v2/base/serviceinfo/info", url("SERVICE_INFO_V2"));
    }

    @Test
    public void unknownKeyGivesEmpty() {
        // An unknown key resolves to an empty string, not null.
        assertEquals("", url("NO_SUCH_KEY"));
    }

    /** Moves MEDIA_LIVE_INFO_GET on the server, logs in and waits up to 5 s for the table to follow. */
    private String movedUrlAfterLogin() {
        backend.state.setServiceInfo("MEDIA_LIVE_INFO_GET", "/moved/info");
        ComponentDispatcher.dispatchEvent("afterLogin", 1L, "session");
        String expected = backend.url() + "/moved/info";
        for (int i = 0; i < 500 && !expected.equals(url("MEDIA_LIVE_INFO_GET")); i++) {
            DartSide.pause(10);
            DartSide.idle();
        }
        return url("MEDIA_LIVE_INFO_GET");
    }

    @Test
    public void loginRefreshesTheTableFromTheServer() {
        assertEquals(backend.url() + "/moved/info", movedUrlAfterLogin());
        // The server must have received the v1 service-info path, so the new URL came from a
        // request.
        assertTrue(backend.received.stream().anyMatch(r -> r.path.equals("/api/v1/base/serviceinfo/info")));
    }

    @Test
    public void backupHostServesWhenPrimaryFails() {
        // Each primary request throws, and the backup answers with the same table after 300 ms,
        // well within the polling window.
        backend.route(ServiceInfoApi.PATH, r -> { throw new IllegalStateException("primary down"); });
        backend.route(ServiceInfoApi.BACKUP_PATH, r -> {
            try { Thread.sleep(300); } catch (InterruptedException e) { }
            return backend.state.serviceInfoData();
        });
        assertEquals(backend.url() + "/moved/info", movedUrlAfterLogin());
    }
}
