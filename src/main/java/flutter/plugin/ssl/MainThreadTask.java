/*
 * Runs a Dart method call and hands its reply to another thread. run invokes the method on the
 * channel with this object as the callback. Each reply path stores the result or an error text in
 * the shared map and counts the latch down, so a thread waiting on the latch can then read the
 * map.
 */
package flutter.plugin.ssl;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Calls a Dart method (run on the main thread) and hands its reply to the waiting thread. */
public class MainThreadTask implements Runnable, MethodChannel.Result {
    public final MethodChannel channel;
    public final String method;
    public final Object arguments;
    public final Map<String, Object> resultMap;
    public final CountDownLatch latch;

    public MainThreadTask(MethodChannel channel, String method, Object arguments,
                          Map<String, Object> resultMap, CountDownLatch latch) {
        this.channel = channel;
        this.method = method;
        this.arguments = arguments;
        this.resultMap = resultMap;
        this.latch = latch;
    }

    @Override
    public void run() {
        channel.invokeMethod(method, arguments, this);
    }

    @Override
    public void success(Object result) {
        // The map is written before countDown, so a thread returning from await sees the entry.
        resultMap.put("result", result);
        latch.countDown();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // Only the message is stored under "error", not the code or details; notImplemented is
        // stored the same way with a fixed text.
        resultMap.put("error", errorMessage);
        latch.countDown();
    }

    @Override
    public void notImplemented() {
        resultMap.put("error", "notImplemented");
        latch.countDown();
    }
}
