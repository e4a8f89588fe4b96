/*
 * Callback for the timer that StreamEventDispatcher schedules. When it fires, and more than three
 * stalls have been counted, it logs the count, tells the listener the network is poor and resets
 * the counter to zero.
 */
package app.stream.track;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.log.AppLog;
import rx.functions.Action1;

public final class BlockCheckAction implements Action1<Long>
{
    public final StreamEventListener listener;

    public BlockCheckAction(StreamEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void call(Long timer)
    {
        if (StreamEventDispatcher.getBlockNum() > 3)
        {
            AppLog.log("StreamBlockUtil", "fetch stream blockNum= " + StreamEventDispatcher.getBlockNum(), new Object[0]);
            // A null listener only skips the notice; the counter below is still reset, so the next
            // window starts from zero.
            if (this.listener != null) this.listener.onWifiQulityBad();
            StreamEventDispatcher.setBlockNum(0);
        }
    }
}
