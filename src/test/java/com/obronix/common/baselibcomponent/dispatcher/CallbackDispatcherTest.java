/*
 * Checks that CallbackDispatcher sends a plain value to the listener's onNewData and an NvwaError
 * to its onError, keeping the order of the two dispatches.
 */
package com.obronix.common.baselibcomponent.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    @Test
    public void forwardsDataToOnNewDataAndErrorsToOnError() {
        // Both kinds of call go into one list, so the test can check order as well as routing:
        // data arrives as "data:x", and the error is stored as the object itself.
        List<Object> calls = new ArrayList<>();
        Dispatcher dispatcher = new CallbackDispatcher<BaseDataListener<String>, String>(new BaseDataListener<String>() {
            @Override public void onNewData(String data) { calls.add("data:" + data); }
            @Override public void onError(NvwaError error) { calls.add(error); }
        });
        NvwaError error = new NvwaError(7, "bad");
        dispatcher.dispatch("x");
        dispatcher.dispatch(error);
        assertEquals(2, calls.size());
        assertEquals("data:x", calls.get(0));
        // assertSame shows that onError receives the very NvwaError instance that was dispatched.
        assertSame(error, calls.get(1));
    }
}
