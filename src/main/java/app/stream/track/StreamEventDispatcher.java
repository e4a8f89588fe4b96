/*
 * Counts playback stalls in shared static state. A buffering event stamps the start time. A
 * continue event measures how long the stall lasted and counts it when it ran past 80 ms. First
 * rendering starts a 10-second timer whose BlockCheckAction reads the count and resets it.
 */
package app.stream.track;

import com.quavatro.meelivevideo.VideoEvent;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class StreamEventDispatcher
{
    public static Subscription timeoutSubscription = null;

    /**
     * Set on STREAM_BUFFERING, so a continue event measures from the latest buffering start.
     */
    public static long publishStart = 0L;
    public static long publishDuration = 0L;
    public static int blockNum = 0;

    static public int getBlockNum()
    {
        return blockNum;
    }

    public static void cancelTimeout()
    {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
        {
            timeoutSubscription.unsubscribe();
        }
    }

    public static int setBlockNum(int value)
    {
        blockNum = value;
        return blockNum;
    }

    public static void onStreamEvent(StreamEventListener listener, int event)
    {
        switch (event)
        {
            case VideoEvent.VIDEO_FIRST_RENDERING:
                startBlockCheck(listener);
                break;
            case VideoEvent.STREAM_BUFFERING:
                publishStart = System.currentTimeMillis();
                break;
            case VideoEvent.STREAM_CONTINUE:
                // For example, buffering at 1000 ms and continue at 1100 ms give 100 ms, which is
                // above 80, so blockNum rises by one.
                publishDuration = System.currentTimeMillis() - publishStart;
                if (publishDuration > 80L)
                {
                    blockNum += 1;
                }
                break;
        }

    }

    /**
     * 检测10秒内网络问题
     */
    public static void startBlockCheck(StreamEventListener listener)
    {
        // Cancels any pending timer first, so each new first rendering leaves only one check
        // pending.
        cancelTimeout();
        timeoutSubscription = Observable.timer(10L, TimeUnit.SECONDS).subscribe(new BlockCheckAction(listener));
    }

}
