/*
 * Receives the server's reply to the push-switch success report and only logs it; the response is
 * not read, and the listener it holds is never used.
 */
package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import app.log.AppLog;
import rx.functions.Action1;

public class SwitchReportCallback implements Action1<NvwaHttpResponse<BaseDataEntity>> {
    public final LivePushUrlListener listener;

    public SwitchReportCallback(final LivePushUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(final NvwaHttpResponse<BaseDataEntity> dataEntity) {
        AppLog.info("InternalLiveRoomMsgListener", "切换推流地址成功事件上报成功", new Object[0]);
    }
}
