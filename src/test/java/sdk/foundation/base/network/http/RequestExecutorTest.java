/*
 * Checks how RequestExecutor.build turns a ParamEntity into an OkHttp Request. The URL comes from
 * the RequestConfig annotation on Params. Declared fields with non-null values that are not
 * transient become parameters, and the DefaultURLBuilder's atom params (uid=7) go in the query.
 * The boolean picks GET or POST, and for POST the builder's request type picks a form or a JSON
 * body.
 */
package sdk.foundation.base.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.request.HttpRequest;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import java.util.Collections;
import okhttp3.FormBody;
import okhttp3.Request;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    @HttpRequest.RequestConfig(url = "http://api.test/path")
    private static class Params extends ParamEntity {
        public String room_id = "r1";
        public String unset;
        public int count = 3;
        public transient String hidden = "h";
    }

    /**
     * kind becomes the builder's request type: on POST, 0 gives a form body and 1 a JSON body, as
     * the tests below show.
     */
    private static Params params(byte kind) {
        Params p = new Params();
        DefaultURLBuilder builder = new DefaultURLBuilder();
        builder.setAtomParamsMap(Collections.singletonMap("uid", "7"));
        builder.setRequestType(kind);
        p.builder(builder);
        return p;
    }

    @Test
    public void privateClassFieldsAreSentAndNullsDropped() throws Exception {
        // true builds a GET request, so every field goes into the query.
        Request r = RequestExecutor.build(params((byte) 0), true);
        assertEquals("r1", r.url().queryParameter("room_id"));
        assertEquals("3", r.url().queryParameter("count"));
        assertTrue(!r.url().queryParameterNames().contains("unset"));
        assertTrue(!r.url().queryParameterNames().contains("hidden"));
        assertTrue(!r.url().queryParameterNames().contains("requestUrl"));
    }

    @Test
    public void getPutsParamsInTheQuery() throws Exception {
        Request r = RequestExecutor.build(params((byte) 0), true);
        assertEquals("GET", r.method());
        assertNull(r.body());
        assertEquals("7", r.url().queryParameter("uid"));
    }

    @Test
    public void postSendsAFormByDefault() throws Exception {
        Request r = RequestExecutor.build(params((byte) 0), false);
        assertEquals("POST", r.method());
        assertEquals("7", r.url().queryParameter("uid"));
        // On POST the fields move into the body, and only the atom params stay in the query.
        assertNull(r.url().queryParameter("room_id"));
        FormBody form = (FormBody) r.body();
        // room_id is the first form field.
        assertEquals("room_id", form.name(0));
        assertEquals("r1", form.value(0));
    }

    @Test
    public void postKindOneSendsJson() throws Exception {
        Request r = RequestExecutor.build(params((byte) 1), false);
        Buffer sent = new Buffer();
        r.body().writeTo(sent);
        assertEquals("application/json; charset=utf-8", r.body().contentType().toString());
        // The JSON body drops null and transient fields and writes count as a number, in the order
        // room_id then count.
        assertEquals("{\"room_id\":\"r1\",\"count\":3}", sent.readUtf8());
    }
}
