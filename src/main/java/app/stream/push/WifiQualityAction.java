/*
 * Runs on each keep-alive tick. If the manager still holds a VideoManager, it logs the network
 * change value, and at 30 or above it tells each listener that Wi-Fi quality is bad and sends
 * behavior status 3. For example, 45 triggers both calls for each listener, while 29 only logs.
 */
package app.stream.push;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import java.util.List;

import app.log.AppLog;
import rx.functions.Action1;

public class WifiQualityAction implements Action1<Long> {
    public final PushStreamManager manager;

    public WifiQualityAction(PushStreamManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Long aLong) {
        // 定时器每10秒调用一次
        if (PushStreamManager.getVideoManager(manager) != null) {
            // The null check above matters because ticks run on another thread and release nulls
            // the manager.
            int mWifiQuality = PushStreamManager.getVideoManager(manager).getNetWorkChangeValue();
            AppLog.info(PushStreamManager.getTag(), "mWifiValue= " + mWifiQuality, new Object[0]);
            if (mWifiQuality >= 30) {
                for (StreamEventListener it : (List<StreamEventListener>) (PushStreamManager.getListeners(manager))) {
                    it.onWifiQulityBad();
                    it.onBehaviorStatusChange(3);
                }
            }
        }
    }
}
