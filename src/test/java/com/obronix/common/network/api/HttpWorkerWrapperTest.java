/*
 * Sends a service-info request through HttpWorkerWrapper.get to the local backend and checks both
 * outcomes: reply data parsed into ServiceInfoData, and a server error carried into the response's
 * code and message.
 */
package com.obronix.common.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.request.HttpRequest;
import backend.ApiRequest;
import backend.Backend;
import com.maila.buylive.LocalBackend;
import com.obronix.common.serviceinfo.model.ServiceInfoData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpWorkerWrapperTest {
    private Backend backend;

    /**
     * The annotation makes the request layer build the URL from the SERVICE_INFO_V2 key with
     * NvwaURLBuilder; use_type reaches the server, as the error text for "9" shows.
     */
    @HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "SERVICE_INFO_V2")
    private static class InfoParams extends NvwaParamEntity {
        public String md5 = "";
        public String use_type;
    }

    /**
     * Blocks the test thread on the first item the request emits and wraps it in an
     * NvwaHttpResponse.
     */
    private static NvwaHttpResponse<ServiceInfoData> send(String useType) {
        InfoParams p = new InfoParams();
        p.use_type = useType;
        return HttpWorkerWrapper.get(p, new RspNvwaDefault<>(ServiceInfoData.class), null, (byte) 0)
                .map(NvwaHttpResponse::new).toBlocking().first();
    }

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void replyDataBecomesTheEntity() {
        backend.state.setServiceInfo("K", "/k");
        NvwaHttpResponse<ServiceInfoData> r = send("1");
        assertTrue(r.isSuccess());
        // The md5 must equal the one the server put in its data, and the first server URL must be
        // the "/k" path set just before.
        assertEquals(backend.state.serviceInfoData().get("md5").getAsString(), r.getResultEntity().md5);
        assertEquals("/k", r.getResultEntity().servers.get(0).url);
        ApiRequest sent = backend.received.get(backend.received.size() - 1);
        assertEquals("GET", sent.method);
        // osversion is not declared in InfoParams, so it is added by the base entity or the
        // request layer.
        assertTrue(sent.query.containsKey("osversion"));
    }

    @Test
    public void serverErrorReachesTheCaller() {
        // The server rejects use_type 9, and its error code 1002 and text must reach the caller
        // unchanged.
        NvwaHttpResponse<ServiceInfoData> r = send("9");
        assertFalse(r.isSuccess());
        assertEquals(1002, r.getErrorCode());
        assertEquals("bad use_type: 9", r.getErrorMessage());
    }
}
